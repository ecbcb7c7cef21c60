/*
 * Retrofit GET of /api/info that passes the video URL as the url query and parses the reply into
 * Example.
 */
package com.bravalia.video.allvideodownloader.Interface;

import com.bravalia.video.allvideodownloader.model.hls.Example;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoApiInterface {
    @GET("/api/info?")
    Call<Example> getUrl(@Query("url") String url);
}
