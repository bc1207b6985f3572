/*
 * Stores the game's settings and progress in one libGDX Preferences file held in a static field,
 * so createPrefs must run before any other method; only getLanguage checks for a missing store,
 * and it returns null in that case. Every setter flushes at once, so each value reaches storage as
 * soon as it is set. Level status is saved per level as an enum ordinal under "LC" plus the level
 * index, and defaultValues seeds the language, ad count, hint count and sound flag.
 */
package uk.co.almevel.puzzle.mws.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.puzzle.mws.entities.Difficulty;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.Topic;

public class GameData {
	
	/**
	 * Value written by setAdCountToMax; increaseAdCount adds one with no cap, so the stored count
	 * can go above it.
	 */
	public static int AD_COUNT = 3;
	private static final String PREFS_FILE_NAME = "CompleteTheWordsPuzzle";
	public static Preferences prefs;
	
	public static void createPrefs(){
		prefs = Gdx.app.getPreferences(PREFS_FILE_NAME);
	}
	
	public static int getAdCount(){
		return prefs.getInteger("adCount", 0);
	}
	
	public static void increaseAdCount(){
		int adCount = getAdCount();
		adCount++;
		
		prefs.putInteger("adCount", adCount);
		prefs.flush();		
	}
	
	public static void setAdCountToMax(){
		prefs.putInteger("adCount", AD_COUNT);
		prefs.flush();		
	}
	
	public static void setAdCountToZero(){
		prefs.putInteger("adCount", 0);
		prefs.flush();		
	}
	
	public static int getHintCount(){
		// The hint count is stored under the key "xCode"; with no stored value it reads as 0.
		return prefs.getInteger("xCode", 0);
	}
	
	public static void setHintCount(int hintCount){
		prefs.putInteger("xCode", hintCount);
		prefs.flush();
	}
	
	public static void setSoundEnabled(boolean enabled){
		prefs.putBoolean("soundEnabled", enabled);
		prefs.flush();
	}
	
	public static boolean getSoundEnabled(){
		return prefs.getBoolean("soundEnabled", true);
	}
	
	public static void setLanguage(String language){
		prefs.putString("language", language);
		prefs.flush();
	}
	
	public static String getLanguage(){
		return (prefs != null) ? prefs.getString("language") : null;
	}
	
	public static void setLastGameData(String data){
		prefs.putString("lastgamedata", data);
		prefs.flush();
	}
	
	public static String getLastGameData(){
		return prefs.getString("lastgamedata");
	}
	
	public static void setContinueGame(boolean value){
		prefs.putBoolean("continuegame", value);
		prefs.flush();
	}
	
	public static boolean getContinueGame(){
		return prefs.getBoolean("continuegame",false);
	}
	
	public static void setTime(float time){
		prefs.putFloat("time", time);
		prefs.flush();
	}
	
	public static float getTime(){
		return prefs.getFloat("time");
	}
	
	public static void setTopic(String topic){
		prefs.putString("topic", topic);
		prefs.flush();
	}
	
	public static String getTopic(){
		return prefs.getString("topic", Topic.NONE);
	}
	
	public static void setDifficulty(Difficulty difficulty){
		prefs.putString("difficulty", difficulty.toString());
		prefs.flush();
	}
	
	public static String getDifficulty(){
		return prefs.getString("difficulty", Difficulty.VERYEASY.toString());
	}
	
	public static Level.LevelStatus getLevelStatus(Level level){
		if(level == null){
			return Level.LevelStatus.LOCKED;
		}else{
			// The level index becomes part of the key, so a level with index 205 is stored under
			// "LC205"; a missing key reads 0, which maps to LOCKED, the first constant.
			int lcInt = prefs.getInteger("LC" + level.getIndex(), 0);
			return Level.LevelStatus.values()[lcInt];			
		}
	}
	
	public static void setLevelStatus(Level level, Level.LevelStatus levelStatus){
		// Stores the ordinal, so reordering the LevelStatus constants would change what saved
		// values mean.
		prefs.putInteger("LC" + level.getIndex(), levelStatus.ordinal());
		prefs.flush();
	}
	
	public static void setScore(int score){
		prefs.putInteger("score", score);
		prefs.flush();
	}
	
	public static int getScore(){
		return prefs.getInteger("score", 0);
	}
	
	/**
	 * Each call below flushes on its own, so this writes the preferences four times.
	 */
	public static void defaultValues(){
		setLanguage(LanguagesManager.getInstance().getLanguage());
		setAdCountToMax();
		setHintCount(1);
		setSoundEnabled(true);
	}
}
