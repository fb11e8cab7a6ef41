package com.valmerio.kisslivewallpaper;

import android.view.View;

final class MoreButtonListener implements View.OnClickListener {
	final MainActivity activity;
	MoreButtonListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * Opens the store's list of the publisher's apps, or the same list on the web where no store
	 * app takes the intent.
	 */
	public final void onClick(View v) {
		RateButtonListener.openStore(this.activity, "search?q=pub:Valmerio",
				"https://play.google.com/store/search?q=pub:Valmerio");
	}}
