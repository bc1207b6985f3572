/*
 * Turns a word list into a crossword grid through CrosswordPuzzle and writes the grid as text: one
 * line per row, cells separated by spaces, and '_' for an empty cell. Words come from
 * loadWordsFromFile (trimmed, upper-cased, at least three characters, no duplicates).
 * getChosenWords then drops words containing a space and picks the requested number at random, and
 * createCrossPuzzle builds the grid from them. The text grid can be split back into a RawPuzzle,
 * and a separate reader builds RawPuzzles from blocks of lines separated by blank lines. The class
 * has no fields, so its methods can be called in any order.
 */
package uk.co.almevel.puzzle.mws.entities;

import com.badlogic.gdx.math.MathUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import uk.co.almevel.puzzle.crossword.data.CrosswordPuzzle;
import uk.co.almevel.puzzle.crossword.data.util.Dimension;
import uk.co.almevel.puzzle.mws.util.FileUtil;

public class PuzzleGenerator {

    public void generatePuzzleFromFile(InputStream wordsFileHandle, int numberOfWords) {
        writePuzzle(createCrossPuzzle(getChosenWords(wordsFileHandle, numberOfWords)));
    }

    /**
     * Difficulty sets the word count, rising by 3 per step: VERYEASY 4, EASY 7, NORMAL 10, HARD
     * 13, VERYHARD 16, INSANE 19. Any difficulty outside these six cases leaves the result null.
     */
    public String createCrosswordPuzzleFromFile(String wordsFilename, Difficulty difficulty) {
        String puzzle = null;
        InputStream wordsFileHandle = FileUtil.getFileHandle(Language.getSelectedLanguage(), wordsFilename);
        switch (difficulty) {
            case VERYEASY: {
                puzzle = generateCrosswordFromFile(wordsFileHandle, 4);
                break;
            }
            case EASY: {
                puzzle = generateCrosswordFromFile(wordsFileHandle, 7);
                break;
            }
            case NORMAL: {
                puzzle = generateCrosswordFromFile(wordsFileHandle, 10);
                break;
            }
            case HARD: {
                puzzle = generateCrosswordFromFile(wordsFileHandle, 13);
                break;
            }
            case VERYHARD: {
                puzzle = generateCrosswordFromFile(wordsFileHandle, 16);
                break;
            }
            case INSANE: {
                puzzle = generateCrosswordFromFile(wordsFileHandle, 19);
                break;
            }
        }
        return puzzle;
    }

    public String generateCrosswordFromFile(InputStream wordsFileHandle, int numWords) {
        return getAngryPuzzleAsString(createCrossPuzzle(getChosenWords(wordsFileHandle, numWords)));
    }

    public RawPuzzle generateRawPuzzleFromString(String puzzle) {
        return createRawPuzzle(puzzle);
    }

    /**
     * Goes through the text form, so each grid row becomes one RawPuzzle line such as "C A T _".
     */
    public RawPuzzle generateRawPuzzleFromFile(InputStream wordsFileHandle, int numWords) {
        //Create a angry puzzle.
        CrosswordPuzzle puzzle = createCrossPuzzle(getChosenWords(wordsFileHandle, numWords));
        String angryPuzzle = getAngryPuzzleAsString(puzzle);
        //Generate the rows from the angry puzzle.
        RawPuzzle rawPuzzle = createRawPuzzle(angryPuzzle);

        return rawPuzzle;
    }

    public List<RawPuzzle> readRawPuzzlesFromFile() {
        return loadRawPuzzlesFromFile(FileUtil.getFileHandle("test", "temppuzzles"));
    }

    private CrosswordPuzzle createCrossPuzzle(List<String> chosenWords) {
        //Find a place to put the words.
        Map<String, String> wordHints = new HashMap<String, String>();

        for (String word : chosenWords) {
            // Every word gets the same hint "C"; as map keys, repeated words would collapse into
            // one entry.
            wordHints.put(word, "C");
        }

        return new CrosswordPuzzle(wordHints, 0L);
    }

    public void writePuzzle(CrosswordPuzzle puzzle) {
        Dimension d = puzzle.getDimension();
        // The capacity is only a starting estimate of about two characters per cell, plus one
        // extra row and 30 for the header; a 5 by 4 grid gives 2*5*5+30 = 80, and the buffer grows
        // if needed.
        StringBuffer sb = new StringBuffer(2 * d.width * (d.height + 1) + 30);
        sb.append("AngryPuzzle:");
        sb.append("\n");
        for (int j = 0; j < d.height; j++) {
            for (int i = 0; i < d.width; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                // getCell takes the column first, then the row. A content above -1 is printed as
                // that character and anything else as '_'.
                int c = puzzle.getCell(i, j).getContents();
                sb.append((c > -1 ? (char) c : '_'));
            }
            sb.append("\n");
        }
        System.out.println(sb.toString());
    }

