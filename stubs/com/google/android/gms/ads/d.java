// Stand-in for Google AdMob's AdRequest (com.google.android.gms.ads.d): a value holding the test devices.
package com.google.android.gms.ads;

import java.util.List;

public final class d {
    /** AdRequest.DEVICE_ID_EMULATOR */
    public static final String a = "B3EEABB8EE11C2BE770B684D95219ECB";

    d(List<String> devices) {
    }
}
