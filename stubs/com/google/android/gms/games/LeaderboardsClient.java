// Stand-in for Google Play Games, which is not on Maven Central. Its leaderboards keep the best
// submitted score for this process, and the leaderboard intent carries it (EXTRA_SCORE).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_SCORE = "score";

    private static final Map<String, Long> bestScores = new HashMap<String, Long>();

    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD");
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = bestScores.get(leaderboardId);
        if (best != null) {
            intent.putExtra(EXTRA_SCORE, best.longValue());
        }
        return new Task<Intent>(intent, null);
    }
}
