/*
 * Connects the views of a TrafficMainFragment layout to the fragment's package-private fields and
 * wires two click targets to the fragment's OnClick method. bind runs once per inflated view tree:
 * each id is looked up in source, cast to the field's declared type and stored on target, so the
 * fragment can only touch these fields after ButterKnife.bind has returned. unbind sets the same
 * thirty fields back to null, and the fragment relies on this when its weather handler checks
 * ivWeather before writing. Both methods must list the same fields; a field added to only one of
 * them either stays unset or keeps its old view after unbind.
 */
package com.le.xuanyuantong.ui.Traffic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.NoScrollGridView;

/**
 * ButterKnife pairs this binder with the fragment by class name. T is bounded by the fragment, so
 * each assignment below is checked against the field's declared view type.
 */
public class TrafficMainFragment$$ViewBinder<T extends com.le.xuanyuantong.ui.Traffic.TrafficMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is missing from source.
    // castView fails when the found view is not of the cast type. A layout change that drops or
    // retypes any of these ids therefore breaks the fragment at bind time rather than later.
    target.tvLocation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
    target.tvTrafficSearch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_traffic_search, "field 'tvTrafficSearch'"), R.id.tv_traffic_search, "field 'tvTrafficSearch'");
    target.classifyGridView = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_total_quick, "field 'classifyGridView'"), R.id.gv_total_quick, "field 'classifyGridView'");
    target.banner_home = (ConvenientBanner) finder.castView((View) finder.findRequiredView(source, R.id.convenientBanner, "field 'banner_home'"), R.id.convenientBanner, "field 'banner_home'");
    target.tvHome = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'"), R.id.tv_home, "field 'tvHome'");
    target.tvGoHome = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_go_home, "field 'tvGoHome'"), R.id.tv_go_home, "field 'tvGoHome'");
    target.tvGoCompany = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_go_company, "field 'tvGoCompany'"), R.id.tv_go_company, "field 'tvGoCompany'");
    target.tvCompany = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'"), R.id.tv_company, "field 'tvCompany'");
    target.ivWeather = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_weather, "field 'ivWeather'"), R.id.iv_weather, "field 'ivWeather'");
    target.tvWeather = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'"), R.id.tv_weather, "field 'tvWeather'");
    target.tvTemperature = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_temperature, "field 'tvTemperature'"), R.id.tv_temperature, "field 'tvTemperature'");
    target.tvWind = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_wind, "field 'tvWind'"), R.id.tv_wind, "field 'tvWind'");
    target.tvData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_data, "field 'tvData'"), R.id.tv_data, "field 'tvData'");
    // One local is reused for the two ids that also take a click listener, because the listener
    // has to go on the found view itself.
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_consume_not_available, "field 'llConsumeNotAvailable' and method 'OnClick'");
    target.llConsumeNotAvailable = (LinearLayout) finder.castView(view, R.id.ll_consume_not_available, "field 'llConsumeNotAvailable'");
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // quick double tap on this row starts the verification or bus screen once. It forwards to the
    // same OnClick method as the see-more row, and OnClick branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llConsumeRecent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_consume_recent, "field 'llConsumeRecent'"), R.id.ll_consume_recent, "field 'llConsumeRecent'");
    target.tvConsumeRecentMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_consumption_money, "field 'tvConsumeRecentMoney'"), R.id.tv_consumption_money, "field 'tvConsumeRecentMoney'");
    target.tvConsumeRecentTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_consumption_time, "field 'tvConsumeRecentTime'"), R.id.tv_consumption_time, "field 'tvConsumeRecentTime'");
    target.llConsume = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_consume, "field 'llConsume'"), R.id.ll_consume, "field 'llConsume'");
    target.tvConsumeInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenses_record_info, "field 'tvConsumeInfo'"), R.id.tv_expenses_record_info, "field 'tvConsumeInfo'");
    target.tvConsumeMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenses_record_money, "field 'tvConsumeMoney'"), R.id.tv_expenses_record_money, "field 'tvConsumeMoney'");
    target.tvConsumeTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenses_record_time, "field 'tvConsumeTime'"), R.id.tv_expenses_record_time, "field 'tvConsumeTime'");
    target.tvConsumeAgainInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenses_record_info_again, "field 'tvConsumeAgainInfo'"), R.id.tv_expenses_record_info_again, "field 'tvConsumeAgainInfo'");
    target.tvConsumeAgainMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenses_record_money_again, "field 'tvConsumeAgainMoney'"), R.id.tv_expenses_record_money_again, "field 'tvConsumeAgainMoney'");
    target.tvConsumeAgainTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expenses_record_time_again, "field 'tvConsumeAgainTime'"), R.id.tv_expenses_record_time_again, "field 'tvConsumeAgainTime'");
    target.tvStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'"), R.id.tv_status, "field 'tvStatus'");
    target.llCompanyAddress = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_company_address, "field 'llCompanyAddress'"), R.id.ll_company_address, "field 'llCompanyAddress'");
    target.llHomeAddress = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_home_address, "field 'llHomeAddress'"), R.id.ll_home_address, "field 'llHomeAddress'");
    target.layoutPayRecordTwo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_two_layout, "field 'layoutPayRecordTwo'"), R.id.pay_two_layout, "field 'layoutPayRecordTwo'");
    target.layoutPayRecordDateTwo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_two_date_layout, "field 'layoutPayRecordDateTwo'"), R.id.pay_two_date_layout, "field 'layoutPayRecordDateTwo'");
    // No cast is needed here because the field is declared as a plain View.
    target.payCenterLine = (View) finder.findRequiredView(source, R.id.pay_center_line, "field 'payCenterLine'");
    // This id has a click handler but no field. It is looked up only to attach the listener, which
    // is why nothing for it appears in unbind.
    view = (View) finder.findRequiredView(source, R.id.ll_see_more, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulling each field lets the detached view tree be released while the fragment instance lives
   * on. The listeners attached in bind stay on their views and keep a reference to target.
   */
  @Override
  public void unbind(T target) {
    target.tvLocation = null;
    target.tvTrafficSearch = null;
    target.classifyGridView = null;
    target.banner_home = null;
    target.tvHome = null;
    target.tvGoHome = null;
    target.tvGoCompany = null;
    target.tvCompany = null;
    target.ivWeather = null;
    target.tvWeather = null;
    target.tvTemperature = null;
    target.tvWind = null;
    target.tvData = null;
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
    target.llCompanyAddress = null;
    target.llHomeAddress = null;
    target.layoutPayRecordTwo = null;
    target.layoutPayRecordDateTwo = null;
    target.payCenterLine = null;
  }
}
