/*
 * Builds a large banner ad view, attaches it to the given container and requests an ad for it.
 * Only LinearLayout, RelativeLayout or FrameLayout containers receive the view.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds {
    public void loadBanner(Context context, View view) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(BuildConfig.BANNER);
        // Any other container type gets no child, but the ad is still requested at the end.
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).addView(mAdView);
        }
        if (view instanceof RelativeLayout) {
            ((RelativeLayout) view).addView(mAdView);
        }
        if (view instanceof FrameLayout) {
            ((FrameLayout) view).addView(mAdView);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
