/*
 * Connects the search history row's holder to three child views, layoutMain, txtName and
 * txtAddress, found by id inside the source; unbind nulls those three fields.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class MyAddressRouteHistoryAdapter$SearchHistoryViewHolder$$ViewBinder<T extends MyAddressRouteHistoryAdapter.SearchHistoryViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and castView casts to the field's declared type, so the
   * item_search_history layout must hold all three ids with views matching those field types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutMain, "field 'layoutMain'");
    target.layoutMain = finder.castView(view, R.id.layoutMain, "field 'layoutMain'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txtAddress, "field 'txtAddress'");
  }

  @Override public void unbind(T target) {
    target.layoutMain = null;
    target.txtName = null;
    target.txtAddress = null;
  }
}
