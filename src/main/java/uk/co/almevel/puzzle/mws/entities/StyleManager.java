/*
 * Factory for two fixed Style presets assembled from shared Assets textures, fonts and colours;
 * each call builds a new Style object, so callers never share one instance.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;

import uk.co.almevel.puzzle.mws.assets.Assets;

public class StyleManager {

    public static Style getPaperLight() {
        return new Style(Assets.babyBlueRR, Assets.bg,
                Assets.none, 0.5f, Assets.fontBlack, 0.4f, Color.BLACK, Assets.shapeRectangleTransparent, Color.RED,
                Color.BLACK);
    }
    public static Style getWhiteBoxBlackBackground() {
        return new Style(Assets.box, Assets.box,
                Assets.shapeRectangle, 1.0f, Assets.fontBlack, 0.55f, Color.WHITE, Assets.shapeRectangleTransparent, Color.RED,
                Color.WHITE);
    }
}
