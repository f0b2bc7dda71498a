/*
 * Connects the password-recovery screen's views to the fields of a ForgetPwdActivity and sends
 * their clicks to its single OnClick method, which switches on the view id. bind looks up each
 * view by id under source, assigns the ones the activity keeps as fields, and attaches a
 * DebouncingOnClickListener to each clickable one. unbind only clears the field references.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

/**
 * Generic over T so that any subclass of ForgetPwdActivity can be bound with this same binder.
 */
public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached right after its own
    // findRequiredView call.
    View view;
    // The description string only appears in the error ButterKnife raises when a required id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'OnClick'");
    target.btCode = finder.castView(view, R.id.bt_code, "field 'btCode'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap on
    // the code button starts one request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_repwd, "field 'etRepwd'");
    target.etRepwd = finder.castView(view, R.id.et_repwd, "field 'etRepwd'");
    view = finder.findRequiredView(source, R.id.iv_pwd_status, "field 'ivPwdStatus' and method 'OnClick'");
    target.ivPwdStatus = finder.castView(view, R.id.iv_pwd_status, "field 'ivPwdStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pwd_status1, "field 'ivPwdStatus1' and method 'OnClick'");
    target.ivPwdStatus1 = finder.castView(view, R.id.iv_pwd_status1, "field 'ivPwdStatus1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The back and next views get a listener only and have no field in the activity.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_next, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay attached; only the field references are cleared here.
    target.tvTitle = null;
    target.etName = null;
    target.etCode = null;
    target.btCode = null;
    target.etPwd = null;
    target.etRepwd = null;
    target.ivPwdStatus = null;
    target.ivPwdStatus1 = null;
  }
}
