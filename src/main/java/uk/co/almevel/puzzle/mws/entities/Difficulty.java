/*
 * Lists the six difficulty levels and reads the stored one.
 */
package uk.co.almevel.puzzle.mws.entities;

import java.util.Arrays;
import java.util.List;

import uk.co.almevel.puzzle.mws.data.GameData;

public enum Difficulty {
    VERYEASY, EASY, NORMAL, HARD, VERYHARD, INSANE;

    /**
     * The levels come in declaration order, in a fixed-size list, so adding to it or removing from
     * it fails.
     */
    public static List<Difficulty> getDifficulties() {
        return Arrays.asList(values());
    }

    /**
     * The stored difficulty's name, VERYEASY until one is chosen.
     */
    public static String getSelectedDifficulty() {
        return GameData.getDifficulty();
    }
}
