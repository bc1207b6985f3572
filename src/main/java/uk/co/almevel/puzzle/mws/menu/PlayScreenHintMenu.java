/*
 * Builds a hidden, centred hint store panel on the play screen's stage. The panel has a message
 * row, then three rows that each pair a localized hint caption with a buy button. sendInMenu
 * attaches and repositions the panel, disables the play screen's buttons and writes the current
 * hint count. sendAwayMenu hides the panel and re-enables those buttons, and each buy button calls
 * it before starting the purchase flow for its own product id. setUpMenu must run first, because
 * the other methods use the table and label it creates.
 */
package uk.co.almevel.puzzle.mws.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;

public class PlayScreenHintMenu extends GameScreenAbstractMenu {

    /**
     * The panel is created in setUpMenu and then shown, moved and hidden by the other methods,
     * staying on the stage between showings.
     */
    private TableModel menuTable;
    /**
     * Panel position at setup time, which already includes the camera offset captured then;
     * sendInMenu adds the current offset on top of it.
     */
    private Vector2 initPosition;
    /**
     * Set by sendInMenu, cleared by sendAwayMenu and read through isActive.
     */
    private boolean isActive;
    private Label messageLabel;
    private TextButton minBuyButton;
    private TextButton mediumBuyButton;
    private TextButton highBuyButton;

    /**
     * Copied component by component, so later changes to the play screen's camera offset do not
     * alter the value stored here.
     */
    private Vector2 firstCameraDif;

    @Override
    public void setUpMenu(AbstractScreen screen){
        // Panel size in world units, 13 by 12 metres scaled by PIXELS_PER_METER.
        float tableWidth = AppSettings.PIXELS_PER_METER*13;
        float tableHeight = AppSettings.PIXELS_PER_METER*12;
        PlayScreen playScreen = ((PlayScreen)screen);

        firstCameraDif = new Vector2(playScreen.getCameraDif().x, playScreen.getCameraDif().y);
        // Centres the panel in the world and shifts it by the camera offset. For example, with
        // PIXELS_PER_METER 10 and WORLD_WIDTH 200, tableWidth is 130 and x is (200 - 130) * 0.5 =
        // 35 plus the offset's x.
        menuTable = new TableModel(new TextureRegion(Assets.storeBg),((AppSettings.WORLD_WIDTH - tableWidth) * 0.5f) + firstCameraDif.x, ((AppSettings.WORLD_HEIGHT - tableHeight) * 0.5f)+ firstCameraDif.y, tableWidth, tableHeight );
        screen.getStage().addActor(menuTable);

        Image background = new Image(Assets.storeBg);
        menuTable.background(background.getDrawable());

        initPosition = new Vector2(menuTable.getX(),menuTable.getY());

        float padding = 0.25f*AppSettings.PIXELS_PER_METER;

        TextButton.TextButtonStyle buyButtonStyle = new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(Assets.buyBtn)), new TextureRegionDrawable(new TextureRegion(Assets.buyBtnPressed)), new TextureRegionDrawable(new TextureRegion(Assets.buyBtn)), Assets.font);
        buyButtonStyle.fontColor = Color.BLACK;

        Label.LabelStyle labelButtonStyle = new Label.LabelStyle(Assets.font, Color.BLACK);

        messageLabel = new Label("", labelButtonStyle);
        // The message spans both columns of the label and button rows below, and its vertical
        // padding scales with viewportRatio.
        menuTable.add(messageLabel).colspan(2).align(Align.center).padBottom(padding*2* AppSettings.viewportRatio).padTop(padding*2* AppSettings.viewportRatio);
        menuTable.row();

        // The buy buttons carry no text; their look comes from the buyBtn textures in
        // buyButtonStyle.
        minBuyButton = new TextButton("", buyButtonStyle);
        minBuyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closes the panel and re-enables the play screen's buttons before starting the
                // purchase flow for the hint5 product id; the two listeners below do the same for
                // hint10 and hint20.
                sendAwayMenu(screen);
                CompleteTheWordsGame.admob.startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint5");
            }
        });
        Label minHintLabel = new Label(languageManager.getString("smallHint"), labelButtonStyle);
        menuTable.add(minHintLabel).padRight(padding*3).padBottom(padding*2);
        menuTable.add(minBuyButton).padBottom(padding*2);
        menuTable.row();

        mediumBuyButton = new TextButton("", buyButtonStyle);
        mediumBuyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sendAwayMenu(screen);
                CompleteTheWordsGame.admob.startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint10");
            }
        });
        Label mediumHintLabel = new Label(languageManager.getString("mediumHint"), labelButtonStyle);
        menuTable.add(mediumHintLabel).padRight(padding*3).padBottom(padding*2);
        menuTable.add(mediumBuyButton).padBottom(padding*2);
        menuTable.row();

        highBuyButton = new TextButton("", buyButtonStyle);
        highBuyButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sendAwayMenu(screen);
                CompleteTheWordsGame.admob.startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint20");
            }
        });
        Label highHintLabel = new Label(languageManager.getString("highHint"), labelButtonStyle);
        menuTable.add(highHintLabel).padRight(padding*3).padBottom(padding*2);
        menuTable.add(highBuyButton).padBottom(padding*2);
        menuTable.row();

        // Adding the panel to the stage above does not show it, because it stays hidden until
        // sendInMenu.
        menuTable.setVisible(false);

    }

    @Override
    public void informTouchPoint(GameScreenAbstractMenu.Touch touch, Vector3 touchPoint, AbstractScreen screen) {
    }

    @Override
    public void sendInMenu(AbstractScreen screen) {

        isActive = true;
        PlayScreen playScreen = ((PlayScreen)screen);

        // Re-attaches the panel if it was removed from the stage; the identity check prevents
        // adding it twice.
        if(!playScreen.getStage().getActors().contains(menuTable, true))
            playScreen.getStage().addActor(menuTable);

        // The play screen's buttons stay disabled until sendAwayMenu re-enables them.
        playScreen.disableButtons();

        menuTable.setVisible(true);
        menuTable.setPosition(initPosition.x + playScreen.getCameraDif().x ,initPosition.y + playScreen.getCameraDif().y);

        // No space is inserted after the youhave text, so that string carries its own separator.
        // For example, "You have " and a count of 3 give "You have 3 hints".
        String message = languageManager.getString("youhave") + GameData.getHintCount() + " " + languageManager.getString("hints") ;
        messageLabel.setText(message);

        // Fades the panel in over 0.3 seconds, wrapped in a one-step sequence.
        AlphaAction action = Actions.fadeIn(0.3f);
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(action);
        menuTable.addAction(sequenceAction);

    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {
        isActive = false;
        PlayScreen playScreen = ((PlayScreen)screen);
        playScreen.enableButtons();
        // Only hides the panel; it stays on the stage for the next sendInMenu.
        menuTable.setVisible(false);
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean contains(float x, float y){
        // Hit-tests against the panel's current bounds in stage coordinates, so the result follows
        // each reposition made by sendInMenu.
        Rectangle rectangle = new Rectangle(menuTable.getX(),menuTable.getY(), menuTable.getWidth(), menuTable.getHeight());
        return rectangle.contains(x,y);
    }
}
