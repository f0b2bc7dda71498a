/*
 * Connects the clear-history row's holder to its layout: bind stores the view found under
 * layoutMain on the target, and unbind sets that field back to null.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class MyAddressRouteHistoryAdapter$SearchHistoryClearViewHolder$$ViewBinder<T extends MyAddressRouteHistoryAdapter.SearchHistoryClearViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup is required, so the item_search_history_clear layout must contain a layoutMain id.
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
