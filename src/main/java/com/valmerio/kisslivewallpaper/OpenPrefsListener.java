/*
 * Click handler that opens the Prefs settings activity on top of the main activity.
 */
package com.valmerio.kisslivewallpaper;

import android.content.Intent;
import android.view.View;

final class OpenPrefsListener implements View.OnClickListener {
	final MainActivity activity;
	OpenPrefsListener(MainActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		final Intent i = new Intent(this.activity, Prefs.class);
		this.activity.startActivity(i);
	}}
