/*
 * Shows a remote page in a WebView, with a back button and a progress indicator. onCreate enables
 * JavaScript and starts loading URL, and loadSite then configures the view, loads the same URL
 * again and installs a client that keeps every followed link inside this WebView. The
 * loadingFinished and redirect flags, shared by the client callbacks, track whether a load was
 * overtaken by another navigation. Back steps through the WebView history while the view has focus
 * and somewhere to go back to; otherwise the activity closes.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravalia.video.allvideodownloader.R;

public class MoreAppsActivity extends AppCompatActivity {
    private ImageView btnBack;
    private WebView activity_main_webview;

    /**
     * loadingFinished is false while a page loads; redirect marks a navigation that began before
     * the previous load finished.
     */
    private boolean loadingFinished = true;
    private boolean redirect = false;
    private String URL = "https://moreapps.example/public/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        activity_main_webview = findViewById(R.id.activity_main_webview);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // enable Javascript
        activity_main_webview.getSettings().setJavaScriptEnabled(true);
        activity_main_webview.loadUrl(URL);
        // Loads URL a second time; the settings and clients set in loadSite come after the first
        // loadUrl call.
        loadSite();// load web page

    }

    private void loadSite() {
        // enable Javascript
        activity_main_webview.getSettings().setJavaScriptEnabled(true);
        activity_main_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Any exception from loadUrl is dropped and the page setup continues.
        try {
            activity_main_webview.loadUrl(URL);
        } catch (Exception e) {
        }

        // Higher priority is given to the web page downloading than other background processes.
        activity_main_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // DOM storage lets pages keep data in local and session storage.
        activity_main_webview.getSettings().setDomStorageEnabled(true);

        activity_main_webview.getSettings().setLoadWithOverviewMode(true);    // zooms WebView size out to fit device

        activity_main_webview.setWebChromeClient(new WebChromeClient());


        // Remote debugging of web contents is switched on only when the application info carries
        // the debuggable flag.
        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Hardware layers are used on KitKat and later, software rendering on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity_main_webview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            activity_main_webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        activity_main_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from handling the link itself, after this same
                // view has been told to load it; a link followed while loadingFinished is still
                // false sets redirect.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                //SHOW LOADING IF IT ISNT ALREADY VISIBLE
                findViewById(R.id.progrss).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                findViewById(R.id.progrss).setVisibility(View.GONE);
                // Trace: a link followed mid-load sets redirect, so the next onPageFinished leaves
                // loadingFinished false and clears redirect; the one after that, with redirect
                // false, sets loadingFinished back to true.
                if (!redirect) {
                    loadingFinished = true;
                }

                if (!loadingFinished || redirect) {
                    redirect = false;
                }

            }
        });


    }


    @Override
    public void onBackPressed() {
        // History is used only while the WebView holds focus and can go back; otherwise the
        // default Back closes the activity.
        if (activity_main_webview.isFocused() && activity_main_webview.canGoBack())
            activity_main_webview.goBack();
        else
            super.onBackPressed();
    }
}
