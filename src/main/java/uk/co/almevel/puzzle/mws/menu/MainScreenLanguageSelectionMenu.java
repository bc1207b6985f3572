/*
 * Builds a panel of language buttons for the main menu screen and slides it on and off from the
 * left edge. setUpMenu must run first: it creates the table just off screen, adds one button per
 * language and gives the current language a white-text style. A touch on a button moves that
 * highlight from the previous button, passes the language key to MainMenuScreen and slides the
 * panel away. sendInMenu and sendAwayMenu only animate the x position and set isActive, which
 * shows the requested state rather than whether the slide has finished.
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
import uk.co.almevel.puzzle.mws.entities.Language;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;

public class MainScreenLanguageSelectionMenu extends GameScreenAbstractMenu {

    private ButtonGroup buttonGroup;

    /**
     * btnWidth only sizes the table; each button's width is taken from the table width instead.
     */
    private float btnHeight, btnWidth;

    private TableModel menuTable;
    private boolean isActive;
    /**
     * Button that currently uses checkedStyle, so the touch handler can reset it before
     * highlighting another. It stays null if no key equals the selected language, and then the
     * first touch has nothing to reset.
     */
    private TextButton lastLanguageButton;

    @Override
    public void setUpMenu(AbstractScreen screen) {

        // Sizes scale with PIXELS_PER_METER: a row is 1.45 metres high, and the table is two
        // button widths plus a small gap.
        btnHeight = AppSettings.PIXELS_PER_METER * 1.45f;
        btnWidth = AppSettings.PIXELS_PER_METER * 6.4f;
        float padding = 3f * AppSettings.viewportRatio;
        float tableWidth = (btnWidth * 2) + padding;
        // Leaves room for 2.5 rows beyond the buttons; with 4 languages the table is 6.5 button
        // heights tall.
        float tableHeight = (Language.getLanguages().size() + 2.5f) * btnHeight;

        // The two styles differ only in font colour: black for other languages and white for the
        // selected one.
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

        // The cast means this menu must be set up on a MainMenuScreen; any other screen throws
        // ClassCastException here.
        final MainMenuScreen mainScreen = (MainMenuScreen)screen;

        // Starts at x = -tableWidth, fully left of the world and vertically centred, so it is
        // hidden until sendInMenu slides it in.
        menuTable = new TableModel(
                new TextureRegion(Assets.storeBg),
                -tableWidth,
                (AppSettings.WORLD_HEIGHT - tableHeight) / 2,
                tableWidth, tableHeight);

        screen.getStage().addActor(menuTable);

        menuTable.background(new Image(Assets.storeBg).getDrawable());

        int index = 0;
        for (final String language : Language.getLanguages()) {

            // The caption is whatever languageManager returns for the key, while the raw key is
            // what gets compared and passed to the screen.
            final TextButton languageButton = new TextButton(languageManager.getString(language), style);

            // Only the key equal to the selected language starts checked and highlighted.
            if (Language.getSelectedLanguage().equals(language)) {
                languageButton.setChecked(true);
                languageButton.setStyle(checkedStyle);
                lastLanguageButton = languageButton;
            }

            // The handler is on touchDown, so the choice is applied as soon as the finger lands,
            // before it is released.
            languageButton.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    // Resetting the previous button first leaves one highlighted button; touching
                    // the selected button again just applies the same state again.
                    if (lastLanguageButton != null) {
                        lastLanguageButton.setChecked(false);
                        lastLanguageButton.setStyle(style);
                    }

                    languageButton.setChecked(true);
                    languageButton.setStyle(checkedStyle);

                    // The screen gets the new language before the panel leaves, and
                    // lastLanguageButton is updated last so the next touch resets this button.
                    mainScreen.updateLanguage(language);
                    sendAwayMenu(mainScreen);
                    lastLanguageButton = languageButton;
                }
            });
            float padTop = 0;
            // Only the first row gets top padding, which moves the whole list down from the
            // table's top edge.
            if (index == 0) {
                padTop = 45f * AppSettings.viewportRatio;
            }

            // One button per row, 25 scaled units narrower than the table.
            menuTable.add(languageButton).size(tableWidth - 25f * AppSettings.viewportRatio, btnHeight).padTop(padTop);
            menuTable.row();

            buttonGroup.add(languageButton);

            index++;
        }
    }

    @Override
    public void informTouchPoint(Touch touch, Vector3 touchPoint, AbstractScreen screen) {
    }

    @Override
    public void sendInMenu(AbstractScreen screen) {

        MainMenuScreen mainMenuScreen = (MainMenuScreen)screen;

        // Adds the table again if it has been removed from the stage; the identity check looks for
        // this exact instance.
        if (!mainMenuScreen.getStage().getActors().contains(menuTable, true))
            mainMenuScreen.getStage().addActor(menuTable);

        // Slides to the horizontal centre over half a second and keeps the current y.
        MoveToAction action = Actions.moveTo((AppSettings.WORLD_WIDTH - menuTable.getWidth()) / 2, menuTable.getY(), 0.5f);
        menuTable.addAction(action);

        // Set at once, so it is true while the slide is still running.
        isActive = true;
    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {
        // Returns to x = -width, the same off-screen position that setUpMenu used.
        menuTable.addAction(Actions.moveTo(-menuTable.getWidth(), menuTable.getY(), 0.5f));
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }
}
