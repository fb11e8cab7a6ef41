/*
 * Checks that the splash starts MainActivity exactly two seconds after launch and finishes itself,
 * and that MainActivity built from that intent shows its main buttons.
 */
package com.valmerio.kisslivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void splashLeadsAfterTwoSecondsToTheMainScreen() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline, so MainActivity lays out its buttons at once without waiting for an ad.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);

		// At 1.9 s nothing has started yet, and peek leaves the queue as it is; 100 ms more
		// reaches 2 s and the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(main.findViewById(R.id.setwall));
		assertNotNull(main.findViewById(R.id.settings));
	}
}
