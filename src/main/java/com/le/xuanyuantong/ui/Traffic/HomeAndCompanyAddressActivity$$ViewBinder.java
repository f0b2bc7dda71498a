/*
 * Looks up the address-picker screen's views by resource id, stores them in the activity's fields,
 * and routes clicks on three of those views to the activity's single OnClick method. Binding runs
 * once against the inflated layout, and unbind later drops the stored view references.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class HomeAndCompanyAddressActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Traffic.HomeAndCompanyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the layout, so a renamed
    // or missing view is caught at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.ll_my_location, "field 'llMyLocation' and method 'OnClick'");
    target.llMyLocation = finder.castView(view, R.id.ll_my_location, "field 'llMyLocation'");
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so one tap cannot run OnClick's finish path twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtMyLocation, "field 'tvMylocation'");
    target.tvMylocation = finder.castView(view, R.id.txtMyLocation, "field 'tvMylocation'");
    view = finder.findRequiredView(source, R.id.edtLocation, "field 'edtLocation'");
    target.edtLocation = finder.castView(view, R.id.edtLocation, "field 'edtLocation'");
    view = finder.findRequiredView(source, R.id.lvSearchedLocation, "field 'lvSearchedLocation'");
    target.lvSearchedLocation = finder.castView(view, R.id.lvSearchedLocation, "field 'lvSearchedLocation'");
    view = finder.findRequiredView(source, R.id.img_clear, "field 'ivClear' and method 'OnClick'");
    target.ivClear = finder.castView(view, R.id.img_clear, "field 'ivClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    // The back button gets no field, only the click wiring, because the activity only needs its
    // click.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the six view fields are nulled; the click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.llMyLocation = null;
    target.tvMylocation = null;
    target.edtLocation = null;
    target.lvSearchedLocation = null;
    target.ivClear = null;
    target.llEmpty = null;
  }
}
