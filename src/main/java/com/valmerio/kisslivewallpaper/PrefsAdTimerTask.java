/*
 * Counts one tick on the settings activity and posts the ad check to its handler, where the UI
 * changes happen.
 */
package com.valmerio.kisslivewallpaper;

import java.util.TimerTask;

final class PrefsAdTimerTask extends TimerTask {
	final Prefs prefs;
	PrefsAdTimerTask(Prefs prefs) {
		this.prefs = prefs;
	}
	public final void run() {
		this.prefs.tickCount++;
		this.prefs.handler.post(new PrefsAdTimerRunnable(this));
	}}
