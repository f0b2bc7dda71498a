/*
 * Connects the views of BusOpenActivity's layout to its fields and routes taps on five views to
 * the activity's OnClick, which tells them apart by view ID. bind looks up each view by ID, casts
 * it to the field's type and stores it. unbind sets those same fields back to null. Adding or
 * renaming a bound field in the activity needs a matching pair of lines in both methods.
 */
package com.le.xuanyuantong.ui.Bus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class BusOpenActivity$$ViewBinder<T extends BusOpenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an ID is absent from the inflated layout, ButterKnife's finder
   * throws, and the quoted description names the field or method in that error. The local view is
   * reused, so each setOnClickListener must come right after its own lookup and before view is
   * reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'OnClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // tv_right is both kept as a field and made clickable. The debouncing listener drops a repeat
    // tap that arrives before the previous one has been dispatched, so a quick double tap does not
    // call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_mark, "field 'tvMark'");
    target.tvMark = finder.castView(view, R.id.tv_mark, "field 'tvMark'");
    view = finder.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'OnClick'");
    target.btnOpen = finder.castView(view, R.id.btn_open, "field 'btnOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_open, "field 'openCheckBox'");
    target.openCheckBox = finder.castView(view, R.id.cb_open, "field 'openCheckBox'");
    view = finder.findRequiredView(source, R.id.ll_protocol, "field 'llProtocol'");
    target.llProtocol = finder.castView(view, R.id.ll_protocol, "field 'llProtocol'");
    view = finder.findRequiredView(source, R.id.ll_protocol1, "field 'llProtocol1'");
    target.llProtocol1 = finder.castView(view, R.id.ll_protocol1, "field 'llProtocol1'");
    view = finder.findRequiredView(source, R.id.tv_account_money, "field 'tvAccountMoney'");
    target.tvAccountMoney = finder.castView(view, R.id.tv_account_money, "field 'tvAccountMoney'");
    // tv_protocol, tv_protocol1 and tv_back get click handling only and have no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_protocol, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol1, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears the eleven view fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvRight = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvDetail = null;
    target.tvMark = null;
    target.btnOpen = null;
    target.openCheckBox = null;
    target.llProtocol = null;
    target.llProtocol1 = null;
    target.tvAccountMoney = null;
  }
}