    /**
     * Produces the same grid text as writePuzzle, without the header line, and returns it instead
     * of printing; every row, the last included, ends in a newline.
     */
    public String getAngryPuzzleAsString(CrosswordPuzzle puzzle) {
        Dimension d = puzzle.getDimension();
        StringBuffer sb = new StringBuffer(2 * d.width * (d.height + 1) + 30);
        for (int j = 0; j < d.height; j++) {
            for (int i = 0; i < d.width; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                int c = puzzle.getCell(i, j).getContents();
                sb.append((c > -1 ? (char) c : '_'));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Choose at random words from the given file.
     */
    private List<String> getChosenWords(InputStream file, int numWords) {
        List<String> chosenWords = new ArrayList<String>();
        List<String> fileWords = loadWordsFromFile(file, 3);
        // Removing an entry shifts later words down one place, so j is stepped back to check the
        // word that moved into slot j. With ["ICE CREAM", "NEW YORK", "CAT"], both multiword
        // entries go and only CAT remains.
        for (int j = 0; j < fileWords.size(); j++) {
            if (fileWords.get(j).indexOf(" ") != -1) {
                fileWords.remove(j);
                j--;
            }
        }

        // Picks without replacement: each chosen word is removed so it cannot come up twice, and
        // the index always falls between 0 and size - 1. numWords must not exceed the number of
        // words left after filtering, or get fails once the list is empty.
        for (int i = 0; i < numWords; i++) {
            int index = (int) (Math.random() * fileWords.size());
            String chosenWord = fileWords.get(index);
            chosenWords.add(chosenWord.trim());
            fileWords.remove(index);
        }
        return chosenWords;
    }

    public static void main(String[] args) {
        // MathUtils.random(0, 10) includes both ends, so the printed seed is one of eleven values.
        long seed = MathUtils.random(0,10);

        Map<String, String> wordHints = new HashMap<String, String>();

        wordHints.put("STICKS", "PIG");
        wordHints.put("STRAW", "PIG");
        wordHints.put("BRICKS", "PIG");

        System.out.println("Seed "+seed);
        CrosswordPuzzle puzzle = new CrosswordPuzzle(wordHints, seed);

        Dimension d = puzzle.getDimension();
        StringBuffer sb = new StringBuffer(2 * d.width * (d.height + 1) + 30);
        sb.append("AngryPuzzle:");
        sb.append("\n");
        for (int j = 0; j < d.height; j++) {
            for (int i = 0; i < d.width; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                int c = puzzle.getCell(i, j).getContents();
                sb.append((c > -1 ? (char) c : '_'));
            }
            sb.append("\n");
        }
        System.out.println(sb.toString());
        System.out.println("\n");
    }

    /**
     * Lines are collected into the current puzzle until a blank line ends it; runs of blank lines
     * add nothing because an empty buffer is never stored. Returns null on an IOException.
     */
    private List<RawPuzzle> loadRawPuzzlesFromFile(InputStream puzzleFile) {
        try {
            InputStreamReader isr = new InputStreamReader(puzzleFile, "UTF-8");

            BufferedReader reader = new BufferedReader(isr);
            String line = reader.readLine();
            List<RawPuzzle> puzzles = new ArrayList<RawPuzzle>();
            List<String> puzzle = new ArrayList<String>();
            while (line != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    if (!puzzle.isEmpty()) {
                        // A copy is stored because the same buffer list is cleared and reused for
                        // the next block.
                        puzzles.add(new RawPuzzle(new ArrayList<String>(puzzle)));
                    }
                    puzzle.clear();
                } else {
                    puzzle.add(line);
                }
                line = reader.readLine();
            }
            //Keep the last puzzle when the file does not end with an empty line
            if (!puzzle.isEmpty()) {
                puzzles.add(new RawPuzzle(new ArrayList<String>(puzzle)));
            }
            reader.close();
            isr.close();
            return puzzles;
        } catch (IOException e) {
            return null;
        }
    }

    private RawPuzzle createRawPuzzle(String puzzleString) {
        // split drops trailing empty strings, so the final newline from getAngryPuzzleAsString
        // adds no empty row: "A B\n_ C\n" gives ["A B", "_ C"]. Arrays.asList is fixed-size, hence
        // the ArrayList copy.
        String[] lines = puzzleString.split("\n");
        return new RawPuzzle(new ArrayList<String>(Arrays.asList(lines)));
    }

    /**
     * Load and return all the words of size bigger or equal to minLength from the given file.
     */
    private ArrayList<String> loadWordsFromFile(InputStream fileHandle, int minLength) {
        try {
            // An explicit English locale keeps upper-casing independent of the default locale,
            // where rules such as the Turkish dotted and dotless i would change the letters.
            Locale locale = new Locale("en");
            InputStreamReader isr = new InputStreamReader(fileHandle, "UTF-8");

            BufferedReader reader = new BufferedReader(isr);

            // The set removes repeated words but loses file order, which the later random pick
            // does not need.
            Set<String> words = new HashSet<String>();
            String line = reader.readLine();
            while (line != null) {
                line = line.trim();
                // Length is checked after trimming, so " ox " is dropped at minLength 3 while
                // "cat" is kept and stored as "CAT".
                if (line.length() >= minLength) {
                    words.add(line.toUpperCase(locale));
                }
                line = reader.readLine();
            }
            reader.close();
            isr.close();
            return new ArrayList<String>(words);
        } catch (IOException e) {
            return null;
        }
    }
}
