/*
 * Looks up four required views by id and casts them into SecurityActivity's fields; unbind nulls
 * the same four fields. No click listeners are set here, so the activity attaches its own in
 * initEvent.
 */
package com.le.xuanyuantong.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class SecurityActivity$$ViewBinder<T extends SecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id or a view of the wrong type makes binding fail with the quoted field name in
    // the message.
    target.cbFingerPrint = finder.castView(finder.<View>findRequiredView(source, R.id.cb_fingerPrint, "field 'cbFingerPrint'"), R.id.cb_fingerPrint, "field 'cbFingerPrint'");
    target.tvTitle = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvBack = finder.castView(finder.<View>findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
    target.llFaceRecognition = finder.castView(finder.<View>findRequiredView(source, R.id.ll_face_recognition, "field 'llFaceRecognition'"), R.id.ll_face_recognition, "field 'llFaceRecognition'");
  }

  @Override public void unbind(T target) {
    target.cbFingerPrint = null;
    target.tvTitle = null;
    target.tvBack = null;
    target.llFaceRecognition = null;
  }
}
