/*
 * Shows a loading screen while a crossword puzzle string is built on a background thread, then
 * hands that string to a PlayScreen. show() sets up the camera, batch and spinner animation and
 * starts the worker thread. Each render() first calls update(), which polls the volatile isLoading
 * flag, then draw(), which paints the grid and the current spinner frame. The worker writes
 * crosswordStr and then clears isLoading, so the render thread reads the string only after the
 * flag flips. One PuzzleGenerator is held in a static field and shared by every instance.
 */
package uk.co.almevel.puzzle.mws.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.entities.Difficulty;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.PuzzleGenerator;
import uk.co.almevel.puzzle.mws.entities.Topic;

public class LevelLoadingScreen extends AbstractScreen implements Screen {

    /**
     * Created by the first constructor call and reused by later instances, so the generator
     * outlives a single loading screen.
     */
    public static PuzzleGenerator puzzleGenerator;

    private final float SPINNER_SIZE = AppSettings.SQUARE_SIZE * 2;
    Texture spinner;
    Animation<TextureRegion> spinnerAnimation;
    TextureRegion[] spinnerFrames;
    TextureRegion currentFrame;
    float stateTime;
    private static final int FRAME_COLS = 12;
    private static final int FRAME_ROWS = 1;
    private SpriteBatch batch;
    Vector3 touchPoint;
    private OrthographicCamera camera;
    private Vector2 spinnerPos;
    private String crosswordStr;
    private Grid grid;
    /**
     * Volatile because the worker thread clears it and the render thread reads it; crosswordStr is
     * written before the clear, so it is visible once false is seen.
     */
    private volatile boolean isLoading = true;
    private Game game;

    public LevelLoadingScreen(Game game, String name) {
        super(game, name);
        this.game = game;
        if (puzzleGenerator == null) {
            puzzleGenerator = new PuzzleGenerator();
        }
        grid = new Grid(Assets.blackSquare, AppSettings.GRID_ROW_COUNT, AppSettings.GRID_COLUMN_COUNT);
    }

    private void createRawPuzzle() {
        crosswordStr = puzzleGenerator.createCrosswordPuzzleFromFile(Topic.getSelectedTopic(), Difficulty.valueOf(Difficulty.getSelectedDifficulty()));
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        getStage().getViewport().setCamera(camera);
        camera.setToOrtho(false, AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT);
        batch = new SpriteBatch();
        // Centres the spinner: with a world width of 480 and a spinner size of 64, x is (480-64)/2
        // = 208.
        spinnerPos = new Vector2((AppSettings.WORLD_WIDTH-SPINNER_SIZE)/2, (AppSettings.WORLD_HEIGHT-SPINNER_SIZE)/2);
        createAnimation();
        // Build the puzzle off the render thread; update() switches screens once it is done
        new Thread(new Runnable() {
            @Override
            public void run () {
                createRawPuzzle();
                isLoading = false;
            }
        }).start();
    }

    private void createAnimation() {
        spinner = Assets.spinner;
        // Cuts the sheet into 12 equal frames in one row; a 1200-pixel-wide sheet gives 100-pixel
        // frames, and any leftover pixels from the integer division are dropped.
        TextureRegion[][] tmp = TextureRegion.split(spinner,
                spinner.getWidth() / FRAME_COLS,
                spinner.getHeight() / FRAME_ROWS);
        spinnerFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];
        int index = 0;
        for (int i = 0; i < FRAME_ROWS; i++) {
            for (int j = 0; j < FRAME_COLS; j++) {
                spinnerFrames[index++] = tmp[i][j];
            }
        }
        // Each frame lasts 0.2 s, so the 12-frame loop takes 2.4 s.
        spinnerAnimation = new Animation<TextureRegion>(0.2f, spinnerFrames);
        stateTime = 0f;
    }

    public void update(float delta) {
        if (!isLoading) {
            game.setScreen(new PlayScreen(game, "Play Screen", crosswordStr));
            // Setting the flag back stops a second PlayScreen from being created on the next
            // frame.
            isLoading = true;
        }
    }

    public void draw(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        grid.draw(batch);
        // Advances with the frame time from Gdx.graphics rather than the delta argument; looping
        // true wraps a time past 2.4 s back to the first frame.
        stateTime += Gdx.graphics.getDeltaTime();
        currentFrame = spinnerAnimation.getKeyFrame(stateTime, true);
        batch.draw(currentFrame,
                spinnerPos.x, spinnerPos.y,
                this.SPINNER_SIZE, this.SPINNER_SIZE);
        batch.end();

        super.render(delta);
    }

    @Override
    public void render(float delta) {
        this.update(delta);
        this.draw(delta);
    }

    @Override
    public void resize(int width, int height) {
        // Ignores the new window size and keeps the camera at the fixed world size.
        camera.viewportWidth = AppSettings.WORLD_WIDTH;
        camera.viewportHeight = AppSettings.WORLD_HEIGHT;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Leaving this screen, including through setScreen in update(), frees the batch; show()
        // builds a new one if the screen is shown again.
        this.dispose();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
