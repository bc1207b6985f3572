/*
 * Runs one puzzle in which the player fills hidden grid cells by picking a letter button from a
 * scrolling tray and tapping a cell. A puzzle comes from a serialized last game or from a
 * generated string. Either way the grid is built, its character cells are linked to their words,
 * and progress is saved. show() wires input through the stage, a pinch gesture detector and a
 * key/touch adapter, and sets up two cameras: one for stage widgets and a zoomable one for the
 * grid. Each frame runs update, then draw. Panning moves both cameras together within the grid,
 * and the widgets shift by the same offset so they stay put on screen. Each placed letter rechecks
 * the words through its cell, and a completed grid ends the level and adds to the score.
 */
package uk.co.almevel.puzzle.mws.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Cell;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Difficulty;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.LastGameData;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.Piece;
import uk.co.almevel.puzzle.mws.entities.PuzzleGenerator;
import uk.co.almevel.puzzle.mws.entities.RawPuzzle;
import uk.co.almevel.puzzle.mws.entities.Topic;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.mws.menu.PlayScreenBackMenu;
import uk.co.almevel.puzzle.mws.menu.PlayScreenHintMenu;
import uk.co.almevel.puzzle.mws.menu.PlayScreenLevelEndMenu;
import uk.co.almevel.puzzle.mws.util.FileUtil;

/**
 * AbstractScreen supplies getStage(), SECONDS_TIME and getScreenTimeMMSS used below. render is
 * overridden so each frame calls update and then draw, and draw finishes with super.render so the
 * stage widgets are drawn over the grid.
 */
public class PlayScreen extends AbstractScreen implements Screen{
    private Vector3 touchPoint;
    private SpriteBatch batch;
    /**
     * state starts at GAME_RUNNING in the constructor. updateRunning moves it to GAME_OVER when a
     * Blitz countdown runs out, or to GAME_LEVEL_END when the grid is completed. update and draw
     * choose their work from it.
     */
    static final int GAME_READY = 0;
    static final int GAME_RUNNING = 1;
    static final int GAME_PAUSED = 2;
    static final int GAME_LEVEL_END = 3;
    static final int GAME_OVER = 4;
    int state;
    /**
     * camera is the stage viewport's camera and never zooms, while secondCamera draws the grid and
     * converts touches and carries the pinch zoom. Both always get the same position, so panning
     * moves widgets and grid together while zoom scales only the grid.
     */
    private OrthographicCamera camera;
    private OrthographicCamera secondCamera;

    private MyGestureHandler gestureHandler;

    private Grid grid;
    private Level level;
    /**
     * Static, so it keeps its value between PlayScreen instances. When true, the constructor tries
     * to restore the saved game, and updateRunning clears it once the grid is completed.
     */
    public static boolean isOldGame = false;

    /**
     * Keyboard pan speed in world units per second. With update clamping deltaTime to 0.1, one
     * frame moves the camera at most 40 units.
     */
    private float velocity = 400;

    /**
     * Camera position right after setToOrtho, the centre of the world rectangle. It is the lower
     * pan bound on both axes and the origin that widget positions are measured from.
     */
    private Vector2 initCameraPos;
    /**
     * Camera position after show() centres the grid. updateComponentPositions measures every pan
     * offset from this point.
     */
    private Vector2 postInitCameraPos;
    private Vector2 cameraPos;
    private Vector2 cameraDif;
    Vector2 cameraScaleDif = new Vector2();
    /**
     * Set while a pinch is in progress. While true, drags do not pan the camera and updateRunning
     * does not ease the zoom back. It is cleared when the gesture detector sees a new touch and
     * again on touch up.
     */
    private boolean isZoomed;

    /**
     * Grid cell under the finger, set on touch down and cleared on touch up. Dragging pans only
     * while it is non-null.
     */
    private Cell activeCell;
    /**
     * Last pointer position in raw screen pixels. Pan deltas are measured from it and it is
     * replaced after each drag step.
     */
    private Vector2 lastDraggedTouchPoint;
    private Vector2 lastDraggedCameraTouchPoint;

    private Table letterTable;
    private Table scrollTable;
    /**
     * Each letter button sits in exactly one of these lists: passive buttons are in the tray,
     * active ones have been placed in a grid cell. Moving a button between lists is how placement
     * and removal are tracked.
     */
    private List<TextButton> passiveLetterButtons;
    private List<TextButton> activeLetterButtons;

    private Table hintTable;
    private Table hintScrollTable;
    private Label.LabelStyle hintListStyle;

    private float letterCellStartXPos, letterCellStartYPos;
    /**
     * The one tray button that is checked. The next tap on a hidden cell places this button's
     * letter, and null means the tray is empty.
     */
    private TextButton selectedLetterButton = null;

    private Label hintLabel;

    private Button backButton;
    private Button hintBtn;
    private Button resetBtn;
    private Label hintMessageLabel;

    private LanguagesManager languageManager;

    private PlayScreenLevelEndMenu levelEndMenu;
    private PlayScreenHintMenu hintMenu;
    private PlayScreenBackMenu backMenu;

    private Game game;
    /**
     * Static level details, used here only to build the title string in show().
     */
    public static int currentLevelIndex = 0;
    public static int currentLevelSize = 9;
    public static Mode gameMode = Mode.Normal;
    public enum Mode{Normal, Blitz};
    /**
     * Consumed by the constructor: when set, it is cleared and the ad count is not increased for
     * this screen.
     */
    public static boolean preNextPressed = false;
    public static Color currentLevelColor;
    private int gameScore;

    private final int WORDS_HEIGHT = 80;
    /**
     * Only counts down in Blitz mode. timeLeft is this minus SECONDS_TIME, truncated to whole
     * seconds.
     */
    private int blitzTimeout = 30; //seconds
    public int timeLeft;
    public float timePassed;

    private RawPuzzle rawPuzzle;
    private String rawPuzzleData;
    private LastGameData lastGameData;

    private Vector2 initBackButtonPos;
    private Vector2 initHintButtonPos;
    private Vector2 initResetButtonPos;
    private Vector2 initHintLabelPos;
    private Vector2 initHintMessageLabelPos;
    private Vector2 initLetterTablePos;

    /**
     * Hint labels currently shown, at most three. While it is non-empty, pressing the hint button
     * spends nothing.
     */
    private List<Label> hintLabels;

    /**
     * Static index that the ESCAPE key resets to zero.
     */
    private static int rawPuzzleIndex = 0;


