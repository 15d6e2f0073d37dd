// Stand-in for Google Mobile Ads, which no registry here serves: a full-screen ad whose loads all
// fail with no fill, so it never has anything to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		adRequest.failLater(() -> adListener);
	}

	public void show() {
	}
}
