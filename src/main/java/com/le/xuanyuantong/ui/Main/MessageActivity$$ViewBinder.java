/*
 * Connects MessageActivity's view fields to its layout: bind looks up each required view by id,
 * casts it to the field's type and stores it on the target, and routes clicks on the right-hand
 * text and the back view to the activity's onClick. unbind clears the five view fields so the
 * activity no longer holds those views.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.le.xuanyuantong.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id used here must exist in the layout passed in.
    view = finder.findRequiredView(source, R.id.recview, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.recview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.<SwipeToLoadLayout>castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.<LinearLayout>castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.text_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.<TextView>castView(view, R.id.text_right, "field 'tvRight'");
    // DebouncingOnClickListener drops a click that arrives right after one it already handled, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.swipeToLoadLayout = null;
    target.llEmpty = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
