/*
 * Game entry point that sets up the layout settings, preferences and assets, then opens the first
 * screen. It keeps the platform bridges (ads, game services, platform resolver) in static fields
 * that the Android launcher fills before the game starts. It also decides when an interstitial ad
 * is due.
 */
package uk.co.almevel.puzzle.completethewords;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.core.data.PlatformResolver;
import uk.co.almevel.core.data.SettingsManager;
import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.google.gameServices.ActionResolver;
import uk.co.almevel.puzzle.mws.assets.Assets;
import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Style;
import uk.co.almevel.puzzle.mws.entities.StyleManager;
import uk.co.almevel.puzzle.mws.screens.MainMenuScreen;
import uk.co.almevel.puzzle.mws.screens.PuzzleGeneratorScreen;

public class CompleteTheWordsGame extends Game {
    public static Style style;
    public AssetManager manager = new AssetManager();
    private static PlatformResolver platformResolver;
    public static IAdmob admob;
    private static ActionResolver actionResolver;

    @Override
    public void create() {
        // Runs first so that the screens created below see the computed viewport and scale.
        AppSettings.setUp();
        if (SettingsManager.isFirstLaunch()){
            SettingsManager.setFirstLaunchDone(true);
            System.out.println("THIS IS FIRST LAUNCH");
            GameData.createPrefs();
            GameData.defaultValues();
        } else {
            System.out.println("THIS IS NOT FIRST LAUNCH");
            // Preferences may already exist from an earlier create call in the same process, so
            // they are only created when missing.
            if (GameData.prefs == null) {
                GameData.createPrefs();
            }
        }

        // The shared manager is handed to Assets before loadAll so that loading goes into the
        // manager that dispose later frees.
        Assets.manager = manager;
        Assets.loadAll();
        // The back key is caught so that it reaches the game instead of closing the app.
        Gdx.input.setCatchBackKey(true);
        style = StyleManager.getWhiteBoxBlackBackground();
        if (AppSettings.getTestMode()) {
            setScreen(new PuzzleGeneratorScreen(this, "Puzzle Generator Screen"));
        } else {
            setScreen(new MainMenuScreen(this, "MainMenu Screen"));
        }
    }

    public void dispose() {
        super.dispose();
        manager.dispose();
    }

    public void render () {
        super.render();
    }

    public void resize(int width, int height) {
        super.resize(width, height);
    }

    public void pause() {
        super.pause();
    }

    public void resume() {
        super.resume();
    }

    public static PlatformResolver getPlatformResolver() {return CompleteTheWordsGame.platformResolver;}

    public static void setPlatformResolver(PlatformResolver platformResolver) {CompleteTheWordsGame.platformResolver = platformResolver;}

    public static void setAdmob(IAdmob admob) {
        CompleteTheWordsGame.admob = admob;
    }

    public static void showAd() {
        // An ad is due once the stored count reaches GameData.AD_COUNT. With a bridge, the count
        // is reset here only if displayInterstitial returns true. Without one, it is reset right
        // away so the counter starts over.
        if (admob != null && isShowAd()) {
            if (admob.displayInterstitial()) {
                GameData.setAdCountToZero();
            }
        } else if (admob == null && isShowAd()) {
            GameData.setAdCountToZero();
        }
    }

    public static boolean isShowAd() {
        return GameData.getAdCount() >= GameData.AD_COUNT;
    }

    public static ActionResolver getActionResolver() {return actionResolver;}

    public static void setActionResolver(ActionResolver actionResolver) {CompleteTheWordsGame.actionResolver = actionResolver;}
}
