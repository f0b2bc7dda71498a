/*
 * Connects the face-login layout to its activity: bind finds the container and avatar views by id,
 * throwing if either is missing, and casts them into the target's fields; unbind nulls both
 * fields. No click handler is attached here, because the activity sets its own listener in
 * initEvent.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;

public class FaceRecognitionLoginActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Login_Register.FaceRecognitionLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_face_recognition, "field 'llFaceRecognition'");
        target.llFaceRecognition = finder.castView(view, R.id.ll_face_recognition, "field 'llFaceRecognition'");
        view = finder.findRequiredView(source, R.id.iv_face_head, "field 'ivFaceHead'");
        target.ivFaceHead = finder.castView(view, R.id.iv_face_head, "field 'ivFaceHead'");
    }

    @Override
    public void unbind(T target) {
        target.llFaceRecognition = null;
        target.ivFaceHead = null;
    }
}
