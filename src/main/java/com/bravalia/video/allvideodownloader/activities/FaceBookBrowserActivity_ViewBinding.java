/*
 * Binds the browser activity's views by id into its fields, wires four image buttons to its click
 * handlers, and undoes all of it on unbind. The two-argument constructor does the work. The
 * one-argument form roots every lookup at the activity window's decor view. Each required lookup
 * throws if the id is absent or the view has the wrong class, and the quoted text names the field
 * in that message. unbind clears the activity's fields and detaches the listeners, and it may run
 * only once.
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

public class FaceBookBrowserActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null in unbind, which is how a second
     * unbind call is detected.
     */
    private FaceBookBrowserActivity target;
    /**
     * The four clickable views are kept so unbind can remove their listeners without looking them
     * up again.
     */
    private View bound_clear_view;
    private View bound_download_view;
    private View bound_home_view;
    private View bound_refresh_view;

    public FaceBookBrowserActivity_ViewBinding(FaceBookBrowserActivity faceBookBrowserActivity) {
        // Delegates with the decor view as root, so every id is searched in the activity's whole
        // window hierarchy.
        this(faceBookBrowserActivity, faceBookBrowserActivity.getWindow().getDecorView());
    }

    public FaceBookBrowserActivity_ViewBinding(final FaceBookBrowserActivity faceBookBrowserActivity, View view) {
        this.target = faceBookBrowserActivity;
        faceBookBrowserActivity.mCvDownload = Utils.findRequiredViewAsType(view, R.id.cvDownloadBrowser, "field 'mCvDownload'", CardView.class);
        faceBookBrowserActivity.mCvSuggestionContainer = Utils.findRequiredViewAsType(view, R.id.cvSuggestionsContainerBrowser, "field 'mCvSuggestionContainer'", CardView.class);
        faceBookBrowserActivity.mEtSearch = Utils.findRequiredViewAsType(view, R.id.etSearchBrowser, "field 'mEtSearch'", EditText.class);
        // Views that both fill a field and get a listener are found once as a plain View and then
        // cast, so the field and the listener share the same instance.
        View clearView = Utils.findRequiredView(view, R.id.imgIcCancelBrowser, "field 'mImgIcClear' and method 'onClickClear'");
        faceBookBrowserActivity.mImgIcClear = Utils.castView(clearView, R.id.imgIcCancelBrowser, "field 'mImgIcClear'", ImageView.class);
        this.bound_clear_view = clearView;
        // The debouncing listener filters out rapid repeated taps, so a burst of taps does not run
        // onClickClear several times.
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                faceBookBrowserActivity.onClickClear();
            }
        });
        // Same find, cast, store and listen order as the clear icon; the stored view is the one
        // unbind later detaches.
        View downloadView = Utils.findRequiredView(view, R.id.imgIcDownloadBrowser, "field 'mImgIcDownload' and method 'onClickCvDownload'");
        faceBookBrowserActivity.mImgIcDownload = Utils.castView(downloadView, R.id.imgIcDownloadBrowser, "field 'mImgIcDownload'", ImageView.class);
        this.bound_download_view = downloadView;
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                faceBookBrowserActivity.onClickCvDownload();
            }
        });
        View homeView = Utils.findRequiredView(view, R.id.imgIcHomeBrowserActivity, "field 'mImgIcHome' and method 'onClickImgIcHome'");
        faceBookBrowserActivity.mImgIcHome = Utils.castView(homeView, R.id.imgIcHomeBrowserActivity, "field 'mImgIcHome'", ImageView.class);
        this.bound_home_view = homeView;
        homeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                faceBookBrowserActivity.onClickImgIcHome();
            }
        });
        View refreshView = Utils.findRequiredView(view, R.id.imgIcRefreshBrowser, "field 'mImgIcRefresh' and method 'onClickRefresh'");
        faceBookBrowserActivity.mImgIcRefresh = Utils.castView(refreshView, R.id.imgIcRefreshBrowser, "field 'mImgIcRefresh'", ImageView.class);
        this.bound_refresh_view = refreshView;
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                faceBookBrowserActivity.onClickRefresh();
            }
        });
        faceBookBrowserActivity.mLayoutVideoView = Utils.findRequiredViewAsType(view, R.id.layoutVideoView, "field 'mLayoutVideoView'", RelativeLayout.class);
        faceBookBrowserActivity.mLayoutWebViewContainer = Utils.findRequiredViewAsType(view, R.id.webViewContainerBrowser, "field 'mLayoutWebViewContainer'", RelativeLayout.class);
        faceBookBrowserActivity.mRecyclerSuggestion = Utils.findRequiredViewAsType(view, R.id.recyclerSuggestionListBrowser, "field 'mRecyclerSuggestion'", RecyclerView.class);
        faceBookBrowserActivity.mSearchContainer = Utils.findRequiredViewAsType(view, R.id.etSearchContainerBrowserActivity, "field 'mSearchContainer'", LinearLayout.class);
        faceBookBrowserActivity.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The layout view must be the app's ObservableWebView; a plain web view under this id
        // fails the class check and throws.
        faceBookBrowserActivity.webView = Utils.findRequiredViewAsType(view, R.id.webViewBrowser, "field 'webView'", ObservableWebView.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the field be nulled at once while the local is still used
        // to clear the activity's fields.
        FaceBookBrowserActivity faceBookBrowserActivity = this.target;
        if (faceBookBrowserActivity != null) {
            this.target = null;
            // Nulling each field drops the activity's references to views of a layout that is
            // being torn down.
            faceBookBrowserActivity.mCvDownload = null;
            faceBookBrowserActivity.mCvSuggestionContainer = null;
            faceBookBrowserActivity.mEtSearch = null;
            faceBookBrowserActivity.mImgIcClear = null;
            faceBookBrowserActivity.mImgIcDownload = null;
            faceBookBrowserActivity.mImgIcHome = null;
            faceBookBrowserActivity.mImgIcRefresh = null;
            faceBookBrowserActivity.mLayoutVideoView = null;
            faceBookBrowserActivity.mLayoutWebViewContainer = null;
            faceBookBrowserActivity.mRecyclerSuggestion = null;
            faceBookBrowserActivity.mSearchContainer = null;
            faceBookBrowserActivity.progressBar = null;
            faceBookBrowserActivity.webView = null;
            // Removing each listener also drops the anonymous listener, which holds the activity
            // it captured.
            this.bound_clear_view.setOnClickListener(null);
            this.bound_clear_view = null;
            this.bound_download_view.setOnClickListener(null);
            this.bound_download_view = null;
            this.bound_home_view.setOnClickListener(null);
            this.bound_home_view = null;
            this.bound_refresh_view.setOnClickListener(null);
            this.bound_refresh_view = null;
            return;
        }
        // Reached only when target is already null, that is, after unbind has run once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
