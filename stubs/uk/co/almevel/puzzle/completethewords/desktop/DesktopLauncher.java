// Stand-in for the phone: the desktop start that opens the game in a portrait window. It is not
// part of the shipped game. With the argument "generator" it opens the puzzle generator screen.
package uk.co.almevel.puzzle.completethewords.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Arrays;

import uk.co.almevel.core.settings.AppSettings;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;

public class DesktopLauncher {
    public static void main(String[] args) {
        AppSettings.setTestMode(Arrays.asList(args).contains("generator"));
        CompleteTheWordsGame.setAdmob(new DesktopAdmob());
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Complete The Words");
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        config.disableAudio(true);
        new Lwjgl3Application(new CompleteTheWordsGame(), config);
    }
}
