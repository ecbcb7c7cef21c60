/*
 * Retrofit interface that posts a URL and a history type as a form-encoded body to
 * postHistory.php, relative to the base URL, and returns the raw response body unparsed.
 */
package com.bravalia.video.allvideodownloader.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RemoteApiService {
    @FormUrlEncoded
    @POST("postHistory.php")
    Call<ResponseBody> saveHistory(@Field("url") String url, @Field("history_type") String historyType);
}
