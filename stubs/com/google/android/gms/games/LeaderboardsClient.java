// Stand-in for Play Games leaderboards (Play Games is not here): keeps the scores that a signed-in
// account submits; with no account nothing is submitted and the leaderboard intent's task fails.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    /** Submitted scores by leaderboard id. */
    public static final Map<String, List<Long>> scores = new HashMap<>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        if (account == null)
            return;
        if (!scores.containsKey(leaderboardId))
            scores.put(leaderboardId, new ArrayList<Long>());
        // Keeps every score, where Play Games keeps only each player's best.
        scores.get(leaderboardId).add(score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (account == null)
            return new Task<>(null, new Exception("Sign in required"));
        return new Task<>(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId), null);
    }
}
