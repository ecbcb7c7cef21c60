/*
 * Plays one video in an AndExoPlayerView from the activity's layout, taking its source from shared
 * static state in Utils.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.utils.Utils;
import com.potyvideo.library.AndExoPlayerView;

public class VideoPlayerActivity extends AppCompatActivity  {
    AndExoPlayerView andExoPlayerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

// Initialize Components
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        // Utils.PASS_URL must already hold the source when onCreate runs, since it is read only
        // here.
        andExoPlayerView.setSource(Utils.PASS_URL);
    }


}
