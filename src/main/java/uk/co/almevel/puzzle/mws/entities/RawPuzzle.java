/*
 * Parses text rows of space separated single characters into a char grid, then extracts each
 * horizontal and vertical run of three or more characters between '_' cells as a Word. The
 * constructor stores the lines and builds the grid and the words straight away. Cells are kept in
 * a map keyed by "row column", so a letter where a horizontal and a vertical word cross is one
 * CharCell object held by both words. findWords also writes padded grid sizes into the AppSettings
 * globals as a side effect.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.almevel.core.settings.AppSettings;

/**
 * Puzzle built from text lines of space separated characters.
 * 		- words must have at least 3 letters (see findWords method, string.length() > 2 condition)
 * 		- '_' marks an empty cell between words
 */
public class RawPuzzle implements Serializable {

	private List<Word> words;
	private char[][] grid;
	private List<String> lines;
	/**
	 * Maps a "row column" key in padded coordinates to the single CharCell at that position,
	 * shared by every word that passes through it.
	 */
	private Map<String, CharCell> charCells;

	public RawPuzzle(List<String> lines) {
		this.words = new ArrayList<Word>();
		this.charCells = new HashMap<String, CharCell>();
		this.lines = lines;
		createContent();
	}

	private void createContent() {
		// The column count comes from the first line only, so every line must have at least that
		// many tokens; only the first character of each token is kept.
		int x = lines.get(0).split(" ").length;
		int y = lines.size();
		grid = new char[y][x];
		int tempRowIndex = 0;
		for (int i = lines.size() - 1; i >= 0; i--) {
			String tempLine = lines.get(i);
			String[] split = tempLine.split(" ");
			for (int j = 0; j < split.length; j++) {
				grid[tempRowIndex][j] = split[j].charAt(0);
			}
			tempRowIndex++;
		}
		findWords();
	}

	private void findWords() {
		// Adds 8 on each side, matching the +8 applied to every cell's row and column below; a 5
		// by 7 grid gives 21 rows and 23 columns.
		int extraRowCount = grid.length + 16;
		int extraColumnCount = grid[0].length + 16;
		AppSettings.GRID_ROW_COUNT = extraRowCount;
		AppSettings.GRID_COLUMN_COUNT = extraColumnCount;
		// horizontal words
		for (int i = grid.length - 1; i >= 0; i--) {
			String letters = "";
			for (int j = 0; j < grid[0].length; j++) {
				letters += grid[i][j];
			}
			// Java's split drops trailing empty strings, and empty or short pieces from adjacent
			// '_' cells are skipped by the length check below.
			String[] split = letters.split("_");
			int from = 0; // each word is searched for after the previous one
			for (String string : split) {
				if (string.length() > 2) { // more than 2 elements
					Word word = new Word(string, Word.Direction.HORIZONTAL);
					int z = 0;
					// Searching from the previous word's end finds the true start column even when
					// the same letters occur earlier; in "cat_cat" the second word is found at 4,
					// not 0.
					int index = letters.indexOf(string, from);
					from = index + string.length();
					while (z < string.length()) {
						char c = string.charAt(z);
						CharCell charCell;
						// Grid row i, where 0 is the bottom text line, shifted into padded
						// coordinates.
						int row = i + 8;
						int column = index + 8;
						index++;
						// The space keeps keys distinct: row 1 column 23 gives "1 23" and row 12
						// column 3 gives "12 3".
						String key = row + " " + column;
						CharCell tempCharCell = charCells.get(key);
						if (tempCharCell == null) { // we are creating a new char cell
							charCell = new CharCell(c, row, column);
							word.addCharCell(charCell);
							charCells.put(key, charCell);
						} else { // cell already belongs to a crossing word, share it
							charCell = tempCharCell;
							word.addCharCell(charCell);
						}
						z++;
					}
					this.words.add(word);
				}
			}
		}
		// vertical words
		for (int i = 0; i < grid[0].length; i++) {
			String letters = "";
			// Builds the column string from the top grid row down, so it reads in text order.
			for (int j = grid.length - 1; j >= 0; j--) {
				letters += grid[j][i];
			}
			String[] split = letters.split("_");
			int from = 0; // each word is searched for after the previous one
			for (String string : split) {
				if (string.length() > 2) { // more than 2 elements
					Word word = new Word(string, Word.Direction.VERTICAL);
					int start = letters.indexOf(string, from);
					from = start + string.length();
					// Character k of the column string comes from grid row length - 1 - k; with 5
					// rows a word starting at position 1 begins at row 3, and rowIndex then falls
					// by one per letter.
					int rowIndex = letters.length() - start - 1;
					int z = 0;
					while (z < string.length()) {
						char c = string.charAt(z);
						CharCell charCell;
						int row = rowIndex + 8;
						int column = i + 8;
						String key = row + " " + column;
						CharCell tempCharCell = charCells.get(key);
						// Horizontal words were registered first, so a letter at a crossing reuses
						// the CharCell made by the horizontal pass.
						if (tempCharCell == null) {
							charCell = new CharCell(c, row, column);
							word.addCharCell(charCell);
							charCells.put(key, charCell);
						} else {
							charCell = tempCharCell;
							word.addCharCell(charCell);
						}
						z++;
						rowIndex--;
					}
					this.words.add(word);
				}
			}
		}
	}

	public List<Word> getWords() {
		return this.words;
	}

	public char[][] getGrid() {
		// Returns the internal array itself, so changes made by the caller alter this puzzle's
		// grid.
		return this.grid;
	}

	@Override
	public String toString() {
		// Lists the words, then prints the grid from its highest row down, which reproduces the
		// order of the input lines.
		StringBuilder sb = new StringBuilder();
		for (Word w : words) {
			sb.append(w.getWord());
			sb.append(" ");
		}
		sb.append("\n");
		for (int y = grid.length - 1; y >= 0; y--) {
			for (int x = 0; x < grid[0].length; x++) {
				sb.append(grid[y][x]);
				sb.append(" ");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
}
