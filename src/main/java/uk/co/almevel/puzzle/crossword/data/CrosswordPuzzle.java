package uk.co.almevel.puzzle.crossword.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import uk.co.almevel.puzzle.crossword.data.util.Dimension;

/**
 * Lays the words of wordHints out as a crossword. The first word goes across; each next word is
 * placed in the other direction through a letter it shares with a placed word, where none of its
 * letters touches another word except at the crossings and nothing runs on from its ends. A word
 * that fits nowhere is left out. The seed drives every random choice, so the same words and seed
 * give the same layout.
 */
public class CrosswordPuzzle {
    private static final int ACROSS = 0;
    private static final int DOWN = 1;
    private static final int ATTEMPTS = 30;

    /**
     * Letters by "x,y"; and for each letter the directions of the words through it.
     */
    private final Map<String, Character> letters = new HashMap<String, Character>();
    private final Map<String, boolean[]> directions = new HashMap<String, boolean[]>();
    private int minX, minY, maxX, maxY;

    public CrosswordPuzzle(Map<String, String> wordHints, long seed) {
        Random random = new Random(seed);
        List<String> words = new ArrayList<String>(wordHints.keySet());
        Collections.sort(words);
        // Early choices can box the grid in, so several orders are tried and the layout that
        // places the most words is kept.
        Map<String, Character> best = new HashMap<String, Character>();
        int bestCount = -1;
        for (int attempt = 0; attempt < ATTEMPTS && bestCount < words.size(); attempt++) {
            letters.clear();
            directions.clear();
            List<String> order = new ArrayList<String>(words);
            Collections.shuffle(order, random);
            int count = layOut(order, random);
            if (count > bestCount) {
                bestCount = count;
                best = new HashMap<String, Character>(letters);
            }
        }
        letters.clear();
        letters.putAll(best);
        minX = minY = Integer.MAX_VALUE;
        maxX = maxY = Integer.MIN_VALUE;
        for (String key : letters.keySet()) {
            String[] xy = key.split(",");
            minX = Math.min(minX, Integer.parseInt(xy[0]));
            maxX = Math.max(maxX, Integer.parseInt(xy[0]));
            minY = Math.min(minY, Integer.parseInt(xy[1]));
            maxY = Math.max(maxY, Integer.parseInt(xy[1]));
        }
    }

    /**
     * Places what it can of the words, in their order, and gives the number placed. A word that
     * does not fit yet is tried again once others are placed, until a pass places nothing.
     */
    private int layOut(List<String> words, Random random) {
        int count = 0;
        boolean isPlaced = true;
        while (isPlaced) {
            isPlaced = false;
            for (Iterator<String> iterator = words.iterator(); iterator.hasNext(); ) {
                String word = iterator.next();
                List<int[]> placements = findPlacements(word);
                if (letters.isEmpty()) {
                    placements.add(new int[]{0, 0, ACROSS});
                }
                if (!placements.isEmpty()) {
                    int[] p = placements.get(random.nextInt(placements.size()));
                    place(word, p[0], p[1], p[2]);
                    iterator.remove();
                    isPlaced = true;
                    count++;
                }
            }
        }
        return count;
    }

    private List<int[]> findPlacements(String word) {
        List<int[]> placements = new ArrayList<int[]>();
        for (Map.Entry<String, Character> entry : letters.entrySet()) {
            boolean[] through = directions.get(entry.getKey());
            String[] xy = entry.getKey().split(",");
            int x = Integer.parseInt(xy[0]);
            int y = Integer.parseInt(xy[1]);
            int direction = through[ACROSS] ? DOWN : ACROSS;
            if (through[direction]) {
                continue;
            }
            for (int i = 0; i < word.length(); i++) {
                if (word.charAt(i) == entry.getValue()) {
                    int startX = direction == ACROSS ? x - i : x;
                    int startY = direction == DOWN ? y - i : y;
                    if (fits(word, startX, startY, direction)) {
                        placements.add(new int[]{startX, startY, direction});
                    }
                }
            }
        }
        // The map's order is not fixed, so the candidates are sorted before the seed picks one.
        Collections.sort(placements, (a, b) -> a[0] != b[0] ? a[0] - b[0] : a[1] != b[1] ? a[1] - b[1] : a[2] - b[2]);
        return placements;
    }

    private boolean fits(String word, int x, int y, int direction) {
        int dx = direction == ACROSS ? 1 : 0;
        int dy = 1 - dx;
        if (letterAt(x - dx, y - dy) != null || letterAt(x + dx * word.length(), y + dy * word.length()) != null) {
            return false;
        }
        for (int i = 0; i < word.length(); i++) {
            int cx = x + dx * i;
            int cy = y + dy * i;
            Character existing = letterAt(cx, cy);
            if (existing != null) {
                if (existing != word.charAt(i) || directions.get(key(cx, cy))[direction]) {
                    return false;
                }
            } else if (letterAt(cx + dy, cy + dx) != null || letterAt(cx - dy, cy - dx) != null) {
                return false;
            }
        }
        return true;
    }

    private void place(String word, int x, int y, int direction) {
        int dx = direction == ACROSS ? 1 : 0;
        int dy = 1 - dx;
        for (int i = 0; i < word.length(); i++) {
            int cx = x + dx * i;
            int cy = y + dy * i;
            String key = key(cx, cy);
            letters.put(key, word.charAt(i));
            if (!directions.containsKey(key)) {
                directions.put(key, new boolean[2]);
            }
            directions.get(key)[direction] = true;
        }
    }

    private Character letterAt(int x, int y) {
        return letters.get(key(x, y));
    }

    private static String key(int x, int y) {
        return x + "," + y;
    }

    /**
     * The bounding box of the placed letters.
     */
    public Dimension getDimension() {
        if (letters.isEmpty()) {
            return new Dimension(0, 0);
        }
        return new Dimension(maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * The cell at column x and row y of the bounding box, counted from its top left.
     */
    public Cell getCell(int x, int y) {
        Character letter = letterAt(x + minX, y + minY);
        return new Cell(letter == null ? -1 : letter);
    }

    public static class Cell {
        private final int contents;

        public Cell(int contents) {
            this.contents = contents;
        }

        /**
         * The letter, or -1 for an empty square.
         */
        public int getContents() {
            return contents;
        }
    }
}
