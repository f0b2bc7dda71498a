/*
 * Connects NFCCircleMsgActivity's title and four row TextViews to the layout by id, and sends
 * clicks on each row and on the back view to the activity's onClick, which tells them apart by
 * view id. unbind clears the five fields afterwards.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class NFCCircleMsgActivity$$ViewBinder<T extends NFCCircleMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
    // Each row is both a bound field and a click source, so its view is looked up once and used
    // for both; a missing id fails with the quoted description.
    view = finder.findRequiredView(source, R.id.circle_msg1, "field 'tvMsg1' and method 'onClick'");
    target.tvMsg1 = finder.<TextView>castView(view, R.id.circle_msg1, "field 'tvMsg1'");
    // DebouncingOnClickListener ignores a click that follows an accepted one too quickly, so a
    // double tap opens the dialer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circle_msg2, "field 'tvMsg2' and method 'onClick'");
    target.tvMsg2 = finder.<TextView>castView(view, R.id.circle_msg2, "field 'tvMsg2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circle_msg3, "field 'tvMsg3' and method 'onClick'");
    target.tvMsg3 = finder.<TextView>castView(view, R.id.circle_msg3, "field 'tvMsg3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circle_msg4, "field 'tvMsg4' and method 'onClick'");
    target.tvMsg4 = finder.<TextView>castView(view, R.id.circle_msg4, "field 'tvMsg4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMsg1 = null;
    target.tvMsg2 = null;
    target.tvMsg3 = null;
    target.tvMsg4 = null;
  }
}
