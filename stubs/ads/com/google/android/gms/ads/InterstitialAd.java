/*
 * Stand-in for the ad service: it serves a blank ad at once, reporting the load on the main
 * thread's next turn; showing it runs the ad's callbacks in order.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			adListener.onAdLoaded();
		});
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		adListener.onAdOpened();
		adListener.onAdClosed();
	}
}
