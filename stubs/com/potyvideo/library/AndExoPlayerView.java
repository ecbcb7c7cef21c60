// Stand-in for the video player library's AndExoPlayerView: plays a url in a VideoView.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class AndExoPlayerView extends FrameLayout {
    private final VideoView mVideoView;
    private String mSource;

    public AndExoPlayerView(Context context) {
        this(context, null);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Starts playing the given url.
     */
    public void setSource(String url) {
        mSource = url;
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    public String getSource() {
        return mSource;
    }
}
