// Stand-in for Google AdMob's InterstitialAd (com.google.android.gms.ads.h): a(String) = setAdUnitId,
// a(AdListener) = setAdListener, a(d) = loadAd, a() = isLoaded, b() = show. An interstitial never loads, so
// a() is always false and b() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class h {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private d lastRequest;

    public h(Context context) {
        this.context = context;
    }

    /** setAdUnitId */
    public void a(String unitId) {
        this.adUnitId = unitId;
    }

    /** setAdListener */
    public void a(AdListener adListener) {
        this.listener = adListener;
    }

    /** loadAd: the request is only kept; no callback follows. */
    public void a(d request) {
        this.lastRequest = request;
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** show */
    public void b() {
    }
}
