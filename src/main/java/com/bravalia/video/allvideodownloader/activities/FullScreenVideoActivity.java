/*
 * Plays one video by id in a full-screen player web view. start passes the video as an extra.
 * onCreate loads and plays it with an empty config, and closes the screen when the player asks to
 * toggle fullscreen. getVideo reads the extra on first use and caches it.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.bravalia.video.allvideodownloader.R;
import com.bravalia.video.allvideodownloader.model.dailymotion.DmVideo;

import java.util.HashMap;

public class FullScreenVideoActivity extends AppCompatActivity {

    PlayerWebView mPlayerWebView;
    private DmVideo mVideo;

    public static void start(Context context, DmVideo v) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("video", v);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        mPlayerWebView = findViewById(R.id.playerViewFullScreenActivity);
        // An empty config leaves every player option at its default.
        HashMap<String, Object> config = new HashMap<String, Object>();
        mPlayerWebView.setFullscreenButton(true);
        mPlayerWebView.load(getVideo().getId(), config);
        mPlayerWebView.play();
        mPlayerWebView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
            @Override
            public void onEvent(PlayerEvent playerEvent) {
                if (playerEvent instanceof FullScreenToggleRequestedEvent) {
                    // The player's fullscreen button is treated as a request to leave, so pressing
                    // it closes this screen.
                    onBackPressed();
                }
            }
        });
    }

    public DmVideo getVideo() {
        // Read from the intent once; later calls return the cached object.
        if (mVideo == null) {
            mVideo = (DmVideo) getIntent().getSerializableExtra("video");
        }
        return mVideo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
