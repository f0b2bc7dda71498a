/*
 * Connects a RouteTitleAdapter row holder to its title view: bind finds the required view with id
 * txtTitle in the source and casts it into the txtTitle field, and unbind clears that field.
 */
package com.le.xuanyuantong.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class RouteTitleAdapter$ViewHolder$$ViewBinder<T extends RouteTitleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
  }
}
