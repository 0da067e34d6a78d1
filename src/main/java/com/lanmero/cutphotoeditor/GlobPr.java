/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager.
 */
package com.lanmero.cutphotoeditor;

import android.content.Context;
import android.net.ConnectivityManager;

public class GlobPr {


   public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

}
