/*
 * Settings screen that loads preferences from R.xml.settings and attaches change listeners to
 * three of them. When the connectivity check passes, it requests its own interstitial and starts a
 * one-second timer behind a non-cancelable progress dialog, as MainActivity does; offline it sets
 * the banner layout first. Both list preferences get index 0 as a default when nothing is stored,
 * and a banner load is attempted last on either path.
 */
package com.valmerio.kisslivewallpaper;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class Prefs extends PreferenceActivity {

   ListPreference leafPreference;
   ListPreference backgroundPreference;

   CheckBoxPreference touchPreference;
   SharedPreferences preferences;
   SharedPreferences.Editor preferencesEditor;

   private ConnectionDetector
         connectionDetector;
   /**
    * Separate from MainActivity.interstitialAd; loadAd here uses this field, so it must be
    * assigned first.
    */
   public static InterstitialAd interstitialAd;
   static void loadAd() {
      AdRequest adRequest =
            new AdRequest.Builder()
                  .build();
      interstitialAd.loadAd(adRequest);
   }
   /**
    * Reuses MainActivity's banner ad unit id; exceptions are caught, so the settings still show if
    * the banner cannot be added.
    */
   final void loadBanner() {
      try {
         AdView bannerAdView = new AdView(this);
         bannerAdView.setAdSize(AdSize.BANNER);
         bannerAdView.setAdUnitId(MainActivity.bannerAdUnitId);
         FrameLayout adLayout = (FrameLayout) findViewById(R.id.banner);

         adLayout.addView(bannerAdView);
         AdRequest.Builder adRequest = new AdRequest.Builder();
         bannerAdView.loadAd(adRequest.build());

      } catch (Exception e) {
      }
   }

 
 

   Timer timer;
   TimerTask timerTask;
   int tickCount = 0;
   ProgressDialog progressDialog;
   final Handler handler =
         new Handler();
   private Boolean connected = false;

   /**
    * The dialog goes up first; the task then runs on the Timer's thread once a second after a
    * one-second delay.
    */
   public void startTimer() {
      progressDialog =
            ProgressDialog.show(Prefs.this, null, "Please Wait ",
                  false, false);

      timer = new Timer();
      initializeTimerTask();

      timer.schedule(timerTask, 1000, 1000);
   }

   public void initializeTimerTask() {
      timerTask = new PrefsAdTimerTask(this);
   }

   @Override
   protected boolean isValidFragment(String fragmentName) {
      return super.isValidFragment(fragmentName);
   }

   

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      connectionDetector =
            new ConnectionDetector(
                  getApplicationContext());
      connected = connectionDetector.isConnectingToInternet();
      if (connected) {

         interstitialAd = new InterstitialAd(this);
         interstitialAd.setAdUnitId(MainActivity.interstitialAdUnitId);
         loadAd();
         startTimer();
         interstitialAd.setAdListener(new PrefsAdClosedListener(
               this));
      }
      else
    	  setContentView(R.layout.banner);

      addPreferencesFromResource(R.xml.settings);
      // Private preferences file opened by name; the editor is kept in a field for use after
      // onCreate returns.
      preferences =
            getSharedPreferences("com.appcelebration.forestlivewallpaper",
                  MODE_PRIVATE);
      preferencesEditor = preferences.edit();
      backgroundPreference =
            (ListPreference) (findPreference("PREF_LIST5"));
      // No stored value yet, so the first entry becomes the default; setValueIndex also persists
      // it.
      if (backgroundPreference.getValue() == null) {
         backgroundPreference.setValueIndex(0);
      }

      backgroundPreference.setOnPreferenceChangeListener(new BackgroundChangeListener(
            this));
      touchPreference =
            (CheckBoxPreference) (findPreference("PREF_LIST"));
      touchPreference.setOnPreferenceChangeListener(new TouchChangeListener(
            this));
      leafPreference =
            (ListPreference) (findPreference("PREF_LIST1"));
      if (leafPreference.getValue() == null) {
         leafPreference.setValueIndex(0);

      }
      leafPreference.setOnPreferenceChangeListener(new LeafChangeListener(
            this));

      // Runs after the preference list is built, on both the online and offline paths.
      loadBanner();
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
