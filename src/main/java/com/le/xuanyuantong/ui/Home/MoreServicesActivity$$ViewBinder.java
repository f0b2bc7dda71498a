/*
 * Connects the more-services screen to its layout. bind looks up the three grids and the title by
 * id and stores them in the activity's fields, then routes taps on the back view to the activity's
 * onClick; unbind clears the four fields.
 */
package com.le.xuanyuantong.ui.Home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.NoScrollGridView;

public class MoreServicesActivity$$ViewBinder<T extends MoreServicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and castView throws when the
    // view is not of the field's type; the quoted text names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.gv_first, "field 'gvFirst'");
    target.gvFirst = (NoScrollGridView) finder.castView(view, R.id.gv_first, "field 'gvFirst'");
    view = (View) finder.findRequiredView(source, R.id.gv_second, "field 'gvSecond'");
    target.gvSecond = (NoScrollGridView) finder.castView(view, R.id.gv_second, "field 'gvSecond'");
    view = (View) finder.findRequiredView(source, R.id.gv_third, "field 'gvThird'");
    target.gvThird = (NoScrollGridView) finder.castView(view, R.id.gv_third, "field 'gvThird'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.gvFirst = null;
    target.gvSecond = null;
    target.gvThird = null;
    target.tvTitle = null;
  }
}
