/*
 * Fits a fixed 1024x600 design area, a wider 1334x768 background area and a full-screen camera to
 * the window. resize derives every static field from the window size and the safe-area inset, then
 * applies the letterboxed design viewport. The other methods read those fields to switch the
 * camera and GL viewport or to map touch points, so they depend on resize having run first.
 */
package com.jalnoza.alchemy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.alchemy.Utils;

public class ScreenManager {

    public static int POS_X_BTN;
    /**
     * Half of the camera's excess over 1334x768 on each axis, in camera units; DELTA_X is raised
     * to SAFE_INSET_LEFT_RIGHT when it is smaller.
     */
    public static int DELTA_X, DELTA_Y;
    public static float RATIO_FACTOR;
    public static int PADDING_X_MAX, PADDING_Y_MAX;

    public static int SAFE_INSET_LEFT_RIGHT;

    /**
     * Camera covering the whole window: 600 units tall on a wide window, 1024 units wide on a
     * narrow one.
     */
    public static int CAMERA_WIDTH, CAMERA_HEIGHT;
    public static int cameraWidth, cameraHeight;
    /**
     * Background viewport in pixels, scaled like the design area and centred, so cmX or cmY can be
     * negative.
     */
    public static int cmWidth, cmHeight;
    public static int cmX, cmY;
    public static int cameraX, cameraY;
    /**
     * Design-area viewport in pixels, with its aspect kept and centred between bars.
     */
    public static int svW, svH;
    public static int svX, svY;

    public static final int WIN_WIDTH_CONST = 1024;
    public static final int WIN_HEIGHT_CONST = 600;

    public static final int WIN_WIDTH_MAX = 1334;
    public static final int WIN_HEIGHT_MAX = 768;

