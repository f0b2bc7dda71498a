/*
 * Connects the password-login screen's views to the fields of a NoAccountLoginActivity and sends
 * clicks on register, SMS login, forgot password and login to its single OnClick method. bind does
 * the lookups and listener setup; unbind clears the five field references.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

/**
 * Generic over T so subclasses of NoAccountLoginActivity use this same binder.
 */
public class NoAccountLoginActivity$$ViewBinder<T extends NoAccountLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'OnClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    // Debounced like the other listeners, so a quick second tap on a link does not open a second
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'OnClick'");
    target.tvSmsLogin = finder.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgerPwd' and method 'OnClick'");
    // The field name tvForgerPwd is what the activity declares, so it must match here.
    target.tvForgerPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgerPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The login button has no field; it only needs its click routed to OnClick.
    view = finder.findRequiredView(source, R.id.bt_login, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners stay attached after unbind; only the field references are cleared.
    target.etPhone = null;
    target.etPwd = null;
    target.tvRegister = null;
    target.tvSmsLogin = null;
    target.tvForgerPwd = null;
  }
}
