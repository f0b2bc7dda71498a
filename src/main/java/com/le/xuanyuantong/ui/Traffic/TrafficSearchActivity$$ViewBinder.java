/*
 * Connects TrafficSearchActivity to its layout. bind looks up each view the activity marks with
 * @Bind by its id, casts it to the field's type and stores it on the target. It also wires the
 * back and clear icons to the target's onClick. unbind sets the same nine fields back to null.
 * bind needs a source whose views already exist, so it runs after the activity has set its content
 * view.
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

public class TrafficSearchActivity$$ViewBinder<T extends TrafficSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // any one of these ids stops binding. The view it finds is used for both the field and the
    // click listener.
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    // Clicks go through DebouncingOnClickListener, which drops clicks that arrive in quick
    // succession, before they reach the activity's single onClick switch. The clear icon below is
    // wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtKey = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_key, "field 'edtKey'"), R.id.edt_key, "field 'edtKey'");
    view = (View) finder.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onClick'");
    target.imgClear = (ImageView) finder.castView(view, R.id.img_clear, "field 'imgClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTitle = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"), R.id.layout_title, "field 'layoutTitle'");
    target.layoutInit = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_init, "field 'layoutInit'"), R.id.layout_init, "field 'layoutInit'");
    target.listResult = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_result, "field 'listResult'"), R.id.list_result, "field 'listResult'");
    target.layoutResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_result, "field 'layoutResult'"), R.id.layout_result, "field 'layoutResult'");
    target.listHistory = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_history, "field 'listHistory'"), R.id.list_history, "field 'listHistory'");
    target.layoutHistory = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_history, "field 'layoutHistory'"), R.id.layout_history, "field 'layoutHistory'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, so a field added to one method needs the
    // matching line in the other.
    target.imgBack = null;
    target.edtKey = null;
    target.imgClear = null;
    target.layoutTitle = null;
    target.layoutInit = null;
    target.listResult = null;
    target.layoutResult = null;
    target.listHistory = null;
    target.layoutHistory = null;
  }
}
