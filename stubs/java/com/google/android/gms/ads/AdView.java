// Stand-in for Google Mobile Ads' banner view (an ad service, not rebuilt here): a plain empty View
// that BannerAds can add to a layout. It requests nothing and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // no ad is shown, so the banner takes no room (a plain View would fill its parent)
        setMeasuredDimension(0, 0);
    }
}
