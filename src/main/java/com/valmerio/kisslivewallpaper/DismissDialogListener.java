/*
 * Click handler that closes the main activity's exit dialog and leaves the activity running.
 */
package com.valmerio.kisslivewallpaper;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final MainActivity activity;
	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		this.activity.exitDialog.dismiss();
	}}
