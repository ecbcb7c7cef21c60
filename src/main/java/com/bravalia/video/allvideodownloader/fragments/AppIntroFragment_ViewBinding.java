/*
 * Binds an AppIntroFragment's views: the constructor looks up two ImageViews and a TextView by id
 * under the given root view and stores them in the fragment's fields, and unbind releases them
 * again, so unbind pairs with exactly one earlier construction.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.video.allvideodownloader.R;

public class AppIntroFragment_ViewBinding implements Unbinder {
    private AppIntroFragment target;
    public AppIntroFragment_ViewBinding(AppIntroFragment target, View source) {
        this.target = target;
        target.mImgIcCount = Utils.findRequiredViewAsType(source, R.id.imgIcCountAppIntroFragment, "field 'mImgIcCount'", ImageView.class);
        target.mImgThumbnail = Utils.findRequiredViewAsType(source, R.id.imgHelpScreenThumbnailAppIntro, "field 'mImgThumbnail'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleAppIntroFragment, "field 'mTvTitle'", TextView.class);
    }
    @Override
    public void unbind() {
        AppIntroFragment target = this.target;
        // A second unbind call throws here, because the first call set the stored target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fragment's view fields lets the views be released while the fragment itself
        // lives on.
        target.mImgIcCount = null;
        target.mImgThumbnail = null;
        target.mTvTitle = null;
    }
}
