/*
 * Wires RechargeActivity's view fields and click handling to its inflated layout through
 * ButterKnife. bind looks up each view by id in source, casts it to the type of the matching field
 * and assigns it to the target. It then attaches debounced click listeners to the confirm and back
 * views, and both forward to target.OnClick, which tells them apart by view id. unbind sets the
 * same fields back to null. bind needs the layout in place, which is why RechargeActivity calls
 * ButterKnife.bind right after setContentView.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in the error. A layout missing any of these ids therefore fails here at bind time
    // rather than with a later null dereference. castView then casts to whatever type the
    // receiving field declares.
    view = finder.findRequiredView(source, R.id.rg_grop, "field 'rgGroup'");
    target.rgGroup = finder.castView(view, R.id.rg_grop, "field 'rgGroup'");
    view = finder.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay'");
    target.llAlipay = finder.castView(view, R.id.ll_alipay, "field 'llAlipay'");
    view = finder.findRequiredView(source, R.id.ll_wechat, "field 'llWechat'");
    target.llWechat = finder.castView(view, R.id.ll_wechat, "field 'llWechat'");
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cbAlipay'");
    target.cbAlipay = finder.castView(view, R.id.cb_alipay, "field 'cbAlipay'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    target.cbWechat = finder.castView(view, R.id.cb_wechat, "field 'cbWechat'");
    view = finder.findRequiredView(source, R.id.cb_bank, "field 'cbBank'");
    target.cbBank = finder.castView(view, R.id.cb_bank, "field 'cbBank'");
    view = finder.findRequiredView(source, R.id.iv_bank_icon, "field 'ivBankIcon'");
    target.ivBankIcon = finder.castView(view, R.id.iv_bank_icon, "field 'ivBankIcon'");
    view = finder.findRequiredView(source, R.id.tv_bank_info, "field 'tvBankInfo'");
    target.tvBankInfo = finder.castView(view, R.id.tv_bank_info, "field 'tvBankInfo'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.et_card, "field 'etCard'");
    target.etCard = finder.castView(view, R.id.et_card, "field 'etCard'");
    view = finder.findRequiredView(source, R.id.ll_account, "field 'llAccount'");
    target.llAccount = finder.castView(view, R.id.ll_account, "field 'llAccount'");
    view = finder.findRequiredView(source, R.id.cb_account, "field 'cbAccount'");
    target.cbAccount = finder.castView(view, R.id.cb_account, "field 'cbAccount'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.text_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.text_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.text_active, "field 'tvActive'");
    target.tvActive = finder.castView(view, R.id.text_active, "field 'tvActive'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first one, so a quick double tap on confirm reaches OnClick only once. These two views
    // get listeners only and are not stored in fields.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.rgGroup = null;
    target.llAlipay = null;
    target.llWechat = null;
    target.llBank = null;
    target.cbAlipay = null;
    target.cbWechat = null;
    target.cbBank = null;
    target.ivBankIcon = null;
    target.tvBankInfo = null;
    target.tvTitle = null;
    target.etMoney = null;
    target.etCard = null;
    target.llAccount = null;
    target.cbAccount = null;
    target.tvAccount = null;
    target.tvTips = null;
    target.tvActive = null;
  }
}
