/*
 * A text actor whose size is worked out again from the font on every setText.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A line of text in the given font, sized to fit it.
 */
public class Label extends Actor {
    private String text;
    private BitmapFont font;

    public Label(float x, float y, String text, BitmapFont font) {
        this.font = font;
        setPosition(x, y);
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        GlyphLayout layout = new GlyphLayout(font, text);
        // The height is at least one line, so an empty string still gets a line's height rather
        // than zero.
        setSize(layout.width, Math.max(layout.height, font.getLineHeight()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The font draws down from its y, so the top edge is passed to keep the text inside the
        // bounds.
        font.draw(batch, text, getX(), getY() + getHeight());
    }
}
