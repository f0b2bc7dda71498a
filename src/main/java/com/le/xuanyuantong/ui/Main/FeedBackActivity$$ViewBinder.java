/*
 * Connects FeedBackActivity's views by id. bind finds each required view in the source and stores
 * the title and content fields on the target. It sends both the back click and the confirm click
 * to the target's single onClick, which tells them apart by view id. unbind clears only the two
 * fields; the click listeners stay on the views.
 */
package com.le.xuanyuantong.ui.Main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.NullMenuEditText;

public class FeedBackActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Main.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a layout
    // change shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edt_content, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // DebouncingOnClickListener merges quick repeat clicks into one, so a double tap on confirm
    // does not start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confim, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.edtContent = null;
  }
}
