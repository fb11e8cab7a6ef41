/*
 * Counts one tick on the main activity, then posts the ad check to the activity's handler so the
 * UI work runs there and not on the timer thread.
 */
package com.valmerio.kisslivewallpaper;

import java.util.TimerTask;

final class AdTimerTask extends TimerTask {
	final MainActivity activity;
	AdTimerTask(MainActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		this.activity.tickCount++;
		this.activity.handler.post(new AdTimerRunnable(this));
	}}
