/*
 * A WebView browser that opens at the url passed to start(). onCreate enables JavaScript and DOM
 * storage on the view. It mirrors load progress in the bar and writes each new page's address into
 * the search field. Pressing Go on the keyboard loads whatever address was typed. The download
 * control sends the page on screen to the inherited downloadVideoFromPage. Back steps through the
 * web history before it leaves the screen.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bravalia.video.allvideodownloader.ObservableWebView;
import com.bravalia.video.allvideodownloader.R;

/**
 * Browses the site handed to start(). The download control asks the video-info API for the
 * current page's video.
 */
public class BrowserActivity extends BaseActivity {

    // Assigned by BrowserActivity_ViewBinding.
    CardView mCvDownload;
    CardView mCvSuggestionContainer;
    EditText mEtSearch;
    ImageView mImgIcClear;
    ImageView mImgIcDownload;
    ImageView mImgIcHome;
    ImageView mImgIcRefresh;
    RelativeLayout mLayoutVideoView;
    RelativeLayout mLayoutWebViewContainer;
    RecyclerView mRecyclerSuggestion;
    LinearLayout mSearchContainer;
    ProgressBar progressBar;
    ObservableWebView webView;

    /**
     * The url from start(); the download control falls back to it before any page has loaded.
     */
    String mUrl;

    /**
     * A context that is not an activity needs a new task to start one.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, BrowserActivity.class);
        starter.putExtra("url", url);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Must follow setContentView, because binding looks the fields up in the inflated layout;
        // every view used below depends on it.
        ButterKnife.bind(this);
        mUrl = getIntent().getStringExtra("url");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A WebViewClient keeps followed links inside this view instead of handing them to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // Runs for redirects and clicked links too, so the field always shows the page
                // being loaded and replaces whatever was typed.
                mEtSearch.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 as the page loads.
                progressBar.setProgress(newProgress);
            }
        });

        // "Go" on the keyboard loads the typed address, https:// added when it has no scheme.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                String text = mEtSearch.getText().toString().trim();
                webView.loadUrl(text.contains("://") ? text : "https://" + text);
                // True consumes the Go action; false leaves every other action to the default
                // handling.
                return true;
            }
            return false;
        });

        webView.loadUrl(mUrl);
    }

    void onClickClear() {
        mEtSearch.setText("");
    }

    void onClickCvDownload() {
        // Uses the page on screen, so a video reached by following links is the one looked up.
        downloadVideoFromPage(webView.getUrl() != null ? webView.getUrl() : mUrl);
    }

    void onClickImgIcHome() {
        finish();
    }

    void onClickRefresh() {
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited in this view; only with no history left does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
