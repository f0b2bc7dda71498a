/*
 * Connects SubwayEntranceActivity's views for ButterKnife. bind looks up the map view, the
 * entrance list and the title by id in the given source, casts each one and stores it in the
 * target's fields. It also sends back-view clicks to the target's OnClick. unbind clears the three
 * fields again.
 */
package com.le.xuanyuantong.ui.Subway;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class SubwayEntranceActivity$$ViewBinder<T extends SubwayEntranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.lv_bus_info, "field 'lvInfo'");
    target.lvInfo = finder.castView(view, R.id.lv_bus_info, "field 'lvInfo'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The back view is looked up only to attach a click listener and is not stored in any field.
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession before it
    // calls OnClick.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the activity's references are cleared here. The listener set in bind stays on the back
   * view.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.lvInfo = null;
    target.tvTitle = null;
  }
}
