/*
 * Binds BrowserActivity's view fields to views found by id under a root view, and wires the clear,
 * download, home and refresh icons to activity handlers through debouncing listeners. The binding
 * keeps the activity and those four clicked views so that unbind can null every bound field and
 * detach the listeners. Unbind works once and throws after that. A missing id or a view of the
 * wrong type makes construction fail with an exception from ButterKnife's Utils.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.video.allvideodownloader.ObservableWebView;
import com.bravalia.video.allvideodownloader.R;

public class BrowserActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the binding as cleared.
     */
    private BrowserActivity target;
    /**
     * Clicked views, kept only so unbind can remove their listeners.
     */
    private View downloadView;
    private View homeView;
    private View refreshView;
    private View clearView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * when this runs.
     */
    public BrowserActivity_ViewBinding(BrowserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BrowserActivity_ViewBinding(final BrowserActivity target, View view) {
        this.target = target;
        target.mCvDownload = Utils.findRequiredViewAsType(view, R.id.cvDownloadBrowser, "field 'mCvDownload'", CardView.class);
        target.mCvSuggestionContainer = Utils.findRequiredViewAsType(view, R.id.cvSuggestionsContainerBrowser, "field 'mCvSuggestionContainer'", CardView.class);
        target.mEtSearch = Utils.findRequiredViewAsType(view, R.id.etSearchBrowser, "field 'mEtSearch'", EditText.class);
        // The icon is fetched as a plain View first because it serves both the field and the click
        // wiring; the description names both, so a missing-id error points at the field and the
        // handler.
        View clearIcon = Utils.findRequiredView(view, R.id.imgIcCancelBrowser, "field 'mImgIcClear' and method 'onClickClear'");
        target.mImgIcClear = Utils.castView(clearIcon, R.id.imgIcCancelBrowser, "field 'mImgIcClear'", ImageView.class);
        this.clearView = clearIcon;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // runs, so a double tap calls the handler once.
        clearIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClear();
            }
        });
        // Same pattern as the clear icon, routed to onClickCvDownload.
        View downloadIcon = Utils.findRequiredView(view, R.id.imgIcDownloadBrowser, "field 'mImgIcDownload' and method 'onClickCvDownload'");
        target.mImgIcDownload = Utils.castView(downloadIcon, R.id.imgIcDownloadBrowser, "field 'mImgIcDownload'", ImageView.class);
        this.downloadView = downloadIcon;
        downloadIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCvDownload();
            }
        });
        View homeIcon = Utils.findRequiredView(view, R.id.imgIcHomeBrowserActivity, "field 'mImgIcHome' and method 'onClickImgIcHome'");
        target.mImgIcHome = Utils.castView(homeIcon, R.id.imgIcHomeBrowserActivity, "field 'mImgIcHome'", ImageView.class);
        this.homeView = homeIcon;
        homeIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickImgIcHome();
            }
        });
        View refreshIcon = Utils.findRequiredView(view, R.id.imgIcRefreshBrowser, "field 'mImgIcRefresh' and method 'onClickRefresh'");
        target.mImgIcRefresh = Utils.castView(refreshIcon, R.id.imgIcRefreshBrowser, "field 'mImgIcRefresh'", ImageView.class);
        this.refreshView = refreshIcon;
        refreshIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRefresh();
            }
        });
        // The remaining views only get looked up, with no listeners, so unbind just nulls them.
        target.mLayoutVideoView = Utils.findRequiredViewAsType(view, R.id.layoutVideoView, "field 'mLayoutVideoView'", RelativeLayout.class);
        target.mLayoutWebViewContainer = Utils.findRequiredViewAsType(view, R.id.webViewContainerBrowser, "field 'mLayoutWebViewContainer'", RelativeLayout.class);
        target.mRecyclerSuggestion = Utils.findRequiredViewAsType(view, R.id.recyclerSuggestionListBrowser, "field 'mRecyclerSuggestion'", RecyclerView.class);
        target.mSearchContainer = Utils.findRequiredViewAsType(view, R.id.etSearchContainerBrowserActivity, "field 'mSearchContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The layout must hold an ObservableWebView here, or the typed lookup throws.
        target.webView = Utils.findRequiredViewAsType(view, R.id.webViewBrowser, "field 'webView'", ObservableWebView.class);
    }

    @Override
    public void unbind() {
        BrowserActivity browserActivity = this.target;
        // A non-null target means the bindings are live; clearing it first makes a second unbind
        // reach the exception below.
        if (browserActivity != null) {
            this.target = null;
            browserActivity.mCvDownload = null;
            browserActivity.mCvSuggestionContainer = null;
            browserActivity.mEtSearch = null;
            browserActivity.mImgIcClear = null;
            browserActivity.mImgIcDownload = null;
            browserActivity.mImgIcHome = null;
            browserActivity.mImgIcRefresh = null;
            browserActivity.mLayoutVideoView = null;
            browserActivity.mLayoutWebViewContainer = null;
            browserActivity.mRecyclerSuggestion = null;
            browserActivity.mSearchContainer = null;
            browserActivity.progressBar = null;
            browserActivity.webView = null;
            // Listeners are removed before the view references are dropped, since the binding
            // could no longer reach them afterwards.
            this.clearView.setOnClickListener(null);
            this.clearView = null;
            this.downloadView.setOnClickListener(null);
            this.downloadView = null;
            this.homeView.setOnClickListener(null);
            this.homeView = null;
            this.refreshView.setOnClickListener(null);
            this.refreshView = null;
            return;
        }
        // Reached on a second unbind call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
