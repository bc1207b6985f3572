/*
 * Adds purchased hints to the stored hint count, chosen by product ID.
 */
package uk.co.almevel.puzzle.google.gameServices;

import uk.co.almevel.puzzle.mws.data.GameData;

/**
 * The hint products sold in the shop and the hints each one gives.
 */
public class HintItems {
    public static final String HINT5 = "uk.co.almevel.puzzle.completethewords.hint5";
    public static final String HINT10 = "uk.co.almevel.puzzle.completethewords.hint10";
    public static final String HINT20 = "uk.co.almevel.puzzle.completethewords.hint20";

    /**
     * Any other product ID, null included, adds zero, but the count is still written back; for
     * example, HINT10 on a count of 3 stores 13.
     */
    public static void updateHintCount(String sku) {
        int hints = 0;
        if (HINT5.equals(sku)) {
            hints = 5;
        } else if (HINT10.equals(sku)) {
            hints = 10;
        } else if (HINT20.equals(sku)) {
            hints = 20;
        }
        GameData.setHintCount(GameData.getHintCount() + hints);
    }
}
