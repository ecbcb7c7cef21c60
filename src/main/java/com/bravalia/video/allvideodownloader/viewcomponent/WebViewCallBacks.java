/*
 * The callbacks MyWebView fires, named by the WebView events that trigger them.
 */
package com.bravalia.video.allvideodownloader.viewcomponent;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Events MyWebView passes on to its screen.
 */
public interface WebViewCallBacks {
    /**
     * Receives the page load progress, from 0 to 100.
     */
    void updateProgress(int progress);

    void downLoadListenerCalled(String url, String userAgent, long contentLength);

    void onLoadResourceCalled(WebView view, String url);

    void pageLoadingFinished(WebView view, String url);

    void pageLoadingStarted(String url, Bitmap favicon);
}
