/*
 * Connects NoticeActivity's title, list (id swipe_target) and empty-state container to the
 * target's fields by id, failing at bind time if any id is missing. It sends the back view's click
 * to the target's onClick. unbind nulls the three fields but leaves the listener on the back view.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class NoticeActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Main.NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv'");
    target.lv = finder.castView(view, R.id.swipe_target, "field 'lv'");
    // The empty container is needed by NoticeActivity's request callback, which switches between
    // it and the list.
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.lv = null;
    target.llEmpty = null;
  }
}
