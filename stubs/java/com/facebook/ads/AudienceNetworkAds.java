// Stand-in for Facebook Audience Network's start-up call (an ad service, not rebuilt here): it does
// nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
