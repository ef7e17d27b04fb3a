// Stand-in for Google AdMob's AdSize (com.google.android.gms.ads.AdSize): the two banner sizes the callers name.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, height chosen by the ad */
    public static final AdSize SMART_BANNER = new AdSize();
    /** 320x50 */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
