/*
 * Connects SimpleWebActivity's title text and web view fields to their layout views and sends taps
 * on the back view to the activity's onClick. unbind clears the two fields.
 */
package com.le.xuanyuantong.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class SimpleWebActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.SimpleWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.wv_show, "field 'wvShow'");
    target.wvShow = finder.castView(view, R.id.wv_show, "field 'wvShow'");
    // The back view is looked up only so a listener can be attached. No field holds it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.wvShow = null;
  }
}
