/*
 * Connects MainActivity's views for ButterKnife: the constructor finds the required popup-menu
 * icon, assigns it to mImgIcMenu and attaches debounced click listeners, and unbind undoes each
 * step. It keeps the target and both views so that unbind can detach the listeners later.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.video.allvideodownloader.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewMenuIcon;
  private View viewSource;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, citing the quoted description, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.imgIcPopupMenuMainActivity, "field 'mImgIcMenu' and method 'onClickImgIcMenu'");
    target.mImgIcMenu = Utils.castView(view, R.id.imgIcPopupMenuMainActivity, "field 'mImgIcMenu'", ImageView.class);
    viewMenuIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImgIcMenu();
      }
    });
    // The second listener sits on source itself, so a click on the root view runs both empty ad
    // handlers.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImgIcRemoveAds();
        target.onClickImgAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first call nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIcMenu = null;

    viewMenuIcon.setOnClickListener(null);
    viewMenuIcon = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
