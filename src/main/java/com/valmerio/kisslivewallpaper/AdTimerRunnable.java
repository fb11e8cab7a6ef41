/*
 * Runs on the main activity's handler after each timer tick. It shows the interstitial as soon as
 * it has loaded. Otherwise, once ten or more ticks have passed, it stops waiting: it cancels the
 * timer, closes the progress dialog and rebuilds the main layout.
 */
package com.valmerio.kisslivewallpaper;

final class AdTimerRunnable implements Runnable {
	final AdTimerTask timerTask;
	AdTimerRunnable (AdTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	public final void run() {
		if (MainActivity.interstitialAd.isLoaded()) {
			MainActivity.interstitialAd.show();

			if (this.timerTask.activity.timer != null) {
				this.timerTask.activity.timer.cancel();
				this.timerTask.activity.timer = null;
				this.timerTask.activity.progressDialog.dismiss();
			}

		} else if (this.timerTask.activity.tickCount >= 10) {
			this.timerTask.activity.timer.cancel();
			this.timerTask.activity.timer = null;
			this.timerTask.activity.progressDialog.dismiss();
			this.timerTask.activity.setContentView(R.layout.activity_main);
			this.timerTask.activity.initViews();
			// The count starts again from zero, so a timer started later gets ten fresh ticks.
			this.timerTask.activity.tickCount = 0;
		}
	}}
