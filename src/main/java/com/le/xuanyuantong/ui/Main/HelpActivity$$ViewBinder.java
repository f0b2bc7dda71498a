/*
 * Connects HelpActivity's views by id. The title, the list (found under swipe_target), the QR
 * container and the QR image are stored on the target. Five views (image, back, both question tabs
 * and call-service) forward clicks to the target's OnClick, which switches on id.
 * HelpActivity.initEvent, run after bind, later replaces the image's listener, because a view
 * keeps only one click listener. unbind nulls the four fields only.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class HelpActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Main.HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The list is looked up under swipe_target, so renaming that id in the layout breaks this
    // lookup at bind time.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv'");
    target.lv = finder.castView(view, R.id.swipe_target, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ll_hkmovie, "field 'llHkmovie'");
    target.llHkmovie = finder.castView(view, R.id.ll_hkmovie, "field 'llHkmovie'");
    // This single lookup both fills a field and attaches a listener, which is why the error
    // description names both.
    view = finder.findRequiredView(source, R.id.iv_hkmovie, "field 'ivHkmovie' and method 'OnClick'");
    target.ivHkmovie = finder.castView(view, R.id.iv_hkmovie, "field 'ivHkmovie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bus_question, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay_question, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_call_service, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind, any access through these fields throws NullPointerException.
    target.tvTitle = null;
    target.lv = null;
    target.llHkmovie = null;
    target.ivHkmovie = null;
  }
}
