/*
 * Reports whether the device has a connected active network by asking the system's
 * ConnectivityManager through the context given at construction; nothing is cached, so each call
 * reads the current state.
 */
package com.valmerio.kisslivewallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectionDetector {
	final Context context;
	ConnectionDetector(Context context) {
		this.context = context;
	}
	/**
	 * True when the active network is connected; false when there is none.
	 */
	final boolean isConnectingToInternet() {
		final ConnectivityManager connectivity = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}}
