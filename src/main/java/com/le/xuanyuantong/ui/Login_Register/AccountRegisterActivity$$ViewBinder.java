/*
 * Connects the register screen's layout to its activity. bind looks up each view by resource id
 * and stores nine of them in the target's fields. It also attaches click listeners to six views,
 * and all of them forward to the target's single OnClick handler, which tells the views apart by
 * id. unbind clears the same nine fields afterwards. The field and method names appear only inside
 * the description strings used in error messages.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class AccountRegisterActivity$$ViewBinder<T extends AccountRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes binding fail with the
   * matching description string instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    // castView converts the found view to the field's declared type, such as EditText for etName;
    // a view of the wrong type is reported with the same description string.
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'OnClick'");
    target.btCode = finder.castView(view, R.id.bt_code, "field 'btCode'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap on the code button reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.iv_pwd_status, "field 'ivPwdStatus' and method 'OnClick'");
    target.ivPwdStatus = finder.castView(view, R.id.iv_pwd_status, "field 'ivPwdStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_register, "field 'cbRegister'");
    target.cbRegister = finder.castView(view, R.id.cb_register, "field 'cbRegister'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rg_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.register_tip, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.register_tip, "field 'tvTips'");
    // These four views are wired only for clicks and have no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_register, "method 'OnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "method 'OnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'OnClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etCode = null;
    target.btCode = null;
    target.etPwd = null;
    target.ivPwdStatus = null;
    target.cbRegister = null;
    target.tvTitle = null;
    target.radioGroup = null;
    target.tvTips = null;
  }
}
