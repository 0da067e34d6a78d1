/*
 * Hooks InterstitialAds uses to report ad close, load failure and progress changes.
 */
package com.lanmero.cutphotoeditor;

public interface InterstitialAdCallback {
    void onIAdsClose();
    void onIOAdsFailed();


    void onIProgressShow();
    void onIProgressDismiss();
}
