/*
 * Builds a slide-in hint store for the main menu screen: a close button, a label showing the
 * current hint count, and three rows pairing a localized label with a buy button that starts an
 * in-app purchase. setUpMenu builds the table off the left edge and must run first. sendInMenu
 * refreshes the count text, disables the main screen's buttons and slides the table to the centre;
 * sendAwayMenu slides it back and enables them again. Every button in the table calls sendAwayMenu
 * first.
 */
package uk.co.almevel.puzzle.mws.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import uk.co.almevel.core.screens.AbstractScreen;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.core.ui.GameScreenAbstractMenu;
import uk.co.almevel.core.ui.TableModel;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;

public class MainScreenHintMenu extends GameScreenAbstractMenu {

	private float btnHeight, btnWidth;
	private TableModel menuTable;
	private boolean isActive;
	private Label messageLabel;

	@Override
	public void setUpMenu(final AbstractScreen abstractScreen) {

		this.btnHeight = AppSettings.PIXELS_PER_METER
				* 1.65f;
		this.btnWidth = AppSettings.PIXELS_PER_METER * 6.4f;

		float textWmargin = AppSettings.viewportRatio * 3.0f;

		// width of two buttons plus margin
		float w = (btnWidth * 2) + textWmargin;
		// Now calculate the height needed for the list of buttons
		float h = (8) * btnHeight;

		menuTable = new TableModel(
				new TextureRegion(Assets.storeBg), -w,
				(AppSettings.WORLD_HEIGHT - h) / 2, w, h);
		abstractScreen.getStage().addActor(menuTable);
		Drawable bd = new Image(Assets.storeBg).getDrawable();

		menuTable.background(bd);
		// Aligns the table's content to its top right corner.
		menuTable.top().right();
		float pad = AppSettings.PIXELS_PER_METER * 0.25f;
		// The same texture for up, down and checked, so the close button shows no pressed look.
		TextButton.TextButtonStyle exitStyle = new TextButton.TextButtonStyle(
				new TextureRegionDrawable(new TextureRegion(Assets.exitMenuBtn)),
				new TextureRegionDrawable(
						new TextureRegion(Assets.exitMenuBtn)),
				new TextureRegionDrawable(
						new TextureRegion(Assets.exitMenuBtn)),
				Assets.font);
		TextButton exitBtn = new TextButton("", exitStyle);
		exitBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendAwayMenu(abstractScreen);
			}
		});
		// Spans both columns and is pushed to the right edge by expandX.
		menuTable.add(exitBtn).expandX().colspan(2).top().right().padTop(16f * AppSettings.viewportRatio);
		menuTable.row();
		TextButton.TextButtonStyle buyButtonStyle = new TextButton.TextButtonStyle(
				new TextureRegionDrawable(new TextureRegion(Assets.buyBtn)),
				new TextureRegionDrawable(
						new TextureRegion(Assets.buyBtnPressed)),
				new TextureRegionDrawable(new TextureRegion(Assets.buyBtn)),
				Assets.font);
		buyButtonStyle.fontColor = Color.BLACK;
		Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.font,
				Color.BLACK);
		messageLabel = new Label("", labelStyle);
		// Spans both columns and is centred; its padding is scaled by viewportRatio.
		menuTable.add(messageLabel).colspan(2).align(Align.center).padBottom(2f * pad * AppSettings.viewportRatio).padTop(2f * pad * AppSettings.viewportRatio);
		menuTable.row();
		// Buy buttons carry no text; the image and the label on the left describe them.
		TextButton buyHint5 = new TextButton("", buyButtonStyle);
		buyHint5.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendAwayMenu(abstractScreen);
				// The menu is dismissed before the purchase flow starts, and the product id string
				// selects which hint pack is bought.
				CompleteTheWordsGame.admob
						.startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint5");
			}
		});
		menuTable.add(
				new Label(languageManager.getString("smallHint"), labelStyle))
				.padRight(3f * pad).padBottom(2f * pad);
		menuTable.add(buyHint5).padBottom(2f * pad);
		menuTable.row();
		TextButton buyHint10 = new TextButton("", buyButtonStyle);
		buyHint10.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendAwayMenu(abstractScreen);
				CompleteTheWordsGame.admob
						.startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint10");
			}
		});
		menuTable
				.add(new Label(languageManager.getString("mediumHint"),
						labelStyle)).padRight(3f * pad).padBottom(2f * pad);
		menuTable.add(buyHint10).padBottom(2f * pad);
		menuTable.row();
		TextButton buyHint20 = new TextButton("", buyButtonStyle);
		buyHint20.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendAwayMenu(abstractScreen);
				CompleteTheWordsGame.admob
						.startPurchaseFlow("uk.co.almevel.puzzle.completethewords.hint20");
			}
		});
		menuTable.add(
				new Label(languageManager.getString("highHint"), labelStyle))
				.padRight(3f * pad).padBottom(2f * pad);
		menuTable.add(buyHint20).padBottom(2f * pad);
		menuTable.row();
	}

	@Override
	public void sendInMenu(AbstractScreen abstractScreen) {
		// The cast requires a MainMenuScreen, or a ClassCastException is thrown.
		MainMenuScreen mainScreen = (MainMenuScreen) abstractScreen;
		if (!mainScreen.getStage().getActors().contains(menuTable, true)) {
			mainScreen.getStage().addActor(menuTable);
		}
		// Paired with enableButtons in sendAwayMenu, so the screen's buttons stay off only while
		// this menu is shown.
		mainScreen.disableButtons();
		// Rebuilt on each opening so it shows the current count; with 3 hints it reads the
		// "youhave" text, then 3, a space and the "hints" text, with no space added before the
		// number.
		String text = languageManager.getString("youhave")
				+ GameData.getHintCount() + " "
				+ languageManager.getString("hints");
		messageLabel.setText(text);
		MoveToAction actionMove = Actions
				.moveTo((AppSettings.WORLD_WIDTH - menuTable.getWidth()) / 2,
						menuTable.getY(), 0.5f);
		menuTable.addAction(actionMove);
		// Set at once, not when the slide animation ends.
		isActive = true;
	}

	@Override
	public void sendAwayMenu(AbstractScreen abstractScreen) {
		// Slides back off the left edge over half a second.
		menuTable.addAction(Actions.moveTo(-menuTable.getWidth(),
				menuTable.getY(), 0.5f));
		((MainMenuScreen) abstractScreen).enableButtons();
		isActive = false;
	}

	@Override
	public void informTouchPoint(Touch type, Vector3 touchPoint,
			AbstractScreen abstractScreen) {

	}

	public boolean isActive() {
		return isActive;
	}

}
