package uk.co.almevel.puzzle.mws.entities;

import java.util.Arrays;
import java.util.List;

import uk.co.almevel.core.data.LanguagesManager;

/**
 * The game's languages. A code is also the folder of that language's files and the text key of
 * its name.
 */
public class Language {
    private static List<String> languageList = Arrays.asList("en", "es");

    public static List<String> getLanguages() {
        return languageList;
    }

    public static String getSelectedLanguage() {
        return LanguagesManager.getInstance().getLanguage();
    }
}
