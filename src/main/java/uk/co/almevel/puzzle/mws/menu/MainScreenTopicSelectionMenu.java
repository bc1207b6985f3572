/*
 * Builds a panel of topic buttons for the main menu screen that slides in from the left and back
 * out. setUpMenu has to run before the other calls because it creates the table off screen, adds
 * one button per topic and gives the current topic a white caption. A touch on a topic moves the
 * highlight to that button, sends the topic key to MainMenuScreen and slides the panel away. The
 * active flag follows what was last requested, not where the animation has got to.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.entities.Topic;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;

public class MainScreenTopicSelectionMenu extends GameScreenAbstractMenu {

    private ButtonGroup buttonGroup;

    /**
     * Only btnWidth's use in the table width matters; the buttons are sized from the table itself.
     */
    private float btnHeight, btnWidth;

    private TableModel menuTable;
    private boolean isActive;
    /**
     * Holds the button with the white-text style so a new touch can reset it; null if no topic
     * matched the selected one at setup.
     */
    private TextButton lastTopicButton;

    @Override
    public void setUpMenu(AbstractScreen screen) {
        // Rows here are 1.65 metres high, taller than in the language panel.
        btnHeight = AppSettings.PIXELS_PER_METER * 1.65f;
        btnWidth = AppSettings.PIXELS_PER_METER * 6.4f;
        float padding = 3f * AppSettings.viewportRatio;
        float tableWidth = (btnWidth * 2) + padding;
        // 2.5 rows are added to the topic count; for example, 5 topics give 7.5 button heights.
        float tableHeight = (Topic.getTopics().size() + 2.5f) * btnHeight;

        // Unselected topics get black text, and the selected topic gets white text in
        // checkedStyle.
        final TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(Assets.none));
        style.down = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        style.checked = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        style.over = new TextureRegionDrawable(new TextureRegion(Assets.none));
        style.font = Assets.font;
        style.fontColor = Color.BLACK;

        final TextButton.TextButtonStyle checkedStyle = new TextButton.TextButtonStyle();
        checkedStyle.up = new TextureRegionDrawable(new TextureRegion(Assets.none));
        checkedStyle.down = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        checkedStyle.checked = new TextureRegionDrawable(new TextureRegion(Assets.scroll));
        checkedStyle.over = new TextureRegionDrawable(new TextureRegion(Assets.none));
        checkedStyle.font = Assets.font;
        checkedStyle.fontColor = Color.WHITE;

        buttonGroup = new ButtonGroup();

        // Casting to MainMenuScreen ties this menu to that screen type.
        final MainMenuScreen mainScreen = (MainMenuScreen)screen;

        // Its x of -tableWidth places it just past the left edge, centred vertically, until
        // sendInMenu runs.
        menuTable = new TableModel(
                new TextureRegion(Assets.storeBg),
                -tableWidth,
                (AppSettings.WORLD_HEIGHT - tableHeight) / 2,
                tableWidth, tableHeight);

        screen.getStage().addActor(menuTable);

        menuTable.background(new Image(Assets.storeBg).getDrawable());

        int index = 0;
        for (final String topic : Topic.getTopics()) {

            // The key is looked up through languageManager for display, and the key itself is
            // compared and sent to the screen.
            final TextButton topicButton = new TextButton(languageManager.getString(topic), style);

            // The current topic is the only button that starts checked.
            if (Topic.getSelectedTopic().equals(topic)) {
                topicButton.setChecked(true);
                topicButton.setStyle(checkedStyle);
                lastTopicButton = topicButton;
            }

            // Selection happens on touchDown, so it takes effect at the moment of contact.
            topicButton.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    // The old highlight is reset before the new one is set, so two buttons never
                    // share checkedStyle.
                    if (lastTopicButton != null) {
                        lastTopicButton.setChecked(false);
                        lastTopicButton.setStyle(style);
                    }

                    topicButton.setChecked(true);
                    topicButton.setStyle(checkedStyle);

                    // updateTopic runs first, then the slide-out starts, and the new button
                    // becomes lastTopicButton for the next touch.
                    mainScreen.updateTopic(topic);
                    sendAwayMenu(mainScreen);
                    lastTopicButton = topicButton;
                }
            });
            float padTop = 0;
            // The top padding on the first row shifts all rows down together.
            if (index == 0) {
                padTop = 45f * AppSettings.viewportRatio;
            }

            // Each topic takes its own row, 25 scaled units narrower than the table.
            menuTable.add(topicButton).size(tableWidth - 25f * AppSettings.viewportRatio, btnHeight).padTop(padTop);
            menuTable.row();

            buttonGroup.add(topicButton);

            index++;
        }
    }

    @Override
    public void informTouchPoint(Touch touch, Vector3 touchPoint, AbstractScreen screen) {
    }

    @Override
    public void sendInMenu(AbstractScreen screen) {
        MainMenuScreen mainMenuScreen = (MainMenuScreen)screen;

        // The table is put back on the stage if something removed it after setup.
        if (!mainMenuScreen.getStage().getActors().contains(menuTable, true))
            mainMenuScreen.getStage().addActor(menuTable);

        // Moves to the centred x in 0.5 seconds; y is unchanged.
        MoveToAction action = Actions.moveTo((AppSettings.WORLD_WIDTH - menuTable.getWidth()) / 2, menuTable.getY(), 0.5f);
        menuTable.addAction(action);

        // Becomes true before the slide ends.
        isActive = true;
    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {
        // Moves back to x = -width, matching where setUpMenu placed it.
        menuTable.addAction(Actions.moveTo(-menuTable.getWidth(), menuTable.getY(), 0.5f));
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }
}
