/*
 * The pressed flag, set from outside, picks the texture on each frame, and contains answers hit
 * tests against the button's rectangle in stage coordinates.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * A button drawn from a normal and a pressed texture with its text centred. The menus test touch
 * points against it themselves, in stage coordinates.
 */
public class Button extends Actor {
    private Texture normal;
    private Texture pressed;
    private String text;
    private BitmapFont font;
    private boolean isPressed;

    public Button(float x, float y, float width, float height, Texture normal, Texture pressed, String text, BitmapFont font) {
        setBounds(x, y, width, height);
        this.normal = normal;
        this.pressed = pressed;
        this.text = text;
        this.font = font;
    }

    public void setPressed(boolean isPressed) {
        this.isPressed = isPressed;
    }

    /**
     * The local origin is mapped to the stage, so the test still holds inside nested groups, and
     * the edges count as inside. Scale and rotation are not applied, because the far corner comes
     * from the width and height.
     */
    public boolean contains(float x, float y) {
        Vector2 origin = localToStageCoordinates(new Vector2(0, 0));
        return x >= origin.x && x <= origin.x + getWidth() && y >= origin.y && y <= origin.y + getHeight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(isPressed ? pressed : normal, getX(), getY(), getWidth(), getHeight());
        GlyphLayout layout = new GlyphLayout(font, text);
        // The font draws down from y, so its top is set half the spare height above the centre: a
        // button 100 high with text 20 high puts the top at y+60.
        font.draw(batch, text, getX(), getY() + (getHeight() + layout.height) / 2, getWidth(), Align.center, false);
    }
}
