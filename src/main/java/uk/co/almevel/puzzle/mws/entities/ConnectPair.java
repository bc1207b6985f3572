/*
 * Pairs two CharCells of a word; Grid.combinePieces takes the piece of the first pair's first cell
 * as the main piece and merges into it the piece of each pair's second cell.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.Serializable;

public class ConnectPair implements Serializable{
	
	private static final long serialVersionUID = 87772135786854651L;
	
	private CharCell firstCharCell;
	private CharCell secondCharCell;
	
	public ConnectPair(CharCell firstCharCell, CharCell secondCharCell) {
		this.firstCharCell = firstCharCell;
		this.secondCharCell = secondCharCell;
	}

	public CharCell getFirstCharCell() {
		return firstCharCell;
	}

	public void setFirstCharCell(CharCell firstCharCell) {
		this.firstCharCell = firstCharCell;
	}

	public CharCell getSecondCharCell() {
		return secondCharCell;
	}

	public void setSecondCharCell(CharCell secondCharCell) {
		this.secondCharCell = secondCharCell;
	}
	
}
