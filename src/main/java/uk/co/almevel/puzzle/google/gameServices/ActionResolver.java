package uk.co.almevel.puzzle.google.gameServices;

/**
 * Google Play Games services, supplied by the phone's start.
 */
public interface ActionResolver {
    boolean getSignedInGPGS();

    void loginGPGS();

    void submitScoreGPGS(String leaderboardId, int score);

    void unlockAchievementGPGS(String achievementId);

    void getLeaderboardGPGS();

    void getAchievementsGPGS();

    void resetLeaderboards();

    void setupGameCenter();
}
