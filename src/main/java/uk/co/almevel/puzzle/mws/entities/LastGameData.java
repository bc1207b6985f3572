/*
 * Serializable holder that bundles a RawPuzzle, its Grid and a topic name through plain getters
 * and setters, so the three are written and read back together.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.Serializable;

public class LastGameData implements Serializable{
	
	private static final long serialVersionUID = 1498864517847746270L;
	private RawPuzzle puzzle;
	private Grid grid;
	private String topic;
	
	public RawPuzzle getPuzzle() {
		return puzzle;
	}
	public void setPuzzle(RawPuzzle puzzle) {
		this.puzzle = puzzle;
	}
	public Grid getGrid() {
		return grid;
	}
	public void setGrid(Grid grid) {
		this.grid = grid;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	
	
}
