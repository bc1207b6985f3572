/*
 * Represents one lettered square of the puzzle: an upper-cased character, its row and column, a
 * pixel position derived from them, and a status that decides how draw renders it. Position is
 * column times SQUARE_SIZE in x and row times SQUARE_SIZE in y, and charPosition is the offset
 * that centres the glyph in the square. The owning Piece and the list of crossing Words are kept
 * for Grid, while the placed-letter button and the word list are transient and so are absent after
 * deserialization.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;

public class CharCell implements Serializable{

	private static final long serialVersionUID = -1943753121412498298L;

	public static enum Status{
		HIDDEN, CONTAINS_LETTER, NORMAL, HINT, COMPLETED, SELECTED;
	}
	
	private char character;
	private int rowIndex;
	private int columnIndex;
	private Vector2 position;
	private Vector2 charPosition;
	private Piece piece;
	private transient TextButton letterButton;
	private boolean isSelected;
	private Status status;
	
	private transient List<Word> words = new ArrayList<Word>();
	
	public CharCell(char character, int rowIndex, int columnIndex){
		this.character = Character.toUpperCase(character);
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		this.position = new Vector2(
			columnIndex * AppSettings.SQUARE_SIZE,
			rowIndex * AppSettings.SQUARE_SIZE
		);
		
		GlyphLayout gl = new GlyphLayout();
		gl.setText(Assets.fontBlack, String.valueOf(this.character));
		
		// Centring offset: with a square of 64 and a glyph 20 wide and 30 tall, x is 22 and y is
		// 17; the glyph height is then added because BitmapFont draws text downward from the given
		// y, giving 47.
		float x = (AppSettings.SQUARE_SIZE - gl.width) / 2;
		float y = (AppSettings.SQUARE_SIZE - gl.height) / 2;
		
		this.charPosition = new Vector2(x, y + gl.height);
		
		this.status = Status.NORMAL;
	}
	
	/**
	 * Recomputes position and glyph offset from the current SQUARE_SIZE and font without touching
	 * status, so the cell lines up after either of them changes.
	 */
	public void recalculateValues(){
		this.position = new Vector2(
			columnIndex * AppSettings.SQUARE_SIZE,
			rowIndex * AppSettings.SQUARE_SIZE
		);
		
		GlyphLayout gl = new GlyphLayout();
		gl.setText(Assets.fontBlack, String.valueOf(this.character));
		
		float x = (AppSettings.SQUARE_SIZE - gl.width) / 2;
		float y = (AppSettings.SQUARE_SIZE - gl.height) / 2;
		
		this.charPosition = new Vector2(x, y + gl.height);
	}
	
	public char getCharacter() {
		return character;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		this.position = position;
	}
	
	/**
	 * Writes into the existing Vector2 that getPosition hands out, so any holder of that vector
	 * sees the change.
	 */
	public void setPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}
	
	public void movePosition(float dx, float dy){
		// dy is subtracted, so a positive dy lowers the cell in y-up coordinates.
		this.position.x += dx;
		this.position.y -= dy;
	}

	public Piece getPiece() {
		return piece;
	}

	public void setPiece(Piece piece) {
		this.piece = piece;
	}

	/**
	 * Resets position to the grid slot but leaves charPosition, which depends only on the
	 * character.
	 */
	public void setRowColumnIndex(int ri, int ci){
		this.rowIndex = ri;
		this.columnIndex = ci;
		
		this.position = new Vector2(
			columnIndex * AppSettings.SQUARE_SIZE,
			rowIndex * AppSettings.SQUARE_SIZE
		);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void draw(Batch batch){
		
		// Each status picks a box texture and a font; SELECTED has no branch, so a cell in that
		// status draws nothing.
		if(this.status == Status.NORMAL){
			batch.draw(
					Assets.blankGrayBox,
					position.x, position.y,
					AppSettings.SQUARE_SIZE,
					AppSettings.SQUARE_SIZE);
				
				Assets.fontBlack.draw(batch, String.valueOf(character), position.x + charPosition.x, position.y + charPosition.y);
		}else if(this.status == Status.COMPLETED){
			batch.draw(
					Assets.blankBlueBox,
					position.x, position.y,
					AppSettings.SQUARE_SIZE,
					AppSettings.SQUARE_SIZE);
				
				Assets.font.draw(batch, String.valueOf(character), position.x + charPosition.x, position.y + charPosition.y);
		}else if(this.status == Status.HINT){
			batch.draw(
					Assets.blankYellowBox,
					position.x, position.y,
					AppSettings.SQUARE_SIZE,
					AppSettings.SQUARE_SIZE);
				
				Assets.fontBlack.draw(batch, String.valueOf(character), position.x + charPosition.x, position.y + charPosition.y);
		}else if(this.status == Status.HIDDEN){
			batch.draw(
					Assets.blankWhiteBox,
					position.x, position.y,
					AppSettings.SQUARE_SIZE,
					AppSettings.SQUARE_SIZE);
		}else if(this.status == Status.CONTAINS_LETTER){
			batch.draw(
					Assets.blankYellowBox,
					position.x, position.y,
					AppSettings.SQUARE_SIZE,
					AppSettings.SQUARE_SIZE);
				
			// Shows the text of the placed letter button rather than this cell's own character, so
			// the button must be set while the status is CONTAINS_LETTER.
			Vector2 charPositionForBitmapFont = getCharPosition(Assets.font, letterButton.getText().toString());

			Assets.fontBlack.draw(batch,
					letterButton.getText(),
					position.x + charPositionForBitmapFont.x,
					position.y + charPositionForBitmapFont.y);
		}
		
	}

	private Vector2 getCharPosition(BitmapFont font, String character){
		GlyphLayout gl = new GlyphLayout();
		
		gl.setText(font, character);
		
		float x = (AppSettings.SQUARE_SIZE - gl.width) / 2;
		float y = (AppSettings.SQUARE_SIZE - gl.height) / 2;
		
		return new Vector2(x,  y + gl.height);
	}
	
	/**
	 * Draws the character on a yellow tile at the given point, ignoring both status and stored
	 * position.
	 */
	public void draw(Batch batch, float x, float y){
		
		batch.draw(
			Assets.blankYellowBox,
			x, y,
			AppSettings.SQUARE_SIZE	,
			AppSettings.SQUARE_SIZE);
		
		Assets.fontBlack.draw(batch, String.valueOf(character), x + charPosition.x, y + charPosition.y);
	}
	
	
	@Override
	public String toString() {
		// Produces text such as " [ A 2 3 ] ": the character, then row, then column.
		StringBuilder sb = new StringBuilder();
		sb.append(" [ ");
		sb.append(character).append(" ");
		sb.append(rowIndex).append(" ");
		sb.append(columnIndex).append(" ");
		sb.append("] ");
		
		return sb.toString();
	}

	public TextButton getLetter() {
		return letterButton;
	}

	public void setLetter(TextButton letter) {
		this.letterButton = letter;
	}
	
	public void addWord(Word word){
		// The list is transient and so null after deserialization; it is rebuilt here, but
		// getWords returns null until a word has been added.
		if (words == null) {
			words = new ArrayList<Word>();
		}
		
		//do not add the same word for another time
		if(!words.contains(word)){
			words.add(word);
		}
	}
	
	public List<Word> getWords(){
		return words;
	}
	
}
