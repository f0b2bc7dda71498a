/*
 * Connects the fingerprint-login layout to its activity: bind finds the container and avatar views
 * by id, throwing if either is missing, casts them into the target's fields and routes container
 * clicks to OnClick; unbind nulls both fields.
 */
package com.le.xuanyuantong.ui.Login_Register;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class FingerPrintLoginActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Login_Register.FingerPrintLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_finger_print, "field 'llFingerPrint' and method 'OnClick'");
        target.llFingerPrint = finder.castView(view, R.id.ll_finger_print, "field 'llFingerPrint'");
        // The debouncing listener swallows a tap that follows another before the main thread has
        // run again, so one double tap calls OnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_finger_head, "field 'ivFingerHead'");
        target.ivFingerHead = finder.castView(view, R.id.iv_finger_head, "field 'ivFingerHead'");
    }

    @Override
    public void unbind(T target) {
        target.llFingerPrint = null;
        target.ivFingerHead = null;
    }
}
