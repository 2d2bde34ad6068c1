package com.jalnoza.alchemy;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

/**
 * The phone around an AndroidApplication under Robolectric (see shared/HOST.md): starts the activity on a
 * 1280x720 landscape screen, draws its frames with the GL stand-in (the GLSurfaceView's thread never gets a
 * surface), taps the screen and runs the activity's lifecycle.
 */
public class Host<T extends AndroidApplication> {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    /** Device time that passes with each frame. */
    public static final long FRAME_MS = 16;

    public final T activity;
    public final AndroidGraphics graphics;
    private final ActivityController<T> controller;
    private final GL10 gl;
    private long frameStart;

    public Host(Class<T> activityClass, Intent intent) {
        // Music reports its length instead of failing to prepare. An hour: Robolectric's MediaPlayer shadow posts
        // the next event of a looping player twice at each loop, so a short track floods the main looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp-land-mdpi");
        controller = Robolectric.buildActivity(activityClass, intent).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.setGL20(GLStandIn.create());
        gl = (GL10) graphics.getGL20();
        graphics.onSurfaceCreated(gl, null);
        // Runs the listener's create() and resize().
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Runs the UI thread's work that is due (dialogs, posted runnables), then draws one frame. */
    public void frame() {
        ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS);
        // No faster than a 60 Hz display: libGDX's delta time is wall-clock time, the looper's is FRAME_MS.
        LockSupport.parkNanos(frameStart + FRAME_MS * 1_000_000 - System.nanoTime());
        frameStart = System.nanoTime();
        graphics.onDrawFrame(gl);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** A finger down and up at screen pixels; the game's InputProcessor gets both on the next frame. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger held down over two frames, for what polls Gdx.input.isTouched(). */
    public void press(int x, int y) {
        lift(x, y, x, y);
    }

    /** A finger down at one point and up at another with no move between, so the game sees no drag. */
    public void lift(int x, int y, int upX, int upY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, upX, upY);
        frames(2);
    }

    /** The back key, as Android hands it to the activity, then a frame. */
    public void pressBack() {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        frame();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The listener's pause() has run when this returns. */
    public void pause() {
        whileDrawing(controller::pause);
    }

    // libGDX lets the UI thread go on as soon as a thread has taken up the pause frame, and GLSurfaceView's own
    // thread may be the one: wait until no thread is inside onDrawFrame.
    private void awaitFrames() {
        while (Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getMethodName().equals("onDrawFrame")))) {
            LockSupport.parkNanos(1_000_000);
        }
    }

    /** The listener's resume() runs on the next frame. */
    public void resume() {
        controller.resume();
    }

    /** Finishes the activity, as the system does after finish() (also when the game calls Gdx.app.exit()). */
    public void finish() {
        activity.finish();
        whileDrawing(() -> controller.pause().stop().destroy());
    }

    // libGDX's pause and destroy wait on the UI thread for the GL thread's next frame: another thread draws
    // frames while the UI thread waits.
    private void whileDrawing(Runnable step) {
        Thread ui = Thread.currentThread();
        AtomicBoolean done = new AtomicBoolean();
        Thread drawer = new Thread(() -> {
            while (!done.get()) {
                Thread.State state = ui.getState();
                if (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING) graphics.onDrawFrame(gl);
                LockSupport.parkNanos(1_000_000);
            }
        });
        drawer.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                drawer.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            awaitFrames();
        }
    }
}
