/*
 * Checks that when a word appears twice in one line, across or down, the second occurrence gets
 * its own cells instead of the cells of the earlier match.
 */
package uk.co.almevel.puzzle.mws.entities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import uk.co.almevel.puzzle.GdxTestSupport;

public class RawPuzzleTest {

    @Test
    public void aWordAlsoFoundEarlierInItsLineKeepsItsOwnCells() {
        GdxTestSupport.newGame();
        List<Word> across = new RawPuzzle(List.of("C A T S _ C A T")).getWords();
        assertEquals("CAT", across.get(1).getWord());
        assertEquals(8 + 5, across.get(1).getCharCells().get(0).getColumnIndex());

        List<Word> down = new RawPuzzle(List.of("C", "A", "T", "S", "_", "C", "A", "T")).getWords();
        assertEquals("CAT", down.get(1).getWord());
        assertEquals(8 + 2, down.get(1).getCharCells().get(0).getRowIndex());
    }
}
