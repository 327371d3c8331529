/*
 * Builds and caches one Retrofit service for the remote URL kept in shared preferences, and runs
 * calls synchronously, turning failed responses into exceptions.
 */
package com.melnovik.infield.remote;

import com.melnovik.infield.application.Application;
import com.melnovik.infield.constant.Constant;
import com.melnovik.infield.util.MelnovikAPIError;
import com.melnovik.infield.util.HttpException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ApiUtils {

    private static RequestIfaceService INSTANCE = null;
    private static String INSTANCE_URL = null;

    /**
     * The service is built again whenever the stored remote URL has changed since the last call.
     */
    public static synchronized RequestIfaceService getRemoteService() {
        String url = Application.mSharedPref.getString(Constant.SharedPref.REMOTE_URL, "https://remote.example/");
        // Rebuilds when no service exists yet or the stored URL differs, as after the URL dialog
        // saves a new address; synchronized keeps the service and its URL in step.
        if (INSTANCE == null || !url.equals(INSTANCE_URL)) {
            INSTANCE = RetrofitClient.getClient(url).create(RequestIfaceService.class);
            INSTANCE_URL = url;
        }

        return INSTANCE;
    }

    public static <E> E execute(Call<E> call) throws MelnovikAPIError, HttpException, IOException{
        Response<E> resp = call.execute();
        // Any status outside 100 to 299, such as 404 or 500, throws HttpException with the code
        // and message.
        if (resp.code() < 100 || resp.code() >= 300) {
            throw new HttpException(resp.code(), resp.message());
        }
         // A response carrying an error body is turned into a MelnovikAPIError read from that
         // body's stream.
         if (resp.errorBody() != null){
            throw new MelnovikAPIError(resp.errorBody().byteStream());
        }
        return resp.body();
    }
}
