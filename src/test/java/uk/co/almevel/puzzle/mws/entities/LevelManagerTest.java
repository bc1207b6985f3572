/*
 * Loads the level packs in a fresh game and checks the pack count and the first and last group
 * names. It also checks that the first level has NORMAL status and no next level, and that it
 * rebuilds into a grid of four words in one nine-cell piece.
 */
package uk.co.almevel.puzzle.mws.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.puzzle.GdxTestSupport;
import uk.co.almevel.puzzle.mws.data.GameData;

public class LevelManagerTest {

    @Test
    public void packsLoadAndALevelComesBackAsItsGrid() {
        GdxTestSupport.newGame();
        LevelManager.createLevels();
        assertEquals(10, LevelManager.getLevels().size());
        assertEquals("Animals 1", LevelManager.getGroupName(0));
        assertEquals("Music 1", LevelManager.getGroupName(9));

        Level first = LevelManager.getLevel(0, 0);
        assertEquals(Level.LevelStatus.NORMAL, GameData.getLevelStatus(first));
        assertNull(LevelManager.getNextLevel(first));

        Grid grid = first.getGridInstance();
        List<String> words = new ArrayList<>();
        for (Word word : grid.getWords()) {
            words.add(word.getWord());
        }
        // The words are compared as an ordered list, so both their order and their spelling must
        // match.
        assertEquals(List.of("CAT", "PIG", "COW", "TAP"), words);
        assertEquals(1, grid.getPieces().size());
        assertEquals(9, grid.getPieces().get(0).getCharCells().size());
    }
}
