/*
 * Answers two connectivity questions for an activity. isNetworkAvailable needs only an active
 * network with the background data setting on. isDataAllowed also requires either a connected
 * Wi-Fi network, or a connected, non-roaming mobile network while the WIFIONLY preference is "NO".
 * Every other case returns false.
 */
package com.eltelio.regvinos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkChecker {
	private Activity activity;

	final AppHelper helper;
	private SharedPreferences preferences;

	public NetworkChecker(AppHelper parentHelper, SharedPreferences settings,
			Activity currentActivity) {

		helper = parentHelper;
		preferences = settings;
		activity = currentActivity;
	}

	/**
	 * preferences is read only when the network is not Wi-Fi, so a null preferences works only on
	 * Wi-Fi.
	 */
	public final boolean isDataAllowed() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		boolean dataAllowed = false;

		if (activeNetworkInfo != null) {
			if (connectivityManager.getBackgroundDataSetting()) {
				int networkType = activeNetworkInfo.getType();
				int subtype = activeNetworkInfo.getSubtype();
				
				if (networkType == ConnectivityManager.TYPE_WIFI) {
					
					dataAllowed = activeNetworkInfo.isConnected();
					

				} else {
					// Mobile data only when the user allows it and not roaming
					if (this.preferences.contains("WIFIONLY")) {
						// Example: WIFIONLY set to "NO" on a connected, non-roaming mobile network
						// gives true. "YES", an absent key, roaming or a non-mobile type gives
						// false.
						if (this.preferences.getString("WIFIONLY", "").equals("NO")) {
							if (networkType == ConnectivityManager.TYPE_MOBILE && !telephonyManager.isNetworkRoaming()
									) {
								dataAllowed = activeNetworkInfo.isConnected();
							}

						} else {
							dataAllowed = false;
						}
					} else {
						dataAllowed = false;
					}
				}

			} else {
				dataAllowed = false;
			}

		} else {
			dataAllowed = false;
		}

		return dataAllowed;
	}

	public final boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean dataAllowed = false;

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// The active network does not have to be connected yet for this to return true.
		if (activeNetworkInfo != null) {
			if (connectivityManager.getBackgroundDataSetting()) {
			    dataAllowed = true;
			}
		}

		return dataAllowed;
	}

}
