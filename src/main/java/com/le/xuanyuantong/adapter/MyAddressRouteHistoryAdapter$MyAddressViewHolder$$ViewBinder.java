/*
 * Connects the address row's holder to its six child views: bind looks up each id inside the
 * source and casts it to the type of the matching holder field, and unbind nulls the same six
 * fields.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class MyAddressRouteHistoryAdapter$MyAddressViewHolder$$ViewBinder<T extends MyAddressRouteHistoryAdapter.MyAddressViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the item_my_address layout the adapter inflates must define all
   * six ids; castView casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layoutMain, "field 'layoutMain'");
    target.layoutMain = finder.castView(view, R.id.layoutMain, "field 'layoutMain'");
    view = finder.findRequiredView(source, R.id.imgType, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.imgType, "field 'imgType'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txtAddress, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.txtTip, "field 'txtTip'");
    target.txtTip = finder.castView(view, R.id.txtTip, "field 'txtTip'");
    view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu'");
    target.imgMenu = finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
  }

  @Override public void unbind(T target) {
    target.layoutMain = null;
    target.imgType = null;
    target.txtName = null;
    target.txtAddress = null;
    target.txtTip = null;
    target.imgMenu = null;
  }
}
