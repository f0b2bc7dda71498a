/*
 * Connects the add-address row's holder to its layout: bind finds the layoutMain view inside the
 * source and stores it on the target, and unbind sets that field back to null.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class MyAddressRouteHistoryAdapter$AddMyAddressViewHolder$$ViewBinder<T extends MyAddressRouteHistoryAdapter.AddMyAddressViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent from the source, and the quoted field text names
   * the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutMain, "field 'layoutMain'");
    target.layoutMain = finder.castView(view, R.id.layoutMain, "field 'layoutMain'");
  }

  @Override public void unbind(T target) {
    target.layoutMain = null;
  }
}
