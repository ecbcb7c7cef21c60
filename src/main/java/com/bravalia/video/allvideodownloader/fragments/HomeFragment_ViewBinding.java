/*
 * Finds the fragment's load-more progress bar and ad banner in the given root view and stores them
 * in its fields. Unbind clears them so the fragment stops holding those views.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.bravalia.video.allvideodownloader.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mProgressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBarLoadMore'", ProgressBar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Since target is nulled on the first call, a second unbind finds it null and throws. Unbind
    // may therefore run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBarLoadMore = null;
    target.adView = null;
  }
}
