/*
 * Binds WebActivity's title text and web view fields from the layout, and routes clicks on the
 * back view to the activity's onClick through a debouncing listener; unbind clears the two fields.
 */
package com.le.xuanyuantong.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.wv_show, "field 'wvShow'");
    target.wvShow = finder.castView(view, R.id.wv_show, "field 'wvShow'");
    // The back view is looked up only to attach the listener and is not stored, so unbind leaves
    // it and its listener in place; DebouncingOnClickListener filters rapid repeat taps before
    // calling onClick.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.wvShow = null;
  }
}
