// Stand-in for Google AdMob's AdListener (com.google.android.gms.ads.AdListener): the one callback the callers
// override, a no-op.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
