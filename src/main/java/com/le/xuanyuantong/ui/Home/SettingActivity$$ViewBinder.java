/*
 * Connects the settings screen to its layout. bind fetches six views into the activity's fields
 * and attaches a debouncing click listener to six views, namely the password and logout rows, the
 * back view and the clear-cache, version and security rows, each forwarding to the activity's
 * single onClick, which tells them apart by id. unbind clears the six fields only.
 */
package com.le.xuanyuantong.ui.Home;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both the password row and the logout button are stored as fields and also forward clicks,
    // since the activity hides them when no user is stored.
    view = (View) finder.findRequiredView(source, R.id.ll_pwd, "field 'llPwd' and method 'onClick'");
    target.llPwd = (LinearLayout) finder.castView(view, R.id.ll_pwd, "field 'llPwd'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread has run
    // its reset, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_exit, "field 'btExit' and method 'onClick'");
    target.btExit = (Button) finder.castView(view, R.id.bt_exit, "field 'btExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = (TextView) finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    // cb_push is stored only as a field; its change listener is attached by the activity itself.
    view = (View) finder.findRequiredView(source, R.id.cb_push, "field 'cbPush'");
    target.cbPush = (CheckBox) finder.castView(view, R.id.cb_push, "field 'cbPush'");
    view = (View) finder.findRequiredView(source, R.id.iv_update_dot, "field 'ivUpdateDot'");
    target.ivUpdateDot = (ImageView) finder.castView(view, R.id.iv_update_dot, "field 'ivUpdateDot'");
    // These three views get a listener but no field, so unbind leaves their listeners attached.
    view = (View) finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_checkversion, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_security, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.llPwd = null;
    target.btExit = null;
    target.tvTitle = null;
    target.tvNewVersion = null;
    target.cbPush = null;
    target.ivUpdateDot = null;
  }
}
