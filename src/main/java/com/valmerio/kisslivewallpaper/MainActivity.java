/*
 * Main screen whose path is chosen by a connectivity check made once in onCreate. When connected,
 * it creates the shared interstitial, requests an ad, shows a blocking progress dialog and starts
 * a one-second timer task. When offline, it sets the layout and builds the views at once.
 * initViews measures the screen and sizes controls as fractions of its width, and exit reuses
 * those fields for the exit dialog, so its size depends on initViews having run. The connected
 * flag also decides whether back press opens that dialog or finishes.
 */
package com.valmerio.kisslivewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

   private RelativeLayout setWallButton;
   private RelativeLayout settingsButton;
   private TextView moreView;
   private TextView rateView;
   private int screenWidth, screenHeight;

   /**
    * Public and static so Prefs reuses the same ad unit ids.
    */
   public static String interstitialAdUnitId =
         "ca-app-pub-0000000000000000/2222222222";
   public static String bannerAdUnitId =
         "ca-app-pub-0000000000000000/1111111111";

   /**
    * Static, so it outlives this instance; loadAd reads it and must only run after onCreate
    * assigns it.
    */
   public static InterstitialAd interstitialAd;

   private ConnectionDetector connectionDetector;
   Timer timer;
   TimerTask timerTask;
   int tickCount = 0;
   ProgressDialog progressDialog;
   final Handler handler = new Handler();
   private Boolean connected = false;

   HashMap<TrackerType, Tracker> trackers =
         new HashMap<TrackerType, Tracker>();

   /**
    * Lazily creates one tracker per key from the same R.xml.app_tracker configuration and caches
    * it, so repeat calls for a key return that instance; synchronized keeps two callers from both
    * creating one.
    */
   private synchronized Tracker getTracker(TrackerType trackerId) {

      if (!trackers.containsKey(trackerId)) {
         Tracker t =
               GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
         trackers.put(trackerId, t);

      }
      return trackers.get(trackerId);
   }

   static void loadAd() {
      AdRequest adRequest =
            new AdRequest.Builder()
                  .build();
      interstitialAd.loadAd(adRequest);

   }

   /**
    * Shows a dialog the user cannot cancel, then builds the task before scheduling it; ticks run
    * on the Timer's background thread, not the UI thread, until the timer is cancelled.
    */
   public void startTimer() {
      progressDialog =
            ProgressDialog.show(MainActivity.this, null, "Wait Please ... ",
                  false, false);
      // set a new Timer
      timer = new Timer();
      initializeTimerTask();
      // schedule the timer, to wake up every 1 second
      timer.schedule(timerTask, 1000, 1000);
   }

   public void initializeTimerTask() {
      timerTask = new AdTimerTask(this);

   }

   Dialog exitDialog;

   /**
    * Multiplying before dividing matters for the size: 450 / 480 alone is 0 in int arithmetic,
    * while a 1080 by 1920 screen gives 1080 * 450 / 480 = 1012 and 1920 * 750 / 800 = 1800. Any
    * exception while building the dialog is caught and the activity stays open.
    */
   public void exit() {
      try {

         exitDialog = new Dialog(this);
         exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         exitDialog.setContentView(R.layout.exitscreen);
         exitDialog.setCancelable(false);
         exitDialog.show();

         RelativeLayout root_view =
               (RelativeLayout) exitDialog.findViewById(R.id.root_layout);
         root_view.getLayoutParams().width = screenWidth * 450 / 480;
         root_view.getLayoutParams().height = screenHeight * 750 / 800;
         RelativeLayout cancel =
               (RelativeLayout) exitDialog.findViewById(R.id.cancelimg);
         RelativeLayout exit =
               (RelativeLayout) exitDialog.findViewById(R.id.exitimg);
         TextView more = (TextView) exitDialog.findViewById(R.id.more);
         TextView rate = (TextView) exitDialog.findViewById(R.id.rate);

         cancel.setOnClickListener(new DismissDialogListener(this));

         more.setOnClickListener(new MoreButtonListener(this));
         rate.setOnClickListener(new RateButtonListener(this));

         exit.setOnClickListener(new DismissExitListener(this));
      } catch (Exception e) {

      }
   }

   @Override
   public void onBackPressed() {

      // Offline there is no exit dialog, so the activity closes directly.
      if (connected)
         exit();
      else
         finish();
   }

   public void initViews() {
      // Screen size is kept in fields so exit can size its dialog later.
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      screenHeight = displayMetrics.heightPixels;
      screenWidth = displayMetrics.widthPixels;

      setWallButton = (RelativeLayout) findViewById(R.id.setwall);
      settingsButton = (RelativeLayout) findViewById(R.id.settings);
      moreView = (TextView) findViewById(R.id.more);
      rateView = (TextView) findViewById(R.id.rate);
      if (connected) {
         rateView.setVisibility(View.VISIBLE);
         moreView.setVisibility(View.VISIBLE);
      } else {
         rateView.setVisibility(View.GONE);
         moreView.setVisibility(View.GONE);

      }

      // Sizes follow screen width: on a 720-pixel-wide screen both buttons are 120 px tall and
      // each text view is 180 by 90 px.
      setWallButton.getLayoutParams().height = (screenWidth / 6);
      settingsButton.getLayoutParams().height = (screenWidth / 6);
      moreView.getLayoutParams().width = (screenWidth / 4);
      moreView.getLayoutParams().height = (screenWidth / 8);
      rateView.getLayoutParams().width = (screenWidth / 4);
      rateView.getLayoutParams().height = (screenWidth / 8);

      setWallButton.setOnClickListener(new WallpaperChooserListener(this));

      settingsButton.setOnClickListener(new OpenPrefsListener(this));

      moreView.setOnClickListener(new MoreButtonListener(this));

      rateView.setOnClickListener(new RateButtonListener(this));
      // Banner is built only when connected; a failure creating or loading it is caught and the
      // screen stays without a banner.
      if (connected) {

         moreView.setVisibility(View.VISIBLE);
         rateView.setVisibility(View.VISIBLE);

         try {
            AdView bannerAdView = new AdView(this);
            bannerAdView.setAdSize(AdSize.BANNER);
            bannerAdView.setAdUnitId(bannerAdUnitId);
            FrameLayout adLayout = (FrameLayout) findViewById(R.id.banner);
            adLayout.addView(bannerAdView);
            AdRequest.Builder adRequest =
                  new AdRequest.Builder();
            bannerAdView.loadAd(adRequest.build());
         } catch (Exception e) {

         }

      }
      // Called only for its effect of creating and caching the app tracker.
      getTracker(TrackerType.APP_TRACKER);

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      connectionDetector =
            new ConnectionDetector(
                  getApplicationContext());
      // Read once here; later connectivity changes do not update this flag.
      connected = connectionDetector.isConnectingToInternet();
      if (connected) {

         // Assigned before loadAd, which reads this static field; the listener is attached after
         // the request and timer are started.
         interstitialAd = new InterstitialAd(this);
         interstitialAd.setAdUnitId(interstitialAdUnitId);
         loadAd();
         startTimer();
         interstitialAd.setAdListener(new MainAdClosedListener(
               this));
      } else {
         // In this method only the offline branch sets the layout and calls initViews.
         setContentView(R.layout.activity_main);
         initViews();
      }

   }

   /**
    * Stops the ad wait and drops its queued ticks, so nothing touches this activity once it is
    * gone. A recreated activity starts its own timer in onCreate.
    */
   @Override
   protected void onDestroy() {
      if (timer != null) {
         timer.cancel();
         timer = null;
      }
      handler.removeCallbacksAndMessages(null);
      super.onDestroy();
   }

}
