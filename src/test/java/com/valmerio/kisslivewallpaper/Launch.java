/*
 * Runs the app's start-up path under Robolectric and prints what each stage shows instead of
 * asserting. It covers the splash activity, the activity that splash starts after two seconds, and
 * then a wallpaper engine given a surface, made visible, touched and run for 25 frames.
 */
package com.valmerio.kisslivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the launcher's SplashScreen, then the wallpaper picker's
 * LiveWallPaper. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.setupActivity(SplashScreen.class);
		System.out.println("SplashScreen shows: " + texts(splash.getWindow().getDecorView()));
		// Advances the looper's clock two seconds, so the splash's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("after 2 s it starts " + next.getComponent().getShortClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// MainActivity's timer runs on a real thread here, so the test sleeps in real time and
		// idles the looper to run what the timer posted, stopping once timer is null or after 11
		// seconds.
		for (int second = 0; second < 11 && main.timer != null; second++) {
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("MainActivity shows: " + texts(main.findViewById(android.R.id.content)));

		PetalEngine engine = WallpaperHost.createEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		// A touch at the surface's centre, which starts hearts when touch is on.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0));
		Sprite first = (Sprite) engine.leaves.get(0);
		float x = first.getX(), y = first.getY();
		WallpaperHost.frames(25);
		System.out.println("wallpaper after 25 frames: background " + engine.background.getWidth() + "x"
				+ engine.background.getHeight() + ", " + engine.leaves.size() + " petals, "
				+ engine.hearts.size() + " hearts; the first petal went from (" + x + ", " + y + ") to ("
				+ first.getX() + ", " + first.getY() + ")");
	}

	/**
	 * Collects the text of every visible TextView under view, depth first, each as "[text] ";
	 * other leaves and hidden text views add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE ? "[" + ((TextView) view).getText() + "] " : "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
