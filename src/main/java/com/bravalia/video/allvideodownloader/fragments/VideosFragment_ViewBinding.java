/*
 * Binds three views from the fragment's root view into its fields: the main progress bar, the
 * load-more progress bar and the videos list. Unbind later releases all three.
 */
package com.bravalia.video.allvideodownloader.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.video.allvideodownloader.R;

public class VideosFragment_ViewBinding implements Unbinder {
  private VideosFragment target;

  public VideosFragment_ViewBinding(VideosFragment target, View source) {
    this.target = target;

    // The quoted field name is passed along with each id so a lookup problem can name the field
    // involved.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarFragment_videos, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarLoadMore = Utils.findRequiredViewAsType(source, R.id.progressBarLoadMoreVideosFragment, "field 'mProgressBarLoadMore'", ProgressBar.class);
    target.mRecyclerVideosList = Utils.findRequiredViewAsType(source, R.id.recyclerVideoFragment, "field 'mRecyclerVideosList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideosFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind hit the null check and throw,
    // rather than silently nulling views again.
    this.target = null;

    target.mProgressBar = null;
    target.mProgressBarLoadMore = null;
    target.mRecyclerVideosList = null;
  }
}
