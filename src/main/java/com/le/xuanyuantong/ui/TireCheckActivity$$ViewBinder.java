/*
 * Binds TireCheckActivity's title field to the tv_title view and forwards taps on tv_back to its
 * onClick. unbind clears only the title field, because the back view is not stored.
 */
package com.le.xuanyuantong.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class TireCheckActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.TireCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // If tv_back is absent, findRequiredView fails with a message that names onClick.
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
  }
}
