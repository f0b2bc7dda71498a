/*
 * Wires the bus QR code screen's views and click handlers into a BusQrcodeActivity. bind looks up
 * each required view by id and casts it into the target's field, then attaches debounced listeners
 * that call back into the activity; unbind clears the four view fields again. Every lookup is
 * required, so a layout missing any of these ids fails at bind time, and the quoted field or
 * method name appears in the message.
 */
package com.le.xuanyuantong.ui.Bus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class BusQrcodeActivity$$ViewBinder<T extends BusQrcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_bus_encode, "field 'ivQrcode'");
    target.ivQrcode = finder.castView(view, R.id.iv_bus_encode, "field 'ivQrcode'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on the more view
    // opens only one action sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_account_money, "field 'tvAccountMoney'");
    target.tvAccountMoney = finder.castView(view, R.id.tv_account_money, "field 'tvAccountMoney'");
    // The back view has no field. Its one listener calls onClick and then returnLeft, and both of
    // those finish the activity.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick' and method 'returnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
        target.returnLeft(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the view fields are nulled; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivQrcode = null;
    target.tvRight = null;
    target.tvAccountMoney = null;
  }
}
