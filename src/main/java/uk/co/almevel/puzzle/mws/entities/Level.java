/*
 * Describes one level: its textures, id, group, training flag and content, which is a Grid
 * serialized to a string. The index is id plus groupIndex times 100, so id 7 in group 3 gives 307
 * and ids below 100 keep indexes distinct across groups; GameData keys each level's status on it.
 * getGridInstance decodes the content with FileUtil.fromString, clones it to lay it out at the
 * current settings, attaches the background and resets the shared Grid.scale.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.graphics.Texture;

import uk.co.almevel.puzzle.mws.util.FileUtil;

public class Level {
	private Texture backgroundTexture;
	private Texture landTexture;
	private int id;
	private int index;
	private int groupIndex;
	private boolean isTraining;
	private Texture trainingTexture;
	private String content;

	public Level(int id, int groupIndex, String content, Texture backgroundTexture, Texture landTexture, boolean isTraining) {
		this.id = id;
		this.backgroundTexture = backgroundTexture;
		this.landTexture = landTexture;
		this.index = id + groupIndex * 100;
		this.isTraining = isTraining;
		this.groupIndex = groupIndex;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public Texture getBackgroundTexture() {
		return backgroundTexture;
	}

	public Texture getLandTexture(){
		return landTexture;
	}
	
	public int getIndex() {
		return index;
	}

	public int getGroupIndex(){
		return groupIndex;
	}
	
	public Texture getTrainingTexture() {
		return trainingTexture;
	}

	public void setTrainingTexture(Texture trainingTexture) {
		this.trainingTexture = trainingTexture;
	}

	public boolean isTraining() {
		return isTraining;
	}

	public String getContent() {
		return content;
	}
	
	public Grid getGridInstance(){
		Grid grid;
		try {
			grid = (Grid) FileUtil.fromString(content);
			
			grid = grid.getClone();
			
			grid.setBackgroundT(backgroundTexture);
			Grid.scale = 1f;
			
			return grid;
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}


	public enum LevelStatus {
		LOCKED, NORMAL, COMPLETED;
	}
}
