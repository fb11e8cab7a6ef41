/*
 * Opens the system wallpaper picker from the main activity, preselecting this app's LiveWallPaper
 * service when the platform supports that.
 */
package com.valmerio.kisslivewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

final class WallpaperChooserListener implements View.OnClickListener {
	final MainActivity activity;
	WallpaperChooserListener(MainActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		// The first attempt names this app's wallpaper component so the picker can show its
		// preview directly.
		try {
			final Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this.activity, LiveWallPaper.class));
			this.activity.startActivity(intent);
		} catch (final Exception e) {
			final Intent intent = new Intent();
			intent
					.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			this.activity.startActivity(intent);
		}
	}}
