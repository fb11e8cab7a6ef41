/*
 * Runs on the settings activity's handler after each timer tick. It shows the interstitial once
 * loaded. Otherwise, after ten or more ticks, it cancels the timer, closes the progress dialog and
 * falls back to the banner layout with a fresh banner.
 */
package com.valmerio.kisslivewallpaper;

final class PrefsAdTimerRunnable implements Runnable {
	final PrefsAdTimerTask timerTask;
	PrefsAdTimerRunnable (PrefsAdTimerTask timerTask) {
		this.timerTask = timerTask;
	}
	public final void run() {
		if (Prefs.interstitialAd.isLoaded()) {
			Prefs.interstitialAd.show();
			if (this.timerTask.prefs.timer != null) {
				this.timerTask.prefs.timer.cancel();
				this.timerTask.prefs.timer = null;
				this.timerTask.prefs.progressDialog.dismiss();
			}

		} else if (this.timerTask.prefs.tickCount >= 10) {
			this.timerTask.prefs.timer.cancel();
			this.timerTask.prefs.timer = null;
			this.timerTask.prefs.progressDialog.dismiss();
			this.timerTask.prefs.setContentView(R.layout.banner);
			this.timerTask.prefs.loadBanner();
			this.timerTask.prefs.tickCount = 0;
		}
	}}
