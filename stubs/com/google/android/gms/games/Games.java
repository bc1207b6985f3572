// Stand-in for Google Play Games, which is not on Maven Central. Its leaderboards keep the best
// submitted score for this process, and the leaderboard intent carries it (EXTRA_SCORE).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }
}