    public static void resize(int width, int height, Vector2 vpSizeSafeInset) {

        float ratioStartScreen = (float) WIN_WIDTH_CONST / WIN_HEIGHT_CONST;
        float ratioScreen = (float) width / height;
        float ratioMaxScreen = (float) WIN_WIDTH_MAX / WIN_HEIGHT_MAX;


        // Example: a 2000x600 window exceeds 600*1.7067=1024, giving a 1024x600 design area at
        // svX=488, a 2000x600 camera, RATIO_FACTOR 1 and a 1334x768 background at (333, -84).
        if (width > height * ratioStartScreen) {//широкий экран

            svW = (int) (height * ratioStartScreen);
            svH = height;
            svX = (width - svW) / 2;
            svY = 0;

            CAMERA_WIDTH = (int) (ratioScreen * WIN_HEIGHT_CONST);
            CAMERA_HEIGHT = WIN_HEIGHT_CONST;
            RATIO_FACTOR = (float) height / WIN_HEIGHT_CONST;

            cmHeight = (int) (height * ((float) WIN_HEIGHT_MAX / WIN_HEIGHT_CONST));
            cmWidth = (int) (cmHeight * ratioMaxScreen);


        } else if (width < height * ratioStartScreen){//узкий экран

            // Example: a 1024x768 window gives a 1024x600 design area at svY=84, a 1024x768 camera
            // and a background of about 1334x768 at cmX=-155.
            svW = width;
            svH = (int) (width / ratioStartScreen);
            svX = 0;
            svY = (height - svH) / 2;

            CAMERA_WIDTH = WIN_WIDTH_CONST;
            CAMERA_HEIGHT = (int) (WIN_WIDTH_CONST / ratioScreen);

            RATIO_FACTOR = (float) width / WIN_WIDTH_CONST;

            cmWidth = (int) (WIN_WIDTH_MAX * RATIO_FACTOR);
            cmHeight = (int) (cmWidth / ratioMaxScreen);

        } else {//классический экран

            svW = width;
            svH = height;
            svX = 0;
            svY = 0;

            CAMERA_WIDTH = WIN_WIDTH_CONST;
            CAMERA_HEIGHT = WIN_HEIGHT_CONST;
            RATIO_FACTOR = (float) width / WIN_WIDTH_CONST;

            cmWidth = (int) (WIN_WIDTH_MAX * RATIO_FACTOR);
            cmHeight = (int) (height * ((float) WIN_HEIGHT_MAX / WIN_HEIGHT_CONST));

        }

        cameraWidth = width;
        cameraHeight = height;
        cameraX = 0;
        cameraY = 0;
        cmX = (width - cmWidth) / 2;
        cmY = (height - cmHeight) / 2;

        // The larger inset value, in window pixels, is converted to camera units by the width
        // ratio.
        float x = Math.max(vpSizeSafeInset.x, vpSizeSafeInset.y);

        SAFE_INSET_LEFT_RIGHT = (int) (CAMERA_WIDTH * x / cameraWidth);

        DELTA_X = (int) (CAMERA_WIDTH - WIN_WIDTH_MAX > 0 ? (CAMERA_WIDTH - WIN_WIDTH_MAX) * 0.5f : 0);
        DELTA_Y = (int) (CAMERA_HEIGHT - WIN_HEIGHT_MAX > 0 ? (CAMERA_HEIGHT - WIN_HEIGHT_MAX) * 0.5f : 0);

        if (DELTA_X < SAFE_INSET_LEFT_RIGHT) {
            DELTA_X = SAFE_INSET_LEFT_RIGHT;
        }

        // Room beside the 1024x600 area on each side, in camera units: 488 and 0 in the 2000x600
        // example.
        PADDING_X_MAX = (int) ((CAMERA_WIDTH - WIN_WIDTH_CONST) * 0.5f);
        PADDING_Y_MAX = (int) ((CAMERA_HEIGHT - WIN_HEIGHT_CONST) * 0.5f);

        float posBtn;
        // Below 100 the offset eases from 27 at DELTA_X 0 to 105 at DELTA_X 100, meeting the
        // DELTA_X+5 branch at the boundary.
        if (DELTA_X > 100) {
            posBtn = DELTA_X + 5;
        } else {
            posBtn = DELTA_X + (27f - DELTA_X * 22 / 100f);
        }
        POS_X_BTN = (int) posBtn;

        Utils.printLog("width: " + width + " height: " + height);
        Utils.printLog("CAMERA_WIDTH: " + CAMERA_WIDTH + " CAMERA_HEIGHT: " + CAMERA_HEIGHT);
        Utils.printLog("RATIO_FACTOR: " + RATIO_FACTOR);
        Utils.printLog("x: " + vpSizeSafeInset.x + " y: " + vpSizeSafeInset.y);
        Utils.printLog("SAFE_INSET_LEFT_RIGHT: " + SAFE_INSET_LEFT_RIGHT);
        Utils.printLog("DELTA_X: " + DELTA_X + " DELTA_Y: " + DELTA_Y);
        Utils.printLog("POS_X_BTN: " + POS_X_BTN);
        Utils.printLog("PADDING_X_MAX: " + PADDING_X_MAX);
        Utils.printLog("PADDING_Y_MAX: " + PADDING_Y_MAX);
        Utils.printLog("svY: " + svY);

        setViewport();
    }

    public static void setViewport() {
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    /**
     * Maps a window pixel X to camera units, truncated by integer division.
     */
    public static int getMaxScreenX(int screenX) {
        return (screenX - cameraX) * CAMERA_WIDTH / cameraWidth;
    }

    /**
     * Flips Y, since window Y grows downward: pixel 0 maps to CAMERA_HEIGHT and pixel cameraHeight
     * maps to 0.
     */
    public static int getMaxScreenY(int screenY) {
        return CAMERA_HEIGHT - (screenY - cameraY) * CAMERA_HEIGHT / (cameraHeight);
    }

    /**
     * Sets a 1334x768 projection drawn into the background viewport, which may extend past the
     * window edges.
     */
    public static void beginMaxBg(OrthographicCamera cam, SpriteBatch batch) {
        cam.setToOrtho(false, WIN_WIDTH_MAX, WIN_HEIGHT_MAX);
        batch.setProjectionMatrix(cam.combined);
        Gdx.gl.glViewport(cmX, cmY, cmWidth, cmHeight);
    }

    /**
     * Sets a projection over the whole window in camera units, the space that getMaxScreenX and
     * getMaxScreenY map into.
     */
    public static void setFullCamera(OrthographicCamera cam, SpriteBatch batch) {
        cam.setToOrtho(false, CAMERA_WIDTH, CAMERA_HEIGHT);
        batch.setProjectionMatrix(cam.combined);
        Gdx.gl.glViewport(cameraX, cameraY, cameraWidth, cameraHeight);
    }
}
