/*
 * Starts the Android launcher under Robolectric and checks how it serves the game. It covers
 * registration as the ad handler and action resolver, a failed silent sign-in, hints added by a
 * delivered purchase, interstitial and banner visibility, and an interactive sign-in that feeds
 * the leaderboard. Each test builds a new activity through launch(), which also prepares GameData
 * with one hint.
 */
package uk.co.almevel.puzzle.completethewords.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.mws.data.GameData;

// Sign-in lasts for the process, as on a phone, so the test that signs in runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    /**
     * Product id of the five-hint pack. job2 expects a delivered purchase of it to raise the hint
     * count from 1 to 6.
     */
    private static final String HINT5 = "uk.co.almevel.puzzle.completethewords.hint5";

    private AndroidLauncher launch() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().resume().get();
        // The GL thread never renders here, so the game's create() does not run.
        GameData.createPrefs();
        // Every test starts from one hint, so hint arithmetic is checked against a known base.
        GameData.setHintCount(1);
        return launcher;
    }

    @Test
    public void job1_startSetsTheHandlersAndTheLayoutAndSilentSignInFails() {
        AndroidLauncher launcher = launch();
        // The same activity object is registered statically on the game class as both the ad
        // handler and the action resolver.
        assertSame(launcher, CompleteTheWordsGame.admob);
        assertSame(launcher, CompleteTheWordsGame.getActionResolver());
        ViewGroup layout = (ViewGroup) launcher.adView.getParent();
        // The banner shares its parent layout with one other view.
        assertEquals(2, layout.getChildCount());
        assertFalse(launcher.getSignedInGPGS());
        // Submitting a score while signed out must return without throwing.
        launcher.submitScoreGPGS("any", 10);
    }

    @Test
    public void job2_nothingIsSoldButADeliveredPurchaseAddsItsHints() {
        AndroidLauncher launcher = launch();
        // Starting the flow alone grants nothing. Hints arrive only through a billing update that
        // reports the purchase.
        launcher.startPurchaseFlow(HINT5);
        assertEquals(1, GameData.getHintCount());

        // An OK response carrying the HINT5 purchase adds five hints, so 1 + 5 = 6.
        launcher.onPurchasesUpdated(BillingClient.BillingResponseCode.OK, List.of(new Purchase(HINT5, "token-1")));
        assertEquals(6, GameData.getHintCount());
    }

    @Test
    public void job3_interstitialShowsOnceAndTheBannerHidesAndShows() {
        AndroidLauncher launcher = launch();
        // With the ad counter at its maximum, displayInterstitial resets it to 0 and uses up the
        // loaded interstitial, so the ad shows once.
        GameData.setAdCountToMax();
        launcher.displayInterstitial();
        assertEquals(0, GameData.getAdCount());
        assertFalse(launcher.interstitial.isLoaded());

        launcher.hide();
        assertEquals(View.GONE, launcher.adView.getVisibility());
        launcher.show();
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());
    }

    @Test
    public void job4_signInFailsWithTheDialogThenSucceedsAndReachesTheLeaderboard() {
        AndroidLauncher launcher = launch();
        ShadowActivity activity = shadowOf(launcher);
        launcher.loginGPGS();
        // The first sign-in comes back cancelled, which must show the generic sign-in error text
        // in an alert dialog.
        Intent signIn = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals(launcher.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        launcher.loginGPGS();
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        assertTrue(launcher.getSignedInGPGS());
        launcher.submitScoreGPGS("any", 120);
        launcher.getLeaderboardGPGS();
        Intent leaderboard = activity.getNextStartedActivityForResult().intent;
        // The leaderboard intent carries the last score submitted, 120.
        assertEquals(120L, leaderboard.getLongExtra(LeaderboardsClient.EXTRA_SCORE, 0));

        // A new start already knows the account before its silent sign-in has come back.
        Robolectric.buildActivity(AndroidLauncher.class).create().get().submitScoreGPGS("any", 130);
    }
}
