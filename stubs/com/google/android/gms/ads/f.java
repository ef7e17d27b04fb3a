// Stand-in for Google AdMob's AdSize (com.google.android.gms.ads.f): the two banner sizes the callers name.
package com.google.android.gms.ads;

public final class f {
    /** SMART_BANNER: full width, height chosen by the ad */
    public static final f g = new f();
    /** BANNER: 320x50 */
    public static final f a_3 = new f();

    private f() {
    }
}