    /**
     * This constructor builds a grid only when isOldGame is set and a saved game can be restored.
     * The three-argument constructor always builds its own grid afterwards.
     */
    public PlayScreen(Game game, String text){
        super(game, text);
        this.game = game;
        // A set flag skips exactly one ad count increase and is then cleared.
        if (preNextPressed){
            preNextPressed = false;
        } else {
            GameData.increaseAdCount();
        }
        CompleteTheWordsGame.admob.hide();
        CompleteTheWordsGame.showAd();
        resetData();
        state = GAME_RUNNING;

        touchPoint = new Vector3();

        languageManager = LanguagesManager.getInstance();

        levelEndMenu = new PlayScreenLevelEndMenu();
        hintMenu = new PlayScreenHintMenu();
        backMenu = new PlayScreenBackMenu();

        // Restoring replaces grid, rawPuzzle and lastGameData with the saved ones. Otherwise a
        // fresh LastGameData is made so that a later saveLastGameData has an object to fill.
        if (isOldGame) {
            updateLastGameData();
            grid.recreateHiddenList();
        } else {
            this.lastGameData = new LastGameData();
        }
    }

    /**
     * Builds a new puzzle from a data string. It replaces any grid and puzzle the delegated
     * constructor restored, then saves it as the game to continue.
     */
    public PlayScreen(Game game, String text, String data){
        // Must run first: it creates lastGameData, which saveLastGameData below writes into.
        this(game, text);
        this.rawPuzzle = LevelLoadingScreen.puzzleGenerator.generateRawPuzzleFromString(data);
        this.grid = new Grid(Assets.blackSquare, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);
        createPieces(rawPuzzle);

        saveLastGameData();
    }

    /**
     * Stores grid, puzzle and current topic into lastGameData and serializes it through FileUtil
     * into GameData. It runs after a new puzzle is built and after every completed word.
     */
    private void saveLastGameData(){
        this.lastGameData.setGrid(grid);
        this.lastGameData.setPuzzle(rawPuzzle);
        this.lastGameData.setTopic(GameData.getTopic());

        try {
            GameData.setLastGameData(FileUtil.toString(lastGameData));
            GameData.setContinueGame(true);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Restoring runs only with the continue flag set. Any exception is printed, and a new puzzle
     * is made and saved in place of the unreadable one.
     */
    private void updateLastGameData(){
        if (GameData.getContinueGame()) {
            try {
                // The stored topic is made current before pieces are rebuilt, so the restored
                // puzzle and the topic agree.
                this.lastGameData = (LastGameData)FileUtil.fromString(GameData.getLastGameData());
                GameData.setTopic(lastGameData.getTopic());
                this.grid = lastGameData.getGrid();
                this.rawPuzzle = lastGameData.getPuzzle();
                createPieces(rawPuzzle);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                PuzzleGenerator generator = new PuzzleGenerator();
                // The fallback puzzle uses the currently selected topic and difficulty, not the
                // saved ones.
                this.rawPuzzle = generator.generateRawPuzzleFromString(generator.createCrosswordPuzzleFromFile(Topic.getSelectedTopic(), Difficulty.valueOf(Difficulty.getSelectedDifficulty())));
                this.grid = new Grid(Assets.blackSquare, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);
                createPieces(rawPuzzle);
                this.lastGameData = new LastGameData();
                saveLastGameData();
            }
        }
    }

    private void resetData(){

    }

    /**
     * Runs after a constructor has set grid: camera centring, the letter tray and the tap handling
     * all read it.
     */
    @Override
    public void show() {
        final PlayScreen playScreen = this;

        gestureHandler = new MyGestureHandler();
        // The multiplexer offers each event to the stage first, then the gesture detector, then
        // the adapter, stopping at the first that returns true. The gesture handler's callbacks
        // return false, so touches that miss the widgets still reach the adapter.
        Gdx.input.setInputProcessor(new InputMultiplexer(getStage(), new GestureDetector(gestureHandler), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Back dismisses an open hint menu. Otherwise it opens the back menu, unless the
                // level-end or back menu is already active.
                if (keycode == Input.Keys.BACK){
                    if (hintMenu.isActive()){
                        hintMenu.sendAwayMenu(playScreen);
                    } else {
                        if (levelEndMenu.isActive()) {

                        } else if (backMenu.isActive()) {
                        } else {
                            backMenu.sendInMenu(playScreen);
                        }
                    }

                } else if (keycode == Input.Keys.ESCAPE) {
                    // ESCAPE behaves like BACK and also resets rawPuzzleIndex.
                    rawPuzzleIndex = 0;
                    if (hintMenu.isActive()) {
                        hintMenu.sendAwayMenu(playScreen);
                    } else {
                        if (levelEndMenu.isActive()) {

                        } else if (backMenu.isActive()) {
                        } else {
                            backMenu.sendInMenu(playScreen);
                        }
                    }
                }
                // Every key is reported as handled.
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                return true;
            }

            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Unprojecting through secondCamera gives a point in grid world coordinates that
                // includes both pan and zoom.
                secondCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                // While the level-end menu is active, touches go only to it and never reach the
                // grid.
                if (levelEndMenu.isActive()){
                    levelEndMenu.informTouchPoint(GameScreenAbstractMenu.Touch.DOWN, touchPoint, playScreen);
                    return super.touchDown(x, y, pointer, button);
                }
                // A touch outside the open hint menu dismisses it. Either way it returns false
                // early, so the back menu is not informed of this touch.
                if (hintMenu.isActive()){
                    if (!hintMenu.contains(touchPoint.x, touchPoint.y)){
                        hintMenu.sendAwayMenu(playScreen);
                    }
                    return  false;
                } else {
                    if (!backMenu.isActive()) {
                        // The world point maps to a grid cell by SQUARE_SIZE. Indices outside the
                        // grid are clamped to its first or last row or column, so touches beyond
                        // its edges pick an edge cell.
                        int col = (int)(touchPoint.x / AppSettings.SQUARE_SIZE);
                        int row = (int)(touchPoint.y / AppSettings.SQUARE_SIZE);
                        // The (int) cast truncates toward zero, so with a SQUARE_SIZE of 50 a
                        // world y of -30 already gives row 0. Only points at or below -50 need the
                        // negative-index clamps.
                        if (row >= grid.getRowCount()){
                            row = grid.getRowCount() - 1;
                        }
                        if (col >= grid.getColumnCount()){
                            col =  grid.getColumnCount() - 1;
                        }
                        if (row < 0){
                            row = 0;
                        }
                        if (col < 0){
                            col = 0;
                        }
                        // Tapping both selects the drag anchor and toggles a letter: a hidden cell
                        // takes the selected letter, and a filled cell gives its letter back.
                        activeCell = grid.getCells()[row][col];
                        // Baseline for the first drag delta, in screen pixels like the drag
                        // events.
                        lastDraggedTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                        moveSelectedLetterToActiveHiddenCell(activeCell);
                    }
                }

                // The back menu sees every touch that neither the level-end menu nor the hint menu
                // took.
                backMenu.informTouchPoint(GameScreenAbstractMenu.Touch.DOWN, touchPoint, playScreen);

                switch (state) {
                    case GAME_READY:
                        break;
                    case GAME_RUNNING:
                        break;
                    case GAME_PAUSED:
                        break;
                    case GAME_LEVEL_END:
                        break;
                    case GAME_OVER:
                        break;
                }


                return super.touchDown(x, y, pointer, button);
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                secondCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                if (backMenu.isActive()){

                } else {
                    // A drag that began on a hidden cell does not pan, and neither does a drag
                    // during a pinch. A drag from any other cell pans the view.
                    if (activeCell != null){
                        if (activeCell.getCharCell() == null || activeCell.getCharCell().getStatus() != CharCell.Status.HIDDEN) {
                            if (!isZoomed) {
                                updateCameraForTouches(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                            }
                        }
                        // The baseline is moved after each step so every pan uses only the
                        // movement since the previous event.
                        lastDraggedTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                        lastDraggedCameraTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());
                    }
                }

                switch (state) {
                    case GAME_READY:
                        break;
                    case GAME_RUNNING:
                        break;
                    case GAME_PAUSED:
                        break;
                    case GAME_LEVEL_END:
                        break;
                    case GAME_OVER:
                        break;
                }

                return super.touchDragged(x, y, pointer);
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                secondCamera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                if (levelEndMenu.isActive()){
                    levelEndMenu.informTouchPoint(GameScreenAbstractMenu.Touch.UP, touchPoint, playScreen);
                    return super.touchUp(x, y, pointer, button);
                }
                // Applies any pointer movement since the last drag event before the drag state is
                // cleared below.
                if (!backMenu.isActive()) {
                    if (activeCell != null){
                        updateCameraForTouches(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                    }
                }

                backMenu.informTouchPoint(GameScreenAbstractMenu.Touch.UP, touchPoint, playScreen);

                // When the back menu is no longer visible, it is marked inactive and the top-level
                // buttons accept touches again.
                if (!backMenu.isVisible()){
                    backMenu.setActive(false);
                    enableButtons();
                }

                switch (state) {
                    case GAME_READY:
                        break;
                    case GAME_RUNNING:
                        break;
                    case GAME_PAUSED:
                        break;
                    case GAME_LEVEL_END:
                        levelEndMenu.informTouchPoint(GameScreenAbstractMenu.Touch.DOWN, touchPoint, playScreen);
                        break;
                    case GAME_OVER:
                        break;
                }

                // Ends the touch: the next drag needs a new touch down, and the zoom may ease
                // back.
                isZoomed = false;
                activeCell = null;
                return super.touchUp(x, y, pointer, button);
            }
        }));
        // setToOrtho places both cameras at the centre of the WORLD_WIDTH by WORLD_HEIGHT
        // rectangle before they are moved onto the grid.
        camera = new OrthographicCamera();
        getStage().getViewport().setCamera(camera);
        camera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
        secondCamera = new OrthographicCamera();
        secondCamera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);

