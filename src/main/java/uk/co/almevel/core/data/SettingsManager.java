package uk.co.almevel.core.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * App-level flags kept in their own Preferences store, readable before GameData's prefs exist.
 */
public class SettingsManager {
    private static final String PREFS_FILE_NAME = "CompleteTheWordsSettings";

    private static Preferences getPrefs() {
        return Gdx.app.getPreferences(PREFS_FILE_NAME);
    }

    public static boolean isFirstLaunch() {
        return !getPrefs().getBoolean("firstLaunchDone", false);
    }

    public static void setFirstLaunchDone(boolean done) {
        getPrefs().putBoolean("firstLaunchDone", done);
        getPrefs().flush();
    }
}
