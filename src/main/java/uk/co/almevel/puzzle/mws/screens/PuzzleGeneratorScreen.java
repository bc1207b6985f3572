/*
 * Runs a puzzle-building screen. On first construction it loads a list of raw puzzles into static
 * fields. In show it places every word of the puzzle at rawPuzzleIndex onto a Grid as one Piece.
 * Touch input either pans the camera or drags pieces between cells, and the on-screen buttons are
 * shifted by the camera's movement so they stay put on screen. render runs update and then draw
 * each frame, and show must run first because it creates the camera, batch, grid and buttons that
 * both use.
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.IOException;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Cell;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.Level;
import uk.co.almevel.puzzle.mws.entities.Piece;
import uk.co.almevel.puzzle.mws.entities.PuzzleGenerator;
import uk.co.almevel.puzzle.mws.entities.RawPuzzle;
import uk.co.almevel.puzzle.mws.entities.Word;
import uk.co.almevel.puzzle.mws.util.FileUtil;

/**
 * Static fields outlive each instance, because changing puzzle builds a new screen rather than
 * reloading this one.
 */
public class PuzzleGeneratorScreen extends AbstractScreen implements Screen {

    /**
     * In Blitz mode updateRunning ends the game when time runs out, and drawTime shows the time
     * left instead of the time passed.
     */
    public static Mode gameMode = Mode.Normal;

    public enum Mode {
        Normal, Blitz;
    }

    /**
     * Read only when building the level title string in show.
     */
    public static int currentLevelSize = 9;

    /**
     * The constructor sets GAME_RUNNING, and updateRunning moves to GAME_OVER only in Blitz mode;
     * the other states change nothing here.
     */
    static final int GAME_READY = 0;
    static final int GAME_RUNNING = 1;
    static final int GAME_PAUSED = 2;
    static final int GAME_LEVEL_END = 3;
    static final int GAME_OVER = 4;

    /**
     * Shown one-based in the level title, so index 0 reads as level 1.
     */
    public static int currentLevelIndex;
    public static Color currentLevelColor;
    /**
     * When set at construction it is cleared and the ad count is not raised for that one screen.
     */
    public static boolean preNextPressed;

    private Grid grid;
    private Level level;
    private Cell activeCell;
    int state;


    /**
     * Loaded once, on the first construction when puzzleGenerator is still null, and shared by
     * every later screen.
     */
    public static List<RawPuzzle> rawPuzzles;

    public static PuzzleGenerator puzzleGenerator;


    /**
     * createPieces picks the puzzle by this index. The back button raises it up to the last
     * puzzle, and ESCAPE resets it to 0, which takes effect the next time a screen runs show.
     */
    private static int rawPuzzleIndex = 0;


    private final int WORDS_HEIGHT = 80;

    private OrthographicCamera camera;
    private SpriteBatch batch;

    /**
     * timePassed and timeLeft are recomputed from SECONDS_TIME on each running update.
     */
    public float timePassed;
    private int blitzTimeout = 30;
    public int timeLeft;

    /**
     * Target camera centre, clamped by updateCameraForTouches and move before being copied into
     * the camera.
     */
    private Vector2 cameraPos;
    /**
     * World units per second for keyboard panning; at the capped delta of 0.1 s one frame moves 40
     * units.
     */
    private float velocity = 400;

    /**
     * touchPoint is reused for unprojecting into world space, while lastDraggedTouchPoint stays in
     * screen pixels so drag deltas can be taken between events.
     */
    private Vector3 touchPoint;
    private Vector2 lastDraggedTouchPoint;

    private Button backButton;
    private Button hintBtn;
    private Button resetBtn;
    private Label hintLabel;
    /**
     * Camera centre straight after setToOrtho, half the world size on each axis, and the lower
     * clamp bound for panning.
     */
    private Vector2 initCameraPos;

    /**
     * Widget positions captured when the camera sat at postInitCameraPos; updateComponentPositions
     * adds the camera's offset from that point.
     */
    private Vector2 initBackButtonPos;
    private Vector2 initHintButtonPos;
    private Vector2 initResetButtonPos;
    private Vector2 initHintLabelPos;
    private Vector2 postInitCameraPos;
    private LanguagesManager languageManager;

    private Game game;
    /**
     * Toggled by the hint button; when true, touching an occupied cell splits its piece before any
     * drag.
     */
    private boolean isPieceBreakable;