        initCameraPos = new Vector2(camera.position.x, camera.position.y);

        batch = new SpriteBatch();

        // Half of 30% of the grid size, for example 90 for a grid 600 units wide.
        cameraScaleDif.x = grid.getWidth() * 0.3f / 2;
        cameraScaleDif.y = grid.getHeight() * 0.3f / 2;

        cameraPos = new Vector2();
        // Centres the view on the grid. With WORLD_WIDTH 480 and grid width 600, the offset is 60,
        // and adding the initial 240 gives 300, the grid's centre.
        cameraPos.x = (grid.getWidth() - AppSettings.WORLD_WIDTH) / 2f;
        cameraPos.y = (grid.getHeight() - AppSettings.WORLD_HEIGHT) / 2f;

        cameraPos.x += camera.position.x;
        cameraPos.y += camera.position.y;

        camera.position.x = cameraPos.x;
        camera.position.y = cameraPos.y;
        secondCamera.position.x = cameraPos.x;
        secondCamera.position.y = cameraPos.y;

        // Later overwritten with zero by setUpMenu; updateComponentPositions then keeps it as the
        // offset from postInitCameraPos.
        cameraDif = new Vector2(camera.position.x - initCameraPos.x, camera.position.y - initCameraPos.y);
        postInitCameraPos = new Vector2(cameraPos.x, cameraPos.y);

        // For size 9 and index 0, this reads "9x9", the "pack" string, " - ", the "level" string
        // and 1. Its measured width is used only to size the hint count label.
        String title = currentLevelSize + "x" + currentLevelSize
                + " " + languageManager.getString("pack")
                + " - "
                + languageManager.getString("level")
                + " " + (1+ currentLevelIndex);

        Assets.font.getData().setScale(1);

        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(Assets.font, title);

        Assets.font.getData().setScale(1);

        // Buttons are square, two PIXELS_PER_METER on a side.
        float buttonSize = AppSettings.PIXELS_PER_METER * 2;
        float buttonPadding = 10;

        // Top row of widgets: one button height plus a scaled padding below the world's top edge.
        float posY = AppSettings.WORLD_HEIGHT - buttonSize - buttonPadding*AppSettings.viewportRatio;

