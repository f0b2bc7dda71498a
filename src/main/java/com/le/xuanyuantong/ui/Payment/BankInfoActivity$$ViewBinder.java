/*
 * Wires BankInfoActivity to its layout through ButterKnife: bind looks up four required views by
 * id, casts them into the activity's fields, and routes clicks on the back view to OnClick. unbind
 * nulls the same four fields so the views are no longer referenced.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class BankInfoActivity$$ViewBinder<T extends BankInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bank_info, "field 'ivBankInfo'");
    target.ivBankInfo = finder.castView(view, R.id.iv_bank_info, "field 'ivBankInfo'");
    view = finder.findRequiredView(source, R.id.tv_bank_number, "field 'tvBankNumber'");
    target.tvBankNumber = finder.castView(view, R.id.tv_bank_number, "field 'tvBankNumber'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'OnClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps on back reaches
    // OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivBankInfo = null;
    target.tvBankNumber = null;
    target.tvTitle = null;
    target.tvBack = null;
  }
}
