/*
 * Works out screen size, world viewport and pixel-per-metre scale from the device display once at
 * startup, and keeps them in static fields that other code reads. setUp clears old values, reads
 * the screen size, and picks a standard or HD viewport by orientation; picking HD sets
 * viewportRatio to 2. It then scales PIXELS_PER_METER by that ratio and derives square size,
 * screen-to-world ratios and world size in metres. A separate test-mode flag is also held here.
 */
package uk.co.almevel.core.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

public class AppSettings {
    private enum AppOrientation {PORTRAIT, LANDSCAPE, BOTH, NONE}
    public static int PIXELS_PER_METER;
    public static float CAMERA_Y_DISTANCE = 7f;
    public static float WIDTH_VP_TARGET = 320f;
    public static float HEIGHT_VP_TARGET = 480f;
    public static float WIDTH_HD_VP_TARGET = 640f;
    public static float HEIGHT_HD_VP_TARGET = 960f;

    public static float SQUARE_SIZE = 0.0f;

    public static float WORLD_WIDTH = 0;
    public static float WORLD_HEIGHT = 0;
    public static float WORLD_WIDTH_METER = 0;
    public static float WORLD_HEIGHT_METER = 0;
    public static float SCREEN_W = 0f;
    public static float SCREEN_H = 0f;
    public static float widthRatio = 0f;
    public static float heightRatio = 0f;
    public static float viewportRatio = 1f;
    public static int GRID_ROW_COUNT = 27;
    public static int GRID_COLUMN_COUNT = 27;

    /**
     * A fixed physics step of one sixtieth of a second, with velocity and position iteration
     * counts.
     */
    public final static float TIMESTEP = 1 / 60f;
    public final static int VELOCITYITERATIONS = 8;
    public final static int POSITIONITERATIONS = 3;

    /**
     * When true, CompleteTheWordsGame opens the puzzle generator screen instead of the main menu.
     */
    private static boolean testMode;

    public static void setUp()  {
        // Clears values left over from a previous setup.
        reset();
        SCREEN_W = Gdx.graphics.getWidth();
        SCREEN_H = Gdx.graphics.getHeight();
        Vector2 viewport;
        if (isOrientationPortrait())
            viewport = setUpViewportPortrait();
        else
            viewport = setUpViewportLandscape();
        WORLD_WIDTH = viewport.x;
        WORLD_HEIGHT = viewport.y;

        // The compound assignment casts back to int. From the reset value of 20, an HD screen
        // gives 20 * 2f = 40 and a standard one stays 20.
        PIXELS_PER_METER *= viewportRatio;

        SQUARE_SIZE = PIXELS_PER_METER * 1.4f;

        // For example, a 1080x1920 portrait screen is HD, so the world is 640x960 and
        // PIXELS_PER_METER is 40. That gives widthRatio 1.6875, heightRatio 2.0, a 16 by 24 metre
        // world and SQUARE_SIZE 56.
        widthRatio = SCREEN_W / WORLD_WIDTH;
        heightRatio = SCREEN_H / WORLD_HEIGHT;
        WORLD_WIDTH_METER = WORLD_WIDTH / PIXELS_PER_METER;
        WORLD_HEIGHT_METER = WORLD_HEIGHT / PIXELS_PER_METER;
    }

    public static boolean isOrientationPortrait() {
        // A square screen counts as portrait.
        return Gdx.graphics.getWidth() <= Gdx.graphics.getHeight();
    }

    public static boolean isHD() {
        return viewportRatio > 1;
    }

    /**
     * Reads SCREEN_W and SCREEN_H, so setUp must fill them first. The larger side is checked
     * against 640 and the smaller against 960, and HD is chosen only if both pass.
     */
    public static Vector2 setUpViewportLandscape() {
        float targetW = SCREEN_W;
        float targetH = SCREEN_H;

        if (SCREEN_H > SCREEN_W) {
            targetW = SCREEN_H;
            targetH = SCREEN_W;
        }
        if (targetW >= WIDTH_HD_VP_TARGET && targetH >= HEIGHT_HD_VP_TARGET) {
            viewportRatio = 2f;
            return new Vector2(WIDTH_HD_VP_TARGET, HEIGHT_HD_VP_TARGET);
        } else {
            return new Vector2(WIDTH_VP_TARGET, HEIGHT_VP_TARGET);
        }
    }

    public static Vector2 setUpViewportPortrait() {
        float targetW = SCREEN_W;
        float targetH = SCREEN_H;

        // Swaps so that targetW is the shorter side. 800x1280 passes both checks and is HD, while
        // 480x800 fails at 480 < 640 and gets 320x480.
        if (SCREEN_H < SCREEN_W) {
            targetW = SCREEN_H;
            targetH = SCREEN_W;
        }
        if (targetW >= WIDTH_HD_VP_TARGET && targetH >= HEIGHT_HD_VP_TARGET) {
            viewportRatio = 2f;
            return new Vector2(WIDTH_HD_VP_TARGET, HEIGHT_HD_VP_TARGET);
        } else {
            return new Vector2(WIDTH_VP_TARGET, HEIGHT_VP_TARGET);
        }
    }

    private static void reset() {
        SCREEN_W = 0f;
        SCREEN_H = 0f;
        WORLD_WIDTH = 0;
        WORLD_HEIGHT = 0;
        PIXELS_PER_METER = 20;
        viewportRatio = 1f;
    }

    public static void setTestMode(boolean testMode) {
        AppSettings.testMode = testMode;
    }

    public static boolean getTestMode() {return AppSettings.testMode;}
}
