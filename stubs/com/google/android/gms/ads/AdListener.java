// Stand-in for Google AdMob's AdListener (com.google.android.gms.ads.AdListener): every callback is a no-op.
// The callers never name this type; they only extend it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
