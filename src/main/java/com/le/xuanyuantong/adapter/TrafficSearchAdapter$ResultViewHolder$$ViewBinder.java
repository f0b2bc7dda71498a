/*
 * Links TrafficSearchAdapter's result row holder to its views: bind looks up the required img_type
 * and txt_name views and casts them into imgType and txtName, failing if either is missing, and
 * unbind sets both fields back to null.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class TrafficSearchAdapter$ResultViewHolder$$ViewBinder<T extends TrafficSearchAdapter.ResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_type, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.img_type, "field 'imgType'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
  }

  @Override public void unbind(T target) {
    target.imgType = null;
    target.txtName = null;
  }
}
