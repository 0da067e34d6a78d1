/*
 * Wraps one Google Mobile Ads interstitial. The constructor creates it with the application
 * context and a build-configured unit id, starts loading, and attaches a listener that forwards
 * events to the callback. showAds shows a loaded ad at once; otherwise it reports a close so the
 * caller can go on. The listener reads isShowPending to decide whether a later load result reaches
 * the caller. onDestroy detaches the listener and drops both references, so showAds must not be
 * called after it.
 */
package com.lanmero.cutphotoeditor;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAds {

    private InterstitialAdCallback callback;
    private InterstitialAd mInterstitialAd;
    /**
     * While true, a load failure dismisses progress and reports failure to the callback, and a
     * load success dismisses progress and shows the ad.
     */
    private boolean isShowPending;
    private boolean isfailed;

    public InterstitialAds(InterstitialAdCallback callback) {
        this.callback = callback;
        mInterstitialAd = new InterstitialAd(AdsApplication.adsApplication.appContext);
        mInterstitialAd.setAdUnitId(BuildConfig.INTERSTITIAL);
        loadAd();


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                InterstitialAds.this.callback.onIAdsClose();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (isShowPending) {

                    InterstitialAds.this.callback.onIProgressDismiss();
                    InterstitialAds.this.callback.onIOAdsFailed();
                }
                isfailed = true;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A show request is still open, so the progress is dismissed and the ad shown
                // now, and the flag is cleared.
                if (isShowPending) {

                    InterstitialAds.this.callback.onIProgressDismiss();

                    mInterstitialAd.show();
                    isShowPending = false;
                    isfailed = true;
                } else {
                    isfailed = false;
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();


            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void loadAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Returns true only when the ad was already loaded and shown; false means onIAdsClose has
     * already run on the callback.
     */
    public boolean showAds() {
        isShowPending = true;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        } else {
            // Not loaded yet, so the caller is told the ad closed and can go on. The request is
            // over, so a later load or failure does not reach the caller again.
            isShowPending = false;
            callback.onIAdsClose();
            return false;

        }

    }


    public void onDestroy() {
        mInterstitialAd.setAdListener(null);
        callback = null;
        mInterstitialAd = null;
    }

}
