/*
 * Builds one shared OkHttp client and a Retrofit service on top of it, created on the first call
 * to init and kept in the static apiClient field. The constructor sets timeouts, redirects and
 * retries. On platforms below KITKAT_WATCH it adds a TLS 1.2 setup. It then binds a
 * Gson-converting Retrofit service to that same client, so getClient and getRetroAPI return
 * objects with the same connection settings.
 */
package com.zenrono.mblibrary.network;

import android.os.Build;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    private APIInterface retroAPI;
    private OkHttpClient client;

    /**
     * init creates the single instance on its first call, and every later call returns the same
     * object.
     */
    public static APIClient apiClient = null;

    private APIClient() {
        initClient();
    }

    public static APIClient init() {
        if (apiClient == null) {
            apiClient = new APIClient();
        }
        return apiClient;
    }

    /**
     * The base URL of the offer API and the store: the system property api.url, by default the
     * product's own host.
     */
    public static String baseUrl() {
        return System.getProperty("api.url", "https://api.example/app/");
    }

    public OkHttpClient getClient() {
        return client;
    }

    public APIInterface getRetroAPI() {
        return retroAPI;
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // KITKAT_WATCH is API level 20, so only API 19 and below go through enableTls12.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
            client = enableTls12(builder).build();
        else
            // Newer platforms use the default certificate and hostname checks
            client = builder.build();

        // Retrofit resolves the relative paths in APIInterface against baseUrl(), and it rejects a
        // base URL that does not end with a slash.
        retroAPI = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(APIInterface.class);
    }

    private OkHttpClient.Builder enableTls12(OkHttpClient.Builder builder) {

        try {
            TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
            // OkHttp tries the specs in list order: MODERN_TLS ciphers limited to TLS 1.2 first,
            // then COMPATIBLE_TLS, then CLEARTEXT, which lets plain http URLs connect.
            ConnectionSpec connectionSpec = new ConnectionSpec.Builder
                    (ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(connectionSpec);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);
            // OkHttp needs the trust manager that pairs with the socket factory, and
            // getTrustManager supplies it.
            builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.getTrustManager());
            builder.connectionSpecs(specs);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return builder;
    }
}
