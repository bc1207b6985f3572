package uk.co.almevel.core.ad;

/**
 * Ads and in-app purchases, supplied by the platform start (the phone's AndroidLauncher).
 */
public interface IAdmob {
    /**
     * Shows the interstitial if one is loaded; true when the ad count should restart.
     */
    boolean displayInterstitial();

    void hide();

    void show();

    void showAds(boolean show);

    void startPurchaseFlow(String skuName);
}
