package uk.co.almevel.puzzle.mws.entities;

/**
 * The row and column bounds of a piece.
 */
public class Indexes {
	public int minRowIndex;
	public int maxRowIndex;
	public int minColumnIndex;
	public int maxColumnIndex;
}
