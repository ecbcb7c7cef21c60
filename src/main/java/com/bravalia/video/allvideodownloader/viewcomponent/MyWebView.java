/*
 * Sets up a WebView so that every page start, page finish, loaded resource, progress step and
 * download request goes to one WebViewCallBacks given at construction. The callbacks cannot be
 * swapped later, because each listener captures the constructor argument.
 */
package com.bravalia.video.allvideodownloader.viewcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript and DOM storage on that reports page, resource, progress and download
 * events to one WebViewCallBacks.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, WebViewCallBacks callBacks) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this view.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The base handling runs first, then the screen is told which url began loading.
                super.onPageStarted(view, url, favicon);
                callBacks.pageLoadingStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callBacks.pageLoadingFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // This runs for every resource a page fetches, not only the page itself, so it can
                // fire many times per page.
                callBacks.onLoadResourceCalled(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 as the page loads.
                callBacks.updateProgress(newProgress);
            }
        });

        // Only the url, user agent and length are passed on; the content disposition and mime type
        // are dropped here.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                callBacks.downLoadListenerCalled(url, userAgent, contentLength));
    }
}
