/*
 * Connects PATrueNameShowActivity to its inflated layout. bind looks up each required view by id
 * and casts it into the matching field of the target. It also routes clicks on the QR-code button
 * and the back view to the target's OnClick. unbind clears the same fields so the activity no
 * longer holds the views.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class PATrueNameShowActivity$$ViewBinder<T extends PATrueNameShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so every view bound here must exist in that layout.
        view = finder.findRequiredView(source, R.id.tv_true_name, "field 'tvTrueName'");
        target.tvTrueName = finder.castView(view, R.id.tv_true_name, "field 'tvTrueName'");
        view = finder.findRequiredView(source, R.id.tv_id_num, "field 'tvIdNum'");
        target.tvIdNum = finder.castView(view, R.id.tv_id_num, "field 'tvIdNum'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btn_openQrcode, "field 'btnOpenQrcode' and method 'OnClick'");
        target.btnOpenQrcode = finder.castView(view, R.id.btn_openQrcode, "field 'btnOpenQrcode'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap does not start two opening requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.OnClick(p0);
            }
        });
        // The back view gets only a listener and no field, which is why unbind has nothing of it
        // to clear.
        view = finder.findRequiredView(source, R.id.tv_back, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.OnClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tvTrueName = null;
        target.tvIdNum = null;
        target.tvPhone = null;
        target.tvTitle = null;
        target.btnOpenQrcode = null;
    }
}
