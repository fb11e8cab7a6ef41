/*
 * Live wallpaper engine that draws a stored background with forty spinning, drifting sprites
 * ("leaves"). While a finger is down, it also adds a stream of fading sprites ("hearts") at the
 * touch point. onCreate reads the screen size and preferences, then builds the leaves and starts
 * the heart bitmap pool. onSurfaceChanged and onVisibilityChanged rescale the background and reset
 * the spawn bounds; onVisibilityChanged also rebuilds the leaves from current preferences. Each
 * drawFrame may grow the pool and spawn one heart, then draws and moves every sprite. onTouchEvent
 * only records the touch position and the touching flag, which addHeart reads on the next frame.
 */
package com.valmerio.kisslivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class PetalEngine extends AnimationEngine {

    /**
     * Used for resources, the window service and the preferences file.
     */
    final LiveWallPaper service;
    public int frameCount = 0;

    public Bitmap background, leafBitmap, heartBitmap;
    int backgroundIndex;
    public int screenWidth, screenHeight;
    public int surfaceWidth;
    /**
     * Refreshed from the "touch" preference on every addHeart call.
     */
    public boolean touchEnabled = true;
    SharedPreferences prefs;
    /**
     * Shared rotation angles for even-indexed and odd-indexed leaves. They grow without bound,
     * which postRotate accepts because any angle is valid.
     */
    float spinUp = 0;
    float spinDown = 360;
    float spinUpStart = 0;
    float spinDownStart = 360;

    boolean ready = true;
    /**
     * Holds Sprite objects. drawFrame walks it under its own lock.
     */
    public List leaves = new ArrayList();
    public List hearts = new ArrayList();
    public List extras = new ArrayList();

    float scrollOffset = 0.0f;

    /**
     * Scaled bitmaps that new hearts choose from. It grows by one per frame until it holds seven.
     */
    private List heartBitmaps = new ArrayList();

    /**
     * Set by onTouchEvent and read by addHeart. A heart can be spawned only while this is true.
     */
    private Boolean touching = false;

    /**
     * Shared by all hearts; its alpha is reset from each heart just before that heart is drawn.
     */
    public Paint fadePaint = new Paint();

    private Random random = new Random();

    /**
     * Scratch reference reused by createLeaves and addHeart for the sprite being built.
     */
    private Sprite newSprite;
    float windX = 0;
    float windY = 0;
    float maxAlpha = 255;
    private int touchX;
    private int touchY;
    float maxAngle = 360;
    /**
     * Upper bound on live hearts. With one spawn per frame and a lifetime of 41 to 50 frames, the
     * count stays well under it.
     */
    int maxParticles = 100;

    boolean visible2 = true;
    Paint strokePaint = new Paint();
    PetalEngine(LiveWallPaper service) {

        super(service);

        this.service = service;
    }

    @Override
    public final void onCreate(SurfaceHolder svh) {

        super.onCreate(svh);

        final DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager mWinMgr = (WindowManager) service
                .getSystemService(Context.WINDOW_SERVICE);

        // These display metrics are the spawn bounds until onSurfaceChanged replaces them with the
        // real surface size. createLeaves needs them to be positive, because random.nextInt
        // rejects zero.
        mWinMgr.getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // This file supplies the Background, Leaf, snowspeed and touch keys that the rest of the
        // engine reads.
        prefs = service.getSharedPreferences(
                "com.appcelebration.forestlivewallpaper", Context.MODE_PRIVATE);

        strokePaint.setAlpha(255);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2.f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        // onSurfaceChanged scales this bitmap, so it has to be decoded before the surface is first
        // sized.
        loadBackground();
        // addHeart runs before heart_image has filled heartBitmaps. This works only because
        // touching starts false, so no heart is spawned here and nothing picks from the empty pool.
        addHeart();
        // Heart bitmaps come after this call. Leaves use their own bitmaps and do not need the
        // heart pool.
        createLeaves();
        heart_image();

        // See if we want touch events
        setTouchEventsEnabled(true);
    }

    /**
     * Maps the stored Background index to a drawable.
     */
    public final void loadBackground() {
        // An absent key gives index 0 (R.drawable.s1). The indices mostly run in drawable order,
        // but 14 maps to s3. An index outside 0 to 14 matches no branch and leaves the current
        // background as it is.
        backgroundIndex = prefs.getInt("Background", 0);

        if (backgroundIndex == 0) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s1);
        }
        if (backgroundIndex == 1) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s2);
        }

        if (backgroundIndex == 2) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s4);
        }
        if (backgroundIndex == 3) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s5);
        }
        if (backgroundIndex == 4) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s6);
        }
        if (backgroundIndex == 5) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s7);
        }
        if (backgroundIndex == 6) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s8);
        }
        if (backgroundIndex == 7) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s9);
        }
        if (backgroundIndex == 8) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s10);
        }
        if (backgroundIndex == 9) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s11);
        }
        if (backgroundIndex == 10) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s12);
        }
        if (backgroundIndex == 11) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s13);
        }
        if (backgroundIndex == 12) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s14);
        }
        if (backgroundIndex == 13) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s15);
        }
        if (backgroundIndex == 14) {
            background = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.s3);
        }
    }

    @Override
    protected final void drawFrame() {
        // The heart pool stops growing at seven bitmaps, one draw for each heart drawable.
        if (heartBitmaps.size() < 7)
            heart_image();
        // At most one heart is added per frame, and only while a finger is down.
        addHeart();

        final SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            // lockCanvas can return null while the surface is not ready. In that case nothing is
            // drawn and no sprite moves this frame.
            canvas = holder.lockCanvas();

            if (canvas != null) {
                canvas.save();

                // Drawn at its stored size. Scaling to the surface happens in onSurfaceChanged and
                // onVisibilityChanged, not here.
                canvas.drawBitmap(background, 0, 0, null);

                Paint paint = new Paint();

                synchronized (leaves) {
                    for (int i = 0; i < leaves.size(); i++) {
                        Matrix matrix = new Matrix();

                        // Both angles change once per leaf, not once per frame. With 40 leaves,
                        // each angle moves by 4 degrees every frame (40 × 0.1).
                        spinUp += 0.1f;

                        spinDown -= 0.1f;

                        // Even-indexed leaves turn one way and odd-indexed leaves the other. Each
                        // turns about its own bitmap centre before being moved to its position.
                        if (i % 2 == 0) {
                            matrix.postRotate(spinUp,
                                    ((Sprite) leaves.get(i)).getBitmap()
                                            .getWidth() / 2,
                                    ((Sprite) leaves.get(i)).getBitmap()
                                            .getHeight() / 2);
                        } else {
                            matrix.postRotate(spinDown,
                                    ((Sprite) leaves.get(i)).getBitmap()
                                            .getWidth() / 2,
                                    ((Sprite) leaves.get(i)).getBitmap()
                                            .getHeight() / 2);
                        }
                        // Translating after the rotation keeps the spin centred on the bitmap
                        // rather than on the canvas origin.
                        matrix.postTranslate(((Sprite) leaves.get(i)).getX(),
                                ((Sprite) leaves.get(i)).getY());
                        canvas.drawBitmap(((Sprite) leaves.get(i)).getBitmap(),
                                matrix, null);

                        ((Sprite) leaves.get(i))
                                .setY(((Sprite) leaves.get(i)).getY()
                                        + ((Sprite) leaves.get(i)).getY_inc());
                        ((Sprite) leaves.get(i))
                                .setX(((Sprite) leaves.get(i)).getX()
                                        + ((Sprite) leaves.get(i)).getX_inc());

                        // A leaf that drifts more than 100 px past the left edge or 50 px past the
                        // right edge starts again at a random point anywhere on screen.
                        if (((Sprite) leaves.get(i)).getX() < -100
                                || ((Sprite) leaves.get(i)).getX() > this.screenWidth + 50) {
                            ((Sprite) leaves.get(i)).setY(random
                                    .nextInt(screenHeight));
                            ((Sprite) leaves.get(i)).setX(random
                                    .nextInt(screenWidth));
                        }

                        // createLeaves always gives leaves a negative y step (between -1 and -10),
                        // so they rise. Only the top edge needs a wrap check.
                        if (((Sprite) leaves.get(i)).getY() < -50) {
                            ((Sprite) leaves.get(i)).setY(random
                                    .nextInt(screenHeight));
                            ((Sprite) leaves.get(i)).setX(random
                                    .nextInt(screenWidth));
                        }
                    }
                }
                synchronized (hearts) {
                    // Walking from the end means remove(i) cannot skip the element that would
                    // slide into index i.
                    for (int i = hearts.size() - 1; i >= 0; i--) {
                        fadePaint.setAlpha(((Sprite) hearts.get(i)).getAlpha());
                        ((Sprite) hearts.get(i))
                                .setY(((Sprite) hearts.get(i)).getY()
                                        + ((Sprite) hearts.get(i)).getY_inc());
                        ((Sprite) hearts.get(i))
                                .setX(((Sprite) hearts.get(i)).getX()
                                        + ((Sprite) hearts.get(i)).getX_inc());
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(((Sprite) hearts.get(i)).getX(),
                                ((Sprite) hearts.get(i)).getY());
                        canvas.drawBitmap(((Sprite) hearts.get(i)).getBitmap(),
                                matrix, fadePaint);

                        ((Sprite) hearts.get(i))
                                .setAlpha(((Sprite) hearts.get(i)).getAlpha() - 1);

                        if (((Sprite) hearts.get(i)).getAlpha() < 200)
                            hearts.remove(i);
                    }
                }
                canvas.restore();
            }
        } finally {
            // The unlock sits in finally so the surface is posted even if drawing throws. Failures
            // from the post itself are swallowed.
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each call appends 40 sprites. onVisibilityChanged clears the list first, so the total stays
     * at 40.
     */
    public final void createLeaves() {
        for (int i = 0; i < 40; i++) {
            newSprite = new Sprite();
            newSprite.setX(random.nextInt(screenWidth));
            newSprite.setY(random.nextInt(screenHeight));
            // snowspeed 0, 1 or 2 sets the random range to 4, 7 or 10. For example, speed 1 gives
            // y_inc from -1 to -7. Even leaves then get x_inc from 1 down to -5 (nextInt(7) × -1 +
            // 1), and odd leaves get 1 to 7.
            final int speed = this.prefs.getInt("snowspeed", 0);
            if (speed == 0) {
                newSprite.setY_inc((random.nextInt(4) + 1) * -1);
                if (i % 2 == 0) {
                    newSprite.setX_inc((random.nextInt(4) * -1) + 1);
                } else {
                    newSprite.setX_inc((random.nextInt(4) * 1) + 1);
                }
            }
            if (speed == 1) {
                newSprite.setY_inc((random.nextInt(7) + 1) * -1);
                if (i % 2 == 0) {
                    newSprite.setX_inc((random.nextInt(7) * -1) + 1);
                } else {
                    newSprite.setX_inc((random.nextInt(7) * 1) + 1);
                }
            }
            if (speed == 2) {
                newSprite.setY_inc((random.nextInt(10) + 1) * -1);
                if (i % 2 == 0) {
                    newSprite.setX_inc((random.nextInt(10) * -1) + 1);
                } else {
                    newSprite.setX_inc((random.nextInt(10) * 1) + 1);
                }
            }

            final int leaf = this.prefs.getInt("Leaf", 3);

            // A fixed choice decodes the same drawable once per leaf and scales it to a square of
            // screenWidth / 10. On a 1080 px wide screen that is 108 × 108.
            if (leaf == 0) {
                leafBitmap = BitmapFactory.decodeResource(
                        service.getResources(), R.drawable.p1);
                leafBitmap = Bitmap.createScaledBitmap(leafBitmap,
                        screenWidth / 10, screenWidth / 10, true);
            } else if (leaf == 1) {
                leafBitmap = BitmapFactory.decodeResource(
                        service.getResources(), R.drawable.p2);
                leafBitmap = Bitmap.createScaledBitmap(leafBitmap,
                        screenWidth / 10, screenWidth / 10, true);
            } else if (leaf == 2) {
                leafBitmap = BitmapFactory.decodeResource(
                        service.getResources(), R.drawable.p3);
                leafBitmap = Bitmap.createScaledBitmap(leafBitmap,
                        screenWidth / 10, screenWidth / 10, true);
            } else if (leaf == 3) {
                // nextInt(7) returns 0 to 6, so each leaf gets one of p1 to p7.
                final int leafChoice = random.nextInt(7);
                if (leafChoice == 0)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p1);

                if (leafChoice == 1)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p2);

                if (leafChoice == 2)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p3);

                if (leafChoice == 3)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p4);

                if (leafChoice == 4)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p5);

                if (leafChoice == 5)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p6);

                if (leafChoice == 6)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p7);

                if (leafChoice == 7)
                    leafBitmap = BitmapFactory.decodeResource(
                            service.getResources(), R.drawable.p8);

                leafBitmap = Bitmap.createScaledBitmap(leafBitmap,
                        screenWidth / 10, screenWidth / 10, true);
            }

            newSprite.setBitmap(leafBitmap);
            leaves.add(newSprite);
        }
    }

    /**
     * Picks one of seven drawables, scales it to 30 × 30 and appends it to heartBitmaps. Every
     * call adds one entry, and addHeart draws from this pool at random.
     */
    public final void heart_image() {
        // The choice numbers do not follow drawable order: 2 gives p5, 3 gives p6, 4 gives p3 and
        // 5 gives p4.
        final int heartChoice = random.nextInt(7);
        if (heartChoice == 0)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p1);

        if (heartChoice == 1)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p2);

        if (heartChoice == 3)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p6);

        if (heartChoice == 6)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p7);

        if (heartChoice == 7)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p8);

        if (heartChoice == 4)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p3);

        if (heartChoice == 5)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p4);

        if (heartChoice == 2)
            heartBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.p5);

        heartBitmap = Bitmap.createScaledBitmap(heartBitmap, 30, 30, true);
        heartBitmaps.add(heartBitmap);
    }

    public final void addHeart() {
        // Read every frame, so switching touch off in settings stops new hearts without restarting
        // the engine.
        touchEnabled = this.prefs.getBoolean("touch", true);
        if (touchEnabled) {
            if (touching) {
                if (hearts.size() < maxParticles) {
                    newSprite = new Sprite();
                    newSprite.setX(touchX);
                    newSprite.setY(touchY);
                    newSprite.setYstart(touchY);
                    newSprite.setY_inc((random.nextInt(3) + 1) * 1);

                    // Screen y grows downward. Directions 0 and 1 send the heart up-left and
                    // up-right, 2 and 3 send it down-left and down-right, and 4 sends it straight
                    // down. For example, direction 1 gives x_inc 1 to 2 and y_inc -3 to -5. Every
                    // branch sets y_inc again, replacing the value set above.
                    final int direction = random.nextInt(5);

                    if (direction == 0) {
                        newSprite.setX_inc((random.nextInt(2) + 1) * -1);
                        newSprite.setY_inc((random.nextInt(3) + 2) * -1);
                    } else if (direction == 1) {
                        newSprite.setX_inc(random.nextInt(2) + 1);
                        newSprite.setY_inc((random.nextInt(3) + 3) * -1);
                    } else if (direction == 2) {
                        newSprite.setX_inc((random.nextInt(2) + 1) * -1);
                        newSprite.setY_inc((random.nextInt(3) + 2) * 1);
                    } else if (direction == 3) {
                        newSprite.setX_inc(random.nextInt(2) + 1);
                        newSprite.setY_inc((random.nextInt(3) + 2) * 1);
                    } else {
                        newSprite.setX_inc(0);
                        newSprite.setY_inc((random.nextInt(3) + 3) * 1);
                    }
                    newSprite.setAlpha(random.nextInt(10) + 240);
                    // drawFrame calls heart_image before addHeart while the pool is short, so the
                    // pool holds at least one bitmap here and nextInt gets a positive bound.
                    newSprite.setBitmap((Bitmap) heartBitmaps.get(random
                            .nextInt(heartBitmaps.size())));
                    hearts.add(newSprite);
                }
            }
        }
    }

    @Override
    protected final void iteration() {
        super.iteration();
    }

    @Override
    public final Bundle onCommand(final String action, final int x, final int y,
            final int z, final Bundle extras, final boolean resultRequested) {
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    public final void onOffsetsChanged(final float xOffset,
            final float yOffset, final float xOffsetStep,
            final float yOffsetStep, final int xPixelOffset,
            final int yPixelOffset) {
        // Each home-screen scroll redraws at once. This also moves every sprite one step and may
        // spawn a heart, just as a timed frame would.
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                xPixelOffset, yPixelOffset);

        this.drawFrame();
    }

    @Override
    public final void onSurfaceChanged(final SurfaceHolder holder,
            final int format, final int width, final int height) {

        // The background is stretched to width × height. From here on, width and height also
        // become the spawn bounds.
        background = Bitmap.createScaledBitmap(background, width, height, true);
        // These become the new spawn bounds for leaf wrapping, createLeaves and the background
        // scale in onVisibilityChanged.
        screenHeight = height;

        this.screenWidth = width;
        this.surfaceWidth = width;

        super.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        try {
            // ACTION_DOWN and ACTION_MOVE start or keep spawning at the latest point, and
            // ACTION_UP stops it. Any other action leaves both the flag and the position
            // unchanged.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                touching = true;
                break;
            }
        } catch (Exception e) {

        }
        super.onTouchEvent(event);
    }

    @Override
    public final void onVisibilityChanged(final boolean visible) {
        // Runs whether the wallpaper becomes shown or hidden. It reloads the chosen background at
        // the current size and rebuilds the leaves, so setting changes appear when the wallpaper
        // is next seen.
        super.onVisibilityChanged(visible);
        loadBackground();
        background = Bitmap.createScaledBitmap(background, screenWidth,
                screenHeight, true);
        // Clearing first keeps the leaf count at 40 instead of adding another 40 on each
        // visibility change.
        leaves.clear();
        createLeaves();
    }
}
