/*
 * Builds one Retrofit client for the video-info API on the first call and hands the same instance
 * back on every later call. Its Gson converter turns the JSON replies into model classes such as
 * Example.
 */
package com.bravalia.video.allvideodownloader.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the video-info API (VideoApiInterface).
 */
public class RetrofitClientInstance {

    private static final String BASE_URL = "https://videoinfo.example/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
