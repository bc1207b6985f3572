// Stand-in for the phone's ads and billing on the desktop: it shows no ad and sells nothing.
package uk.co.almevel.puzzle.completethewords.desktop;

import uk.co.almevel.core.ad.IAdmob;

public class DesktopAdmob implements IAdmob {
    @Override
    public boolean displayInterstitial() {
        return false;
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    @Override
    public void showAds(boolean show) {
    }

    @Override
    public void startPurchaseFlow(String skuName) {
        System.out.println("No store on the desktop: " + skuName + " is not sold");
    }
}
