/*
 * When the interstitial closes, this requests the next ad and rebuilds the main layout with its
 * views. This is the same screen the timer path reaches after ten ticks.
 */
package com.valmerio.kisslivewallpaper;

import com.google.android.gms.ads.AdListener;

final class MainAdClosedListener extends AdListener {
	final MainActivity activity;
	MainAdClosedListener(MainActivity activity) {
		this.activity = activity;
	}
	public final void onAdClosed() {
		MainActivity.loadAd();
		this.activity.setContentView(R.layout.activity_main);
		this.activity.initViews();
	}}
