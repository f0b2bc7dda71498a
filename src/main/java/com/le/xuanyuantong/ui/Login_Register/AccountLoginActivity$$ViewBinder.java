/*
 * Binds the login screen's views to the target activity. Each view is looked up by resource id on
 * the given source, cast, and stored in the matching field of the target. Clicks on seven of those
 * views all go to the target's single OnClick method. bind must run after the layout is in place,
 * because each required lookup fails when its id is absent. unbind clears the same twelve fields
 * again.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class AccountLoginActivity$$ViewBinder<T extends AccountLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. It is reassigned just before each listener is
    // attached, so each listener lands on the view found directly above it.
    View view;
    // The quoted string only names the field or method in the error raised when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_login_head, "field 'ivLoginHead'");
    target.ivLoginHead = finder.castView(view, R.id.iv_login_head, "field 'ivLoginHead'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.ll_pwd_login, "field 'llPwdLogin'");
    target.llPwdLogin = finder.castView(view, R.id.ll_pwd_login, "field 'llPwdLogin'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // The description mentions both the field and OnClick because this view is stored and also
    // given a click listener.
    view = finder.findRequiredView(source, R.id.btn_pwd_login, "field 'btnPwdLogin' and method 'OnClick'");
    target.btnPwdLogin = finder.castView(view, R.id.btn_pwd_login, "field 'btnPwdLogin'");
    // A debouncing listener keeps a quick double tap from running OnClick twice, which here could
    // start two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same OnClick, and the activity tells them apart by view
        // id.
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'OnClick'");
    target.tvSmsLogin = finder.castView(view, R.id.tv_sms_login, "field 'tvSmsLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'OnClick'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Only the layout is stored for the face panel. The clickable face control is btnFaceLogin,
    // bound next.
    view = finder.findRequiredView(source, R.id.ll_face_login, "field 'llFaceLogin'");
    target.llFaceLogin = finder.castView(view, R.id.ll_face_login, "field 'llFaceLogin'");
    view = finder.findRequiredView(source, R.id.btn_face_login, "field 'btnFaceLogin' and method 'OnClick'");
    target.btnFaceLogin = finder.castView(view, R.id.btn_face_login, "field 'btnFaceLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'OnClick'");
    target.tvPwdLogin = finder.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'OnClick'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'OnClick'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivLoginHead = null;
    target.etPhone = null;
    target.llPwdLogin = null;
    target.etPwd = null;
    target.btnPwdLogin = null;
    target.tvSmsLogin = null;
    target.tvForgetPwd = null;
    target.llFaceLogin = null;
    target.btnFaceLogin = null;
    target.tvPwdLogin = null;
    target.tvRegister = null;
    target.tvMore = null;
  }
}
