/*
 * Binds the route-planning screen's views from its layout. Each required view is found by id,
 * cast, and stored in the matching field of the target. The two location fields, the search button
 * and the back view also get a debounced click listener that forwards to target.onClick. unbind
 * later clears the fields that bind set, so bind has to run before those fields are used.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.le.xuanyuantong.R;

public class RoutePlanActivity$$ViewBinder<T extends RoutePlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout, so
    // binding stops at the first absent view.
    view = finder.findRequiredView(source, R.id.edtFromLocation, "field 'edtFromLocation' and method 'onClick'");
    target.edtFromLocation = (EditText) finder.castView(view, R.id.edtFromLocation, "field 'edtFromLocation'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // opens the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edtToLocation, "field 'edtToLocation' and method 'onClick'");
    target.edtToLocation = (EditText) finder.castView(view, R.id.edtToLocation, "field 'edtToLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_SearchRoute, "field 'btnSearchRoute' and method 'onClick'");
    target.btnSearchRoute = (Button) finder.castView(view, R.id.btn_SearchRoute, "field 'btnSearchRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.tv_title, "field 'title'");
    // The back view is bound only for its click, so no field holds it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls every field that bind assigned; the click listeners set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.edtFromLocation = null;
    target.edtToLocation = null;
    target.btnSearchRoute = null;
    target.mapView = null;
    target.title = null;
  }
}
