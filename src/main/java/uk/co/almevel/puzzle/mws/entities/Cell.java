package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import java.io.Serializable;

/**
 * One square of the board. It is OCCUPIED while a CharCell stands on it. Texture and colour are
 * transient, so a saved grid keeps neither.
 */
public class Cell implements Serializable {

	private static final long serialVersionUID = 3550924313487046412L;

	public enum Status {
		PASSIVE, OCCUPIED
	}

	private int row;
	private int column;
	private Rectangle bounds;
	private CharCell charCell;
	private transient Color color;
	private transient Texture texture;

	public Cell(int row, int column, Color color, Rectangle bounds) {
		this.row = row;
		this.column = column;
		this.color = color;
		this.bounds = bounds;
	}

	public Status getStatus() {
		return charCell == null ? Status.PASSIVE : Status.OCCUPIED;
	}

	public CharCell getCharCell() {
		return charCell;
	}

	public void setCharCell(CharCell charCell) {
		this.charCell = charCell;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void draw(Batch batch, Color color) {
		if (texture != null) {
			batch.setColor(color);
			batch.draw(texture, bounds.x, bounds.y, bounds.width, bounds.height);
			batch.setColor(Color.WHITE);
		}
	}
}
