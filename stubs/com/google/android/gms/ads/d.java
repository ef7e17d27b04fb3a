// Stand-in for Google AdMob's AdRequest (com.google.android.gms.ads.d): a request that loads no ad.
package com.google.android.gms.ads;

import java.util.List;

public final class d {
    /** AdRequest.DEVICE_ID_EMULATOR */
    public static final String a = "emulator";

    d(List<String> devices) {
    }
}
