/*
 * Click handler that closes the exit dialog first and then finishes the main activity, so no
 * dialog window is left open on a finishing activity.
 */
package com.valmerio.kisslivewallpaper;

import android.view.View;

final class DismissExitListener implements View.OnClickListener {
	final MainActivity activity;
	DismissExitListener(MainActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		activity.exitDialog.dismiss();
		this.activity.finish();
	}}
