/*
 * Declares the single GET endpoint; AppSizer passes its package name as the id query.
 */
package com.zenrono.mblibrary.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

    @GET("api/getAppType")
    Call<ResponseBody> packages(@Query("id") String id);
}
