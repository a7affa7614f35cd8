/*
 * Receives interstitial ad events for BreathingFragment. Only the displayed callback acts, setting
 * the shared BreathingFragment.adDisplayed flag that onPause checks before showing an ad; all
 * other callbacks are empty.
 */
package app.breathing;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class BreathingAdListener implements InterstitialAdListener {

    public BreathingAdListener(BreathingFragment fragment) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        BreathingFragment.adDisplayed = true;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
