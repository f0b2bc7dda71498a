/*
 * Connects BusRecordActivity to its layout. bind finds the list, the swipe container, the
 * empty-state panel and the title by id, casts each one into the matching activity field, and
 * sends debounced taps on the back view to returnLeft. unbind clears the four view fields.
 */
package com.le.xuanyuantong.ui.Bus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class BusRecordActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Bus.BusRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the inflated content view, so the
    // activity's layout must contain each of these ids.
    view = finder.findRequiredView(source, R.id.list_view, "field 'swipeListView'");
    target.swipeListView = finder.castView(view, R.id.list_view, "field 'swipeListView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'returnLeft'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap on back calls returnLeft once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.returnLeft(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.swipeListView = null;
    target.swipeToLoadLayout = null;
    target.llEmpty = null;
    target.tvTitle = null;
  }
}
