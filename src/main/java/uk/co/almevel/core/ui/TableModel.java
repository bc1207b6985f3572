package uk.co.almevel.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A table with a background, placed at the given bounds in stage coordinates.
 */
public class TableModel extends Table {

    public TableModel(TextureRegion background, float x, float y, float width, float height) {
        background(new TextureRegionDrawable(background));
        setBounds(x, y, width, height);
    }
}
