/*
 * Binds SliderActivity's four annotated view fields by looking up their ids in the activity's
 * decor view. findRequiredViewAsType fails when a view is missing or has the wrong type. unbind
 * nulls the fields once, and a second call throws.
 */
package com.bravalia.video.allvideodownloader.activities;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.video.allvideodownloader.R;
import com.rd.PageIndicatorView;

public class SliderActivity_ViewBinding implements Unbinder {
  private SliderActivity target;

  public SliderActivity_ViewBinding(SliderActivity target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public SliderActivity_ViewBinding(SliderActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
  }

  @Override
  public void unbind() {
    SliderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind reach the exception above.
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
    target.btnSkip = null;
    target.btnNext = null;
  }
}
