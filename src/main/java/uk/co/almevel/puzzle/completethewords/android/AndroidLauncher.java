/*
 * Android activity that hosts the game view with a banner ad pinned above it, and acts as the
 * game's ad, game-services and purchase bridge. Before creating the game view it registers itself
 * in CompleteTheWordsGame's static fields. Billing connects asynchronously: setup then queries
 * product details, a purchase flow stores each bought item by token, and consuming it credits
 * hints. Google sign-in is tried silently on every resume, and the leaderboards client is set on
 * success and cleared on failure.
 */
package uk.co.almevel.puzzle.completethewords.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.puzzle.completethewords.CompleteTheWordsGame;
import uk.co.almevel.puzzle.google.gameServices.ActionResolver;
import uk.co.almevel.puzzle.google.gameServices.HintItems;
import uk.co.almevel.puzzle.google.gameServices.Leaderboards;
import uk.co.almevel.puzzle.mws.data.GameData;

public class AndroidLauncher extends AndroidApplication implements IAdmob, ActionResolver, PurchasesUpdatedListener {
	/**
	 * Request code that onActivityResult matches to find the result of the explicit sign-in
	 * intent.
	 */
	private final static int RC_SIGN_IN = 9001;
	private static final String TAG = "WSPro";
	private GoogleSignInClient mGoogleSignInClient;

	protected AdView adView;
   	protected InterstitialAd interstitial;
	private static final String TAG_BILLING = "inappbilling";
    private LeaderboardsClient mLeaderboardsClient;
	private final static int RC_UNUSED = 5001;
	private final static int RC_LEADERBOARD_UI = 9004;
	private BillingClient mBillingClient;
	private AdRequest adRequest;
	private AdRequest adRequestInter;
	/**
	 * Stays null until billing setup succeeds, and startPurchaseFlow refuses to start until then.
	 */
	private Map<String, SkuDetails> skuDetails;
	/**
	 * Holds purchases from handlePurchase until their consume succeeds, keyed by purchase token.
	 * While it is not empty, startPurchaseFlow does nothing.
	 */
	private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * Runs after consumeAsync. On OK it finds the purchase by token, adds hints for its SKU and
	 * drops the entry. On any other code the entry stays, so later purchase flows stay blocked.
	 */
	ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
		@Override
		public void onConsumeResponse(int responseCode, String purchaseToken) {
			if (responseCode == BillingResponseCode.OK) {
				Purchase p = purchases.get(purchaseToken);
				Log.d(TAG_BILLING, "Purchase retrieved from token");
				HintItems.updateHintCount(p.getSku());
				Log.d(TAG_BILLING, "Hint given for " + p.getSku());
				purchases.remove(purchaseToken);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Portrait is forced only below Android O (API 26).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		RelativeLayout layout = new RelativeLayout(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Set before the game is built so that CompleteTheWordsGame.showAd and getActionResolver
		// see this activity.
		CompleteTheWordsGame.setAdmob(this);
		CompleteTheWordsGame.setActionResolver(this);

		View gameView = initializeForView(new CompleteTheWordsGame(), config);

		// In-app Billing
		mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
		// The connection is asynchronous: the callbacks run later, and only an OK setup fills
		// skuDetails.
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(int billingResponseCode) {
				if (billingResponseCode == BillingResponseCode.OK) {
					Log.d(TAG_BILLING, "In-app Billing is set up OK");
					skuDetails = getSkuDetails();
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				Log.d(TAG_BILLING, "In-app Billing is disconnected");
			}
		});

		// Ads
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);

		adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

	   	interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		adRequestInter = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		interstitial.loadAd(adRequestInter);

		layout.addView(gameView);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Added after the game view so the banner sits above it, at the top centre.
		layout.addView(adView, adParams);
		setContentView(layout);

		// Game Services
		initializeGameCenter();
	}

	private void initializeGameCenter() {
		mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
	}

