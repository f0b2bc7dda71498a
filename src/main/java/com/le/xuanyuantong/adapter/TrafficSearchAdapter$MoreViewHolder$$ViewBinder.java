/*
 * Fills the txtName field of TrafficSearchAdapter's "more" row holder from the required view with
 * id txt_name, failing if it is missing, and clears the field on unbind.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class TrafficSearchAdapter$MoreViewHolder$$ViewBinder<T extends TrafficSearchAdapter.MoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.txtName = null;
  }
}
