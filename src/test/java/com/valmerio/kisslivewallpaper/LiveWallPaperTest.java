/*
 * Robolectric tests of the wallpaper engine. They check that petals are made at start, move each
 * frame and come back after leaving the screen, that they stop while hidden or destroyed, that
 * hearts follow touches and fade out, and that stored settings apply. Each test builds engines
 * through WallpaperHost and steps them with WallpaperHost.frames, so every frame is 40 ms of
 * looper time. Settings go into the preferences file the engine reads, under the keys Background,
 * Leaf and touch.
 */
package com.valmerio.kisslivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveWallPaperTest {

	/**
	 * Editor on the preferences file whose Background, Leaf and touch keys the engine reads.
	 */
	private static SharedPreferences.Editor settings() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.appcelebration.forestlivewallpaper", 0).edit();
	}

	private static PetalEngine visibleEngine() throws Exception {
		PetalEngine engine = WallpaperHost.createEngine();
		// A 300x500 surface; later checks compare backgrounds and petal positions against these
		// bounds.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 300, 500);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/**
	 * Compares images by their centre pixel alone; for a 300x500 bitmap that is pixel (150, 250).
	 */
	private static int colour(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static int colour(int drawable) {
		return colour(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
	}

	private static Sprite leaf(PetalEngine engine, int i) {
		return (Sprite) engine.leaves.get(i);
	}

	private static void touch(PetalEngine engine, int action, int x, int y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * There are always 40 petals, each with a square bitmap of width/10 (30x30 on a 300-wide
	 * surface) and a position within [0, width) by [0, height).
	 */
	private static void assertPetals(PetalEngine engine, int width, int height) {
		assertEquals(40, engine.leaves.size());
		for (int i = 0; i < 40; i++) {
			Sprite leaf = leaf(engine, i);
			assertEquals(width / 10, leaf.getBitmap().getWidth());
			assertEquals(width / 10, leaf.getBitmap().getHeight());
			assertTrue(leaf.getX() >= 0 && leaf.getX() < width && leaf.getY() >= 0 && leaf.getY() < height);
		}
	}

	@Test
	public void startLoadsTheBackgroundAndFortyRisingMixedPetals() throws Exception {
		PetalEngine engine = WallpaperHost.createEngine();
		// Before any surface change, the engine sizes itself from the display metrics.
		int width = engine.screenWidth;
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, width);
		assertEquals(colour(R.drawable.s1), colour(engine.background));
		assertPetals(engine, width, engine.screenHeight);
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < 40; i++) {
			Sprite leaf = leaf(engine, i);
			colours.add(colour(leaf.getBitmap()));
			// Every petal rises by 1 to 4 pixels a frame; even-indexed petals drift between -2 and
			// 1 in x, and odd ones between 1 and 4.
			assertTrue(leaf.getY_inc() >= -4 && leaf.getY_inc() <= -1);
			if (i % 2 == 0) {
				assertTrue(leaf.getX_inc() >= -2 && leaf.getX_inc() <= 1);
			} else {
				assertTrue(leaf.getX_inc() >= 1 && leaf.getX_inc() <= 4);
			}
		}
		// More than one centre colour means that more than one petal drawable is in use.
		assertTrue(colours.size() > 1);
	}

	@Test
	public void framesMovePetalsByTheirStepsAndBringBackThoseThatLeave() throws Exception {
		PetalEngine engine = visibleEngine();
		assertEquals(300, engine.background.getWidth());
		assertEquals(500, engine.background.getHeight());
		Sprite inside = leaf(engine, 0), leftOut = leaf(engine, 1), upOut = leaf(engine, 2);
		inside.setX(150);
		inside.setY(250);
		// After its one step this petal sits at x = -101, more than 100 pixels past the left edge,
		// and the frame must bring it back inside.
		leftOut.setX(-101 - leftOut.getX_inc());
		// y = -50 is above the top; after the frame the petal must be back within the 500-high
		// surface.
		upOut.setY(-50);

		WallpaperHost.frames(1);

		assertEquals(150 + inside.getX_inc(), inside.getX(), 0);
		assertEquals(250 + inside.getY_inc(), inside.getY(), 0);
		assertTrue(leftOut.getX() >= 0 && leftOut.getX() < 300 && leftOut.getY() >= 0);
		assertTrue(upOut.getY() >= 0 && upOut.getY() < 500);

		WallpaperHost.frames(4);
		// Five frames in all make five steps, so an x step of 2 moves the petal from 150 to 160.
		assertEquals(150 + 5 * inside.getX_inc(), inside.getX(), 0);
	}

	@Test
	public void noFramesWhileHiddenAfterSurfaceDestroyedOrAfterDestroy() throws Exception {
		// One engine for each way of stopping: hidden, surface destroyed and engine destroyed. Ten
		// frames must move the first petal of none of them.
		PetalEngine hidden = visibleEngine();
		hidden.onVisibilityChanged(false);
		PetalEngine destroyedSurface = visibleEngine();
		destroyedSurface.onSurfaceDestroyed(destroyedSurface.getSurfaceHolder());
		PetalEngine destroyed = visibleEngine();
		destroyed.onDestroy();
		float[] before = { leaf(hidden, 0).getY(), leaf(destroyedSurface, 0).getY(), leaf(destroyed, 0).getY() };

		WallpaperHost.frames(10);

		assertEquals(before[0], leaf(hidden, 0).getY(), 0);
		assertEquals(before[1], leaf(destroyedSurface, 0).getY(), 0);
		assertEquals(before[2], leaf(destroyed, 0).getY(), 0);
	}

	@Test
	public void heartsFollowTheFingerFadeAndGo() throws Exception {
		PetalEngine engine = visibleEngine();
		touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
		// While the finger is down each frame adds one heart, so three frames give three hearts.
		WallpaperHost.frames(3);
		assertEquals(3, engine.hearts.size());

		touch(engine, MotionEvent.ACTION_MOVE, 120, 260);
		WallpaperHost.frames(1);
		// Index 3 is the heart added in the frame after the move; it sits at the finger's new
		// point plus one step.
		Sprite newest = (Sprite) engine.hearts.get(3);
		assertEquals(120 + newest.getX_inc(), newest.getX(), 0);
		assertEquals(260 + newest.getY_inc(), newest.getY(), 0);
		int alpha = newest.getAlpha();
		// The next checks show that each frame lowers a heart's alpha by one.
		assertTrue(alpha >= 239 && alpha <= 248);

		touch(engine, MotionEvent.ACTION_UP, 120, 260);
		WallpaperHost.frames(1);
		// After ACTION_UP no heart is added, but the existing ones keep moving and fading.
		assertEquals(4, engine.hearts.size());
		assertEquals(alpha - 1, newest.getAlpha());
		assertEquals(120 + 2 * newest.getX_inc(), newest.getX(), 0);

		// After the up frame alpha is alpha - 1, and alpha - 201 more frames bring it to 200; for
		// example 245 becomes 244, then 44 frames reach 200. The frame after that removes the
		// heart.
		WallpaperHost.frames(alpha - 201);
		assertEquals(200, newest.getAlpha());
		assertTrue(engine.hearts.contains(newest));
		WallpaperHost.frames(1);
		assertFalse(engine.hearts.contains(newest));
		// heartBitmaps is private, so the test reads it by reflection.
		assertEquals(7, ((List<?>) ReflectionHelpers.getField(engine, "heartBitmaps")).size());
	}

	@Test
	public void noHeartsWithTheTouchSettingOff() throws Exception {
		// Written before the engine is made, so touches make no hearts from the start.
		settings().putBoolean("touch", false).commit();
		PetalEngine engine = visibleEngine();
		touch(engine, MotionEvent.ACTION_DOWN, 100, 200);
		WallpaperHost.frames(5);
		assertTrue(engine.hearts.isEmpty());
	}

	@Test
	public void storedSettingsShowAtTheNextVisibilityChangeInTheSurfaceBounds() throws Exception {
		PetalEngine engine = visibleEngine();
		// Stored while the engine is visible; the background check below shows they apply only at
		// the next visibility change, where Background 14 shows s3, Leaf 1 shows p2, and the
		// 200x400 surface sets the bounds.
		settings().putInt("Background", 14).putInt("Leaf", 1).commit();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 200, 400);
		assertEquals(colour(R.drawable.s1), colour(engine.background));

		engine.onVisibilityChanged(false);

		assertEquals(colour(R.drawable.s3), colour(engine.background));
		assertEquals(200, engine.background.getWidth());
		assertEquals(400, engine.background.getHeight());
		assertPetals(engine, 200, 400);
		for (int i = 0; i < 40; i++) {
			assertEquals(colour(R.drawable.p2), colour(leaf(engine, i).getBitmap()));
		}
	}

	@Test
	public void backgroundsNineToThirteenHaveTheirOwnPlaceholders() throws Exception {
		int[] drawables = { R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15 };
		// Background values 9 to 13 map to s11 to s15 in order, so value 9 gives s11.
		for (int background = 9; background <= 13; background++) {
			settings().putInt("Background", background).commit();
			PetalEngine engine = visibleEngine();
			assertEquals(colour(drawables[background - 9]), colour(engine.background));
		}
	}
}
