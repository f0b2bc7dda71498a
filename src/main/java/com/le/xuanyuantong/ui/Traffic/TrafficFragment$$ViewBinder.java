/*
 * Copies the list_view view from the inflated layout into TrafficFragment's listView field when
 * bind runs, failing if the view is absent, and sets that field back to null on unbind.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class TrafficFragment$$ViewBinder<T extends TrafficFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
