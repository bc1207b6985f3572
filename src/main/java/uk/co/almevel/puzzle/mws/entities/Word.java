/*
 * Models one word of the puzzle: its text, its direction, the ordered CharCells it covers
 * (possibly shared with crossing words) and a list of ConnectPairs. recreateConnectedPair rebuilds
 * the pairs at each point where consecutive cells lie in different pieces, and checkConnected then
 * tests whether every such pair sits side by side in the word's direction. The other flags are
 * plain state set and read by callers.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Word implements Serializable {

	private static final long serialVersionUID = -194791420335229339L;
	private boolean isCompleted;
	private boolean isHiddenCreated;

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setCompleted(boolean flag) {
		this.isCompleted = flag;
	}

	private List<CharCell> charCells;
	private List<ConnectPair> connectedPairs;
	private String word;
	private Direction direction;
	private boolean isHintShowed;

	public String getWord() {
		return word;
	}

	public List<CharCell> getCharCells() {
		return charCells;
	}

	public List<ConnectPair> getConnectedPairs() {
		return connectedPairs;
	}

	public Word(String word, Direction direction) {
		this.charCells = new ArrayList<CharCell>();
		this.connectedPairs = new ArrayList<ConnectPair>();
		this.word = word;
		this.direction = direction;
	}

	public void addCharCell(CharCell cell) {
		this.charCells.add(cell);
	}

	public void addConnectedPair(CharCell a, CharCell b) {
		ConnectPair pair = new ConnectPair(a, b);
		this.connectedPairs.add(pair);
	}

	public void addConnectedPair(ConnectPair pair) {
		this.connectedPairs.add(pair);
	}

	/**
	 * No pairs gives false; otherwise true only when every pair is adjacent, e.g. a horizontal
	 * pair at (9,10) then (9,11) passes but (9,10) then (9,12) fails.
	 */
	public boolean checkConnected() {
		if (connectedPairs.isEmpty()) {
			return false;
		} else {
			for (ConnectPair pair : connectedPairs) {
				CharCell cellLeft = pair.getFirstCharCell();
				CharCell cellRight = pair.getSecondCharCell();

				if (this.direction == Direction.VERTICAL) {
					// For vertical words the second cell must be one row lower, since row numbers
					// fall as a vertical word reads downward.
					if (!((cellLeft.getRowIndex() - 1 == cellRight.getRowIndex())
							&& cellLeft.getColumnIndex() == cellRight.getColumnIndex())) {
						return false;
					}
				} else if (this.direction == Direction.HORIZONTAL) {
					if (!(cellLeft.getColumnIndex() + 1 == cellRight.getColumnIndex()
							&& cellLeft.getRowIndex() == cellRight.getRowIndex())) {
						return false;
					}
				}
			}
			return true;
		}
	}

	/**
	 * Shared cells are marked too, so a crossing word's letters at this word's crossings also show
	 * as HINT.
	 */
	public void showAsHint() {
		for (CharCell c : charCells) {
			c.setStatus(CharCell.Status.HINT);
		}
		isHintShowed = true;
	}

	public boolean isHintShowed() {
		return isHintShowed;
	}

	/**
	 * charCells must not be empty, as get(0) would throw; pieces are compared by reference, e.g.
	 * pieces A, A, B, B give one pair, cells 1 and 2.
	 */
	public void recreateConnectedPair() {
		this.connectedPairs.clear();
		CharCell tempCell = charCells.get(0);
		// The first pass compares cell 0 with itself, so no pair is added for it.
		for (int i = 0; i < charCells.size(); i++) {
			CharCell currentCell = charCells.get(i);
			if (tempCell.getPiece() != currentCell.getPiece()) {
				ConnectPair pair = new ConnectPair(tempCell, currentCell);
				this.connectedPairs.add(pair);
			}
			tempCell = currentCell;
		}
	}

	public boolean isHiddenCreated() {
		return isHiddenCreated;
	}

	public void setHiddenCreated(boolean isHiddenCreated) {
		this.isHiddenCreated = isHiddenCreated;
	}

	public enum Direction {
		HORIZONTAL, VERTICAL
	}
}
