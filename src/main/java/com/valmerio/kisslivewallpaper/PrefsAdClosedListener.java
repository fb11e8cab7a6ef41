package com.valmerio.kisslivewallpaper;

import com.google.android.gms.ads.AdListener;

final class PrefsAdClosedListener extends AdListener {
	final Prefs prefs;
	PrefsAdClosedListener(Prefs prefs) {
		this.prefs = prefs;
	}
	/**
	 * After the interstitial closes, requests the next ad and shows the banner layout with its
	 * banner.
	 */
	public final void onAdClosed() {
		Prefs.loadAd();
		this.prefs.setContentView(R.layout.banner);
		this.prefs.loadBanner();
	}}
