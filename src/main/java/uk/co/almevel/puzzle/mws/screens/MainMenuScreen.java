/*
 * Builds the main menu as a stage table of translated buttons that start a saved or new game or
 * slide in one of four panels, and makes the back key close the open panel. Each panel is created
 * once with the screen and set up again on every show. Choices go straight to GameData, while a
 * language change only raises a flag; the next render then puts in a new MainMenuScreen, so every
 * text is read again.
 */
package uk.co.almevel.puzzle.mws.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Difficulty;
import uk.co.almevel.puzzle.mws.menu.MainScreenDifficultySelectionMenu;
import uk.co.almevel.puzzle.mws.menu.MainScreenHintMenu;
import uk.co.almevel.puzzle.mws.menu.MainScreenLanguageSelectionMenu;
import uk.co.almevel.puzzle.mws.menu.MainScreenTopicSelectionMenu;

/**
 * The first screen: continue, new game, and the topic, difficulty, language and hint panels.
 */
public class MainMenuScreen extends AbstractScreen implements Screen {

    /**
     * Created once in the constructor; show calls setUpMenu on each panel after the buttons exist.
     */
    private MainScreenTopicSelectionMenu topicMenu;
    private MainScreenDifficultySelectionMenu difficultyMenu;
    private MainScreenLanguageSelectionMenu languageMenu;
    private MainScreenHintMenu hintMenu;

    private LanguagesManager languageManager;
    /**
     * Every button added by addButton, so enableButtons and disableButtons reach all of them.
     */
    private List<TextButton> buttons = new ArrayList<>();
    private TextButton.TextButtonStyle buttonStyle;
    /**
     * Raised by updateLanguage and checked at the start of render.
     */
    private boolean isLanguageChanged;

    public MainMenuScreen(Game game, String name) {
        super(game, name);
        languageManager = LanguagesManager.getInstance();
        topicMenu = new MainScreenTopicSelectionMenu();
        difficultyMenu = new MainScreenDifficultySelectionMenu();
        languageMenu = new MainScreenLanguageSelectionMenu();
        hintMenu = new MainScreenHintMenu();
    }

    @Override
    public void show() {
        final MainMenuScreen mainScreen = this;
        // The stage comes first, so its buttons see input before the key handler. The handler
        // returns true for every key, so nothing after it gets key events.
        Gdx.input.setInputProcessor(new InputMultiplexer(getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Back sends an open panel away, else leaves the game.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    // Only the first active panel, checked in this order, is sent away on each
                    // press.
                    if (hintMenu.isActive()) {
                        hintMenu.sendAwayMenu(mainScreen);
                    } else if (topicMenu.isActive()) {
                        topicMenu.sendAwayMenu(mainScreen);
                    } else if (difficultyMenu.isActive()) {
                        difficultyMenu.sendAwayMenu(mainScreen);
                    } else if (languageMenu.isActive()) {
                        languageMenu.sendAwayMenu(mainScreen);
                    } else {
                        Gdx.app.exit();
                    }
                }
                return true;
            }
        }));
        // Ads are shown on this screen through the static admob handle.
        CompleteTheWordsGame.admob.show();

        // The up and checked states use the normal texture, and the down state uses the pressed
        // one.
        buttonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(Assets.buttonNormal)), new TextureRegionDrawable(new TextureRegion(Assets.buttonNormalPressed)), new TextureRegionDrawable(new TextureRegion(Assets.buttonNormal)), Assets.font);
        buttonStyle.fontColor = Color.WHITE;

        Table table = new Table();
        // Filling the stage makes the table centre its single column of buttons.
        table.setFillParent(true);
        getStage().addActor(table);

        // Continue is offered only while an unfinished game is saved.
        if (GameData.getContinueGame()) {
            addButton(table, "continue", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The static flag is set before the PlayScreen is built, so it is in place
                    // when that screen is constructed.
                    PlayScreen.isOldGame = true;
                    getGame().setScreen(new PlayScreen(getGame(), "Play Screen"));
                }
            });
        }
        addButton(table, "newgame", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A new game goes through the loading screen rather than straight to PlayScreen.
                PlayScreen.isOldGame = false;
                getGame().setScreen(new LevelLoadingScreen(getGame(), "Loading Screen"));
            }
        });
        addButton(table, "topic", menuOpener(topicMenu));
        addButton(table, "difficulty", menuOpener(difficultyMenu));
        addButton(table, "language", menuOpener(languageMenu));
        addButton(table, "buyhints", menuOpener(hintMenu));

        // Each panel is set up again on every show, against this screen.
        topicMenu.setUpMenu(this);
        difficultyMenu.setUpMenu(this);
        languageMenu.setUpMenu(this);
        hintMenu.setUpMenu(this);
    }

    /**
     * The key is a text key translated through LanguagesManager. Each button gets its own row, 10
     * by 2 PIXELS_PER_METER units, with a quarter unit of padding on each side, so the button
     * centres sit 2.5 units apart.
     */
    private void addButton(Table table, String key, ClickListener listener) {
        TextButton button = new TextButton(languageManager.getString(key), buttonStyle);
        button.addListener(listener);
        float padding = AppSettings.PIXELS_PER_METER * 0.25f;
        table.add(button).size(AppSettings.PIXELS_PER_METER * 10, AppSettings.PIXELS_PER_METER * 2).pad(padding);
        table.row();
        buttons.add(button);
    }

    private ClickListener menuOpener(final GameScreenAbstractMenu menu) {
        // Kept in a variable because inside the anonymous listener, this refers to the listener.
        final MainMenuScreen mainScreen = this;
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                menu.sendInMenu(mainScreen);
            }
        };
    }

    public void updateTopic(String topic) {
        GameData.setTopic(topic);
    }

    public void updateDifficulty(String difficulty) {
        // The name has to match a Difficulty constant exactly, such as NORMAL; otherwise
        // Enum.valueOf throws IllegalArgumentException.
        GameData.setDifficulty(Difficulty.valueOf(difficulty));
    }

    /**
     * The screen is built again on the next frame, so every text follows the new language.
     */
    public void updateLanguage(String language) {
        GameData.setLanguage(language);
        isLanguageChanged = true;
    }

    public void enableButtons() {
        for (TextButton button : buttons) {
            button.setTouchable(Touchable.enabled);
        }
    }

    /**
     * With Touchable.disabled the stage's hit test skips the buttons, so they take no clicks until
     * enableButtons restores them.
     */
    public void disableButtons() {
        for (TextButton button : buttons) {
            button.setTouchable(Touchable.disabled);
        }
    }

    @Override
    public void render(float delta) {
        // Puts in a fresh screen, whose show builds every button text again in the new language;
        // returning here skips drawing this frame with the old texts.
        if (isLanguageChanged) {
            getGame().setScreen(new MainMenuScreen(getGame(), "MainMenu Screen"));
            return;
        }
        // The screen is cleared to black before super.render counts the time and draws the stage.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);
    }
}
