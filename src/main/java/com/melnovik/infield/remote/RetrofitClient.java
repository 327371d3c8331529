/*
 * Builds a Retrofit client for a server address. It uses an OkHttp client with equal connect, read
 * and write timeouts, converts bodies with Gson, and runs every response callback through a
 * Handler on the main looper.
 */
package com.melnovik.infield.remote;

import android.os.Handler;
import android.os.Looper;

import com.melnovik.infield.constant.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * A Retrofit for the server at url; its callbacks run on the main thread.
     */
    public static Retrofit getClient(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constant.Retrofit.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.Retrofit.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.Retrofit.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
