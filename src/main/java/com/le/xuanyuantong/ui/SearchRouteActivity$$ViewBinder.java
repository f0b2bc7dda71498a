/*
 * Binds the route search screen's views to its activity. bind looks up each required view by id
 * and casts it into the activity's field. Clicks on four views go through debouncing listeners to
 * the activity's single onClick, which tells them apart by view id. unbind nulls the eight view
 * fields; the listeners set in bind stay on the views.
 */
package com.le.xuanyuantong.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class SearchRouteActivity$$ViewBinder<T extends SearchRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with this description in the message, when the id is not in the
    // bound layout, so every view listed here must exist there.
    view = finder.findRequiredView(source, R.id.txtMyLocation, "field 'txtMyLocation' and method 'onClick'");
    target.txtMyLocation = finder.castView(view, R.id.txtMyLocation, "field 'txtMyLocation'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once
    // and cannot, for example, finish the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A view whose type does not match the field makes castView fail, naming the field.
    target.edtLocation = finder.castView(finder.<View>findRequiredView(source, R.id.edtLocation, "field 'edtLocation'"), R.id.edtLocation, "field 'edtLocation'");
    target.lvSearchedLocation = finder.castView(finder.<View>findRequiredView(source, R.id.lvSearchedLocation, "field 'lvSearchedLocation'"), R.id.lvSearchedLocation, "field 'lvSearchedLocation'");
    view = finder.findRequiredView(source, R.id.img_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = finder.castView(view, R.id.img_clear, "field 'ivClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutInit = finder.castView(finder.<View>findRequiredView(source, R.id.layout_init, "field 'layoutInit'"), R.id.layout_init, "field 'layoutInit'");
    target.layoutHistory = finder.castView(finder.<View>findRequiredView(source, R.id.layout_history, "field 'layoutHistory'"), R.id.layout_history, "field 'layoutHistory'");
    target.listRouteHistory = finder.castView(finder.<View>findRequiredView(source, R.id.list_route_history, "field 'listRouteHistory'"), R.id.list_route_history, "field 'listRouteHistory'");
    target.layoutResult = finder.castView(finder.<View>findRequiredView(source, R.id.layout_result, "field 'layoutResult'"), R.id.layout_result, "field 'layoutResult'");
    // btnBack and txtOpenMap only get click listeners; the activity keeps no field for either.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtOpenMap, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only fields are cleared; nothing is detached from the views themselves.
   */
  @Override public void unbind(T target) {
    target.txtMyLocation = null;
    target.edtLocation = null;
    target.lvSearchedLocation = null;
    target.ivClear = null;
    target.layoutInit = null;
    target.layoutHistory = null;
    target.listRouteHistory = null;
    target.layoutResult = null;
  }
}
