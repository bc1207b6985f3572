/*
 * Builds an off-screen table with one text button per difficulty for the main menu screen;
 * setUpMenu must run before sendInMenu or sendAwayMenu, which both move menuTable. The table
 * starts left of the view and slides to the centre or back over half a second. Tapping a button
 * restores the plain style on the previous choice, marks the tapped one, passes its difficulty
 * string to MainMenuScreen and sends the menu away. lastButton is the state shared by all button
 * listeners to track the current choice.
 */
package uk.co.almevel.puzzle.mws.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.entities.Difficulty;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;

public class MainScreenDifficultySelectionMenu extends GameScreenAbstractMenu {

    private float btnHeight, btnWidth;
    private TableModel menuTable;
    private boolean isActive;
    private ButtonGroup buttonGroup;
    private TextButton lastButton;

    @Override
    public void setUpMenu(AbstractScreen abstractScreen) {

        this.btnHeight = AppSettings.PIXELS_PER_METER * 1.65f;
        this.btnWidth = AppSettings.PIXELS_PER_METER * 6.4f;

        float textWmargin = AppSettings.viewportRatio * 3.0f;

        // width of two buttons plus margin
        float w = (btnWidth * 2) + textWmargin;
        // Now calculate the height needed for the list of buttons
        float h = (Difficulty.getDifficulties().size() + 2.5f) * btnHeight;
        // Init our texture button style

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        // buttonStyle is the unselected look with black text. checkedStyle is the selected look
        // with white text on the scroll texture.
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(Assets.none));
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        buttonStyle.checked = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        buttonStyle.over = new TextureRegionDrawable(new TextureRegion(Assets.none));
        buttonStyle.font = Assets.font;
        buttonStyle.fontColor = Color.BLACK;

        TextButton.TextButtonStyle checkedStyle = new TextButton.TextButtonStyle();
        checkedStyle.up = new TextureRegionDrawable(new TextureRegion(Assets.none));
        checkedStyle.down = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        checkedStyle.checked = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        checkedStyle.over = new TextureRegionDrawable(new TextureRegion(Assets.none));
        checkedStyle.font = Assets.font;
        checkedStyle.fontColor = Color.WHITE;

        buttonGroup = new ButtonGroup();

        final MainMenuScreen mainScreen = (MainMenuScreen) abstractScreen;
        // Starts at x = -w, fully left of the view, and vertically centred with y = (WORLD_HEIGHT
        // - h) / 2.
        menuTable = new TableModel(new TextureRegion(Assets.storeBg), -w,
                (AppSettings.WORLD_HEIGHT - h) / 2, w, h);
        abstractScreen.getStage().addActor(menuTable);
        Drawable bd = new Image(Assets.storeBg).getDrawable();
        menuTable.background(bd);
        TextButton button;
        String buttonText;
        int index = 0;
        for (Difficulty difficulty : Difficulty.getDifficulties()) {
            // The shown label is localized from the difficulty's string, while the raw string is
            // captured below for the listener.
            buttonText = languageManager.getString(difficulty.toString());
            button = new TextButton(buttonText, buttonStyle);
            final String diffString = difficulty.toString();
            // The button matching the stored difficulty starts checked and becomes lastButton, so
            // the first tap on another button can uncheck it.
            if (Difficulty.getSelectedDifficulty().equals(difficulty.toString())) {
                button.setChecked(true);
                button.setStyle(checkedStyle);
                lastButton = button;
            }
            final TextButton tempButton = button;
            // Acts on touchDown, so the choice applies as soon as the button is pressed rather
            // than on release.
            button.addListener(new ActorGestureListener() {

                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if (lastButton != null) {
                        lastButton.setChecked(false);
                        // The previous choice returns to the black-text style.
                        lastButton.setStyle(buttonStyle);
                    }
                    tempButton.setChecked(true);
                    tempButton.setStyle(checkedStyle);
                    mainScreen.updateDifficulty(diffString);
                    sendAwayMenu(mainScreen);
                    // Updated last, so the next tap resets this button.
                    lastButton = tempButton;
                }
            });
            // Only the first row gets top padding; every button is w minus a scaled 25 margin
            // wide.
            if (index == 0) {
                menuTable.add(button).size(w - (25f * AppSettings.viewportRatio), btnHeight).padTop(20f * AppSettings.viewportRatio);
            } else {
                menuTable.add(button).size(w - (25f * AppSettings.viewportRatio), btnHeight);
            }
            menuTable.row();
            buttonGroup.add(button);
            index++;
        }
    }

    @Override
    public void sendInMenu(AbstractScreen abstractScreen) {
        MainMenuScreen mainScreen = (MainMenuScreen) abstractScreen;
        // Adds the table back only if it is not already on the stage, compared by identity, so
        // reopening never adds it twice.
        if (!mainScreen.getStage().getActors().contains(menuTable, true)) {
            mainScreen.getStage().addActor(menuTable);
        }
        // The target x centres the table horizontally; y stays as set in setUpMenu.
        MoveToAction actionMove = Actions
                .moveTo((AppSettings.WORLD_WIDTH - menuTable.getWidth()) / 2, menuTable.getY(),
                        0.5f);
        menuTable.addAction(actionMove);
        // Set at once, not when the slide animation ends.
        isActive = true;
    }

    @Override
    public void sendAwayMenu(AbstractScreen abstractScreen) {
        // Moving to minus its own width puts the table just off the left edge.
        menuTable.addAction(Actions.moveTo(-menuTable.getWidth(), menuTable.getY(), 0.5f));
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void informTouchPoint(Touch type, Vector3 touchPoint, AbstractScreen abstractScreen) {
    }
}
