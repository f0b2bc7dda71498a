/*
 * Connects PayRecordActivity to its layout. bind looks up the list, the swipe layout, the
 * empty-state view and two title-bar texts by id, casts each into the target's field, and gives
 * the back view a click listener that calls OnClick. unbind clears those five fields again.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class PayRecordActivity$$ViewBinder<T extends PayRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field named swipeListView is filled from the view with id list_view;
        // findRequiredView fails with the quoted description if that view is missing.
        view = finder.findRequiredView(source, R.id.list_view, "field 'swipeListView'");
        target.swipeListView = finder.castView(view, R.id.list_view, "field 'swipeListView'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // The back view is wired only for clicks, with quick repeats filtered by the debouncing
        // listener, and has no field to clear in unbind.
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
        target.swipeListView = null;
        target.swipeToLoadLayout = null;
        target.llEmpty = null;
        target.tvRight = null;
        target.tvTitle = null;
    }
}
