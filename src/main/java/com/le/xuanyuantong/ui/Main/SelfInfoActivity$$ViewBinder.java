/*
 * Connects the personal-info screen's layout to its activity. bind looks up each required view by
 * id and stores it in the activity's matching field. Clicks on the five editable rows and on the
 * back button all go to the activity's single onClick, which tells them apart by view id. unbind
 * clears the stored fields. bind has to run before the activity touches any of these fields, which
 * is why onCreate calls ButterKnife.bind right after setContentView.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.CircleImageView;

public class SelfInfoActivity$$ViewBinder<T extends SelfInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing, so every view
    // listed here must exist in activity_self_info.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView casts to the field's declared type, here TextView, and fails with the same
    // description if the layout view has another type.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onClick'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a double tap opens a dialog or screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.ll_nick, "field 'llNick' and method 'onClick'");
    target.llNick = finder.castView(view, R.id.ll_nick, "field 'llNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onClick'");
    target.llCity = finder.castView(view, R.id.ll_city, "field 'llCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClick'");
    target.llSex = finder.castView(view, R.id.ll_sex, "field 'llSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tvBirth'");
    target.tvBirth = finder.castView(view, R.id.tv_birth, "field 'tvBirth'");
    view = finder.findRequiredView(source, R.id.ll_birth, "field 'llBirth' and method 'onClick'");
    target.llBirth = finder.castView(view, R.id.ll_birth, "field 'llBirth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on the views.
    target.tvTitle = null;
    target.ivHead = null;
    target.llHead = null;
    target.tvNick = null;
    target.llNick = null;
    target.tvCity = null;
    target.llCity = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvBirth = null;
    target.llBirth = null;
  }
}