    /**
     * Each new instance may raise the ad count and shows an ad, so rebuilding the screen for the
     * next puzzle or via BACK repeats both.
     */
    public PuzzleGeneratorScreen(Game game,String id) {


        super(game, id);
        this.game = game;
        // The null check lets only the first instance parse the puzzle file; later instances reuse
        // rawPuzzles.
        if (puzzleGenerator == null) {
            puzzleGenerator = new PuzzleGenerator();
            rawPuzzles = puzzleGenerator.readRawPuzzlesFromFile();
        }
        if (preNextPressed) {
            preNextPressed = false;
        } else {
            GameData.increaseAdCount();
        }
        CompleteTheWordsGame.showAd();
        resetData();

        state = GAME_RUNNING;
        touchPoint = new Vector3();
        languageManager = LanguagesManager.getInstance();
    }

    /**
     * Builds all view state here rather than in the constructor, so the camera, batch, grid and
     * widgets exist only once the screen is shown.
     */
    @Override
    public void show() {


        // The adapter sits before the stage in the multiplexer. keyDown returns true, so keys
        // never reach the stage, while the touch handlers return InputAdapter's false and let
        // touches go on to the stage buttons.
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {

                switch (keycode) {
                    case Input.Keys.BACK:
                        // rawPuzzleIndex is unchanged, so the new screen reloads the same puzzle.
                        PuzzleGeneratorScreen.this.game.setScreen(new PuzzleGeneratorScreen(game,"Main Menu Screen"));
                        break;

                    case Input.Keys.A:
                    case Input.Keys.S:
                    case Input.Keys.W:
                        break;

                    case Input.Keys.ESCAPE:
                        rawPuzzleIndex = 0;
                        break;
                }

                return true;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // A worked example of the cell lookup: with a square size of 50, world point (130,
                // 75) gives column 2 and row 1. Rows count up from world y 0, because the camera
                // is not y-down.
                camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));


                int column = (int) (touchPoint.x / AppSettings.SQUARE_SIZE);
                int row = (int) (touchPoint.y / AppSettings.SQUARE_SIZE);

