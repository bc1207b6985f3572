/*
 * Plays a small puzzle through PlayScreen in the headless game, reading the saved game to learn
 * which cells are hidden and which letter each one needs. Tiles are the one-letter TextButtons. A
 * test touches a tile, then touches the world point at a cell's centre through the camera, and
 * checks the counts of tiles, remaining words and panel buttons. The tests cover placing and
 * returning tiles, solving and scoring, hints and the shop, the back-key panel, continuing a saved
 * game, panning and zoom, and how often the interstitial appears. setUp gives each test a new
 * game, so preferences and the ad mock start fresh.
 */
package uk.co.almevel.puzzle.mws.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static uk.co.almevel.puzzle.GdxTestSupport.drag;
import static uk.co.almevel.puzzle.GdxTestSupport.find;
import static uk.co.almevel.puzzle.GdxTestSupport.findAll;
import static uk.co.almevel.puzzle.GdxTestSupport.render;
import static uk.co.almevel.puzzle.GdxTestSupport.touch;
import static uk.co.almevel.puzzle.GdxTestSupport.touchActor;
import static uk.co.almevel.puzzle.GdxTestSupport.touchWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.GdxTestSupport;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Word;

public class PlayScreenTest {
    /**
     * Rows are separated by newlines and letters by spaces, with '_' for an empty square. The grid
     * holds CAT and DOG across and TOG down its last column.
     */
    private static final String PUZZLE = "C A T\n_ _ O\nD O G\n";

    private CompleteTheWordsGame game;
    private PlayScreen screen;
    private List<CharCell> hidden;

    @Before
    public void setUp() throws Exception {
        game = GdxTestSupport.newGame();
    }

    /** A new game of the given puzzle, handed to PlayScreen as the loading screen does. */
    private void play() throws Exception {
        new LevelLoadingScreen(game, "Loading Screen");
        screen = new PlayScreen(game, "Play Screen", PUZZLE);
        game.setScreen(screen);
        render(screen, 1);
        // A cell reached through two crossing words is kept once, and the cells keep the order in
        // which they were first seen, which is the order solve fills them.
        Set<CharCell> cells = new LinkedHashSet<>();
        for (Word word : MainMenuScreenTest.savedGame().getGrid().getWords()) {
            for (CharCell cell : word.getCharCells()) {
                if (cell.getStatus() == CharCell.Status.HIDDEN) {
                    cells.add(cell);
                }
            }
        }
        hidden = new ArrayList<>(cells);
    }

    /** Opens the main menu and touches its Continue, as a player back from a break does. */
    private void continueFromTheMainMenu() {
        game.setScreen(new MainMenuScreen(game, "MainMenu Screen"));
        render(game.getScreen(), 1);
        // The menu shows Continue only after a game has been saved, so this lookup depends on an
        // earlier play or a stored save.
        touchActor((MainMenuScreen) game.getScreen(), MainMenuScreenTest.button(game, "Continue"));
        screen = (PlayScreen) game.getScreen();
        render(screen, 1);
    }

    private List<TextButton> tiles() {
        // Tiles are told apart from other buttons by their one-character label.
        return findAll(screen.getStage().getRoot(), TextButton.class, b -> b.getText().length() == 1);
    }

    private void tapCell(CharCell cell) {
        float size = AppSettings.SQUARE_SIZE;
        // A cell's centre is at column + 0.5 and row + 0.5 times SQUARE_SIZE. With a size of 40,
        // column 2 and row 0 are touched at world point (100, 20).
        touchWorld(screen.getCamera(), (cell.getColumnIndex() + 0.5f) * size, (cell.getRowIndex() + 0.5f) * size);
    }

    /** Puts a tile of another letter into the cell, so that no word completes. */
    private void placeWrongTile(CharCell cell) {
        String letter = String.valueOf(cell.getCharacter());
        // Touching a tile selects it, and tapping the cell then places it. The tile chosen is the
        // first one whose letter differs from the cell's own, so no word completes.
        touchActor(screen, find(screen, TextButton.class, b -> b.getText().length() == 1 && !b.getText().toString().equals(letter)));
        tapCell(cell);
    }

