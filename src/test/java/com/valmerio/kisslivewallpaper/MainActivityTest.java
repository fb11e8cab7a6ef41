/*
 * Robolectric tests of MainActivity's two start paths. Offline it lays out the main screen at
 * once, without store buttons or banner. Online it shows a progress dialog, waits on the
 * interstitial ad through a Timer, and builds the screen once the ad shows or ten ticks pass. The
 * tests cancel the real Timer and call timerTask.run themselves, then idle the main looper, so
 * each tick is deterministic. The rest check the buttons' intents, with and without an app to take
 * them, and the exit dialog that back opens.
 */
package com.valmerio.kisslivewallpaper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts MainActivity online and stops its real Timer, so the test drives the ticks. */
	private static MainActivity startOnline() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.timer.cancel();
		return activity;
	}

	private static void tick(MainActivity activity) {
		// run() only queues work for the main thread; the screen changes once the looper idles, as
		// the destroy test relies on.
		activity.timerTask.run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity also removes the intent from the shadow's queue, so each click is
	 * read fresh; it gives null if nothing started.
	 */
	private static Intent clickAndGetStarted(MainActivity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Lets only the given intent find an activity, as on a device without the other apps. */
	private static void onlyResolves(Intent intent) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Handler";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void offlineShowsTheMainScreenAtOnceWithoutMoreAndRateAndBackFinishes() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so ConnectionDetector reports offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Offline, no Timer is made at all.
		assertNull(activity.timer);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Sizes follow the screen width; at 480 px setwall and settings are 80 high, more is 120
		// wide and rate is 60 high.
		assertEquals(width / 6, activity.findViewById(R.id.setwall).getLayoutParams().height);
		assertEquals(width / 6, activity.findViewById(R.id.settings).getLayoutParams().height);
		assertEquals(width / 4, activity.findViewById(R.id.more).getLayoutParams().width);
		assertEquals(width / 8, activity.findViewById(R.id.rate).getLayoutParams().height);
		assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rate).getVisibility());
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner)).getChildCount());

		// Offline, back finishes at once and opens no exit dialog.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void onlineShowsTheLoadedInterstitialThenTheMainScreenWithBanner() {
		MainActivity activity = startOnline();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Wait Please ... ", shadowOf(progress).getMessage().toString());
		// The ad is already loaded, so the first tick shows it and the main screen appears after
		// that single tick.
		assertTrue(MainActivity.interstitialAd.isLoaded());
		// Until the wait ends, the main layout is not set.
		assertNull(activity.findViewById(R.id.setwall));

		tick(activity);

		assertNull(activity.timer);
		assertFalse(progress.isShowing());
		assertNotNull(activity.findViewById(R.id.setwall));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.more).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rate).getVisibility());
		assertTrue(((FrameLayout) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void onlineGivesUpOnTheInterstitialAtTheTenthTick() {
		MainActivity activity = startOnline();
		// A new InterstitialAd that was never loaded, so no tick finds an ad to show.
		MainActivity.interstitialAd = new InterstitialAd(activity);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Nine ticks leave the dialog up; the tenth gives up, clears the timer, resets tickCount
		// to 0 and shows the screen.
		while (activity.tickCount < 9) {
			tick(activity);
		}
		assertTrue(progress.isShowing());
		assertNull(activity.findViewById(R.id.setwall));

		tick(activity);

		assertNull(activity.timer);
		assertEquals(0, activity.tickCount);
		assertFalse(progress.isShowing());
		assertNotNull(activity.findViewById(R.id.setwall));
	}

	@Test
	public void onlineGivesUpOnTheInterstitialWhenTheCountPassesTenBeforeTheCheck() {
		MainActivity activity = startOnline();
		MainActivity.interstitialAd = new InterstitialAd(activity);
		while (activity.tickCount < 9) {
			tick(activity);
		}
		// Runs the task twice before the looper idles, so tickCount reaches 11 before either
		// queued check runs; the give-up must still happen when the count is past 10, not only at
		// exactly 10.
		activity.timerTask.run();
		tick(activity);

		assertNull(activity.timer);
		assertNotNull(activity.findViewById(R.id.setwall));
	}

	@Test
	public void destroyStopsTheAdWaitAndDropsItsQueuedTick() {
		// Online setup without cancelling the timer, so destroy has to stop it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Queues one tick; after destroy, idling runs it but it must not build the screen.
		activity.timerTask.run();

		controller.destroy();

		assertNull(activity.timer);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.findViewById(R.id.setwall));
	}

	@Test
	public void setWallpaperOpensThisWallpapersPreviewElseTheChooser() {
		MainActivity activity = startOnline();
		tick(activity);
		View setWall = activity.findViewById(R.id.setwall);

		// The first click opens this wallpaper's preview through CHANGE_LIVE_WALLPAPER with the
		// component extra; once only the chooser resolves, the same click falls back to
		// LIVE_WALLPAPER_CHOOSER.
		Intent preview = clickAndGetStarted(activity, setWall);
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
		assertEquals(new ComponentName(activity, LiveWallPaper.class),
				preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));

		onlyResolves(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"));
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
				clickAndGetStarted(activity, setWall).getAction());
	}

	@Test
	public void settingsOpensPrefs() {
		MainActivity activity = startOnline();
		tick(activity);
		Intent settings = clickAndGetStarted(activity, activity.findViewById(R.id.settings));
		assertEquals(Prefs.class.getName(), settings.getComponent().getClassName());
	}

	@Test
	public void moreAndRateOpenTheStoreElseTheWeb() {
		MainActivity activity = startOnline();
		tick(activity);
		View more = activity.findViewById(R.id.more);
		View rate = activity.findViewById(R.id.rate);

		assertEquals(Uri.parse("market://search?q=pub:Valmerio"), clickAndGetStarted(activity, more).getData());
		assertEquals(Uri.parse("market://details?id=com.valmerio.kisslivewallpaper"),
				clickAndGetStarted(activity, rate).getData());

		Uri moreWeb = Uri.parse("https://play.google.com/store/search?q=pub:Valmerio");
		Uri rateWeb = Uri.parse("https://play.google.com/store/apps/details?id=com.valmerio.kisslivewallpaper");
		// From here only the two web addresses resolve, so both clicks take the fallback.
		onlyResolves(new Intent(Intent.ACTION_VIEW, moreWeb));
		onlyResolves(new Intent(Intent.ACTION_VIEW, rateWeb));
		assertEquals(moreWeb, clickAndGetStarted(activity, more).getData());
		assertEquals(rateWeb, clickAndGetStarted(activity, rate).getData());
	}

	@Test
	public void backOnlineOpensTheExitDialogWhoseButtonsWork() {
		MainActivity activity = startOnline();
		tick(activity);

		activity.onBackPressed();
		Dialog dialog = activity.exitDialog;
		assertTrue(dialog.isShowing());
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The dialog's root takes 450/480 of the screen width, for example 675 px on a 720 px
		// screen.
		assertEquals(width * 450 / 480, dialog.findViewById(R.id.root_layout).getLayoutParams().width);
		assertEquals(Uri.parse("market://search?q=pub:Valmerio"),
				clickAndGetStarted(activity, dialog.findViewById(R.id.more)).getData());
		assertEquals(Uri.parse("market://details?id=com.valmerio.kisslivewallpaper"),
				clickAndGetStarted(activity, dialog.findViewById(R.id.rate)).getData());

		// Cancel hides the dialog and keeps the activity. The second back press makes a new
		// dialog, read again from exitDialog, and exit finishes.
		dialog.findViewById(R.id.cancelimg).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		dialog = activity.exitDialog;
		dialog.findViewById(R.id.exitimg).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}
}
