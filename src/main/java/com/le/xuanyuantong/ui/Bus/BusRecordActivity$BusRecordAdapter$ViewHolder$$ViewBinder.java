/*
 * Fills a bus record row holder. bind finds the info, amount, time and status text views inside
 * the row view passed as source and stores them on the holder, and unbind sets them to null.
 */
package com.le.xuanyuantong.ui.Bus;

import android.view.View;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class BusRecordActivity$BusRecordAdapter$ViewHolder$$ViewBinder<T extends com.le.xuanyuantong.ui.Bus.BusRecordActivity.BusRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the row view passed by the ViewHolder constructor, not an activity, so ids are
    // looked up only inside that row. A missing id makes the lookup throw.
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  @Override
  public void unbind(T target) {
    target.tv_info = null;
    target.tv_money = null;
    target.tv_time = null;
    target.tv_status = null;
  }
}
