// Stand-in for Google AdMob's InterstitialAd (com.google.android.gms.ads.h): a(String) = setAdUnitId,
// a(AdListener) = setAdListener, a(d) = loadAd, a() = isLoaded, b() = show. An interstitial never loads, so
// a() is always false and b() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class h {
    public h(Context context) {
    }

    /** setAdUnitId */
    public void a(String unitId) {
    }

    /** setAdListener */
    public void a(AdListener adListener) {
    }

    /** loadAd: nothing is fetched; no callback follows. */
    public void a(d request) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show */
    public void b() {
    }
}
