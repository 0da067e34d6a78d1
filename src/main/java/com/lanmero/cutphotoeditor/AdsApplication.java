/*
 * Starts the Audience Network ads SDK when the app process is created and keeps the application
 * instance in a static field.
 */
package com.lanmero.cutphotoeditor;

import android.app.Application;
import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class AdsApplication extends Application {

    static AdsApplication adsApplication;
    Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        adsApplication = this;
        appContext = adsApplication;
    }
}
