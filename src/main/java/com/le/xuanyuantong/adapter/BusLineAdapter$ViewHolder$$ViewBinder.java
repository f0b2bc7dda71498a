/*
 * Fills a BusLineAdapter.ViewHolder from its row view: bind finds the line-name text, the
 * next-station text and the favourite icon by id and casts each one into its field, and unbind
 * nulls all three.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class BusLineAdapter$ViewHolder$$ViewBinder<T extends BusLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the id is missing, so the row layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_bus_code, "field 'tvBusCode'");
    target.tvBusCode = finder.castView(view, R.id.tv_bus_code, "field 'tvBusCode'");
    view = finder.findRequiredView(source, R.id.tv_next_station, "field 'tvNextStation'");
    target.tvNextStation = finder.castView(view, R.id.tv_next_station, "field 'tvNextStation'");
    view = finder.findRequiredView(source, R.id.img_type, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.img_type, "field 'imgType'");
  }

  @Override public void unbind(T target) {
    target.tvBusCode = null;
    target.tvNextStation = null;
    target.imgType = null;
  }
}
