/*
 * Binds the views of the profile fragment's layout to a MainFragment and routes its clicks to
 * MainFragment.onClick. bind looks up each view by id in the source, stores eight of them in the
 * target's fields and attaches a debounced click listener to eleven of them. unbind clears the
 * same eight fields, so the fragment must not touch them afterwards. bind has to run before the
 * target writes to any of these fields.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.CircleImageView;

/**
 * Because T is bounded by MainFragment, the binder can assign the target's package-private view
 * fields and call its onClick directly.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_true_name, "field 'tvTrueName'");
    target.tvTrueName = finder.castView(view, R.id.tv_true_name, "field 'tvTrueName'");
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'ivUnread'");
    target.ivUnread = finder.castView(view, R.id.iv_unread, "field 'ivUnread'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // No cast is needed because the field is declared as a plain View.
    target.line = view;
    // The description names both the field and the method because this one view is stored and also
    // gets a click listener.
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onClick'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
    // DebouncingOnClickListener drops further clicks that arrive right after one has been handled,
    // so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on the views get only a listener; no field holds them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ll_self, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_money, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_payment_record, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_true_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shared, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nfc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the eight fields set in bind. The listeners stay on the views, so a click on a
   * detached view could still reach target.onClick.
   */
  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvNick = null;
    target.tvPhone = null;
    target.tvMoney = null;
    target.tvTrueName = null;
    target.ivUnread = null;
    target.line = null;
    target.llBank = null;
  }
}
