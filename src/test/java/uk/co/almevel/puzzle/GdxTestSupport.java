/*
 * Starts one headless libGDX application per JVM with a mocked GL, fixed 480x800 graphics and a
 * scripted input, then gives each test a freshly created game with cleared preferences. The
 * input's getX, getY and isKeyPressed read the static touchX, touchY and pressedKeys, so the touch
 * helpers set those before they call the current input processor directly. The finder helpers walk
 * a stage's visible actor tree so tests can reach buttons and labels by their text. newGame has to
 * run before the other helpers, because they rely on the Gdx statics and the screen it sets up.
 */
package uk.co.almevel.puzzle;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;

/**
 * A headless libGDX with a mocked GL and a 480x800 screen, a fresh game and input that answers the
 * touched point.
 */
public class GdxTestSupport {
    public static final int WIDTH = 480, HEIGHT = 800;
    /**
     * Guards the one-time setup. The application and the Gdx statics stay for the rest of the JVM,
     * so later calls only reset state.
     */
    private static boolean started;
    /**
     * Read by the input mock's getX and getY, so any code that polls Gdx.input sees the last point
     * touched or dragged.
     */
    public static int touchX, touchY;
    public static final List<Integer> pressedKeys = new ArrayList<>();

    public static CompleteTheWordsGame newGame() {
        if (!started) {
            GL20 gl = mock(GL20.class);
            // Non-zero handles make shader and program creation look successful. glGetShaderiv
            // writes 1 for every query, so every compile status reads as success.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            doAnswer(inv -> { inv.<IntBuffer>getArgument(2).put(0, 1); return null; })
                    .when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
            // Only GL_LINK_STATUS reports 1. Every other program query writes 0, so counts such as
            // active attributes and uniforms come back as zero.
            doAnswer(inv -> { inv.<IntBuffer>getArgument(2).put(0, inv.<Integer>getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0); return null; })
                    .when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
            Gdx.gl = Gdx.gl20 = gl;
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // Preferences go to a folder used only by tests, and newGame clears the two stores the
            // game uses there.
            config.preferencesDirectory = ".prefs-test/";
            new HeadlessApplication(new ApplicationAdapter() {}, config);
            // Width, height and back buffer all report 480x800. touchWorld relies on HEIGHT to
            // flip projected y into screen y.
            Gdx.graphics = new MockGraphics() {
                @Override public int getWidth() { return WIDTH; }
                @Override public int getHeight() { return HEIGHT; }
                @Override public int getBackBufferWidth() { return WIDTH; }
                @Override public int getBackBufferHeight() { return HEIGHT; }
            };
            // Keeps whichever processor a screen installs, so the touch helpers can send events to
            // it. Polling calls read the shared static touch and key state.
            Gdx.input = new MockInput() {
                private InputProcessor processor;
                @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
                @Override public InputProcessor getInputProcessor() { return processor; }
                @Override public int getX() { return touchX; }
                @Override public int getY() { return touchY; }
                @Override public boolean isKeyPressed(int key) { return pressedKeys.contains(key); }
            };
            started = true;
        }
        // Both stores are cleared and flushed so each game starts from empty preferences, as on a
        // first launch.
        for (String name : new String[]{"CompleteTheWordsPuzzle", "CompleteTheWordsSettings"}) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).flush();
        }
        pressedKeys.clear();
        // These static settings carry over between tests in the same JVM, so they are reset before
        // create(). The ad interface is a new mock each time, so verify counts start at zero for
        // every game.
        PlayScreen.isOldGame = false;
        AppSettings.setTestMode(false);
        CompleteTheWordsGame.setAdmob(mock(IAdmob.class));
        CompleteTheWordsGame game = new CompleteTheWordsGame();
        game.create();
        return game;
    }

    public static void render(Screen screen, int frames) {
        for (int i = 0; i < frames; i++) {
            // Each frame advances exactly 1/60 s, so n frames stand for n/60 seconds of animation.
            screen.render(1 / 60f);
        }
    }

    /** A touch down and up at a point of the screen, through the screen's input processor. */
    public static void touch(float screenX, float screenY) {
        // Set before the events are sent, so code that polls Gdx.input while handling them sees
        // the same point.
        touchX = (int) screenX;
        touchY = (int) screenY;
        Gdx.input.getInputProcessor().touchDown(touchX, touchY, 0, Input.Buttons.LEFT);
        Gdx.input.getInputProcessor().touchUp(touchX, touchY, 0, Input.Buttons.LEFT);
    }

    public static void drag(float fromX, float fromY, float toX, float toY) {
        touchX = (int) fromX;
        touchY = (int) fromY;
        Gdx.input.getInputProcessor().touchDown(touchX, touchY, 0, Input.Buttons.LEFT);
        // The drag is split into four equal steps. From x=240 to x=180 the reported x values are
        // 225, 210, 195 and 180, and touchUp lands on the final point.
        for (int step = 1; step <= 4; step++) {
            touchX = (int) (fromX + (toX - fromX) * step / 4);
            touchY = (int) (fromY + (toY - fromY) * step / 4);
            Gdx.input.getInputProcessor().touchDragged(touchX, touchY, 0);
        }
        Gdx.input.getInputProcessor().touchUp(touchX, touchY, 0, Input.Buttons.LEFT);
    }

    public static void touchActor(AbstractScreen screen, Actor actor) {
        Stage stage = screen.getStage();
        // The actor's centre, in its own coordinates, is mapped to stage coordinates and then to
        // screen coordinates. stageToScreenCoordinates already measures y from the top, so no flip
        // is needed here.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(point);
        touch(point.x, point.y);
    }

    /** Touches the world point (x, y) as the given screen's camera shows it. */
    public static void touchWorld(Camera camera, float x, float y) {
        // Camera.project measures y from the bottom, so the result is flipped against HEIGHT. For
        // example, a projected y of 100 becomes screen y 700.
        Vector3 point = camera.project(new Vector3(x, y, 0));
        touch(point.x, HEIGHT - point.y);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Actor> List<T> findAll(Group group, Class<T> type, Predicate<T> predicate) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            // A hidden actor is skipped together with its whole subtree, so actors inside an
            // invisible panel are never returned.
            if (!actor.isVisible()) {
                continue;
            }
            // Matches are collected depth first in child order, with a group ahead of its own
            // children. That order decides which match find returns.
            if (type.isInstance(actor) && predicate.test((T) actor)) {
                found.add((T) actor);
            }
            if (actor instanceof Group) {
                found.addAll(findAll((Group) actor, type, predicate));
            }
        }
        return found;
    }

    public static <T extends Actor> T find(AbstractScreen screen, Class<T> type, Predicate<T> predicate) {
        List<T> found = findAll(screen.getStage().getRoot(), type, predicate);
        // Returns null instead of throwing when nothing matches, so tests can assert that an actor
        // is absent.
        return found.isEmpty() ? null : found.get(0);
    }
}
