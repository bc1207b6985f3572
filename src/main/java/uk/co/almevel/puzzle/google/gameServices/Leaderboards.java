/*
 * Returns the same fixed leaderboard ID string on every call.
 */
package uk.co.almevel.puzzle.google.gameServices;

public class Leaderboards {

    public static String getLeaderboardID() {
        return "YOUR_LEADERBOARD_ID";
    }
}