	@Override
	public boolean displayInterstitial() {
		if (this.interstitial == null) {
			return false;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial.isLoaded()) {
	     			interstitial.show();
	     			GameData.setAdCountToZero();
	     			interstitial.setAdListener(new AdListener() {
				      @Override
				      public void onAdClosed() {
				        AdRequest.Builder builder = new AdRequest.Builder();
				  		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
				  		AdRequest adRequestInter = builder.build();
				  		interstitial.loadAd(adRequestInter);
				      }
	     			});
	     		}
			}
	   	});
		return false;
	}
	
	@Override
	public void hide() {
		if (adView != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void show() {
		if (adView != null) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void showAds(boolean show) {

	}

	@Override
	public boolean getSignedInGPGS() {
		// Counts as signed in whenever a last signed-in account exists, even before onConnected
		// has set up the leaderboards client.
		return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Called on every resume. Success creates the leaderboards client and failure sets it to null,
     * so the client follows the latest sign-in state.
     */
    private void signInSilently() {
        Log.d(TAG, "signInSilently()");

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    private void startSignInIntent() {
        // The result comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		signInSilently();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes, such as RC_LEADERBOARD_UI, need no handling.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
                onConnected(signedInAccount);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // Falls back to a string resource when the exception gives no usable message.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }

                onDisconnected();
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }

        }
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
    }

    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        mLeaderboardsClient = null;
    }

    @Override
	public void loginGPGS() {
	    startSignInIntent();
    }

	@Override
	public void submitScoreGPGS(String leaderboardId, int score) {
        // Nothing is sent unless the user is signed in and a client is set up.
        if (!getSignedInGPGS() || mLeaderboardsClient == null)
            return;
        mLeaderboardsClient.submitScore(Leaderboards.getLeaderboardID(),  score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {

	}

	@Override
	public void getLeaderboardGPGS() {
		if (!getSignedInGPGS())
			return;
		// Builds its own client from the last signed-in account instead of using
		// mLeaderboardsClient. The leaderboard screen opens only if fetching the intent succeeds;
		// there is no failure callback.
		Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.getLeaderboardIntent(Leaderboards.getLeaderboardID())
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_LEADERBOARD_UI);
					}
				});
	}

	@Override
	public void getAchievementsGPGS() {

	}

	@Override
	public void resetLeaderboards() {

	}

	// The returned map is filled asynchronously once the query completes.
	private Map<String, SkuDetails> getSkuDetails() {
		final Map<String, SkuDetails> detailsMap = new HashMap<String, SkuDetails>();
		final List<String> skuList = new ArrayList<>();
		skuList.add("uk.co.almevel.puzzle.completethewords.hint5");
		skuList.add("uk.co.almevel.puzzle.completethewords.hint10");
		skuList.add("uk.co.almevel.puzzle.completethewords.hint20");

		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		mBillingClient.querySkuDetailsAsync(params.build(),
				new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
						if (responseCode == BillingResponseCode.OK && skuDetailsList != null) {
							for (SkuDetails details : skuDetailsList) {
								String sku = details.getSku();
								Log.d(TAG_BILLING, sku + " retrieved");
								detailsMap.put(sku, details);
							}
						}
					}
				});
		return detailsMap;
	}

	@Override
	public void startPurchaseFlow(String skuName) {
		// A purchase starts only when none is waiting to be consumed, billing is ready and details
		// exist; unknown SKU names are ignored.
		if (purchases.isEmpty() && mBillingClient.isReady() && skuDetails != null) {
			final SkuDetails skuDetail = skuDetails.get(skuName);
			if (skuDetail != null) {
				final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetail)
						.build();
				mBillingClient.launchBillingFlow(this, flowParams);
			}
		}
	}

	@Override
	public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
		// Each returned purchase goes on to be consumed. Cancelled and other codes are only
		// logged.
		if (responseCode == BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else if (responseCode == BillingResponseCode.USER_CANCELED) {
			Log.d(TAG_BILLING, "User Canceled " + responseCode);

		} else {
			Log.d(TAG_BILLING, "Other code " + responseCode);
		}
	}

	private void handlePurchase(Purchase purchase) {
		// Stored before consuming so that consumeListener can find the purchase by its token.
		purchases.put(purchase.getPurchaseToken(), purchase);
		mBillingClient.consumeAsync(purchase.getPurchaseToken(), consumeListener);
	}

	@Override
	public void setupGameCenter() {

	}
}
