// Stand-in for Google AdMob's AdRequest (com.google.android.gms.ads.d): a request that loads no ad.
package com.google.android.gms.ads;

public final class d {
    /** AdRequest.DEVICE_ID_EMULATOR */
    public static final String a = "emulator";

    d() {
    }
}
