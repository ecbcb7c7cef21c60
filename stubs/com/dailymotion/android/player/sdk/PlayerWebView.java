// Stand-in for the video player SDK's PlayerWebView: loads the embed page of a video in a WebView.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.util.Map;

public class PlayerWebView extends WebView {
    private static final String PLAY_JS = "(function(){var v=document.querySelector('video');if(v)v.play();})()";
    private boolean mFullscreenButton;
    private boolean mPlayRequested;
    private String mVideoId;
    private PlayerEventListener mListener;

    public interface PlayerEventListener {
        void onEvent(PlayerEvent event);
    }

    public PlayerWebView(Context context) {
        this(context, null);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mPlayRequested) {
                    view.evaluateJavascript(PLAY_JS, null);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The page's full screen button was tapped: the app decides what full screen means.
                callback.onCustomViewHidden();
                toggleFullscreen();
            }
        });
    }

    public void setFullscreenButton(boolean fullscreenButton) {
        mFullscreenButton = fullscreenButton;
    }

    /**
     * Loads the embed page of the video, the params going into its query string.
     */
    public void load(String videoId, Map<String, Object> params) {
        mVideoId = videoId;
        Uri.Builder builder = Uri.parse("https://www.dailymotion.com/embed/video/" + videoId).buildUpon();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        loadUrl(builder.build().toString());
    }

    public String getVideoId() {
        return mVideoId;
    }

    /**
     * Starts the page's video now and again once the page has finished loading.
     */
    public void play() {
        mPlayRequested = true;
        evaluateJavascript(PLAY_JS, null);
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        mListener = listener;
    }

    /**
     * What a tap on the full screen button does: tells the listener a toggle was requested.
     */
    public void toggleFullscreen() {
        if (mFullscreenButton && mListener != null) {
            mListener.onEvent(new FullScreenToggleRequestedEvent());
        }
    }
}
