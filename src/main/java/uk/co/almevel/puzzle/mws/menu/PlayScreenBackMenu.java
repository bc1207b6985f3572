/*
 * Shows a pause panel over the play screen with a continue button and a main-menu button, placed
 * relative to the camera offset. setUpMenu builds the hidden table once and gives both buttons the
 * width of the wider caption. sendInMenu shows and fades in the panel, records its bounds and
 * calls the screen's disableButtons. After that, informTouchPoint handles input: a DOWN touch on
 * continue or outside the panel hides it, a DOWN on main menu replaces the screen, and any other
 * touch releases both buttons. sendAwayMenu only hides the table, and the active flag is changed
 * separately through setActive.
 */
package uk.co.almevel.puzzle.mws.menu;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.entities.Button;
import uk.co.almevel.puzzle.mws.entities.Label;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;

public class PlayScreenBackMenu extends GameScreenAbstractMenu {

    private Label scoreLabel;
    private Label messageLabel;
    private Label blankLabel;

    private TableModel menuTable;

    private Button continueButton;
    private Button mainMenuButton;
    /**
     * Panel bounds taken on each sendInMenu and used to spot touches outside it; null before the
     * first showing.
     */
    private Rectangle rectangle;
    /**
     * Setup position, which already includes the camera offset read at setup; sendInMenu adds the
     * current offset to it.
     */
    private Vector2 initPosition;
    private boolean isActive;
    private Vector2 firstCameraDif;

    @Override
    public void setUpMenu(AbstractScreen screen) {

        float tableWidth = AppSettings.PIXELS_PER_METER * 12;
        float tableHeight = AppSettings.PIXELS_PER_METER * 8;

        PlayScreen playScreen = (PlayScreen)screen;
        // Copies the two components into a new vector, so later changes to the screen's offset
        // vector do not change this value.
        firstCameraDif = new Vector2(playScreen.getCameraDif().x, playScreen.getCameraDif().y);

        menuTable = new TableModel(
                new TextureRegion(Assets.storeBg),
                ((AppSettings.WORLD_WIDTH - tableWidth) / 2) + firstCameraDif.x,
                ((AppSettings.WORLD_HEIGHT - tableHeight) / 2) + firstCameraDif.y,
                tableWidth, tableHeight);
        screen.getStage().addActor(menuTable);
        menuTable.background(new Image(Assets.storeBg).getDrawable());

        initPosition = new Vector2(menuTable.getX(), menuTable.getY());

        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(Assets.font, languageManager.getString("continue"));

        GlyphLayout glyphLayout2 = new GlyphLayout();
        glyphLayout2.setText(Assets.font, languageManager.getString("mainmenu"));

        float glyphLayout1Width = glyphLayout.width;
        float glyphLayout2Width = glyphLayout2.width;

        // Takes the larger caption width; for widths 100 and 140 it is 140.
        float biggestText =
                glyphLayout1Width < glyphLayout2Width ?
                        glyphLayout2Width : glyphLayout1Width;

        // Both buttons get this width so they line up; with PIXELS_PER_METER at 32 and widest text
        // 140, the width is 140 + 48 = 188.
        float btnWidth = biggestText + (AppSettings.PIXELS_PER_METER * 1.5f);
        float btnHeight = AppSettings.PIXELS_PER_METER * 1.9f;
        float padding = AppSettings.PIXELS_PER_METER * 0.25f;

        // The buttons are created at 0,0, and the table layout decides where they appear.
        continueButton =
                new Button(
                        0, 0, btnWidth, btnHeight,
                        Assets.buttonNormal, Assets.buttonNormalPressed,
                        languageManager.getString("continue"), Assets.font);

        mainMenuButton =
                new Button(
                        0, 0, btnWidth, btnHeight,
                        Assets.buttonNormal, Assets.buttonNormalPressed,
                        languageManager.getString("mainmenu"), Assets.font);

        messageLabel =
                new Label(
                        0, 0, "", Assets.font);

        scoreLabel =
                new Label(
                        0, 0, "", Assets.font);

        blankLabel =
                new Label(
                        0, 0, "", Assets.font);

        // An empty label forms a spacer row with double padding above the buttons.
        menuTable.add(blankLabel)
                .left()
                .padLeft(padding * 2)
                .padBottom(padding * 2)
                .padTop(padding * 2);

        menuTable.row();

        menuTable.add(continueButton)
                .pad(padding);

        menuTable.row();

        menuTable.add(mainMenuButton)
                .pad(padding);

        menuTable.row();

        // Built hidden; only sendInMenu makes it visible.
        menuTable.setVisible(false);
    }

    @Override
    public void sendInMenu(AbstractScreen screen) {

        // Set true first, and sendAwayMenu does not clear it.
        isActive = true;

        PlayScreen playScreen = (PlayScreen)screen;

        if (!playScreen.getStage().getActors().contains(menuTable, true))
            playScreen.getStage().addActor(menuTable);

        playScreen.disableButtons();

        menuTable.setVisible(true);
        // Positioned at the stored setup position plus the camera offset at this moment, so it
        // appears over the current view.
        menuTable.setPosition(initPosition.x + playScreen.getCameraDif().x, initPosition.y + playScreen.getCameraDif().y);

        // Bounds are recorded after positioning, so the outside-touch test matches where the panel
        // is drawn.
        rectangle = new Rectangle(menuTable.getX(), menuTable.getY(), menuTable.getWidth(), menuTable.getHeight());

        scoreLabel.setText(String.valueOf(0));

        // A sequence holding one fade that takes the table's alpha to 1 over 0.3 seconds.
        AlphaAction action = Actions.fadeIn(0.3f);
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(action);

        menuTable.addAction(sequenceAction);
    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {
        menuTable.setVisible(false);
    }

    @Override
    public void informTouchPoint(Touch touch, Vector3 touchPoint, AbstractScreen screen) {

        // While hidden, every touch is ignored, including releases.
        if (!menuTable.isVisible())
            return;

        if (touch == Touch.DOWN) {
            // The buttons are checked before the outside test, so a press on either button is
            // never treated as a tap outside the panel, which also closes it.
            if (continueButton.contains(touchPoint.x, touchPoint.y)) {
                continueButton.setPressed(true);

                //Go back to the game
                sendAwayMenu(screen);
            }
            else if (mainMenuButton.contains(touchPoint.x, touchPoint.y)) {
                mainMenuButton.setPressed(true);
                // Replaces the game's screen with a new MainMenuScreen built from the same game
                // and a fixed text argument.
                screen.getGame().setScreen(new MainMenuScreen(screen.getGame(), "Level Screen"));
            }
            else if (rectangle != null && !rectangle.contains(touchPoint.x, touchPoint.y)) {
                //Go back to the game
                sendAwayMenu(screen);
            }
        }
        else {
            // Any touch that is not DOWN clears the pressed look on both buttons.
            continueButton.setPressed(false);
            mainMenuButton.setPressed(false);
        }
    }

    public boolean isActive() {return isActive;}
    public void setActive(boolean isActive) {this.isActive = isActive;}

    /**
     * Reports the table's visibility, which can differ from isActive because hiding does not reset
     * the flag.
     */
    public boolean isVisible(){return menuTable.isVisible();}
}
