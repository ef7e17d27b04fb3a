package com.eltelio.regvinos;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial once the shown one is closed.
 */
final class InterstitialAdListener extends AdListener {
	final MiVinotecaActivity activity;

	InterstitialAdListener(MiVinotecaActivity miVinotecaActivity) {
		activity = miVinotecaActivity;
	}

	@Override
	public final void onAdClosed() {
		activity.loadAds();
	}
}
