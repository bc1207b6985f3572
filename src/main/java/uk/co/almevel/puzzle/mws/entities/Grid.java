/*
 * Models the puzzle board: a rowCount by columnCount array of Cells, the Pieces laid on it, the
 * Words still in play, and the hidden cells together with the loose letter tiles that fill them.
 * addWord hides some letters of each word and makes a tile for each newly hidden cell; addPiece
 * and updatePiece write a piece's char cells into the board, releasePiece clears them, and
 * canPieceMoveToNewPosition tests a move first. checkAndCombineWords merges the pieces of each
 * newly connected word, and arrangeCompleted centres the remaining piece on a larger board.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;

public class Grid implements Serializable{

	private static final long serialVersionUID = -6067011815795997773L;
	
	private List<Piece> pieces = new ArrayList<Piece>();
	private List<Word> words = new ArrayList<Word>();
	private List<CharCell> hiddenCells = new ArrayList<CharCell>();
	private List<CharCell> letterCellsForHiddens = new ArrayList<CharCell>();
	
	private float width;
	private float height;
	
	/**
	 * Board size used only by arrangeCompleted for the centred layout; it is separate from
	 * rowCount and columnCount, which size the cells array.
	 */
	public int COLUMN_COUNT;
	public int ROW_COUNT;
	
	private Vector2 gridPosition;
	
	private Cell[][] cells;
	
	public static final float SCALE_EFFECT_VALUE = 0.2f;
	
	public static final float MAX_SCALE_VALUE = 1.45f;
	public static final float MIN_SCALE_VALUE = 0.7f;
	
	/**
	 * Static, so shared by every Grid; Level.getGridInstance resets it to 1.
	 */
	public static float scale = 1f;
	private int rowCount;
	private int columnCount;

	/**
	 * Transient, so it has to be set again through setBackgroundT after deserialization.
	 */
	private transient Texture backgroundT;
	
	public Grid(Texture backgroundT, int gridRowCount, int gridColumnCount){
		this.rowCount = gridRowCount;
		this.columnCount = gridColumnCount;
		
		this.backgroundT = backgroundT;
		
		
		this.width = AppSettings.SQUARE_SIZE * columnCount;
		this.height = AppSettings.SQUARE_SIZE * rowCount;
		
		this.gridPosition = new Vector2(0f, 0f);
		
		cells = new Cell[rowCount][columnCount];
		
		createCells();
		
		
	}
	
	private void createCells(){
		
		float x = gridPosition.x;
		float y = gridPosition.y;
		
		// Row i sets y and column j sets x, so with gridPosition at the origin cell (2, 3) starts
		// 3 squares right and 2 squares up.
		for (int i = 0; i < rowCount; i++) {
			x = gridPosition.x;
			for (int j = 0; j < columnCount; j++) {
				Rectangle bounds = new Rectangle(x, y, AppSettings.SQUARE_SIZE, AppSettings.SQUARE_SIZE);
				Cell cell = new Cell(i, j, Color.WHITE, bounds);
				cells[i][j] = cell;
				x += AppSettings.SQUARE_SIZE;
			}
			y += AppSettings.SQUARE_SIZE;
		}
		
	}
	
	public void draw(Batch batch){
		batch.draw(Assets.boxes.get(0), gridPosition.x, gridPosition.y, width, height);
		
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				drawCell(batch, cells[i][j]);
			}
		}
		
		for (Piece piece : pieces) {
			piece.draw(batch);
		}
	}
	
	public void arrangeCompleted(OrthographicCamera camera){

		//cleaning piece that has no char cell
		for(int i=0;i<pieces.size();i++){
			Piece piece = pieces.get(i);
			if(piece.getCharCells().isEmpty()){
				pieces.remove(i);
				i--;
			}
		}
		
		
		// Needs at least one non-empty piece to remain; the first one is the piece that gets
		// centred.
		Piece mainPiece = pieces.get(0);
		Indexes indexes = mainPiece.findIndexes();
		
		ROW_COUNT = 24;
		COLUMN_COUNT = 16;
		
		int rowCount = indexes.maxRowIndex - indexes.minRowIndex + 1;
		int columnCount = indexes.maxColumnIndex - indexes.minColumnIndex + 1;
		
		// A span over 10 in either direction widens the target board to 31 rows by 20 columns and
		// adds 0.4 to the camera zoom, which grows again on each such call.
		if(rowCount > 10 || columnCount > 10){
			camera.zoom = camera.zoom + 0.4f;
			
			COLUMN_COUNT = 20;
			ROW_COUNT = 31;
		}
		
		// Example: a piece spanning rows 5 to 12 and columns 3 to 9 gives 8 rows and 7 columns, so
		// on the 24 by 16 board minRowIndex is 8 and minColumnIndex is 4, and the offsets passed
		// are 4 rows and 2 columns.
		int minRowIndex = (ROW_COUNT - rowCount)/2;
		int minColumnIndex = (COLUMN_COUNT - columnCount)/2;
		
		mainPiece.rearrangeCharCells(minRowIndex - indexes.minRowIndex + 1,
				minColumnIndex - indexes.minColumnIndex + 1);
	}
	
	public void drawCompleted(Batch batch){
		pieces.get(0).draw(batch);
	}
	
	private void drawCell(Batch batch, Cell cell){
		cell.draw(batch, Color.BLACK);
	}
	
	public boolean isCompleted(){
		// Only completeWord removes words; combinePieces marks them completed but leaves them in
		// the list, so this stays false until completeWord has run for every word.
		return words.size() == 0 ;
	}
	
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Vector2 getGridPosition() {
		return gridPosition;
	}
	
	public Cell[][] getCells(){
		return cells;
	}

	public List<Piece> getPieces() {
		return pieces;
	}

	public void addPiece(Piece piece){
		if (pieces == null) {
			pieces = new ArrayList<Piece>();
		}
		
		pieces.add(piece);
		
		List<CharCell> charCells = piece.getCharCells();
		for (CharCell charCell : charCells) {
			cells[charCell.getRowIndex()][charCell.getColumnIndex()].setCharCell(charCell);
		}
	}
	
	public void updatePiece(Piece piece){
		List<CharCell> charCells = piece.getCharCells();
		for (CharCell charCell : charCells) {
			cells[charCell.getRowIndex()][charCell.getColumnIndex()].setCharCell(charCell);
		}
	}
	
	public void releasePiece(Piece piece){
		List<CharCell> charCells = piece.getCharCells();
		for (CharCell charCell : charCells) {
			cells[charCell.getRowIndex()][charCell.getColumnIndex()].setCharCell(null);
		}
	}
	
	public boolean canPieceMoveToNewPosition(CharCell activeCharCell, int ri, int ci){
		
		// Every char cell of the piece shifts by the same delta: moving the active cell from (2,
		// 3) to (4, 1) gives rd 2 and cd -2.
		int rd = ri - activeCharCell.getRowIndex();
		int cd = ci - activeCharCell.getColumnIndex();
		
		for (CharCell charCell: activeCharCell.getPiece().getCharCells()) {
			
			int rowIndex = charCell.getRowIndex() + rd;
			int columnIndex = charCell.getColumnIndex() + cd;
			
			if (rowIndex < 0 || columnIndex < 0 || 
					rowIndex > cells.length - 1 || columnIndex > cells[0].length - 1) {
				return false;
			}
			
			Cell cell = cells[rowIndex][columnIndex];
			// Any target cell that is not PASSIVE blocks the whole move.
			if(cell.getStatus() != Cell.Status.PASSIVE){
				return false;
			}
		}
		
		return true;
	}
	
	public void completeWord(Word word){
		for (CharCell charCell : word.getCharCells()) {
			charCell.setStatus(CharCell.Status.COMPLETED);
		}
		
		word.setCompleted(true);
		words.remove(word);
	}
	
	private void combinePieces(Word word){

		// The piece of the first pair's first cell absorbs all the others; each merged piece is
		// emptied and dropped from pieces, while the word itself stays in words.
		ConnectPair cp = word.getConnectedPairs().get(0);
		Piece mainPiece = cp.getFirstCharCell().getPiece();

		for (ConnectPair connectedPair : word.getConnectedPairs()) {
			Piece piece = connectedPair.getSecondCharCell().getPiece();
			
			if(mainPiece != piece){
				mainPiece.addPiece(piece);
				piece.getCharCells().clear();
				pieces.remove(piece);
			}
		}
		
		for (CharCell charCell : word.getCharCells()) {
			charCell.setStatus(CharCell.Status.COMPLETED);
		}
		
		word.setCompleted(true);
	}
	
	public List<Word> checkAndCombineWords(){
		List<Word> completedWords = new ArrayList<Word>();
		for (Word word : words) {
			// Words already completed are skipped, so each word is combined and returned at most
			// once across calls.
			if(!word.isCompleted()){
				if (word.checkConnected()) {
					combinePieces(word);
					completedWords.add(word);
				}
			}
		}
		
		return completedWords;
	}

	public void addWord(Word word){
		createHiddenCharCells(word);
		words.add(word);
	}
	
	private void createHiddenCharCells(Word word){
		// The flag makes repeat calls, such as those from getClone, add nothing.
		if(word.isHiddenCreated()){
			return;
		}
		
		int size = word.getCharCells().size();
		// MathUtils.random with ints includes both ends: a 7-letter word gives from round(2.33) =
		// 2 up to round(3.5) = 4 hidden cells.
		int hiddenCount = MathUtils.random(Math.round(size / 3f), Math.round(size / 2f));
		
		List<CharCell> notHiddenCells = getNotHiddenCells(word);
		
		int alreadyHiddenCount = word.getCharCells().size() - notHiddenCells.size();
		
		// Cells already hidden by a crossing word count toward the target; if they meet it, the
		// count is zero or negative and the loop does not run.
		hiddenCount = hiddenCount - alreadyHiddenCount;
		
		Collections.shuffle(notHiddenCells);
		
		// Tile columns continue from the earlier words' tiles, as in recreateHiddenList.
		int hiddenIndex = hiddenCells.size();
		for(int i=0;i<hiddenCount;i++){
			CharCell charCell = notHiddenCells.get(i);
			charCell.setStatus(CharCell.Status.HIDDEN);
			
			//skip char cells that were already added
			if(!hiddenCells.contains(charCell)){
				hiddenCells.add(charCell);
				
				CharCell tempCharCell = new CharCell(charCell.getCharacter(), 0, hiddenIndex);
				letterCellsForHiddens.add(tempCharCell);
				hiddenIndex++;
			}
		}
		
		// Shuffling mixes the tiles' order, while each tile's column index still records its slot.
		Collections.shuffle(letterCellsForHiddens);
		
		word.setHiddenCreated(true);
	}
	
	private List<CharCell> getNotHiddenCells(Word word){
		List<CharCell> notHiddenCells = new ArrayList<CharCell>();
		
		for (CharCell charCell : word.getCharCells()) {
			if(charCell.getStatus() != CharCell.Status.HIDDEN)
				notHiddenCells.add(charCell);
		}
		
		return notHiddenCells;
	}
	
	public List<Word> getWords(){
		return words;
	}
	
	public Texture getBackgroundT(){
		return backgroundT;
	}

	public void setBackgroundT(Texture backgroundT) {
		this.backgroundT = backgroundT;
	}

	public void recreateConnectedPair(){
		for (Word word : words) {
			word.recreateConnectedPair();
		}
	}
	
	public int getRowCount(){
		return this.rowCount;
	}
	
	public int getColumnCount(){
		return this.columnCount;
	}
	
	public Grid getClone(){
		// Built at the AppSettings size rather than this grid's; the same Word and Piece objects
		// are re-added, and each char cell is laid out again for the current SQUARE_SIZE.
		Grid clone = new Grid(this.backgroundT, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);
		
		for(Word word : words){
			clone.addWord(word);
			
			for(CharCell charCell : word.getCharCells()){
				charCell.recalculateValues();
			}
		}
		
		for (Piece piece : pieces) {
			clone.addPiece(piece);
		}

		return clone;
	}

	public void drawCells(SpriteBatch batch) {
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				Cell cell = cells[i][j];
				// A fresh random texture is assigned to every cell on each call.
				cell.setTexture(Assets.getRandomBox());
				drawCell(batch, cell);
			}
		}
	}
	
	public List<CharCell> getLetterCellsForHiddens(){
		return letterCellsForHiddens;
	}
	
	public void recreateHiddenList(){
		// Rebuilds the tiles in hiddenCells order with no shuffle, each tile's column being the
		// cell's index; a cell holding a placed letter goes back to HIDDEN and drops its button,
		// so its tile returns, while cells in other statuses get no tile but still use up their
		// index.
		letterCellsForHiddens.clear();
		
		for(int i=0;i<hiddenCells.size();i++){
			CharCell charCell = hiddenCells.get(i);
			if(charCell.getStatus() == CharCell.Status.HIDDEN){
				CharCell tempCharCell = new CharCell(charCell.getCharacter(), 0, i);
				letterCellsForHiddens.add(tempCharCell);
			}else if(charCell.getStatus() == CharCell.Status.CONTAINS_LETTER){
				CharCell tempCharCell = new CharCell(charCell.getCharacter(), 0, i);
				letterCellsForHiddens.add(tempCharCell);
				
				charCell.setStatus(CharCell.Status.HIDDEN);
				charCell.setLetter(null);
			}
		}
		
	}
	
}
