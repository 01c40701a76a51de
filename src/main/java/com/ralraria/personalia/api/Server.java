package com.ralraria.personalia.api;

import android.os.Handler;
import android.os.Looper;

import com.ralraria.personalia.util.Utility;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Server {

    /**
     * The system property "personalia.api.url" replaces Utility.BASE_URL_API, so that a run can
     * point the app at another server, such as the stand-in of stubs/ on this machine.
     */
    public static final String BASE_URL_PROPERTY = "personalia.api.url";

    public static ApiService getAPIService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, Utility.BASE_URL_API))
                // Answers are handed to the screens on the main thread, as on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
