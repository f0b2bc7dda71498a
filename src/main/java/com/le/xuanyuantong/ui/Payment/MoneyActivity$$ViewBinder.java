/*
 * Connects MoneyActivity's layout to its fields and click handler when ButterKnife.bind is called
 * on the activity. bind looks up the balance, deposit and refund text views by id and stores them
 * in the activity's fields. It then gives five clickable views a debounced listener that forwards
 * each click to the activity's single onClick, which tells them apart by view id. A view missing
 * from the layout makes findRequiredView throw rather than leave a field null.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class MoneyActivity$$ViewBinder<T extends MoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_account_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_deposit_status, "field 'tvDepositStatus'");
    target.tvDepositStatus = finder.castView(view, R.id.tv_deposit_status, "field 'tvDepositStatus'");
    view = finder.findRequiredView(source, R.id.tv_refound_status, "field 'tvRefoundStatus'");
    target.tvRefoundStatus = finder.castView(view, R.id.tv_refound_status, "field 'tvRefoundStatus'");
    // All five listeners call the same target method, so adding a clickable view here also needs a
    // matching case in onClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_money_recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_withdraw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_money_deposit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the three text view fields; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.tvMoney = null;
    target.tvDepositStatus = null;
    target.tvRefoundStatus = null;
  }
}
