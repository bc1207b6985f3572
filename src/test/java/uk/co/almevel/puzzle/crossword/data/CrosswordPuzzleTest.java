/*
 * Checks crossword generation from a word-to-clue map and a seed. The grid is rendered to text
 * rows, and every run of two or more letters is read back, across and down. A layout passes when
 * those runs are exactly the placed words, with none repeated and no stray run formed where two
 * words touch side by side. Empty cells print as '_', so the same split works on rows and on
 * columns.
 */
package uk.co.almevel.puzzle.crossword.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.almevel.puzzle.crossword.data.util.Dimension;

public class CrosswordPuzzleTest {

    private static Map<String, String> hints(String... words) {
        Map<String, String> hints = new HashMap<>();
        for (String word : words) {
            // Every clue is the same text, because only the keys matter to these tests.
            hints.put(word, "C");
        }
        return hints;
    }

    private static List<String> rows(CrosswordPuzzle puzzle) {
        Dimension d = puzzle.getDimension();
        List<String> rows = new ArrayList<>();
        for (int y = 0; y < d.height; y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < d.width; x++) {
                int c = puzzle.getCell(x, y).getContents();
                // A value of -1 or below prints as '_'. Any other value is cast to a char.
                row.append(c > -1 ? (char) c : '_');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Every run of two or more letters, across and down, as RawPuzzle would read the grid. */
    private static List<String> runs(List<String> rows) {
        // The rows are read first, then one string is built for each column, so the list holds the
        // across lines followed by the down lines.
        List<String> lines = new ArrayList<>(rows);
        for (int x = 0; x < rows.get(0).length(); x++) {
            StringBuilder column = new StringBuilder();
            for (String row : rows) {
                column.append(row.charAt(x));
            }
            lines.add(column.toString());
        }
        List<String> runs = new ArrayList<>();
        for (String line : lines) {
            // Single letters are dropped, because a lone letter in a row belongs to a down word
            // rather than being a word of its own.
            for (String run : line.split("_")) {
                if (run.length() > 1) {
                    runs.add(run);
                }
            }
        }
        return runs;
    }

    @Test
    public void wordsCrossWithoutTouchingAndEachRunIsAPlacedWord() {
        String[] words = {"APPLE", "BANANA", "CHERRY", "GRAPE", "LEMON", "MANGO", "MELON", "ORANGE", "PEACH",
                "PEAR", "PLUM", "KIWI", "PAPAYA", "GUAVA", "APRICOT", "OLIVE", "COCONUT", "BERRY", "QUINCE"};
        for (long seed = 0; seed < 20; seed++) {
            List<String> runs = runs(rows(new CrosswordPuzzle(hints(words), seed)));
            // For each of the 20 seeds there must be exactly as many runs as the 19 words, every
            // run must be a listed word, and no run may repeat. Together these mean each word is
            // placed once and no extra letters line up.
            assertEquals(words.length, runs.size());
            for (String run : runs) {
                assertTrue(run, List.of(words).contains(run));
            }
            assertEquals(runs.size(), runs.stream().distinct().count());
        }
    }

    @Test
    public void aWordThatCannotCrossIsLeftOut() {
        for (long seed = 0; seed < 10; seed++) {
            List<String> runs = runs(rows(new CrosswordPuzzle(hints("STICKS", "STRAW", "XYLYL"), seed)));
            // XYLYL shares no letter with the other two, which cross each other.
            assertTrue(runs.toString(), runs.containsAll(List.of("STICKS", "STRAW")) && runs.size() == 2);
        }
    }

    @Test
    public void theSameWordsAndSeedGiveTheSameLayout() {
        Map<String, String> hints = hints("STICKS", "STRAW", "BRICKS", "TIGER", "CAMEL");
        // A separate map with the same entries must give identical rows for seed 7.
        assertEquals(rows(new CrosswordPuzzle(hints, 7)), rows(new CrosswordPuzzle(new HashMap<>(hints), 7)));
    }
}
