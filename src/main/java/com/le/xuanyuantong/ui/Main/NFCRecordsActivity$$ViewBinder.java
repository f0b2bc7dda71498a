/*
 * Binds the views of NFCRecordsActivity's layout to its fields and routes clicks on the back view
 * to its onClick. bind looks up each view by ID in source, casts it to the field's type and
 * assigns it. unbind clears those same fields.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class NFCRecordsActivity$$ViewBinder<T extends NFCRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls looks up one view by ID and fails with the quoted field name if it is
    // absent. It then casts the view to the field's declared type, which works because the fields
    // are package-private and this class is in the same package.
    view = finder.findRequiredView(source, R.id.card_img, "field 'ivCardImage'");
    target.ivCardImage = finder.castView(view, R.id.card_img, "field 'ivCardImage'");
    view = finder.findRequiredView(source, R.id.success_img, "field 'ivSuccessImg'");
    target.ivSuccessImg = finder.castView(view, R.id.success_img, "field 'ivSuccessImg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.content_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.content_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
    view = finder.findRequiredView(source, R.id.text_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.text_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.nfc_shuoming, "field 'tvShuoMing'");
    target.tvShuoMing = finder.castView(view, R.id.nfc_shuoming, "field 'tvShuoMing'");
    // The back view is not stored in a field. It only receives a listener that filters rapid
    // repeat clicks before passing each click on to target.onClick.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears exactly the seven fields set in bind. The click listener on tv_back stays attached.
   */
  @Override public void unbind(T target) {
    target.ivCardImage = null;
    target.ivSuccessImg = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.btnRecharge = null;
    target.tvTips = null;
    target.tvShuoMing = null;
  }
}
