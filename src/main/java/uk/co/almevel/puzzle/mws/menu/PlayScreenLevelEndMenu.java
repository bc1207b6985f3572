/*
 * Builds a hidden end-of-level panel on the play screen's stage that shows the level topic, the
 * score, and two buttons. One button switches the game to a new level-loading screen and the other
 * returns to the main menu. setUpMenu creates the table together with the package's own Button and
 * Label entities, and must run before the other methods. sendInMenu attaches, repositions and
 * fills the panel, disables the play screen's buttons and fades the panel in. Touches arrive
 * through informTouchPoint, which acts only while the panel is visible and relies on each button's
 * own hit test.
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
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Button;
import uk.co.almevel.puzzle.mws.entities.Label;
import uk.co.almevel.puzzle.mws.screens.LevelLoadingScreen;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;
import uk.co.almevel.puzzle.mws.screens.PlayScreen;

public class PlayScreenLevelEndMenu extends GameScreenAbstractMenu {

    private TableModel menuTable;
    private Vector2 initPosition;
    private boolean isActive;
    private Label messageLabel;
    private Label scoreLabel;
    private Label blankLabel;


    /**
     * Panel bounds recorded at each sendInMenu; the field is null until the panel is first shown.
     */
    private Rectangle rectangle;
    private Button newGameButton;
    private Button mainMenuButton;


    private Vector2 firstCameraDif;

    @Override
    public void setUpMenu(AbstractScreen screen){
        // The panel is 12 metres wide and 13 tall, in world units.
        float tableWidth = AppSettings.PIXELS_PER_METER*12;
        float tableHeight = AppSettings.PIXELS_PER_METER*13;
        PlayScreen playScreen = ((PlayScreen)screen);

        firstCameraDif = new Vector2(playScreen.getCameraDif().x, playScreen.getCameraDif().y);
        // Centred in the world plus the camera offset at setup time; initPosition records this
        // position, and sendInMenu adds the current offset to it.
        menuTable = new TableModel(new TextureRegion(Assets.storeBg),((AppSettings.WORLD_WIDTH - tableWidth) * 0.5f) + firstCameraDif.x, ((AppSettings.WORLD_HEIGHT - tableHeight) * 0.5f)+ firstCameraDif.y, tableWidth, tableHeight );
        screen.getStage().addActor(menuTable);
        initPosition = new Vector2(menuTable.getX(), menuTable.getY());

        Image background = new Image(Assets.storeBg);
        menuTable.background(background.getDrawable());

        float padding = 0.25f*AppSettings.PIXELS_PER_METER;


        // Measures both localized captions in Assets.font so that the buttons can be sized to fit
        // the text.
        GlyphLayout layoutNewGame = new GlyphLayout();
        layoutNewGame.setText(Assets.font, languageManager.getString("newgame"));

        GlyphLayout layoutMainMenu = new GlyphLayout();
        layoutMainMenu.setText(Assets.font, languageManager.getString("mainmenu"));

        // Both buttons share the width of the wider caption plus a margin
        float buttonWidth = (layoutNewGame.width < layoutMainMenu.width? layoutMainMenu.width : layoutNewGame.width) + 1.5f* AppSettings.PIXELS_PER_METER;
        float buttonHeight = 1.9f* AppSettings.PIXELS_PER_METER;

        // Both buttons share one size. For example, captions 90 and 120 wide give a width of 120 +
        // 1.5 * PIXELS_PER_METER. Their 0,0 position is replaced when the table lays them out.
        newGameButton = new Button(0f, 0f, buttonWidth, buttonHeight, Assets.buttonNormal, Assets.buttonNormalPressed ,languageManager.getString("newgame"), Assets.font);
        mainMenuButton = new Button(0f, 0f, buttonWidth, buttonHeight, Assets.buttonNormal, Assets.buttonNormalPressed, languageManager.getString("mainmenu"), Assets.font);

        messageLabel = new Label(0f,0f,"", Assets.fontBlack);
        menuTable.add(messageLabel).left().padLeft(padding*2).padBottom(padding*2*AppSettings.viewportRatio).padTop(2*AppSettings.viewportRatio);
        menuTable.row();

        scoreLabel = new Label(0f,0f,"", Assets.fontBlack);
        menuTable.add(scoreLabel).left().padLeft(padding*2).padBottom(padding*2).padTop(padding*2);
        menuTable.row();

        // An empty label that adds a spacer row between the score and the buttons.
        blankLabel = new Label(0f,0f,"", Assets.font);
        menuTable.add(blankLabel).left().padLeft(padding*2).padBottom(padding*2).padTop(padding*2);
        menuTable.row();

        menuTable.add(newGameButton).pad(padding);
        menuTable.row();

        menuTable.add(mainMenuButton).pad(padding);
        menuTable.row();

        // Stays hidden until sendInMenu, even though it is already on the stage.
        menuTable.setVisible(false);

    }

    @Override
    public void sendInMenu(AbstractScreen screen) {
        isActive = true;
        PlayScreen playScreen = ((PlayScreen)screen);

        // Re-attaches the panel only if it was removed from the stage; the identity check prevents
        // a duplicate actor.
        if(!playScreen.getStage().getActors().contains(menuTable, true))
            playScreen.getStage().addActor(menuTable);

        playScreen.disableButtons();

        menuTable.setVisible(true);
        menuTable.setPosition(initPosition.x + playScreen.getCameraDif().x ,initPosition.y + playScreen.getCameraDif().y);

        // The bounds are taken after setPosition, so they match where the panel is drawn this
        // time.
        rectangle = new Rectangle(menuTable.getX(),menuTable.getY(), menuTable.getWidth(), menuTable.getHeight());

        // The topic from GameData is used as a localization key for the heading text.
        messageLabel.setText(languageManager.getString(GameData.getTopic()));
        scoreLabel.setText(languageManager.getString("score") +  " " + String.valueOf(playScreen.getScore()));

        // Fades the panel in over 0.7 seconds.
        AlphaAction action = Actions.fadeIn(0.7f);
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(action);
        menuTable.addAction(sequenceAction);
    }

    @Override
    public void sendAwayMenu(AbstractScreen screen) {
        // Only hides the panel; isActive is left unchanged, and only sendInMenu and setActive
        // change it.
        menuTable.setVisible(false);
    }

    @Override
    public void informTouchPoint(GameScreenAbstractMenu.Touch touch, Vector3 touchPoint, AbstractScreen screen) {

        // A hidden panel ignores every touch, even though it stays on the stage.
        if(!menuTable.isVisible())
            return;

        if(touch == Touch.DOWN){
            if(newGameButton.contains(touchPoint.x, touchPoint.y)){
                newGameButton.setPressed(true);
                // Marks the button pressed, then replaces the current screen with a new
                // LevelLoadingScreen. The main menu branch below switches to MainMenuScreen
                // without setting a pressed state.
                screen.getGame().setScreen(new LevelLoadingScreen(screen.getGame(), "Loading Screen"));
            }
            else if(mainMenuButton.contains(touchPoint.x, touchPoint.y)){
                screen.getGame().setScreen(new MainMenuScreen(screen.getGame(), "Main Screen"));
            }
            else if(rectangle != null) {
                if (rectangle.contains(touchPoint.x, touchPoint.y)){
                }
            }
        }
        else{
            // Any touch other than DOWN releases both buttons, whether or not it lands on them.
            newGameButton.setPressed(false);
            mainMenuButton.setPressed(false);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Reports the table's own visibility, which is what informTouchPoint checks, and not the
     * isActive flag.
     */
    public boolean isVisible(){
        return menuTable.isVisible();
    }
}
