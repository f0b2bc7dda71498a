/*
 * Connects the route search row's holder to its text view: bind stores the view found under
 * tv_route_search_name in tvRouteName, and unbind sets that field back to null.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class RouteSearchHistoryAdapter$RouteSearchHolder$$ViewBinder<T extends RouteSearchHistoryAdapter.RouteSearchHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup is required, so the item_route_search layout must contain this id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_route_search_name, "field 'tvRouteName'");
    target.tvRouteName = finder.castView(view, R.id.tv_route_search_name, "field 'tvRouteName'");
  }

  @Override public void unbind(T target) {
    target.tvRouteName = null;
  }
}
