/*
 * Connects the screen's views to the activity's fields and click handling. bind looks up each
 * required view by id in the given source, casts it to the field's type and stores it on the
 * target; unbind clears those fields again. The back and clear images both forward their clicks to
 * the target's single onClick, which tells them apart by id.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class TrafficSearchMoreActivity$$ViewBinder<T extends TrafficSearchMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails during binding instead of
   * leaving a null field. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    // The debouncing listener forwards the click to onClick and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtKey = finder.castView(finder.<View>findRequiredView(source, R.id.edt_key, "field 'edtKey'"), R.id.edt_key, "field 'edtKey'");
    view = finder.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onClick'");
    target.imgClear = finder.castView(view, R.id.img_clear, "field 'imgClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTitle = finder.castView(finder.<View>findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"), R.id.layout_title, "field 'layoutTitle'");
    target.listResult = finder.castView(finder.<View>findRequiredView(source, R.id.list_result, "field 'listResult'"), R.id.list_result, "field 'listResult'");
    target.layoutEmpty = finder.castView(finder.<View>findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'"), R.id.layout_empty, "field 'layoutEmpty'");
    target.layoutResult = finder.castView(finder.<View>findRequiredView(source, R.id.layout_result, "field 'layoutResult'"), R.id.layout_result, "field 'layoutResult'");
  }

  /**
   * Drops the references to all seven bound views so the target no longer holds them after
   * teardown. The click listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.edtKey = null;
    target.imgClear = null;
    target.layoutTitle = null;
    target.listResult = null;
    target.layoutEmpty = null;
    target.layoutResult = null;
  }
}
