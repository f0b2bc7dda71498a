/*
 * Binds HomeAndCompanySearchActivity's back icon, search text, destination and location fields,
 * bus result list and empty-state layout through ButterKnife. Every lookup is required, so bind
 * fails if the layout lacks any of these ids. It must therefore run after setContentView. The
 * activity attaches its own click listeners afterwards, because none are set here. unbind clears
 * all six fields.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class HomeAndCompanySearchActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Traffic.HomeAndCompanySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.et_destination, "field 'etDestination'");
    target.etDestination = finder.castView(view, R.id.et_destination, "field 'etDestination'");
    // The result list uses the id lvBusResult, unlike the snake_case ids around it, so a layout
    // edit must keep that exact id.
    view = finder.findRequiredView(source, R.id.lvBusResult, "field 'mBusResultList'");
    target.mBusResultList = finder.castView(view, R.id.lvBusResult, "field 'mBusResultList'");
    view = finder.findRequiredView(source, R.id.et_my_location, "field 'etMyLocation'");
    target.etMyLocation = finder.castView(view, R.id.et_my_location, "field 'etMyLocation'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvSearch = null;
    target.etDestination = null;
    target.mBusResultList = null;
    target.etMyLocation = null;
    target.llEmpty = null;
  }
}
