/*
 * Connects BusDetailActivity's fields to views in the given source. bind finds each required view
 * by id, casts it to the field's type and stores it. The back view and the exchange layout both
 * get click listeners that call the target's onClick, which tells them apart by view id. unbind
 * clears the seven stored fields.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class BusDetailActivity$$ViewBinder<T extends BusDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves two purposes here: the back view is stored in tvBack and also given a
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.txtStartEndStation, "field 'txtStartEndStation'");
    target.txtStartEndStation = finder.castView(view, R.id.txtStartEndStation, "field 'txtStartEndStation'");
    view = finder.findRequiredView(source, R.id.txtSameStationRoute, "field 'txtSameStationRoute'");
    target.txtSameStationRoute = finder.castView(view, R.id.txtSameStationRoute, "field 'txtSameStationRoute'");
    view = finder.findRequiredView(source, R.id.txtTimeTable, "field 'txtTimeTable'");
    target.txtTimeTable = finder.castView(view, R.id.txtTimeTable, "field 'txtTimeTable'");
    view = finder.findRequiredView(source, R.id.lvStation, "field 'lvStation'");
    target.lvStation = finder.castView(view, R.id.lvStation, "field 'lvStation'");
    // The exchange layout only gets a click listener and is not kept in any field.
    view = finder.findRequiredView(source, R.id.layoutExchange, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After unbind the listeners stay on their views. Only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.txtStartEndStation = null;
    target.txtSameStationRoute = null;
    target.txtTimeTable = null;
    target.lvStation = null;
  }
}
