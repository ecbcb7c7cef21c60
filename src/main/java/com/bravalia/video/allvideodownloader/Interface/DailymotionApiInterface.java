package com.bravalia.video.allvideodownloader.Interface;

import com.bravalia.video.allvideodownloader.model.dailymotion.ChannelsList;
import com.bravalia.video.allvideodownloader.model.dailymotion.VideosList;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The Dailymotion data API, relative to https://api.dailymotion.com/.
 */
public interface DailymotionApiInterface {
    /**
     * The videos of one channel; the map carries fields, sort, page and limit.
     */
    @GET("channel/{id}/videos")
    Call<VideosList> getVideosByChannel(@Path("id") String channelId, @QueryMap Map<String, String> query);

    @GET("channels")
    Call<ChannelsList> getChannels();
}
