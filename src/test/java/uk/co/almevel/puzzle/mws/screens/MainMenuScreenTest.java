/*
 * Drives the main menu through the headless game. It checks the defaults stored on first launch
 * and the language fallback, the scale chosen from the screen size, and that difficulty, topic and
 * language choices change both the menu and the next generated puzzle. It also checks that the
 * hint shop starts a purchase. Buttons are found by their visible text and touched at their
 * centre, and frames are rendered so that panels and screen changes can finish. The helpers are
 * package-visible, and PlayScreenTest reuses them to find buttons and read the saved game.
 */
package uk.co.almevel.puzzle.mws.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;
import static uk.co.almevel.puzzle.GdxTestSupport.find;
import static uk.co.almevel.puzzle.GdxTestSupport.findAll;
import static uk.co.almevel.puzzle.GdxTestSupport.render;
import static uk.co.almevel.puzzle.GdxTestSupport.touchActor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.GdxTestSupport;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.LastGameData;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.mws.util.FileUtil;

public class MainMenuScreenTest {

    static TextButton button(CompleteTheWordsGame game, String text) {
        // Returns null when no visible button has exactly this text, which lets tests check that a
        // button is absent.
        return find((MainMenuScreen) game.getScreen(), TextButton.class, b -> b.getText().toString().equals(text));
    }

    /** Touches a main-menu button, then a choice in the panel it slides in. */
    static void pick(CompleteTheWordsGame game, String menu, String choice) {
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        touchActor(screen, button(game, menu));
        // Forty frames, about two thirds of a second, let the panel finish sliding in, so the
        // choice is touched where it comes to rest.
        render(screen, 40);
        touchActor(screen, button(game, choice));
        render(screen, 40);
    }

    static PlayScreen startNewGame(CompleteTheWordsGame game, String buttonText) {
        // One frame is rendered before the touch, so the menu's stage has acted once before its
        // button positions are read.
        render(game.getScreen(), 1);
        touchActor((MainMenuScreen) game.getScreen(), button(game, buttonText));
        // Reaching PlayScreen can take several frames, so frames are rendered until it appears or
        // ten seconds pass. On timeout the cast below fails with a ClassCastException.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(game.getScreen() instanceof PlayScreen) && System.currentTimeMillis() < deadline) {
            render(game.getScreen(), 1);
        }
        return (PlayScreen) game.getScreen();
    }

    static LastGameData savedGame() throws Exception {
        // The last game is stored as the Base64 text FileUtil.toString produces, so it is decoded
        // back into the saved object.
        return (LastGameData) FileUtil.fromString(GameData.getLastGameData());
    }

    @Test
    public void firstLaunchStoresDefaultsAndLaterLaunchesKeepThem() {
        Locale device = Locale.getDefault();
        try {
            // The default locale is shared by the whole JVM, so it is changed only inside try and
            // restored in finally.
            Locale.setDefault(new Locale("es"));
            GdxTestSupport.newGame();
            assertEquals(1, GameData.getHintCount());
            assertEquals(3, GameData.getAdCount());
            assertTrue(GameData.getSoundEnabled());
            assertEquals("es", GameData.getLanguage());

            GameData.setHintCount(7);
            // A second create() over the same preferences keeps the changed count of 7, so stored
            // values are not overwritten by defaults.
            CompleteTheWordsGame again = new CompleteTheWordsGame();
            again.create();
            assertEquals(7, GameData.getHintCount());
            assertTrue(again.getScreen() instanceof MainMenuScreen);

            // A device language the game lacks falls back to English.
            Locale.setDefault(Locale.FRENCH);
            GdxTestSupport.newGame();
            assertEquals("en", GameData.getLanguage());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aStartOnAnHdScreenThenOnASmallerOneScalesEachToItsScreen() {
        GdxTestSupport.newGame();
        Graphics small = Gdx.graphics;
        try {
            // For this one create() the screen reports 720x1280, which gives 40 pixels per metre.
            // The usual 480x800 screen gives 20. The original graphics are restored in finally.
            Gdx.graphics = new MockGraphics() {
                @Override public int getWidth() { return 720; }
                @Override public int getHeight() { return 1280; }
            };
            new CompleteTheWordsGame().create();
            assertEquals(40, AppSettings.PIXELS_PER_METER);
        } finally {
            Gdx.graphics = small;
        }
        GdxTestSupport.newGame();
        assertEquals(20, AppSettings.PIXELS_PER_METER);
    }

    @Test
    public void pickedDifficultyIsStoredShownAndSizesTheNextGame() throws Exception {
        CompleteTheWordsGame game = GdxTestSupport.newGame();
        render(game.getScreen(), 1);
        // The choice is stored under the name INSANE, while its button shows Insane.
        pick(game, "Difficulty", "Insane");
        assertEquals("INSANE", GameData.getDifficulty());

        // A newly built menu must read the stored difficulty to decide which button is checked.
        game.setScreen(new MainMenuScreen(game, "MainMenu Screen"));
        assertTrue(button(game, "Insane").isChecked());
        assertFalse(button(game, "Very Easy").isChecked());

        startNewGame(game, "New Game");
        // At Insane the saved puzzle holds 19 words.
        assertEquals(19, savedGame().getPuzzle().getWords().size());
    }

    @Test
    public void pickedLanguageChangesTheTextsAndTheWordLists() throws Exception {
        CompleteTheWordsGame game = GdxTestSupport.newGame();
        render(game.getScreen(), 1);
        pick(game, "Topic", "Fruits");
        pick(game, "Language", "Spanish");
        // One more frame is rendered before the menu texts are checked in the new language.
        render(game.getScreen(), 1);
        assertEquals("es", GameData.getLanguage());
        assertNotNull(button(game, "Nuevo juego"));
        assertNull(button(game, "New Game"));

        startNewGame(game, "Nuevo juego");
        // Every word of the saved puzzle must appear, upper-cased, in the Spanish fruits list read
        // from the assets.
        List<String> fruits = new BufferedReader(new InputStreamReader(Gdx.files.internal("es/fruits").read()))
                .lines().map(String::toUpperCase).collect(Collectors.toList());
        LastGameData saved = savedGame();
        assertEquals("fruits", saved.getTopic());
        for (Word word : saved.getPuzzle().getWords()) {
            assertTrue(word.getWord(), fruits.contains(word.getWord()));
        }
    }

    @Test
    public void hintShopShowsTheCountAndStartsThePurchase() {
        CompleteTheWordsGame game = GdxTestSupport.newGame();
        MainMenuScreen screen = (MainMenuScreen) game.getScreen();
        render(screen, 1);
        touchActor(screen, button(game, "Hint Shop"));
        render(screen, 40);
        assertNotNull(find(screen, Label.class, l -> l.getText().toString().equals("You have 1 hints")));

        // Buy buttons are picked out as TextButtons with no text, an up image and a width above
        // 40. Touching the first one must start the five-hint purchase on the ad mock.
        List<TextButton> buy = findAll(screen.getStage().getRoot(), TextButton.class, b -> b.getText().length() == 0 && b.getStyle().up != null && b.getWidth() > 40);
        touchActor(screen, buy.get(0));
        verify(CompleteTheWordsGame.admob).startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint5");
    }
}
