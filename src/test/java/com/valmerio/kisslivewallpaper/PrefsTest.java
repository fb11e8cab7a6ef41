/*
 * Robolectric tests of the Prefs settings screen. They check its three rows and their defaults,
 * that each choice is written under the keys the wallpaper reads, and that Prefs waits on the
 * interstitial the same way MainActivity does, with a progress dialog, a Timer and a give-up after
 * ten ticks. Online, the banner layout appears only after that wait; offline it appears at once.
 * Taps go through the ListView, so the preferences react as they do to a user.
 */
package com.valmerio.kisslivewallpaper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	private static Prefs startOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		return Robolectric.setupActivity(Prefs.class);
	}

	/** Starts Prefs online and stops its real Timer, so the test drives the ticks. */
	private static Prefs startOnline() {
		Prefs prefs = Robolectric.setupActivity(Prefs.class);
		prefs.timer.cancel();
		return prefs;
	}

	private static void tick(Prefs prefs) {
		prefs.timerTask.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the setting's row in the list, as a user does. */
	private static void tap(Prefs prefs, Preference preference) {
		ListView list = prefs.getListView();
		// Takes the preference's order as its row, so this holds only while the rows are in that
		// order starting at 0.
		int position = preference.getOrder();
		// Builds the row's view and clicks it, with the position also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a list setting and picks an entry in its dialog. */
	private static void choose(Prefs prefs, Preference preference, int entry) {
		tap(prefs, preference);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShowsBannerLayoutWithSettings(Prefs prefs) {
		// The banner is the second child of the list's parent.
		assertEquals(R.id.banner, ((ViewGroup) prefs.getListView().getParent()).getChildAt(1).getId());
		// Three rows: background, petal and touch.
		assertEquals(3, prefs.getListView().getAdapter().getCount());
		assertTrue(((FrameLayout) prefs.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void offlineListsTheSettingsInTheBannerLayoutWithFirstEntriesByDefault() {
		Prefs prefs = startOffline();
		assertShowsBannerLayoutWithSettings(prefs);
		// With nothing stored, the lists show their first entries and touch is on.
		assertEquals("Background 1", prefs.backgroundPreference.getEntry());
		assertEquals("Petal 1", prefs.leafPreference.getEntry());
		assertTrue(prefs.touchPreference.isChecked());
	}

	@Test
	public void choicesAreStoredForTheWallpaperAndKeptByTheLists() {
		Prefs prefs = startOffline();
		SharedPreferences stored = prefs.getSharedPreferences("com.appcelebration.forestlivewallpaper",
				Context.MODE_PRIVATE);

		// Entry 12 stores the int 12 under Background and leaves the list holding the string "12".
		choose(prefs, prefs.backgroundPreference, 12);
		assertEquals(12, stored.getInt("Background", -1));
		assertEquals("12", prefs.backgroundPreference.getValue());

		choose(prefs, prefs.leafPreference, 2);
		assertEquals(2, stored.getInt("Leaf", -1));
		assertEquals("2", prefs.leafPreference.getValue());

		// Each tap toggles touch, and the stored boolean follows it: false, then true.
		tap(prefs, prefs.touchPreference);
		assertFalse(stored.getBoolean("touch", true));
		assertFalse(prefs.touchPreference.isChecked());
		tap(prefs, prefs.touchPreference);
		assertTrue(stored.getBoolean("touch", false));
	}

	@Test
	public void onlineShowsTheInterstitialThenTheBannerLayoutWithItsBanner() {
		Prefs prefs = startOnline();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// This message differs from MainActivity's "Wait Please ... ".
		assertEquals("Please Wait ", shadowOf(progress).getMessage().toString());
		// The banner layout is not set until the wait ends.
		assertNull(prefs.findViewById(R.id.banner));

		tick(prefs);

		assertNull(prefs.timer);
		assertFalse(progress.isShowing());
		assertShowsBannerLayoutWithSettings(prefs);
	}

	@Test
	public void destroyStopsTheAdWaitAndDropsItsQueuedTick() {
		ActivityController<Prefs> controller = Robolectric.buildActivity(Prefs.class).setup();
		Prefs prefs = controller.get();
		// One tick is queued before destroy; the timer must then be cleared and the queued tick
		// must not set the banner layout.
		prefs.timerTask.run();

		controller.destroy();

		assertNull(prefs.timer);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(prefs.findViewById(R.id.banner));
	}

	@Test
	public void onlineGivesUpOnTheInterstitialAtTheTenthTick() {
		Prefs prefs = startOnline();
		// A never-loaded ad, so only the ten-tick limit ends the wait.
		Prefs.interstitialAd = new InterstitialAd(prefs);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		while (prefs.tickCount < 9) {
			tick(prefs);
		}
		assertTrue(progress.isShowing());
		assertNull(prefs.findViewById(R.id.banner));

		tick(prefs);

		assertNull(prefs.timer);
		assertEquals(0, prefs.tickCount);
		assertFalse(progress.isShowing());
		assertShowsBannerLayoutWithSettings(prefs);
	}
}
