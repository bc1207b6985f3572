/*
 * Builds and keeps ten groups of puzzle levels, keyed 0 to 9, in static maps shared by every
 * caller. Each group is read from a text resource with one puzzle per non-empty line and has a
 * localized name. createLevels must run before the getters, which otherwise find empty maps.
 * Within a group the list position is one less than the level id, since ids start at 1: getLevel
 * takes the list position, while getNextLevel uses a level's id as the position of the level after
 * it. Loading also moves the first level of each group from LOCKED to NORMAL through GameData.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.util.FileUtil;

public class LevelManager {

    public static final int LEVEL_SCORE_POINT = 100;

    /**
     * Group index to that group's levels in id order: position 0 holds id 1, position 1 holds id
     * 2, and so on. Only the create helpers fill it, and a second createLevels call replaces each
     * list.
     */
    private static Map<Integer, List<Level>> levels = new HashMap<Integer, List<Level>>();
    /**
     * Group index to the name fetched from LanguagesManager when the group is built; the stored
     * string stays as fetched until the groups are built again.
     */
    private static Map<Integer, String> groupNames = new HashMap<Integer, String>();

    /**
     * levelId is the zero-based list position, not the 1-based Level id, so getLevel(g, 0) returns
     * the level whose id is 1. A group that is not loaded gives a NullPointerException, and a
     * position past the end gives an IndexOutOfBoundsException.
     */
    public static Level getLevel(int group, int levelId) {
        return levels.get(group).get(levelId);
    }

    /**
     * Unlike getLevel, an unknown or not yet loaded group yields 0 rather than an exception.
     */
    public static int getLevelGroupSize(int group) {
        List<Level> groupLevels = levels.get(group);
        return groupLevels == null ? 0 : groupLevels.size();
    }

    public static Level getNextLevel(Level level) {
        List<Level> groupLevels = levels.get(level.getGroupIndex());
        // Ids run one ahead of positions, so an id equal to the size marks the last level and null
        // is returned; otherwise the id itself is the position of the next level. In a group of 5,
        // id 3 reads position 3 (the level with id 4), and id 5 gives null.
        if (level.getId() == groupLevels.size()) return null;
        return groupLevels.get(level.getId());
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter the shared group; null
     * when the index was never loaded.
     */
    public static List<Level> getLevelGroup(int index) {
        return levels.get(index);
    }

    /**
     * Null for a group index that has no stored name.
     */
    public static String getGroupName(int group) {
        return groupNames.get(group);
    }

    /**
     * Builds groups 0 to 9 in this order; each helper uses LanguagesManager, FileUtil,
     * Assets.blackSquare and GameData, so these must be usable by the time this runs.
     */
    public static void createLevels() {
        createAnimalLevels1();
        createAnimalLevels2();
        createFruitLevels1();
        createFruitLevels2();
        createCountryLevels1();
        createCountryLevels2();
        createCityLevels1();
        createCityLevels2();
        createSportLevels1();
        createMusicLevels1();
    }

    /**
     * Group 0 from the resource animal_puzzles_1. The nine helpers below repeat these steps,
     * changing only the group index, the name key and the resource name.
     */
    private static void createAnimalLevels1() {
        Level level;
        //AnimalLevels1
        List<Level> animalLevels1 = new ArrayList<Level>();
        groupNames.put(0, LanguagesManager.getInstance().getString("GROUP_NAME_0"));
        // The folder is fixed to "en" whatever language is selected; only the group name is
        // localized.
        List<String> animalPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "animal_puzzles_1"));
        int index = 0;
        while (index < animalPuzzles.size()) {
            String puzzle = animalPuzzles.get(index);
            // The pre-increment gives ids starting at 1 and also advances the loop: the puzzle
            // read at index 0 becomes the level with id 1, and the loop ends once index reaches
            // the puzzle count.
            level = new Level(++index, 0, puzzle, Assets.blackSquare, null, true);
            animalLevels1.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = animalLevels1.get(0);
        // get(0) above needs at least one puzzle in the resource; an empty one throws
        // IndexOutOfBoundsException. Only a LOCKED first level is changed, so any other saved
        // status for it is kept.
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        // The group is stored only after the status check, replacing any list built earlier under
        // key 0.
        levels.put(0, animalLevels1);
    }

    /**
     * Group 1, from animal_puzzles_2 with name key GROUP_NAME_1.
     */
    private static void createAnimalLevels2() {
        Level level;
        //AnimalLevels2
        List<Level> animalLevels2 = new ArrayList<Level>();
        groupNames.put(1, LanguagesManager.getInstance().getString("GROUP_NAME_1"));
        List<String> animalPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "animal_puzzles_2"));
        int index = 0;
        while (index < animalPuzzles.size()) {
            String puzzle = animalPuzzles.get(index);
            level = new Level(++index, 1, puzzle, Assets.blackSquare, null, true);
            animalLevels2.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = animalLevels2.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(1, animalLevels2);
    }

    /**
     * Group 2, from fruit_puzzles_1.
     */
    private static void createFruitLevels1() {
        Level level;
        //FruitLevels1
        List<Level> fruitLevels = new ArrayList<Level>();
        groupNames.put(2, LanguagesManager.getInstance().getString("GROUP_NAME_2"));
        List<String> fruitPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "fruit_puzzles_1"));
        int index = 0;
        while (index < fruitPuzzles.size()) {
            String puzzle = fruitPuzzles.get(index);
            level = new Level(++index, 2, puzzle, Assets.blackSquare, null, true);
            fruitLevels.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = fruitLevels.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(2, fruitLevels);
    }

    /**
     * Group 3, from fruit_puzzles_2.
     */
    private static void createFruitLevels2() {
        Level level;
        //FruitLevels2
        List<Level> fruitLevels = new ArrayList<Level>();
        groupNames.put(3, LanguagesManager.getInstance().getString("GROUP_NAME_3"));
        List<String> fruitPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "fruit_puzzles_2"));
        int index = 0;
        while (index < fruitPuzzles.size()) {
            String puzzle = fruitPuzzles.get(index);
            level = new Level(++index, 3, puzzle, Assets.blackSquare, null, true);
            fruitLevels.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = fruitLevels.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(3, fruitLevels);
    }

    /**
     * Group 4, from country_puzzles_1.
     */
    private static void createCountryLevels1() {
        Level level;
        //Country Levels 1
        List<Level> countryLevels1 = new ArrayList<Level>();
        groupNames.put(4, LanguagesManager.getInstance().getString("GROUP_NAME_4"));
        List<String> countryPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "country_puzzles_1"));
        int index = 0;
        while (index < countryPuzzles.size()) {
            String puzzle = countryPuzzles.get(index);
            level = new Level(++index, 4, puzzle, Assets.blackSquare, null, true);
            countryLevels1.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = countryLevels1.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(4, countryLevels1);
    }

    /**
     * Group 5, from country_puzzles_2.
     */
    private static void createCountryLevels2() {
        Level level;
        //Country Levels 2
        List<Level> countryLevels2 = new ArrayList<Level>();
        groupNames.put(5, LanguagesManager.getInstance().getString("GROUP_NAME_5"));
        List<String> countryPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "country_puzzles_2"));
        int index = 0;
        while (index < countryPuzzles.size()) {
            String puzzle = countryPuzzles.get(index);
            level = new Level(++index, 5, puzzle, Assets.blackSquare, null, true);
            countryLevels2.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = countryLevels2.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(5, countryLevels2);
    }

    /**
     * Group 6, from city_puzzles_1.
     */
    private static void createCityLevels1() {
        Level level;
        //City Levels 1
        List<Level> cityLevels1 = new ArrayList<Level>();
        groupNames.put(6, LanguagesManager.getInstance().getString("GROUP_NAME_6"));
        List<String> cityPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "city_puzzles_1"));
        int index = 0;
        while (index < cityPuzzles.size()) {
            String puzzle = cityPuzzles.get(index);
            level = new Level(++index, 6, puzzle, Assets.blackSquare, null, true);
            cityLevels1.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = cityLevels1.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(6, cityLevels1);
    }

    /**
     * Group 7, from city_puzzles_2.
     */
    private static void createCityLevels2() {
        Level level;
        //City Levels 2
        List<Level> cityLevels2 = new ArrayList<Level>();
        groupNames.put(7, LanguagesManager.getInstance().getString("GROUP_NAME_7"));
        List<String> cityPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "city_puzzles_2"));
        int index = 0;
        while (index < cityPuzzles.size()) {
            String puzzle = cityPuzzles.get(index);
            level = new Level(++index, 7, puzzle, Assets.blackSquare, null, true);
            cityLevels2.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = cityLevels2.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(7, cityLevels2);
    }

    /**
     * Group 8, from sport_puzzles_1.
     */
    private static void createSportLevels1() {
        Level level;
        //Sport Levels 1
        List<Level> sportLevels = new ArrayList<Level>();
        groupNames.put(8, LanguagesManager.getInstance().getString("GROUP_NAME_8"));
        List<String> sportPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "sport_puzzles_1"));
        int index = 0;
        while (index < sportPuzzles.size()) {
            String puzzle = sportPuzzles.get(index);
            level = new Level(++index, 8, puzzle, Assets.blackSquare, null, true);
            sportLevels.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = sportLevels.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(8, sportLevels);
    }

    /**
     * Group 9, from music_puzzles_1; the group index here must stay equal to the map key used in
     * the put below.
     */
    private static void createMusicLevels1() {
        Level level;
        //Music Levels 1
        List<Level> groupLevels = new ArrayList<Level>();
        groupNames.put(9, LanguagesManager.getInstance().getString("GROUP_NAME_9"));
        List<String> groupPuzzles = loadPuzzlesFromFile(FileUtil.getFileHandle("en", "music_puzzles_1"));
        int index = 0;
        while (index < groupPuzzles.size()) {
            String puzzle = groupPuzzles.get(index);
            level = new Level(++index, 9, puzzle, Assets.blackSquare, null, true);
            groupLevels.add(level);
        }
        //Set the first one to normal status... if the level is LOCKED
        Level firstLevel = groupLevels.get(0);
        if (GameData.getLevelStatus(firstLevel) == Level.LevelStatus.LOCKED) {
            GameData.setLevelStatus(firstLevel, Level.LevelStatus.NORMAL);
        }
        levels.put(9, groupLevels);
    }

    /**
     * Returns the trimmed non-empty lines of the UTF-8 stream in file order, one puzzle per line;
     * an IOException while reading returns null instead of a list.
     */
    private static List<String> loadPuzzlesFromFile(InputStream puzzleFile) {
        try {
            InputStreamReader isr = new InputStreamReader(puzzleFile, "UTF-8");

            BufferedReader reader = new BufferedReader(isr);
            String line = reader.readLine();
            List<String> puzzles = new ArrayList<String>();
            while (line != null) {
                // Trimming first means lines holding only spaces or tabs count as blank and are
                // skipped, and stored puzzles carry no edge whitespace.
                line = line.trim();
                if (!line.isEmpty()) {
                    puzzles.add(line);
                }
                line = reader.readLine();
            }
            // Closing the BufferedReader also closes the wrapped reader and stream, so the
            // isr.close() after it has nothing left to release.
            reader.close();
            isr.close();
            return puzzles;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Exposes the live shared map, not a copy.
     */
    public static Map<Integer, List<Level>> getLevels() {
        return levels;
    }
}
