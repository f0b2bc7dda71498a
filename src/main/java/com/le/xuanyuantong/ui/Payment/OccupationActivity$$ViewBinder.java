/*
 * Connects OccupationActivity's layout to its title, expandable list and empty-state fields when
 * ButterKnife.bind runs, and forwards debounced clicks on the back view to the activity's OnClick.
 * unbind clears the three fields but leaves the back view's listener in place.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class OccupationActivity$$ViewBinder<T extends OccupationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_expand_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_expand_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    // The listener calls OnClick with a capital O, the name the activity declares; renaming the
    // method there needs the same change here.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.listView = null;
    target.llEmpty = null;
  }
}
