// Stand-in for Google AdMob's AdRequest.Builder (com.google.android.gms.ads.e): b(String) = addTestDevice,
// a() = build.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class e {
    private final List<String> testDevices = new ArrayList<String>();

    public e() {
    }

    /** addTestDevice */
    public e b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    /** build */
    public d a() {
        return new d(testDevices);
    }
}
