/*
 * Connects the bus record detail layout to the activity's fields. bind looks up each required view
 * by resource id in the given source, casts it to the field's widget type and stores it on the
 * target, then attaches a click handler to the back view. unbind clears the same fields again.
 * bind must run after the layout is inflated, and unbind leaves the back view's listener in place.
 */
package com.le.xuanyuantong.ui.Bus;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

/**
 * T is bounded by the activity so the binder can write its package-private widget fields and call
 * returnLeft directly.
 */
public class RecordDetailActivity$$ViewBinder<T extends RecordDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup; each value is only held until it is cast
        // and stored in a field.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, so a missing view stops binding at that point instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        // castView turns a wrong widget type in the layout into an error carrying the same
        // description rather than a bare cast failure.
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        // Every ll_ id is cast to RelativeLayout, so each of those containers must be a
        // RelativeLayout in the layout or castView fails.
        view = finder.findRequiredView(source, R.id.ll_pay_money, "field 'relPayMoneyLayout'");
        target.relPayMoneyLayout = (RelativeLayout) finder.castView(view, R.id.ll_pay_money, "field 'relPayMoneyLayout'");
        view = finder.findRequiredView(source, R.id.pay_money, "field 'tvPayMoney'");
        target.tvPayMoney = (TextView) finder.castView(view, R.id.pay_money, "field 'tvPayMoney'");
        view = finder.findRequiredView(source, R.id.ll_pay_status, "field 'relPayStatusLayout'");
        target.relPayStatusLayout = (RelativeLayout) finder.castView(view, R.id.ll_pay_status, "field 'relPayStatusLayout'");
        view = finder.findRequiredView(source, R.id.pay_status, "field 'tvPayStatus'");
        target.tvPayStatus = (TextView) finder.castView(view, R.id.pay_status, "field 'tvPayStatus'");
        view = finder.findRequiredView(source, R.id.ll_get_on_line, "field 'relLineNoLayout'");
        target.relLineNoLayout = (RelativeLayout) finder.castView(view, R.id.ll_get_on_line, "field 'relLineNoLayout'");
        view = finder.findRequiredView(source, R.id.get_on_line, "field 'tvLineNo'");
        target.tvLineNo = (TextView) finder.castView(view, R.id.get_on_line, "field 'tvLineNo'");
        view = finder.findRequiredView(source, R.id.ll_get_on_time, "field 'relGetOnTimeLayout'");
        target.relGetOnTimeLayout = (RelativeLayout) finder.castView(view, R.id.ll_get_on_time, "field 'relGetOnTimeLayout'");
        view = finder.findRequiredView(source, R.id.get_on_time, "field 'tvGetOnTime'");
        target.tvGetOnTime = (TextView) finder.castView(view, R.id.get_on_time, "field 'tvGetOnTime'");
        view = finder.findRequiredView(source, R.id.ll_pay_time, "field 'relPayTimeLayout'");
        target.relPayTimeLayout = (RelativeLayout) finder.castView(view, R.id.ll_pay_time, "field 'relPayTimeLayout'");
        view = finder.findRequiredView(source, R.id.pay_time, "field 'tvPayTime'");
        target.tvPayTime = (TextView) finder.castView(view, R.id.pay_time, "field 'tvPayTime'");
        view = finder.findRequiredView(source, R.id.ll_get_on_order, "field 'relGetOnOrderLayout'");
        target.relGetOnOrderLayout = (RelativeLayout) finder.castView(view, R.id.ll_get_on_order, "field 'relGetOnOrderLayout'");
        view = finder.findRequiredView(source, R.id.get_on_order, "field 'tvGetOnOrder'");
        target.tvGetOnOrder = (TextView) finder.castView(view, R.id.get_on_order, "field 'tvGetOnOrder'");
        view = finder.findRequiredView(source, R.id.ll_pay_order, "field 'relPayOrderLayout'");
        target.relPayOrderLayout = (RelativeLayout) finder.castView(view, R.id.ll_pay_order, "field 'relPayOrderLayout'");
        view = finder.findRequiredView(source, R.id.pay_order, "field 'tvPayOrder'");
        target.tvPayOrder = (TextView) finder.castView(view, R.id.pay_order, "field 'tvPayOrder'");
        // free_layout is the only LinearLayout bound here; the activity shows or hides it together
        // with the discount rows that follow.
        view = finder.findRequiredView(source, R.id.free_layout, "field 'freeLayout'");
        target.freeLayout = (LinearLayout) finder.castView(view, R.id.free_layout, "field 'freeLayout'");
        view = finder.findRequiredView(source, R.id.order_money, "field 'tvOrderMoney'");
        target.tvOrderMoney = (TextView) finder.castView(view, R.id.order_money, "field 'tvOrderMoney'");
        view = finder.findRequiredView(source, R.id.free_money, "field 'tvFreeMoney'");
        target.tvFreeMoney = (TextView) finder.castView(view, R.id.free_money, "field 'tvFreeMoney'");
        view = finder.findRequiredView(source, R.id.ll_free_message, "field 'relFreeMsg'");
        target.relFreeMsg = (RelativeLayout) finder.castView(view, R.id.ll_free_message, "field 'relFreeMsg'");
        view = finder.findRequiredView(source, R.id.free_message, "field 'tvFreeMsg'");
        target.tvFreeMsg = (TextView) finder.castView(view, R.id.free_message, "field 'tvFreeMsg'");
        // tv_back is bound only for its click and gets no field, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.tv_back, "method 'returnLeft'");
        // The debouncing listener ignores further clicks until the first has been handled, so
        // rapid taps reach returnLeft once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can keep it and call into the activity
                // after bind has returned.
                target.returnLeft(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every field bind assigned, 21 in all, so the activity no longer holds the views;
        // the back view's listener is not removed.
        target.tvTitle = null;
        target.tvStatus = null;
        target.relPayMoneyLayout = null;
        target.tvPayMoney = null;
        target.relPayStatusLayout = null;
        target.tvPayStatus = null;
        target.relLineNoLayout = null;
        target.tvLineNo = null;
        target.relGetOnTimeLayout = null;
        target.tvGetOnTime = null;
        target.relPayTimeLayout = null;
        target.tvPayTime = null;
        target.relGetOnOrderLayout = null;
        target.tvGetOnOrder = null;
        target.relPayOrderLayout = null;
        target.tvPayOrder = null;
        target.freeLayout = null;
        target.tvOrderMoney = null;
        target.tvFreeMoney = null;
        target.relFreeMsg = null;
        target.tvFreeMsg = null;
    }
}