        letterCellStartXPos = buttonPadding * AppSettings.viewportRatio;
        letterCellStartYPos = buttonPadding * AppSettings.viewportRatio;

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(Assets.backButton)), new TextureRegionDrawable(new TextureRegion(Assets.backButtonPressed)), new TextureRegionDrawable(new TextureRegion(Assets.backButton)), Assets.font);
        backButton = new Button(buttonStyle);
        backButton.setSize(buttonSize, buttonSize);
        // Adding camera.position and subtracting initCameraPos places widgets relative to the
        // current view, so they land on screen after the camera was centred on the grid.
        backButton.setPosition(camera.position.x + buttonPadding*AppSettings.viewportRatio - initCameraPos.x,
                camera.position.y + posY - initCameraPos.y);
        initBackButtonPos = new Vector2(backButton.getX(), backButton.getY());
        getStage().addActor(backButton);
        // A click on the back button first closes an open hint menu, and otherwise opens the back
        // menu if it is not already open.
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (hintMenu.isActive()){
                    hintMenu.sendAwayMenu(playScreen);
                } else if (!backMenu.isActive()) {
                    backMenu.sendInMenu(playScreen);
                }
            }
        });

        posY = AppSettings.WORLD_HEIGHT - buttonSize - buttonPadding*AppSettings.viewportRatio;

        // The hint button sits two button widths plus padding in from the right edge, leaving room
        // for its count label to its right.
        float posX = AppSettings.WORLD_WIDTH - buttonSize*2 - buttonPadding*AppSettings.viewportRatio;
        hintBtn = new Button(new TextureRegionDrawable(new TextureRegion(Assets.hintButton)), new TextureRegionDrawable(new TextureRegion(Assets.hintButtonPressed)));
        hintBtn.setSize(buttonSize, buttonSize);
        hintBtn.setPosition(camera.position.x + posX - initCameraPos.x, camera.position.y + posY - initCameraPos.y);
        initHintButtonPos = new Vector2(hintBtn.getX(), hintBtn.getY());
        getStage().addActor(hintBtn);

        hintBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                processHint();
            }
        });

        Label.LabelStyle hintLabelStyle = new Label.LabelStyle(Assets.font, Color.BLUE);

        // The hint count label starts one button width plus three scaled units right of the hint
        // button.
        posX += AppSettings.viewportRatio*3 + buttonSize;

        hintLabel = new Label(String.valueOf(GameData.getHintCount()), hintLabelStyle);
        hintLabel.setPosition(posX+ camera.position.x - initCameraPos.x, camera.position.y + posY - initCameraPos.y);
        hintLabel.setSize(glyphLayout.width, buttonSize);
        initHintLabelPos = new Vector2(hintLabel.getX(), hintLabel.getY());
        getStage().addActor(hintLabel);

        // resetBtn gets a position and a stored origin like the others; updateRunning makes it
        // untouchable when the level ends.
        posX = AppSettings.WORLD_WIDTH - buttonSize - AppSettings.viewportRatio*11;
        resetBtn = new Button(new TextureRegionDrawable(new TextureRegion(Assets.backButton)), new TextureRegionDrawable(new TextureRegion(Assets.backButtonPressed)));
        resetBtn.setSize(buttonSize, buttonSize);
        resetBtn.setPosition(posX+ camera.position.x - initCameraPos.x, camera.position.y + posY - initCameraPos.y);
        initResetButtonPos = new Vector2(resetBtn.getX(), resetBtn.getY());

        // Both tables are positioned from camera and initCameraPos, so they must be built after
        // the camera is centred.
        initLetterTable();
        initHintTable();

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.BLACK);
        labelStyle.background = new TextureRegionDrawable(new TextureRegion(Assets.blankYellowBox));

        hintMessageLabel = new Label("TestWord", labelStyle);

        glyphLayout = new GlyphLayout();
        String testText = "TestWord";
        glyphLayout.setText(Assets.font, testText);

        // The message box is as wide as the sample text plus 80 scaled units, and is centred
        // horizontally.
        float hintMessageLabelWidth = AppSettings.viewportRatio*80 + glyphLayout.width;

        hintMessageLabel.setAlignment(Align.center);
        hintMessageLabel.setPosition((AppSettings.WORLD_WIDTH - hintMessageLabelWidth)/2f  + camera.position.x - initCameraPos.x, posY-1.1f*buttonSize + camera.position.y - initCameraPos.y);
        hintMessageLabel.setSize(hintMessageLabelWidth, buttonSize);
        hintMessageLabel.setVisible(false);

        getStage().addActor(hintMessageLabel);

        // Builds the three menus against this screen and resets cameraDif to zero, matching the
        // offset that updateComponentPositions measures from postInitCameraPos.
        setUpMenu();
    }

    /**
     * Builds the bottom tray: a two-row, horizontally scrolling table holding one button per
     * letter that belongs in a hidden cell.
     */
    private void initLetterTable(){
        letterTable = new Table();
        float width = AppSettings.WORLD_WIDTH;
        // Room for two rows of square letter buttons plus 18 scaled units of padding.
        float height = AppSettings.SQUARE_SIZE * 2 + 18 * AppSettings.viewportRatio;
        letterTable.setSize(width, height);
        letterTable.setPosition(camera.position.x - initCameraPos.x, camera.position.y - initCameraPos.y);
        letterTable.background(new Image(Assets.box).getDrawable());
        initLetterTablePos = new Vector2(letterTable.getX(), letterTable.getY());
        getStage().addActor(letterTable);

        scrollTable = new Table();

        ScrollPane scrollPane = new ScrollPane(scrollTable);
        // Disables only vertical scrolling, so the tray scrolls sideways when the letters overflow
        // its width.
        scrollPane.setScrollingDisabled(false, true);

        letterTable.add(scrollPane).expand().fill().colspan(4);

        TextButton.TextButtonStyle letterButtonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(Assets.letterCell)), new TextureRegionDrawable(new TextureRegion(Assets.letterCell)), new TextureRegionDrawable(new TextureRegion(Assets.letterCellChecked)), Assets.font);
        letterButtonStyle.fontColor = Color.BLACK;

        passiveLetterButtons = new ArrayList<>();
        activeLetterButtons = new ArrayList<>();
        hintLabels = new ArrayList<>();

        int padding = 6;

        int maxCount = grid.getLetterCellsForHiddens().size();

        // letters are split over two rows, the first one taking the odd extra letter
        int rowCount = (maxCount%2) + maxCount/2;

        // With 7 letters, rowCount is 1 + 3 = 4, so buttons 0 to 3 fill the first row and 4 to 6
        // the second.
        createLetterTableRow(0, rowCount, letterButtonStyle, scrollTable, padding);
        scrollTable.row();
        createLetterTableRow(rowCount, grid.getLetterCellsForHiddens().size(), letterButtonStyle, scrollTable, padding);

        // Selects the first letter. The grid must have at least one letter for a hidden cell, or
        // get(0) throws.
        updateSelectedLetterButton(passiveLetterButtons.get(0));
    }

    /**
     * Adds a button for letters start to limit-1 and registers each as passive with a click
     * listener that selects it.
     */
    private  void  createLetterTableRow(int start, int limit, TextButton.TextButtonStyle letterButtonStyle, Table table, int padding){
        int firstPadding = start == 0 ? 0 : padding;
        int checkPad;
        for (int i = start; i < limit; i++) {
            CharCell letterCell = grid.getLetterCellsForHiddens().get(i);

            TextButton button = new TextButton(String.valueOf(letterCell.getCharacter()), letterButtonStyle);
            button.setSize(AppSettings.SQUARE_SIZE, AppSettings.SQUARE_SIZE);
            checkPad = start == i ? 6 : 0;
            // padLeft replaces the left padding set by pad, so only the first button in a row
            // keeps a 6-unit left gap. The second row gets a bottom pad of 6 that is not scaled by
            // viewportRatio.
            table.add(button).pad(padding * AppSettings.viewportRatio).padLeft(checkPad * AppSettings.viewportRatio).padBottom(firstPadding);
            passiveLetterButtons.add(button);
            putButtonListener(button);
        }
    }

    /**
     * Keeps at most one button checked: the old selection is unchecked before the new one is
     * checked. A null argument leaves the current selection unchanged.
     */
    private void updateSelectedLetterButton(TextButton textButton){
        if (textButton == null) return;
        if (selectedLetterButton != null) {
            selectedLetterButton.setChecked(false);
        }
        textButton.setChecked(true);
        selectedLetterButton = textButton;
    }

    private void putButtonListener(final TextButton button){
        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSelectedLetterButton(button);
            }
        });
    }

    /**
     * Rebuilds the tray from the given list with the same two-row split, so it reflects additions
     * and removals.
     */
    private void organizeTable(Table table, List<TextButton> buttons){
        table.clearChildren();

        int padding = 6;

        int maxCount = buttons.size();

        int rowCount = (maxCount%2) + maxCount/2;

        insertButtonsToTableRow(0, rowCount, table, buttons, padding);
        scrollTable.row();
        insertButtonsToTableRow(rowCount, buttons.size(), table, buttons, padding);

    }

    /**
     * Adds buttons start to end-1 to the table with the same padding rules as
     * createLetterTableRow, reusing existing buttons.
     */
    private void insertButtonsToTableRow(int start, int end, Table table, List<TextButton> list, int padding){
        int firstPadding = start == 0 ? 0 : padding;
        int checkPad;
        for (int i = start; i < end ; i++) {
            TextButton button = list.get(i);
            checkPad = start == i ? 6 : 0;
            table.add(button).pad(padding * AppSettings.viewportRatio).padLeft(checkPad*AppSettings.viewportRatio).padBottom(firstPadding);
        }
    }

    /**
     * Toggles the tapped cell. A hidden cell takes the selected letter and the next tray letter is
     * selected. A filled cell returns its letter to the end of the tray. Cells without a CharCell,
     * and cells in any other status, are left alone.
     */
    private void moveSelectedLetterToActiveHiddenCell(Cell activeCell){
        CharCell charCell = activeCell.getCharCell();
        if (charCell == null) return;
        if (charCell.getStatus() == CharCell.Status.HIDDEN) {
            if (selectedLetterButton != null) {
                charCell.setStatus(CharCell.Status.CONTAINS_LETTER);
                charCell.setLetter(selectedLetterButton);
                selectedLetterButton.setChecked(false);
                passiveLetterButtons.remove(selectedLetterButton);
                activeLetterButtons.add(selectedLetterButton);
                // After placing the last tray letter, nothing is selected, and taps on hidden
                // cells do nothing until a letter is returned.
                TextButton newLetterButton = passiveLetterButtons.size() > 0 ? passiveLetterButtons.get(0) : null;
                updateSelectedLetterButton(newLetterButton);
                organizeTable(scrollTable, passiveLetterButtons);
                // Only a placement can complete a word, so removing a letter never triggers this
                // check.
                checkWordsForCompleted(charCell);
            }
        } else {
            if (charCell.getStatus() == CharCell.Status.CONTAINS_LETTER){
                charCell.setStatus(CharCell.Status.HIDDEN);
                TextButton letterButton = charCell.getLetter();
                activeLetterButtons.remove(letterButton);
                passiveLetterButtons.add(letterButton);
                charCell.setLetter(null);
                // The list cannot be empty here, because the button returned just above is now in
                // it.
                updateSelectedLetterButton(passiveLetterButtons.get(0));
                organizeTable(scrollTable, passiveLetterButtons);
            }
        }
    }

    /**
     * Checks every unfinished word through the changed cell, so one letter can complete both an
     * across and a down word.
     */
    private void checkWordsForCompleted(CharCell charCell){
        for (Word word : charCell.getWords()) {
            if (!word.isCompleted()) {
                checkWordForCompleted(word);
            }
        }
    }

    /**
     * Rebuilds the word as shown on the grid. A hidden cell adds a space, a placed letter adds its
     * button text, and any other cell adds its fixed character. With "CAT" and A still hidden, the
     * result is "C T", which does not match.
     */
    private void checkWordForCompleted(Word word){
        String stringValue = word.getWord();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < word.getCharCells().size(); i++) {
            CharCell charCell = word.getCharCells().get(i);
            if (charCell.getStatus() == CharCell.Status.HIDDEN){
                builder.append(" ");
            } else if (charCell.getStatus() == CharCell.Status.CONTAINS_LETTER) {
                builder.append(charCell.getLetter().getText());
            } else {
                builder.append(charCell.getCharacter());
            }
        }
        // Only an exact match completes the word, so a wrong letter leaves it incomplete until
        // replaced. A completed word also drops from the hints and is saved.
        if (stringValue.equals(builder.toString())){
            grid.completeWord(word);
            removeHintWord(word);
            saveLastGameData();
        }
    }

    /**
     * On an empty grid, all words' cells go into a single Piece and each word is added to the
     * grid. On a restored grid that already has words or pieces, only the cell-to-word links are
     * rebuilt. Either way, every cell learns which words pass through it.
     */
    private void createPieces(RawPuzzle rawPuzzle){
        if (grid.getWords().size() == 0 && grid.getPieces().size() == 0) {
            Piece piece = new Piece();
            for (Word word : rawPuzzle.getWords()) {
                for (CharCell charCell : word.getCharCells()) {
                    piece.addCharCell(charCell);
                    charCell.addWord(word);
                }
                grid.addWord(word);
            }
            grid.addPiece(piece);
        } else {
            for (Word word : rawPuzzle.getWords()) {
                for (CharCell charCell : word.getCharCells()) {
                    charCell.addWord(word);
                }
            }
        }
    }

    /**
     * Clamping deltaTime to 0.1 keeps a long frame gap from moving the camera or the zoom in one
     * large jump.
     */
    public void update(float deltaTime){
        if (deltaTime > 0.1f) deltaTime = 0.1f;

        switch (state){
            case GAME_RUNNING:
                updateRunning(deltaTime);
                break;
            case GAME_LEVEL_END:
                updateLevelEnd();
                break;
            case GAME_OVER:
                updateGameOver();
                break;
        }
    }

    /**
     * Shifts each widget from its stored origin by how far the camera has moved from
     * postInitCameraPos, so widgets keep their screen position while the grid pans. The hint table
     * uses initHintMessageLabelPos as its origin.
     */
    private void updateComponentPositions(){
        float hOffset = camera.position.x - postInitCameraPos.x;
        float vOffset = camera.position.y - postInitCameraPos.y;
        backButton.setPosition(initBackButtonPos.x + hOffset, initBackButtonPos.y + vOffset);
        hintBtn.setPosition(initHintButtonPos.x + hOffset, initHintButtonPos.y + vOffset);
        hintLabel.setPosition(initHintLabelPos.x + hOffset, initHintLabelPos.y + vOffset);
        resetBtn.setPosition(initResetButtonPos.x + hOffset, initResetButtonPos.y + vOffset);
        letterTable.setPosition(initLetterTablePos.x + hOffset, initLetterTablePos.y + vOffset);
        hintTable.setPosition(initHintMessageLabelPos.x + hOffset, initHintMessageLabelPos.y + vOffset);

        cameraDif = new Vector2(hOffset, vOffset);
    }

    /**
     * Offset of the camera from its centred start, zero until the first pan.
     */
    public Vector2 getCameraDif(){
        return cameraDif;
    }

    /**
     * Pans by the pointer movement in screen pixels, divided by the width and height ratios. With
     * widthRatio 2, dragging from x 300 to 340 subtracts 20 from cameraPos.x. x is subtracted and
     * y added because screen y grows downward, so the grid follows the finger.
     */
    private void updateCameraForTouches(Vector2 newCameraTouchPoint){
        if (newCameraTouchPoint != null && lastDraggedTouchPoint != null){
            float zoomFactorWidth = secondCamera.zoom * AppSettings.viewportRatio;
            float zoomFactorHeight = secondCamera.zoom * AppSettings.viewportRatio;

            // The camera centre is kept between initCameraPos and the grid size minus
            // initCameraPos on each axis.
            float rightXBound = grid.getWidth() - initCameraPos.x;
            float topYBound = grid.getHeight() - initCameraPos.y;

            cameraPos.x -= (newCameraTouchPoint.x - lastDraggedTouchPoint.x)/AppSettings.widthRatio;
            cameraPos.y += (newCameraTouchPoint.y - lastDraggedTouchPoint.y)/AppSettings.heightRatio;

            if (cameraPos.x < initCameraPos.x){
                cameraPos.x = initCameraPos.x;
            } else {
                if (cameraPos.x > rightXBound){
                    cameraPos.x = rightXBound;
                }
            }

            if (cameraPos.y < initCameraPos.y){
                cameraPos.y = initCameraPos.y;
            } else {
                if (cameraPos.y > topYBound){
                    cameraPos.y = topYBound;
                }
            }

            camera.position.x = cameraPos.x;
            camera.position.y = cameraPos.y;
            secondCamera.position.x = cameraPos.x;
            secondCamera.position.y = cameraPos.y;

            updateComponentPositions();
        }

    }

    /**
     * Moves the active cell's piece by the same scaled pointer delta used for panning. activeCell
     * must hold a CharCell with a piece.
     */
    private void updatePieceMove(Vector2 newCameraTouchPoint){
        if (newCameraTouchPoint != null && lastDraggedTouchPoint != null){
            float xOffset = (newCameraTouchPoint.x - lastDraggedTouchPoint.x)/AppSettings.widthRatio;
            float yOffset = (newCameraTouchPoint.y - lastDraggedTouchPoint.y)/AppSettings.heightRatio;
            activeCell.getCharCell().getPiece().moveCells(xOffset, yOffset);
        }
    }

    /**
     * grid.releasePiece is called before the move check, and grid.updatePiece after either
     * outcome. A rejected move puts the cell back at its own row and column.
     */
    private void updatePieceMoveToCell(int rowIndex, int columnIndex){
        CharCell currentCharCell = activeCell.getCharCell();
        grid.releasePiece(currentCharCell.getPiece());
        if (grid.canPieceMoveToNewPosition(currentCharCell, rowIndex, columnIndex)){
            currentCharCell.getPiece().moveCell(currentCharCell, rowIndex, columnIndex);
            checkAndCombineWords();
        } else {
            currentCharCell.getPiece().moveCell(currentCharCell, currentCharCell.getRowIndex(), currentCharCell.getColumnIndex());
        }

        grid.updatePiece(currentCharCell.getPiece());
    }

    private void checkAndCombineWords() {
        grid.checkAndCombineWords();
    }

    /**
     * Per-frame game logic for GAME_RUNNING: keyboard panning, zoom easing, timers, the Blitz
     * timeout and the completion check.
     */
    private void updateRunning(float deltaTime){
        Application.ApplicationType appType = Gdx.app.getType();

        // keyboard camera movement only on non-mobile platforms
        if (appType != Application.ApplicationType.Android && appType != Application.ApplicationType.iOS) {
            move(deltaTime);
        }

        // After a pinch ends, zoom above 1.25 drops by deltaTime each frame. From 1.5 at about
        // 0.016 per frame, it takes roughly 16 frames, stopping once it is at or below 1.25.
        if (!isZoomed && secondCamera.zoom > 1.25f){
            secondCamera.zoom -= deltaTime;
        }

        // With SECONDS_TIME 12.7, timeLeft is (int)17.3 = 17 and timePassed is 12.7.
        timeLeft = (int)(blitzTimeout - SECONDS_TIME);
        timePassed = SECONDS_TIME;

        // Saves the time on every frame of each even-numbered second, not once per second.
        if ((int)SECONDS_TIME%2 == 0){
            GameData.setTime(SECONDS_TIME);
        }

        // A Blitz timeout ends the game and clears the continue flag, so the game cannot be
        // resumed.
        if (gameMode == Mode.Blitz) {
            if (timeLeft <= 0) {
                state = GAME_OVER;
                GameData.setContinueGame(false);
            }
        }

        // Runs once per completion, because the new state sends later frames to updateLevelEnd.
        // Clearing the continue flag and isOldGame keeps a finished puzzle from being restored.
        if (grid.isCompleted()) {
            state = GAME_LEVEL_END;
            GameData.setContinueGame(false);
            isOldGame = false;
            resetBtn.setTouchable(Touchable.disabled);
            // The score is 10 per word in the puzzle; see calculateScore.
            gameScore = calculateScore();
            if (GameData.getScore() + gameScore <= Integer.MAX_VALUE){
                GameData.setScore(GameData.getScore() + gameScore);
            } else {
                GameData.setScore(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Arrow keys pan at velocity times deltaTime. The bounds checks before a step can overshoot by
     * one step, which the clamps below pull back.
     */
    public void move(float deltaTime){
        boolean moved = false;
        float rightXBound = grid.getWidth() - initCameraPos.x;
        float topYBound = grid.getHeight() - initCameraPos.y;

        //Horizontal movement
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT)){
            if (cameraPos.x > initCameraPos.x){
                cameraPos.x -= velocity * deltaTime;
                moved = true;
            }
        }
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)){
            if (cameraPos.x < rightXBound){
                cameraPos.x += velocity * deltaTime;
                moved = true;
            }
        }

        //Vertical movement
        if (Gdx.input.isKeyPressed(Input.Keys.UP)){
            if (cameraPos.y < topYBound){
                cameraPos.y += velocity * deltaTime;
                moved = true;
            }
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN)){
            if (cameraPos.y > initCameraPos.y){
                cameraPos.y -= velocity * deltaTime;
                moved = true;
            }
        }

        if (cameraPos.x < initCameraPos.x){
            cameraPos.x = initCameraPos.x;
        } else {
            if (cameraPos.x > rightXBound){
                cameraPos.x = rightXBound;
            }
        }

        if (cameraPos.y < initCameraPos.y){
            cameraPos.y = initCameraPos.y;
        } else {
            if (cameraPos.y > topYBound){
                cameraPos.y = topYBound;
            }
        }

        camera.position.x = cameraPos.x;
        camera.position.y = cameraPos.y;
        secondCamera.position.x = cameraPos.x;
        secondCamera.position.y = cameraPos.y;

        // Cameras are written every frame, but widgets are repositioned only when a key actually
        // moved the view.
        if (moved) updateComponentPositions();
    }

    private void updateLevelEnd(){

    }

    private void updateGameOver(){

    }

    /**
     * Clears the screen and updates both cameras. It then draws the grid through secondCamera, and
     * the batch ends before the stage draws, so widgets appear on top.
     */
    public void draw(float deltaTime){
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        secondCamera.update();
        camera.update();

        batch.setProjectionMatrix(secondCamera.combined);

        batch.begin();
        batch.disableBlending();
        batch.enableBlending();

        // The running view is always drawn, and level-end or game-over work is added on top
        // according to state.
        presentRunning();

        switch (state){
            case GAME_LEVEL_END:
                presentLevelEnd();
                break;
            case GAME_OVER:
                presentGameOver();
                break;
        }

        batch.end();
        super.render(deltaTime);
    }

    /**
     * Redraws the background, the grid and the timer each frame, and refreshes the hint count so
     * it follows GameData.
     */
    private void presentRunning(){
        Sprite back = new Sprite(Assets.shapeRectangle);
        back.setColor(Color.BLACK);
        back.setBounds(0, 0, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
        back.draw(batch);
        grid.draw(batch);

        drawTime();

        hintLabel.setText(String.valueOf(GameData.getHintCount()));
    }

    /**
     * Shrinks the font to 0.7 for the timer and restores scale 1 and white afterwards, since
     * Assets.font is shared with other text. In Blitz mode the text turns red at 10 seconds or
     * less.
     */
    private void drawTime(){
        Assets.font.getData().setScale(0.7f);
        GlyphLayout glyphLayout = new GlyphLayout();
        String timeValue;
        if (gameMode == Mode.Normal){
            timeValue = languageManager.getString("time") + getScreenTimeMMSS(timePassed);
            glyphLayout.setText(Assets.font, timeValue);
        } else {
            timeValue = languageManager.getString("timeleft") + getScreenTimeMMSS(timeLeft);
            glyphLayout.setText(Assets.font, timeValue);
            if (timeLeft <= 10){
                Assets.font.setColor(Color.RED);
            }
            Assets.font.draw(batch, timeValue, (AppSettings.WORLD_WIDTH - glyphLayout.width)/2f, AppSettings.viewportRatio * 77);
            Assets.font.setColor(Color.WHITE);
        }
        Assets.font.getData().setScale(1);
    }

    /**
     * Called every frame while the state is GAME_LEVEL_END.
     */
    private void presentLevelEnd(){
        levelEndMenu.sendInMenu(this);
    }

    private void presentGameOver(){

    }

    @Override
    public void render(float deltaTime){
        update(deltaTime);
        draw(deltaTime);
    }

    /**
     * Ignores the new window size: both cameras keep the fixed world size.
     */
    @Override
    public void resize(int width, int height) {
        camera.viewportWidth = AppSettings.WORLD_WIDTH;
        camera.viewportHeight = AppSettings.WORLD_HEIGHT;
        secondCamera.viewportWidth = AppSettings.WORLD_WIDTH;
        secondCamera.viewportHeight = AppSettings.WORLD_HEIGHT;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Releases the batch; show() creates a new one if the screen is shown again.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    public void setUpMenu(){
        levelEndMenu.setUpMenu(this);
        hintMenu.setUpMenu(this);
        backMenu.setUpMenu(this);

        cameraDif = new Vector2(0,0);
    }

    public OrthographicCamera getCamera(){
        return camera;
    }

    /**
     * Reaches only the stage's top-level actors. Letter buttons are children of the tray table, so
     * their touchability is unchanged here and in disableButtons.
     */
    public void enableButtons(){
        for (Actor actor: getStage().getActors()) {
            if (actor instanceof Button) {
                actor.setTouchable(Touchable.enabled);
            }
        }
    }

    public void disableButtons(){
        for (Actor actor: getStage().getActors()) {
            if (actor instanceof Button) {
                actor.setTouchable(Touchable.disabled);
            }
        }
    }

    /**
     * Ten points per word, for example 7 words give 70.
     */
    private int calculateScore(){
        return rawPuzzle.getWords().size() * 10;
    }

    /**
     * Only touchDown and zoom do any work; every callback returns false, so events continue to the
     * next input processor.
     */
    class MyGestureHandler implements GestureDetector.GestureListener{
        private float initialScale = 1;

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            // Records the zoom at the start of a gesture, so a pinch scales relative to the
            // current zoom instead of resetting it.
            initialScale = secondCamera.zoom;
            isZoomed = false;
            return false;
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
            return false;
        }

        @Override
        public boolean longPress(float x, float y) {
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            return false;
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
            return false;
        }

        @Override
        public boolean zoom(float initialDistance, float currentDistance) {
            // Zoom is the starting scale times initialDistance over currentDistance. From 1 with
            // fingers spreading from 200 to 400 apart, it becomes 0.5, a closer view. Pinches
            // outside GAME_RUNNING are ignored.
            if (state == GAME_RUNNING) {
                isZoomed = true;
                float newCameraScale = initialScale * (initialDistance / currentDistance);
                // Starts at MAX_SCALE_VALUE, so a value above it keeps that maximum, a value below
                // MIN_SCALE_VALUE becomes the minimum, and anything in between is used as it is.
                float newZoom = Grid.MAX_SCALE_VALUE;

                if (newCameraScale < Grid.MIN_SCALE_VALUE){
                    newZoom = Grid.MIN_SCALE_VALUE;
                } else {
                    if (!(newCameraScale > Grid.MAX_SCALE_VALUE)){
                        newZoom = newCameraScale;
                    }
                }

                secondCamera.zoom = newZoom;
            }
            return false;
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            return false;
        }

        @Override
        public void pinchStop() {

        }
    }

    /**
     * Builds a hidden, horizontally scrolling strip one square high, three squares below the top
     * of the world. It stays hidden until a hint is shown and follows the camera through
     * initHintMessageLabelPos.
     */
    private void initHintTable(){
        hintTable = new Table();
        hintTable.setVisible(false);
        float width = AppSettings.WORLD_WIDTH;
        float height = AppSettings.SQUARE_SIZE;
        float hPos = AppSettings.WORLD_HEIGHT - AppSettings.SQUARE_SIZE*3;
        hintTable.setSize(width, height);
        hintTable.setPosition(camera.position.x - initCameraPos.x, hPos + camera.position.y - initCameraPos.y);
        hintTable.background(new Image(Assets.box).getDrawable());
        initHintMessageLabelPos = new Vector2(hintTable.getX(), hintTable.getY());
        getStage().addActor(hintTable);

        hintScrollTable = new Table();

        ScrollPane scrollPane = new ScrollPane(hintScrollTable);
        scrollPane.setScrollingDisabled(false, true);

        hintTable.add(scrollPane).expand().fill().colspan(4);

        hintListStyle = new Label.LabelStyle(Assets.font, Color.YELLOW);
        hintListStyle.background = new TextureRegionDrawable(new TextureRegion(Assets.none));
    }

    /**
     * Makes a label for each of the first three words in list order, or fewer if there are fewer
     * words, and records each in hintLabels.
     */
    private void createHintTableRow(Label.LabelStyle hintListStyle, List<Word> words, Table table, int padding){
        int maxCount = Math.min(3, words.size());
        Word word;
        Label label;

        for (int i = 0; i < maxCount; i++) {
            word = words.get(i);
            label = new Label(word.getWord(), hintListStyle);
            hintLabels.add(label);
            table.add(label).pad(padding * AppSettings.viewportRatio);
        }
    }

    private void organizeHintTable(Table table){
        table.clearChildren();

        int padding = 6;

        createHintTableRow(hintListStyle, grid.getWords(), table, padding);
    }

    /**
     * The instant fade-out sets alpha to zero first, so the table fades in from transparent even
     * after an earlier fade-out.
     */
    private void animateHintTable(){
        hintTable.setVisible(true);
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.fadeOut(0));
        seq.addAction(Actions.fadeIn(0.75f));
        hintTable.addAction(seq);
    }

    /**
     * Only fades the table out: it stays visible with zero alpha, and animateHintTable can bring
     * it back.
     */
    private void  hideHintTable(){
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.fadeOut(0.5f));
        hintTable.addAction(seq);
    }



    /**
     * Spends a hint only when words remain and no hint labels are showing. It then shows up to
     * three words and fades the strip in.
     */
    private void showAvailableHint(){
        if (grid.getWords().size() > 0 && hintLabels.size() == 0) {
            GameData.setHintCount(GameData.getHintCount() - 1);
            hintLabel.setText(String.valueOf(GameData.getHintCount()));
            organizeHintTable(hintScrollTable);

            animateHintTable();
        }
    }

    /**
     * Drops the first label whose text equals the completed word. If labels remain, the strip is
     * rebuilt; otherwise it fades away.
     */
    private void removeHintWord(Word word){
        for (Label label: hintLabels){
            if (label.getText().toString().equals(word.getWord())) {
                hintLabels.remove(label);
                // Leaving the loop right after the removal avoids a
                // ConcurrentModificationException from the for-each iterator.
                break;
            }
        }

        if (hintLabels.size() > 0){
            reorganizeHintTable();
        } else {
            hideHintTable();
        }
    }

    /**
     * Re-adds the remaining labels in order with the same padding used when they were first shown.
     */
    private void reorganizeHintTable(){
        hintScrollTable.clearChildren();
        int padding = 6;
        for (int i = 0; i < hintLabels.size(); i++) {
            hintScrollTable.add(hintLabels.get(i)).pad(padding*AppSettings.viewportRatio);
        }
    }

    /**
     * With hints left, one is shown; with none left, the hint menu opens instead.
     */
    private void processHint(){
        if (GameData.getHintCount() > 0){
            showAvailableHint();
        } else {
            hintMenu.sendInMenu(this);
        }
    }

    /**
     * Score of this level only, zero until calculateScore runs at completion.
     */
    public int getScore(){
        return gameScore;
    }
}
