package uk.co.almevel.core.data;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

import uk.co.almevel.puzzle.mws.data.GameData;
import uk.co.almevel.puzzle.mws.entities.Language;

/**
 * Texts of the current language, read from the "strings" file in that language's folder. The
 * texts are read again whenever the stored language changes.
 */
public class LanguagesManager {
    private static LanguagesManager instance;

    private final Properties strings = new Properties();
    private String loadedLanguage;

    public static LanguagesManager getInstance() {
        if (instance == null) {
            instance = new LanguagesManager();
        }
        return instance;
    }

    /**
     * The stored language, else the device's when the game has it, else English.
     */
    public String getLanguage() {
        String language = GameData.getLanguage();
        if (language == null || language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        return Language.getLanguages().contains(language) ? language : "en";
    }

    public String getString(String key) {
        String language = getLanguage();
        if (!language.equals(loadedLanguage)) {
            loadLanguage(language);
        }
        return strings.getProperty(key, key);
    }

    private void loadLanguage(String language) {
        strings.clear();
        try (Reader reader = new InputStreamReader(Gdx.files.internal(language + "/strings").read(), "UTF-8")) {
            strings.load(reader);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
        loadedLanguage = language;
    }
}