    private void solve() {
        // Cells are filled in the order play() collected them, each with a tile that shows its own
        // letter.
        for (CharCell cell : hidden) {
            String letter = String.valueOf(cell.getCharacter());
            touchActor(screen, find(screen, TextButton.class, b -> b.getText().toString().equals(letter)));
            tapCell(cell);
        }
        render(screen, 2);
    }

    private List<uk.co.almevel.puzzle.mws.entities.Button> panelButtons() {
        return findAll(screen.getStage().getRoot(), uk.co.almevel.puzzle.mws.entities.Button.class, b -> true);
    }

    private Button hintButton() {
        Button hint = null;
        for (Actor actor : screen.getStage().getActors()) {
            // The hint button is taken to be the plain Button, not a subclass, that lies furthest
            // right among the stage's top-level actors.
            if (actor.getClass() == Button.class && (hint == null || actor.getX() > hint.getX())) {
                hint = (Button) actor;
            }
        }
        return hint;
    }

    @Test
    public void aTileGoesIntoAHiddenSquareComesBackAndRightWordsComplete() throws Exception {
        play();
        // The pool starts with one tile per hidden cell, and the cells those tiles come from all
        // lie in different columns.
        assertEquals(hidden.size(), tiles().size());
        Set<Integer> columns = new HashSet<>();
        for (CharCell tile : MainMenuScreenTest.savedGame().getGrid().getLetterCellsForHiddens()) {
            columns.add(tile.getColumnIndex());
        }
        assertEquals(hidden.size(), columns.size());
        placeWrongTile(hidden.get(0));
        // A placed tile leaves the pool, and tapping its cell again puts it back.
        assertEquals(hidden.size() - 1, tiles().size());
        tapCell(hidden.get(0));
        assertEquals(hidden.size(), tiles().size());

        solve();
        assertTrue(tiles().isEmpty());
        // Once every hidden cell holds its letter, no tile is left and the saved grid lists no
        // unsolved word.
        assertTrue(MainMenuScreenTest.savedGame().getGrid().getWords().isEmpty());
    }

    @Test
    public void levelEndAddsTheScoreAndStartsANewGame() throws Exception {
        GameData.setScore(5);
        play();
        solve();
        // Solving adds 30 to the starting score of 5, giving 35, and clears the continue flag.
        assertEquals(35, GameData.getScore());
        assertEquals(false, GameData.getContinueGame());
        List<uk.co.almevel.puzzle.mws.entities.Button> buttons = panelButtons();
        // The end panel offers two buttons. The first one starts the next level through the
        // loading screen.
        assertEquals(2, buttons.size());
        touchActor(screen, buttons.get(0));
        assertTrue(game.getScreen() instanceof LevelLoadingScreen);
    }

    @Test
    public void hintListsUnsolvedWordsForOneHintThenOpensTheShop() throws Exception {
        play();
        touchActor(screen, hintButton());
        // The first touch spends the single starting hint and lists the three unsolved words CAT,
        // DOG and TOG.
        assertEquals(0, GameData.getHintCount());
        List<Label> listed = findAll(screen.getStage().getRoot(), Label.class,
                l -> Arrays.asList("CAT", "DOG", "TOG").contains(l.getText().toString()));
        assertEquals(3, listed.size());

        // With no hints left, the same button opens the shop with a count of 0. A touch at (240,
        // 650) must close it again.
        touchActor(screen, hintButton());
        assertNotNull(find(screen, Label.class, l -> l.getText().toString().equals("You have 0 hints")));
        touch(240, 650);
        assertNull(find(screen, Label.class, l -> l.getText().toString().equals("You have 0 hints")));
    }

