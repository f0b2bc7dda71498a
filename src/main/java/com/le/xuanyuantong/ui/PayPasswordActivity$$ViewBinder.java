/*
 * Wires the pay-password screen's views into a PayPasswordActivity. bind looks up each required
 * view by its resource id in the source, casts it and stores it in the matching target field.
 * unbind sets those same eighteen fields back to null. The target's code relies on bind having run
 * before it reads any of these fields.
 */
package com.le.xuanyuantong.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

/**
 * Generic over T so the same binder serves PayPasswordActivity or any subclass of it; the fields
 * it writes must stay non-private for this direct assignment to compile.
 */
public class PayPasswordActivity$$ViewBinder<T extends PayPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout lacking one of these ids fails here
   * with the quoted field description instead of leaving a null field; castView then turns the
   * View into the field's declared type, TextView or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Six display boxes, one per password digit, bound in order from box1 to box6.
    view = finder.findRequiredView(source, R.id.pay_box1, "field 'tvBox1'");
    target.tvBox1 = finder.castView(view, R.id.pay_box1, "field 'tvBox1'");
    view = finder.findRequiredView(source, R.id.pay_box2, "field 'tvBox2'");
    target.tvBox2 = finder.castView(view, R.id.pay_box2, "field 'tvBox2'");
    view = finder.findRequiredView(source, R.id.pay_box3, "field 'tvBox3'");
    target.tvBox3 = finder.castView(view, R.id.pay_box3, "field 'tvBox3'");
    view = finder.findRequiredView(source, R.id.pay_box4, "field 'tvBox4'");
    target.tvBox4 = finder.castView(view, R.id.pay_box4, "field 'tvBox4'");
    view = finder.findRequiredView(source, R.id.pay_box5, "field 'tvBox5'");
    target.tvBox5 = finder.castView(view, R.id.pay_box5, "field 'tvBox5'");
    view = finder.findRequiredView(source, R.id.pay_box6, "field 'tvBox6'");
    target.tvBox6 = finder.castView(view, R.id.pay_box6, "field 'tvBox6'");
    // Ten digit keys; each id bound here is also matched in PayPasswordActivity.onClick to decide
    // which digit is entered.
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'tvBoard0'");
    target.tvBoard0 = finder.castView(view, R.id.pay_keyboard_zero, "field 'tvBoard0'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'tvBoard1'");
    target.tvBoard1 = finder.castView(view, R.id.pay_keyboard_one, "field 'tvBoard1'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'tvBoard2'");
    target.tvBoard2 = finder.castView(view, R.id.pay_keyboard_two, "field 'tvBoard2'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'tvBoard3'");
    target.tvBoard3 = finder.castView(view, R.id.pay_keyboard_three, "field 'tvBoard3'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'tvBoard4'");
    target.tvBoard4 = finder.castView(view, R.id.pay_keyboard_four, "field 'tvBoard4'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'tvBoard5'");
    target.tvBoard5 = finder.castView(view, R.id.pay_keyboard_five, "field 'tvBoard5'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_six, "field 'tvBoard6'");
    target.tvBoard6 = finder.castView(view, R.id.pay_keyboard_six, "field 'tvBoard6'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'tvBoard7'");
    target.tvBoard7 = finder.castView(view, R.id.pay_keyboard_seven, "field 'tvBoard7'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'tvBoard8'");
    target.tvBoard8 = finder.castView(view, R.id.pay_keyboard_eight, "field 'tvBoard8'");
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'tvBoard9'");
    target.tvBoard9 = finder.castView(view, R.id.pay_keyboard_nine, "field 'tvBoard9'");
    // The delete key is bound as an ImageView, like the cancel button below it.
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'ivDel'");
    target.ivDel = finder.castView(view, R.id.pay_keyboard_del, "field 'ivDel'");
    view = finder.findRequiredView(source, R.id.iv_cancle, "field 'ivCancle'");
    target.ivCancle = finder.castView(view, R.id.iv_cancle, "field 'ivCancle'");
  }

  /**
   * Clears only the field references; this binder sets no click listeners, so there are none to
   * remove.
   */
  @Override public void unbind(T target) {
    target.tvBox1 = null;
    target.tvBox2 = null;
    target.tvBox3 = null;
    target.tvBox4 = null;
    target.tvBox5 = null;
    target.tvBox6 = null;
    target.tvBoard0 = null;
    target.tvBoard1 = null;
    target.tvBoard2 = null;
    target.tvBoard3 = null;
    target.tvBoard4 = null;
    target.tvBoard5 = null;
    target.tvBoard6 = null;
    target.tvBoard7 = null;
    target.tvBoard8 = null;
    target.tvBoard9 = null;
    target.ivDel = null;
    target.ivCancle = null;
  }
}
