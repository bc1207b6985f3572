/*
 * Bundles the ten values of one board look, all taken by the constructor.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A look for the board: textures, font and colours, built by StyleManager.
 */
public class Style {
    private Texture cellTexture;
    private Texture backgroundTexture;
    private Texture shapeTexture;
    private float shapeAlpha;
    private BitmapFont font;
    /**
     * Stored apart from the font; nothing here applies it to the BitmapFont.
     */
    private float fontScale;
    private Color fontColor;
    private Texture selectionTexture;
    private Color selectionColor;
    private Color lineColor;

    /**
     * Each argument is stored by reference with no checks, so the textures, font and Color objects
     * stay shared with the caller, and changing a passed Color later changes this style too.
     */
    public Style(Texture cellTexture, Texture backgroundTexture, Texture shapeTexture, float shapeAlpha,
                 BitmapFont font, float fontScale, Color fontColor, Texture selectionTexture,
                 Color selectionColor, Color lineColor) {
        this.cellTexture = cellTexture;
        this.backgroundTexture = backgroundTexture;
        this.shapeTexture = shapeTexture;
        this.shapeAlpha = shapeAlpha;
        this.font = font;
        this.fontScale = fontScale;
        this.fontColor = fontColor;
        this.selectionTexture = selectionTexture;
        this.selectionColor = selectionColor;
        this.lineColor = lineColor;
    }
}