    @Test
    public void backKeyOpensThePanelContinueClosesItMainMenuLeaves() throws Exception {
        play();
        // ESCAPE is sent as the back key. One frame later the pause panel shows two buttons: the
        // first resumes play and closes the panel, and the second leaves for the main menu.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
        render(screen, 1);
        assertEquals(2, panelButtons().size());
        touchActor(screen, panelButtons().get(0));
        assertEquals(0, panelButtons().size());

        Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
        render(screen, 1);
        touchActor(screen, panelButtons().get(1));
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void continueBringsTheGameBackWithPlacedTilesInThePool() throws Exception {
        // Before any game has been played, the menu has no Continue button.
        assertNull(MainMenuScreenTest.button(game, "Continue"));
        play();
        placeWrongTile(hidden.get(0));
        assertEquals(hidden.size() - 1, tiles().size());
        continueFromTheMainMenu();
        // A tile that was placed before leaving is back in the pool after Continue, so every tile
        // is available again.
        assertEquals(hidden.size(), tiles().size());
        solve();
        assertTrue(MainMenuScreenTest.savedGame().getGrid().getWords().isEmpty());
    }

    @Test
    public void continueWithAnUnreadableSaveStartsANewGame() throws Exception {
        // With an unreadable save and the continue flag set, Continue must start a new game, whose
        // tile count matches the letter cells in its own new save.
        GameData.setLastGameData("not a save");
        GameData.setContinueGame(true);
        continueFromTheMainMenu();
        assertEquals(MainMenuScreenTest.savedGame().getGrid().getLetterCellsForHiddens().size(), tiles().size());
    }

    @Test
    public void aTouchLeftOfTheZoomedOutBoardPicksAnEdgeSquare() throws Exception {
        play();
        // Holding LEFT for 60 frames pans the board. After that, a second finger moves from 80 to
        // 60 pixels away from the first, which zooms the board out.
        GdxTestSupport.pressedKeys.add(Input.Keys.LEFT);
        render(screen, 60);
        GdxTestSupport.pressedKeys.clear();
        InputProcessor input = Gdx.input.getInputProcessor();
        // The first finger's position is also set on the input mock, so polled coordinates agree
        // with the events.
        GdxTestSupport.touchX = 200;
        GdxTestSupport.touchY = 400;
        input.touchDown(200, 400, 0, Input.Buttons.LEFT);
        input.touchDown(280, 400, 1, Input.Buttons.LEFT);
        input.touchDragged(260, 400, 1);
        input.touchUp(260, 400, 1, Input.Buttons.LEFT);
        input.touchUp(200, 400, 0, Input.Buttons.LEFT);
        render(screen, 1);
        // A touch two pixels from the screen's left edge, left of the zoomed-out board, must leave
        // every tile in the pool.
        touch(2, 400);
        assertEquals(hidden.size(), tiles().size());
    }

    @Test
    public void dragAndArrowKeysPanTheBoard() throws Exception {
        play();
        float start = screen.getCamera().position.x;
        drag(240, 250, 180, 250);
        // Dragging 60 screen pixels to the left moves the camera right by 60 / widthRatio world
        // units.
        assertEquals(start + 60 / AppSettings.widthRatio, screen.getCamera().position.x, 0.5f);

        GdxTestSupport.pressedKeys.add(Input.Keys.LEFT);
        render(screen, 1);
        // One frame with LEFT held then moves it left by 400/60, about 6.7 units, which is a speed
        // of 400 units per second.
        assertEquals(start + 60 / AppSettings.widthRatio - 400 / 60f, screen.getCamera().position.x, 0.5f);
    }

    @Test
    public void everyThirdPlayScreenShowsTheInterstitialAndHidesTheBanner() throws Exception {
        // The banner was shown when the game was created, before any play screen.
        verify(CompleteTheWordsGame.admob).show();
        when(CompleteTheWordsGame.admob.displayInterstitial()).thenReturn(true);
        play();
        verify(CompleteTheWordsGame.admob).hide();
        // With the interstitial reported as shown, the counter drops to 0. The first play screen
        // shows it, because the counter starts at 3, and only the fourth shows it again, three
        // screens later.
        assertEquals(0, GameData.getAdCount());
        play();
        play();
        verify(CompleteTheWordsGame.admob, times(1)).displayInterstitial();
        play();
        verify(CompleteTheWordsGame.admob, times(2)).displayInterstitial();
        assertEquals(0, GameData.getAdCount());
    }
}
