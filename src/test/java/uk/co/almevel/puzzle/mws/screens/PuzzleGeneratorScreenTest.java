/*
 * Checks the puzzle generator screen end to end by driving a game started in test mode. Its plain
 * buttons are taken in left-to-right order, then the second is pressed, a piece is dragged, and
 * the third is pressed. The third press prints the grid to standard output. That text is captured,
 * parsed back into a Grid, and the moved piece's cells and the word count are checked.
 */
package uk.co.almevel.puzzle.mws.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.almevel.puzzle.GdxTestSupport.drag;
import static uk.co.almevel.puzzle.GdxTestSupport.render;
import static uk.co.almevel.puzzle.GdxTestSupport.touchActor;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.GdxTestSupport;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.entities.CharCell;
import uk.co.almevel.puzzle.mws.entities.Grid;
import uk.co.almevel.puzzle.mws.entities.Piece;
import uk.co.almevel.puzzle.mws.util.FileUtil;

public class PuzzleGeneratorScreenTest {

    @Test
    public void splitOffPieceIsDraggedToFreeSquaresAndRefreshPrintsTheGrid() throws Exception {
        AppSettings.setTestMode(true);
        CompleteTheWordsGame game = new CompleteTheWordsGame();
        game.create();
        PuzzleGeneratorScreen screen = (PuzzleGeneratorScreen) game.getScreen();
        render(screen, 1);
        List<Actor> buttons = new ArrayList<>();
        for (Actor actor : screen.getStage().getActors()) {
            // Exact class match, so Button subclasses such as TextButton are left out.
            if (actor.getClass() == Button.class) {
                buttons.add(actor);
            }
        }
        // Sorting by x makes the list indexes mean screen order from the left.
        buttons.sort((a, b) -> Float.compare(a.getX(), b.getX()));

        // The first puzzle: CAT across its top row, COW down from its C. Splitting at C takes
        // C, O and W, which are then dragged two squares left and two down.
        touchActor(screen, buttons.get(1));
        float size = AppSettings.SQUARE_SIZE;
        // Centre of the square at column 8, row 12, where the C starts; project turns world units
        // into screen pixels.
        Vector3 from = screen.getCamera().project(new Vector3(8.5f * size, 12.5f * size, 0));
        Vector3 to = screen.getCamera().project(new Vector3(6.5f * size, 10.5f * size, 0));
        // Projected y counts up from the bottom, while touch y counts down from the top, so y is
        // flipped against the window height.
        drag(from.x, GdxTestSupport.HEIGHT - from.y, to.x, GdxTestSupport.HEIGHT - to.y);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block restores the real stream even if the touch throws.
        System.setOut(new PrintStream(printed));
        try {
            touchActor(screen, buttons.get(2));
        } finally {
            System.setOut(out);
        }
        Grid grid = (Grid) FileUtil.fromString(printed.toString().trim());
        List<String> moved = new ArrayList<>();
        for (Piece piece : grid.getPieces()) {
            // Any other three-cell piece is also collected, which containsAll tolerates. The C
            // moves from 12,8 to 10,6, so O and W land at 9,6 and 8,6.
            if (piece.getCharCells().size() == 3) {
                for (CharCell cell : piece.getCharCells()) {
                    moved.add(cell.getCharacter() + "@" + cell.getRowIndex() + "," + cell.getColumnIndex());
                }
            }
        }
        assertTrue(moved.toString(), moved.containsAll(List.of("C@10,6", "O@9,6", "W@8,6")));
        assertEquals(4, grid.getWords().size());
    }
}
