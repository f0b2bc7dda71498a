/*
 * Connects the views of an inflated HomeFragment layout to the fragment. bind looks up each
 * required view in the source by resource ID and casts it into the matching field of the target.
 * For the clickable IDs it also attaches a debouncing listener that passes the tapped view to the
 * target's onPublicClick or onClick, and those handlers then switch on the view's ID. unbind is
 * called once the view hierarchy is gone and clears every field bind assigned; the listener-only
 * views are never stored on the target.
 */
package com.le.xuanyuantong.ui.Home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.NoScrollGridView;

/**
 * The type bound T lets one binder fill any HomeFragment subclass, because every field and handler
 * it touches is declared on HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every view that needs a listener, so the listener can be attached after the cast
    // into the field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onPublicClick'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable has
    // run on the main thread, so a quick double tap starts one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublicClick(p0);
      }
    });
    // Views that only need a field are found and cast in one expression. The explicit View type
    // argument keeps findRequiredView's result a plain View until castView narrows it to the
    // field's type.
    target.classifyGridView = finder.castView(finder.<View>findRequiredView(source, R.id.gv_total_quick, "field 'classifyGridView'"), R.id.gv_total_quick, "field 'classifyGridView'");
    target.tvBlance = finder.castView(finder.<View>findRequiredView(source, R.id.tv_blance, "field 'tvBlance'"), R.id.tv_blance, "field 'tvBlance'");
    target.banner_home = finder.castView(finder.<View>findRequiredView(source, R.id.convenientBanner, "field 'banner_home'"), R.id.convenientBanner, "field 'banner_home'");
    target.tvBusCodeStatus = finder.castView(finder.<View>findRequiredView(source, R.id.tv_bus_code_status, "field 'tvBusCodeStatus'"), R.id.tv_bus_code_status, "field 'tvBusCodeStatus'");
    target.tvAccountStatus = finder.castView(finder.<View>findRequiredView(source, R.id.tv_account_status, "field 'tvAccountStatus'"), R.id.tv_account_status, "field 'tvAccountStatus'");
    view = finder.findRequiredView(source, R.id.ll_consume_not_available, "field 'llConsumeNotAvailable' and method 'onPublicClick'");
    target.llConsumeNotAvailable = finder.castView(view, R.id.ll_consume_not_available, "field 'llConsumeNotAvailable'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublicClick(p0);
      }
    });
    // This layout is routed to onClick rather than onPublicClick, so any behaviour for it has to
    // live in onClick's switch.
    view = finder.findRequiredView(source, R.id.ll_consume_recent, "field 'llConsumeRecent' and method 'onClick'");
    target.llConsumeRecent = finder.castView(view, R.id.ll_consume_recent, "field 'llConsumeRecent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvConsumeRecentMoney = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consumption_money, "field 'tvConsumeRecentMoney'"), R.id.tv_consumption_money, "field 'tvConsumeRecentMoney'");
    target.tvConsumeRecentTime = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consumption_time, "field 'tvConsumeRecentTime'"), R.id.tv_consumption_time, "field 'tvConsumeRecentTime'");
    target.llConsume = finder.castView(finder.<View>findRequiredView(source, R.id.ll_consume, "field 'llConsume'"), R.id.ll_consume, "field 'llConsume'");
    target.tvConsumeInfo = finder.castView(finder.<View>findRequiredView(source, R.id.tv_expenses_record_info, "field 'tvConsumeInfo'"), R.id.tv_expenses_record_info, "field 'tvConsumeInfo'");
    target.tvConsumeMoney = finder.castView(finder.<View>findRequiredView(source, R.id.tv_expenses_record_money, "field 'tvConsumeMoney'"), R.id.tv_expenses_record_money, "field 'tvConsumeMoney'");
    target.tvConsumeTime = finder.castView(finder.<View>findRequiredView(source, R.id.tv_expenses_record_time, "field 'tvConsumeTime'"), R.id.tv_expenses_record_time, "field 'tvConsumeTime'");
    target.tvConsumeAgainInfo = finder.castView(finder.<View>findRequiredView(source, R.id.tv_expenses_record_info_again, "field 'tvConsumeAgainInfo'"), R.id.tv_expenses_record_info_again, "field 'tvConsumeAgainInfo'");
    target.tvConsumeAgainMoney = finder.castView(finder.<View>findRequiredView(source, R.id.tv_expenses_record_money_again, "field 'tvConsumeAgainMoney'"), R.id.tv_expenses_record_money_again, "field 'tvConsumeAgainMoney'");
    target.tvConsumeAgainTime = finder.castView(finder.<View>findRequiredView(source, R.id.tv_expenses_record_time_again, "field 'tvConsumeAgainTime'"), R.id.tv_expenses_record_time_again, "field 'tvConsumeAgainTime'");
    target.tvStatus = finder.castView(finder.<View>findRequiredView(source, R.id.tv_status, "field 'tvStatus'"), R.id.tv_status, "field 'tvStatus'");
    target.tvConsumeType = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consumption_info, "field 'tvConsumeType'"), R.id.tv_consumption_info, "field 'tvConsumeType'");
    target.layoutPayRecordTwo = finder.castView(finder.<View>findRequiredView(source, R.id.pay_two_layout, "field 'layoutPayRecordTwo'"), R.id.pay_two_layout, "field 'layoutPayRecordTwo'");
    target.layoutPayRecordDateTwo = finder.castView(finder.<View>findRequiredView(source, R.id.pay_two_date_layout, "field 'layoutPayRecordDateTwo'"), R.id.pay_two_date_layout, "field 'layoutPayRecordDateTwo'");
    // payCenterLine is declared as a plain View, so no cast is needed.
    target.payCenterLine = finder.<View>findRequiredView(source, R.id.pay_center_line, "field 'payCenterLine'");
    // From here on the views are wired for clicks only. No field keeps them, which is why unbind
    // has nothing to clear for them.
    view = finder.<View>findRequiredView(source, R.id.tv_setting, "method 'onPublicClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublicClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.tv_traffic_search, "method 'onPublicClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublicClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.ll_see_more, "method 'onPublicClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublicClick(p0);
      }
    });
    // The bus-code and wallet entries go to onClick, where both are gated on the user's
    // certification status.
    view = finder.<View>findRequiredView(source, R.id.ll_buscode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.<View>findRequiredView(source, R.id.ll_money_bag, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all twenty-two fields that bind assigned, so the fragment stops referencing the
   * destroyed views. The listeners stay on those views and are discarded with them.
   */
  @Override
  public void unbind(T target) {
    target.tvLocation = null;
    target.classifyGridView = null;
    target.tvBlance = null;
    target.banner_home = null;
    target.tvBusCodeStatus = null;
    target.tvAccountStatus = null;
    target.llConsumeNotAvailable = null;
    target.llConsumeRecent = null;
    target.tvConsumeRecentMoney = null;
    target.tvConsumeRecentTime = null;
    target.llConsume = null;
    target.tvConsumeInfo = null;
    target.tvConsumeMoney = null;
    target.tvConsumeTime = null;
    target.tvConsumeAgainInfo = null;
    target.tvConsumeAgainMoney = null;
    target.tvConsumeAgainTime = null;
    target.tvStatus = null;
    target.tvConsumeType = null;
    target.layoutPayRecordTwo = null;
    target.layoutPayRecordDateTwo = null;
    target.payCenterLine = null;
  }
}
