/*
 * Wraps one SharedPreferences file named after the package with its dots removed. The file holds
 * the show-ads int, user name, token, email and the next offer time. Each setter writes through
 * the one editor made in the constructor and applies the change asynchronously, and logOut empties
 * the whole file.
 */
package com.zenrono.mblibrary.network;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefConfig {
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * The int from setShowAds is stored under this key, and showAds returns 0 when it was never
     * set.
     */
    private final String PREF_KEY_INSTALL_DATE = "android_rate_install_date";
    private final String PREF_KEY_LAUNCH_TIMES = "android_rate_launch_times";

    public AppPrefConfig(Context context) {
        this.settings = context.getSharedPreferences(context.getPackageName().replace(".", ""), 0);
        this.editor = settings.edit();
    }

    public void setShowAds(int showAds) {
        editor.putInt(PREF_KEY_INSTALL_DATE, showAds);
        editor.apply();
    }

    public int showAds() {
        return settings.getInt(PREF_KEY_INSTALL_DATE, 0);
    }

    public String getUserName() {
        return settings.getString(Constants.name, Constants.EMPTY);
    }

    public void setUserName(String userName) {
        editor.putString(Constants.name, userName);
        editor.apply();
    }

    public String getToken() {
        return settings.getString(Constants.token, Constants.EMPTY);
    }

    public void setToken(String token) {
        editor.putString(Constants.token, token);
        editor.apply();
    }

    public String getEmail() {
        return settings.getString(Constants.email, Constants.EMPTY);
    }

    public void setEmail(String email) {
        editor.putString(Constants.email, email);
        editor.apply();
    }

    /**
     * Clearing also removes the session date, so the next AppSizer sees an empty session and
     * requests the offer again.
     */
    public void logOut() {
        editor.clear();
        editor.apply();
    }

    /**
     * The text is stored as given, and AppSizer later parses only its leading MM/dd/yyyy part.
     */
    public void setAppSession(String date) {
        editor.putString(Constants.date, date);
        editor.apply();
    }

    public String getAppSession() {
        return settings.getString(Constants.date, Constants.EMPTY);
    }
}
