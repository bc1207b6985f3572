package uk.co.almevel.core.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import uk.co.almevel.core.settings.AppSettings;

/**
 * A screen with a scene2d stage over the world size. Subclasses draw their own batch first and
 * call render last, which counts the screen's time and draws the stage on top.
 */
public abstract class AbstractScreen implements Screen {
    protected float SECONDS_TIME;
    private final Game game;
    private final String name;
    private final Stage stage;

    public AbstractScreen(Game game, String name) {
        this.game = game;
        this.name = name;
        stage = new Stage(new StretchViewport(AppSettings.WORLD_WIDTH, AppSettings.WORLD_HEIGHT));
        // The screens replace the camera and override resize, so the stage is fitted to the
        // window here once.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    public Game getGame() {
        return game;
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void render(float delta) {
        SECONDS_TIME += delta;
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    /**
     * For example, 75.4 seconds gives "01:15".
     */
    public String getScreenTimeMMSS(float seconds) {
        int wholeSeconds = (int) seconds;
        return String.format("%02d:%02d", wholeSeconds / 60, wholeSeconds % 60);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public String toString() {
        return name;
    }
}
