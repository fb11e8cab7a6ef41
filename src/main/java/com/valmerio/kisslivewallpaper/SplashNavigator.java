/*
 * Opens the main activity and finishes the splash screen, so pressing Back from the main activity
 * does not return to the splash.
 */
package com.valmerio.kisslivewallpaper;

import android.content.Intent;

final class SplashNavigator implements Runnable {
	final SplashScreen splashScreen;
	SplashNavigator(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}
	public final void run() {
		final Intent i = new Intent(this.splashScreen, MainActivity.class);
		this.splashScreen.startActivity(i);
		this.splashScreen.finish();
	}}
