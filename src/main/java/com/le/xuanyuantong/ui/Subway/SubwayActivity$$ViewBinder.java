/*
 * Wires SubwayActivity's title, expandable list and empty-state layout to their views through
 * ButterKnife, and sends taps on the back view to the activity's OnClick. Each lookup is required,
 * so bind needs the layout already set. unbind clears the three fields, but the click listener
 * stays attached.
 */
package com.le.xuanyuantong.ui.Subway;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class SubwayActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Subway.SubwayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_expand_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_expand_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    // The debouncing listener ignores a repeat tap that arrives before the next frame, so a double
    // tap on back reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.listView = null;
    target.llEmpty = null;
  }
}
