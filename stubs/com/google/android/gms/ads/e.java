// Stand-in for Google AdMob's AdRequest.Builder (com.google.android.gms.ads.e): b(String) = addTestDevice,
// a() = build.
package com.google.android.gms.ads;

public final class e {
    public e() {
    }

    /** addTestDevice */
    public e b(String deviceId) {
        return this;
    }

    /** build */
    public d a() {
        return new d();
    }
}
