/*
 * Decides at construction whether an offer may be fetched and shown. It skips the request only
 * when the stored session date lies after the current time. Otherwise it asks the server for the
 * offer for this package and parses the reply with Gson into the static notificationModel. When
 * result is "true" it shows MarketingDialog, which reads that same field. The request is enqueued
 * asynchronously, so the constructor returns before any dialog appears.
 */
package com.zenrono.mblibrary.network;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSizer {
    public static NotificationModel notificationModel;
    AppPrefConfig appPrefConfig;

    public AppSizer(Context context, FragmentManager fragmentManager) {
        appPrefConfig = new AppPrefConfig(context);
        boolean adsVisibility = false;
        // An empty session means no button choice was ever stored, so the offer is requested.
        if (appPrefConfig.getAppSession().isEmpty()) {
            adsVisibility = true;
        } else {
            try {
                // parse reads only the leading date and ignores the time that MarketingDialog
                // appends, so a stored day counts from its midnight.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                Date date = format.parse(appPrefConfig.getAppSession());
                if (!date.after(Calendar.getInstance().getTime())) {
                    adsVisibility = true;
                }
            } catch (ParseException e) {
                // An unreadable stored date counts as expired
                adsVisibility = true;
                e.printStackTrace();
            }

        }

        if (adsVisibility) {
            parseJson(context.getPackageName(), fragmentManager);
        }
    }

    private void parseJson(String packageName, final FragmentManager fragmentManager) {
        APIClient.init().getRetroAPI().packages(packageName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any failure is swallowed here, including a null body on an error status, a
                    // reply that is not JSON, or a null result, and so is a network failure in
                    // onFailure, so nothing is shown.
                    String data = response.body().string();
                    Gson gson = new Gson();
                    notificationModel = gson.fromJson(data, NotificationModel.class);
                    showDialog(fragmentManager);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void showDialog(FragmentManager fragmentManager) {
        if (notificationModel != null) {
            // Comparing without case means "TRUE" or "True" also opens the dialog.
            if (notificationModel.getResult().equalsIgnoreCase("true")) {
                MarketingDialog marketingDialog = new MarketingDialog();
                marketingDialog.show(fragmentManager, "marketing_dialog");
            }
        }
    }
}