                // This cell decides what later drag and release events do until the next touch.
                activeCell = grid.getCells()[row][column];
                lastDraggedTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());

                // The split happens on touch down so the following drag moves only the split-off
                // part.
                if (activeCell.getStatus() == Cell.Status.OCCUPIED && isPieceBreakable) {
                    createNewPiece();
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

                return super.touchDown(screenX, screenY, pointer, button);
            }

            @Override
            public boolean keyUp(int keycode) {
                return true;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {

                // A passive cell pans the camera and an occupied cell moves its piece. The last
                // point is stored afterward so each drag step uses only the movement since the
                // previous event.
                camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                if (activeCell != null) {
                    if (activeCell.getStatus() == Cell.Status.PASSIVE) {
                        updateCameraForTouches(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                    } else if (activeCell.getStatus() == Cell.Status.OCCUPIED) {
                        updatePieceMove(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                    }
                    lastDraggedTouchPoint = new Vector2(Gdx.input.getX(), Gdx.input.getY());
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

                return super.touchDragged(screenX, screenY, pointer);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // On release a passive cell applies a final pan, while an occupied cell drops its
                // piece at the cell under the release point.
                camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                if (activeCell != null) {
                    if (activeCell.getStatus() == Cell.Status.PASSIVE) {
                        updateCameraForTouches(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
                    } else if (activeCell.getStatus() == Cell.Status.OCCUPIED) {
                        int column = (int) (touchPoint.x / AppSettings.SQUARE_SIZE);
                        int row = (int) (touchPoint.y / AppSettings.SQUARE_SIZE);
                        updatePieceMoveToCell(row, column);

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
                return super.touchUp(screenX, screenY, pointer, button);
            }
        }, getStage()));
        camera = new OrthographicCamera();

        getStage().getViewport().setCamera(camera);
        // setToOrtho centres the camera at half the world size, and that position is kept as
        // initCameraPos.
        camera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
        initCameraPos = new Vector2(camera.position.x, camera.position.y);

        this.batch = new SpriteBatch();
        setUpMenu();

        grid = new Grid(Assets.blackSquare, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);

        // Must run after the grid exists, since it adds words and a piece to it.
        createPieces();

        // Adding half the size difference centres the view on the grid. For example, with a world
        // width of 480 the camera starts at x 240, and a grid 600 wide adds 60, giving x 300, the
        // grid's centre.
        cameraPos = new Vector2((grid.getWidth() - AppSettings.WORLD_WIDTH) / 2.0f,
                (grid.getHeight() - AppSettings.WORLD_HEIGHT) / 2.0f);
        cameraPos.x += camera.position.x;
        cameraPos.y += camera.position.y;
        camera.position.x = cameraPos.x;
        camera.position.y = cameraPos.y;
        postInitCameraPos = new Vector2(cameraPos.x, cameraPos.y);
        // The layout measured here is used only to size the hint label.
        String levelString = currentLevelSize + "x" + currentLevelSize + " " + languageManager.getString("pack") + " - " + languageManager.getString("level") + " " + (currentLevelIndex + 1);
        Assets.font.getData().setScale(1.0f);
        GlyphLayout layout = new GlyphLayout();
        layout.setText(Assets.font, levelString);
        Assets.font.getData().setScale(1.0f);

        // Buttons are squares two PIXELS_PER_METER wide, and hintY places them along the top edge
        // with scaled padding.
        float size = (AppSettings.PIXELS_PER_METER * 2f);
        float padding = 10f * AppSettings.viewportRatio;
        float hintY = AppSettings.WORLD_HEIGHT - size - padding;

        Button.ButtonStyle buttonStyle = new TextButton.TextButtonStyle(
                new TextureRegionDrawable(new TextureRegion(Assets.backButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.backButtonPressed)),
                new TextureRegionDrawable(new TextureRegion(Assets.backButton)), Assets.font);
        backButton = new Button(buttonStyle);
        backButton.setSize(size, size);
        // The stage draws with the same camera, so the camera's offset from its start is added to
        // keep the button in the visible top-left corner.
        backButton.setPosition(padding + camera.position.x - initCameraPos.x,
                hintY + camera.position.y - initCameraPos.y);

        initBackButtonPos = new Vector2(backButton.getX(), backButton.getY());
        getStage().addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Advances to the next raw puzzle by building a new screen; on the last puzzle a
                // click does nothing.
                if (rawPuzzleIndex < rawPuzzles.size() - 1) {
                    rawPuzzleIndex++;
                    game.setScreen(new PuzzleGeneratorScreen(game,"Play Screen"));
                }
            }
        });

        // The hint button starts three button widths plus padding from the right edge, leaving
        // room for its label and the reset button.
        float hintStartX = AppSettings.WORLD_WIDTH - (3 * size) - padding;
        hintBtn = new Button(
                new TextureRegionDrawable(new TextureRegion(Assets.hintButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.hintButtonPressed)));
        hintBtn.setSize(size, size);
        hintBtn.setPosition(hintStartX + camera.position.x - initCameraPos.x,
                hintY + camera.position.y - initCameraPos.y);
        initHintButtonPos = new Vector2(hintBtn.getX(), hintBtn.getY());
        getStage().addActor(hintBtn);
        hintBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The hint count mirrors the toggle as 1 or 0, and the label shows that count.
                isPieceBreakable = !isPieceBreakable;
                GameData.setHintCount(isPieceBreakable ? 1 : 0);
                hintLabel.setText(String.valueOf(GameData.getHintCount()));
            }
        });

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font, Color.YELLOW);
        // Puts the label just right of the hint button, a small scaled gap past its width.
        float hintLabelStartX = hintStartX + ((3 * AppSettings.viewportRatio) + size);
        hintLabel = new Label(String.valueOf(GameData.getHintCount()), labelStyle);
        hintLabel.setPosition(hintLabelStartX + camera.position.x - initCameraPos.x,
                hintY + camera.position.y - initCameraPos.y);
        hintLabel.setSize(layout.width, size);
        initHintLabelPos = new Vector2(hintLabel.getX(), hintLabel.getY());
        getStage().addActor(hintLabel);


        // Places the reset button at the right edge with a scaled margin.
        float refreshStartX = (AppSettings.WORLD_WIDTH - size - (11f * AppSettings.viewportRatio));
        resetBtn = new Button(
                new TextureRegionDrawable(new TextureRegion(Assets.refreshButton)),
                new TextureRegionDrawable(new TextureRegion(Assets.refreshButtonPressed)));
        resetBtn.setSize(size, size);
        resetBtn.setPosition(refreshStartX + camera.position.x - initCameraPos.x,
                hintY + camera.position.y - initCameraPos.y);
        initResetButtonPos = new Vector2(resetBtn.getX(), resetBtn.getY());

        getStage().addActor(resetBtn);
        resetBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // Prints the grid's text form to standard output; an IOException only prints
                    // its stack trace.
                    String raw = FileUtil.toString(grid);
                    System.out.println(raw);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Finds the first incomplete word and shows it as a hint. A hint is charged only the first
     * time it is shown for a word, and the loop stops after one word. If every word is completed
     * nothing happens.
     */
    private void showAvailableHint() {
        List<Word> words = grid.getWords();
        for (Word word : words) {
            if (word.isCompleted()) {
                continue;
            }
            if (!word.isHintShowed()) {
                GameData.setHintCount(GameData.getHintCount() - 1);
                hintLabel.setText(String.valueOf(GameData.getHintCount()));
            }
            word.showAsHint();
            break;
        }

    }

    /**
     * Every letter cell of every word goes into a single Piece, so the puzzle starts as one
     * movable block. Words are registered with the grid before that piece is added.
     */
    private void createPieces() {
        System.out.println("Animal Puzzle Count : " + rawPuzzles.size());
        RawPuzzle puzzle = rawPuzzles.get(rawPuzzleIndex);
        Piece piece = new Piece();
        List<Word> words = puzzle.getWords();
        for (Word word : words) {
            grid.addWord(word);
            List<CharCell> charCells = word.getCharCells();
            for (CharCell charCell : charCells) {
                piece.addCharCell(charCell);
            }
        }
        grid.addPiece(piece);
    }

    public void update(float deltaTime) {
        // Caps the step after a stall, so a 0.5 s frame is treated as 0.1 s and panning cannot
        // jump.
        if (deltaTime > 0.1f)
            deltaTime = 0.1f;

        switch (state) {
            case GAME_READY:
                break;
            case GAME_RUNNING:

                updateRunning(deltaTime);
                break;
            case GAME_PAUSED:
                break;
            case GAME_LEVEL_END:
                updateLevelEnd();
                break;
            case GAME_OVER:
                updateGameOver();
                break;
        }
    }

    private void resetData() {

    }

    /**
     * Each widget's recorded position plus the camera's shift from postInitCameraPos keeps it at
     * the same place on screen.
     */
    private void updateComponentPositions() {
        float deltaX = camera.position.x - postInitCameraPos.x;
        float deltaY = camera.position.y - postInitCameraPos.y;

        backButton.setPosition(initBackButtonPos.x + deltaX,
                initBackButtonPos.y + deltaY);
        hintBtn.setPosition(initHintButtonPos.x + deltaX,
                initHintButtonPos.y + deltaY);
        hintLabel.setPosition(initHintLabelPos.x + deltaX,
                initHintLabelPos.y + deltaY);
        resetBtn.setPosition(initResetButtonPos.x + deltaX,
                initResetButtonPos.y + deltaY);

    }

    /**
     * Screen pixels are converted to world units by the ratios. x is subtracted so the content
     * follows the finger, and y is added because screen y grows downward while world y grows
     * upward.
     */
    private void updateCameraForTouches(Vector2 currentTouchPoint) {
        if (currentTouchPoint == null || lastDraggedTouchPoint == null) {
            return;
        }
        float initCamPosX = initCameraPos.x;
        float gridWidthDiff = grid.getWidth() - initCamPosX;
        float initCamPosY = initCameraPos.y;
        float gridHeightDiff = grid.getHeight() - initCamPosY;
        cameraPos.x -= (currentTouchPoint.x - lastDraggedTouchPoint.x)
                / AppSettings.widthRatio;
        cameraPos.y += (currentTouchPoint.y - lastDraggedTouchPoint.y)
                / AppSettings.heightRatio;

        // The view is kept inside the grid. With a world width of 480 and a grid width of 600, x
        // is held in [240, 360]. If the grid is narrower than the world, the lower bound is
        // checked first and wins.
        if (cameraPos.x < initCamPosX) {
            cameraPos.x = initCamPosX;
        } else {
            if (cameraPos.x > gridWidthDiff)
                cameraPos.x = gridWidthDiff;
        }
        if (cameraPos.y < initCamPosY) {
            cameraPos.y = initCamPosY;
        } else {
            if (cameraPos.y > gridHeightDiff)
                cameraPos.y = gridHeightDiff;
        }
        camera.position.x = cameraPos.x;
        camera.position.y = cameraPos.y;
        updateComponentPositions();
    }

    /**
     * The cells returned by findLeftDownCharCells are removed from the touched piece and moved
     * into a new piece added to the grid. recreateConnectedPair then runs over the changed pieces.
     */
    private void createNewPiece() {
        CharCell activeCharCell = activeCell.getCharCell();
        Piece activePiece = activeCharCell.getPiece();

        List<CharCell> leftDownCharCells = activeCharCell.getPiece().findLeftDownCharCells(activeCharCell);
        Piece leftDownPiece = new Piece();

        activePiece.getCharCells().removeAll(leftDownCharCells);
        for (CharCell charCell : leftDownCharCells) {
            leftDownPiece.addCharCell(charCell);
        }
        grid.addPiece(leftDownPiece);
        grid.recreateConnectedPair();

    }

    /**
     * Moves the whole piece by the drag delta in world units. deltaY keeps the screen's
     * down-positive sign, unlike the camera pan, which flips it.
     */
    private void updatePieceMove(Vector2 currentTouchPoint) {
        if (currentTouchPoint == null || lastDraggedTouchPoint == null) {
            return;
        }
        float deltaX = (currentTouchPoint.x - lastDraggedTouchPoint.x)
                / AppSettings.widthRatio;
        float deltaY = (currentTouchPoint.y - lastDraggedTouchPoint.y)
                / AppSettings.heightRatio;
        CharCell charCell = activeCell.getCharCell();
        charCell.getPiece().moveCells(deltaX, deltaY);
    }

    /**
     * The piece is released from the grid before the placement check and registered again by
     * updatePiece afterward in both branches. On failure it is moved back to the touched cell's
     * own row and column.
     */
    private void updatePieceMoveToCell(int row, int column) {
        CharCell activeCharCell = activeCell.getCharCell();
        grid.releasePiece(activeCharCell.getPiece());

        boolean canMove = grid.canPieceMoveToNewPosition(activeCharCell, row, column);
        if (canMove) {
            activeCharCell.getPiece().moveCell(activeCharCell, row, column);
            // Words are checked for combining only after a successful move.
            checkAndCombineWords();
        } else {
            activeCharCell.getPiece().moveCell(activeCharCell, activeCharCell.getRowIndex(), activeCharCell.getColumnIndex());
        }
        grid.updatePiece(activeCharCell.getPiece());
    }


    private void checkAndCombineWords() {
        grid.checkAndCombineWords();

    }

    /**
     * Keyboard panning runs only on non-mobile platforms. A worked example of the timer: with
     * blitzTimeout 30 and SECONDS_TIME 12.7, timeLeft is 17. The time is saved on every frame
     * whose whole second is even.
     */
    private void updateRunning(float deltaTime) {

        Application.ApplicationType appType = Gdx.app.getType();

        if (appType == Application.ApplicationType.Android
                || appType == Application.ApplicationType.iOS) {
        } else {
            move(deltaTime);
        }
        timeLeft = (int) (blitzTimeout - SECONDS_TIME);
        timePassed = SECONDS_TIME;
        if (((int) SECONDS_TIME) % 2 == 0) {
            GameData.setTime(SECONDS_TIME);
        }
        // Once GAME_OVER is set, update stops calling this method, so the timeout is handled once.
        if (gameMode == Mode.Blitz && timeLeft <= 0) {
            state = GAME_OVER;
            GameData.setContinueGame(false);
        }
        if (grid.isCompleted()) {
            System.out.println("Level Completed.....");

        }

    }

    /**
     * Each arrow key moves the camera only while it is inside that bound. The clamp afterward
     * removes any overshoot from the last step, and widgets are moved only when a key actually
     * changed the position.
     */
    public void move(float deltaTime) {
        float initCamPosX = initCameraPos.x;
        float gridWidthDiff = grid.getWidth() - initCamPosX;
        float initCamPosY = initCameraPos.y;
        float gridHeightDiff = grid.getHeight() - initCamPosY;
        boolean isMoved = false;
        if (Gdx.input.isKeyPressed(Input.Keys.DPAD_LEFT)) {
            if (cameraPos.x > initCamPosX) {
                cameraPos.x -= velocity * deltaTime;
                isMoved = true;
            }

        }
        if (Gdx.input.isKeyPressed(Input.Keys.DPAD_RIGHT)) {
            if (cameraPos.x < gridWidthDiff) {
                cameraPos.x += velocity * deltaTime;
                isMoved = true;
            }
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DPAD_UP)) {
            if (cameraPos.y < gridHeightDiff) {
                cameraPos.y += velocity * deltaTime;
                isMoved = true;
            }
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DPAD_DOWN)) {
            if (cameraPos.y > initCamPosY) {
                cameraPos.y -= velocity * deltaTime;
                isMoved = true;
            }

        }

        if (cameraPos.x < initCamPosX) {
            cameraPos.x = initCamPosX;
        } else {
            if (cameraPos.x > gridWidthDiff)
                cameraPos.x = gridWidthDiff;
        }
        if (cameraPos.y < initCamPosY) {
            cameraPos.y = initCamPosY;
        } else {
            if (cameraPos.y > gridHeightDiff)
                cameraPos.y = gridHeightDiff;
        }

        camera.position.x = cameraPos.x;
        camera.position.y = cameraPos.y;

        if (isMoved)
            updateComponentPositions();

    }

    private void updateLevelEnd() {

    }

    private void updateGameOver() {

    }

    /**
     * The running view is drawn every frame whatever the state, and state-specific extras are
     * drawn on top. The batch ends before super.render, so the stage widgets appear over the grid.
     */
    public void draw(float deltaTime) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);


        batch.begin();
        batch.disableBlending();
        batch.enableBlending();

        presentRunning();
        switch (state) {
            case GAME_READY:

                break;
            case GAME_PAUSED:
                break;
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


    private void presentRunning() {
        // Fills the world area from the origin with black behind the grid.
        Sprite backRect = new Sprite(Assets.shapeRectangle);
        backRect.setColor(Color.BLACK);
        backRect.setBounds(0, 0, AppSettings.WORLD_WIDTH,
                AppSettings.WORLD_HEIGHT);
        backRect.draw(batch);

        grid.draw(batch);
        drawTime();

    }

    /**
     * Text is drawn at 0.7 scale, and the scale is set back to 1 afterward so other text is
     * unaffected. In Blitz mode the remaining time is centred near the bottom and turns red at 10
     * seconds or less, then the colour goes back to white.
     */
    private void drawTime() {
        Assets.font.getData().setScale(.7f);
        GlyphLayout layout = new GlyphLayout();
        if (gameMode == Mode.Normal) {

            String timeType = languageManager.getString("time") + getScreenTimeMMSS(timePassed);
            layout.setText(Assets.font, timeType);
        } else {
            String timeType = languageManager.getString("timeleft") + getScreenTimeMMSS(timeLeft);
            layout.setText(Assets.font, timeType);
            if (timeLeft <= 10) {
                Assets.font.setColor(Color.RED);
            }
            Assets.font.draw(batch, timeType
                    , (AppSettings.WORLD_WIDTH - layout.width) / 2, 77 * AppSettings.viewportRatio);
            Assets.font.setColor(Color.WHITE);
        }
        Assets.font.getData().setScale(1.0f);
    }


    private void presentGameOver() {

    }


    /**
     * Updates state before drawing, so each frame shows that frame's camera and timer.
     */
    @Override
    public void render(float deltaTime) {
        update(deltaTime);
        draw(deltaTime);
    }

    /**
     * Keeps the viewport at world size whatever the window size is.
     */
    @Override
    public void resize(int width, int height) {
        camera.viewportWidth = AppSettings.WORLD_WIDTH;
        camera.viewportHeight = AppSettings.WORLD_HEIGHT;
    }

    @Override
    public void pause() {

    }


    private void presentLevelEnd() {

    }

    @Override
    public void resume() {

    }

    /**
     * The batch is freed when the screen is hidden; show creates a new one if this screen is shown
     * again.
     */
    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    /**
     * Returns null until show has run.
     */
    public OrthographicCamera getCamera() {
        return camera;
    }

    public void setUpMenu() {


    }


}
