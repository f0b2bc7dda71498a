/*
 * Connects QrcodeOpenCityActivity to its layout. bind stores the title and list views found by id
 * in the activity and sends debounced taps on the back view to its onClick. unbind sets the two
 * view fields to null.
 */
package com.le.xuanyuantong.ui.Bus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class QrcodeOpenCityActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Bus.QrcodeOpenCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The back view is looked up only to attach the listener and is kept in no field. The
    // activity's onClick then switches on the id of the view it receives.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.listView = null;
  }
}
