/*
 * Click handler for this app's own store page, built from the activity's package name; it also
 * holds the store-opening helper that MoreButtonListener shares.
 */
package com.valmerio.kisslivewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateButtonListener implements View.OnClickListener {
	final MainActivity activity;
	RateButtonListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * Opens this app's page in the store app, or the same page on the web where no store app
	 * takes the intent.
	 */
	public final void onClick(View v) {
		openStore(this.activity, "details?id=" + this.activity.getPackageName(),
				"https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
	}
	/**
	 * Shared with MoreButtonListener: market:// with the given query, else the web page.
	 */
	static void openStore(Activity activity, String marketQuery, String webUrl) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketQuery)));
		} catch (final ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}}
