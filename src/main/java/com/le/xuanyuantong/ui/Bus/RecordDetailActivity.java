/*
 * Shows one bus ride payment record passed in through the launching intent. onCreate inflates the
 * layout, binds the widgets, reads the record under the extra key "bus" and only then calls
 * initView. initView fills the status line, amount, line, times and order numbers, and shows the
 * discount block only when the preference status is not "0". The back view finishes the activity.
 */
package com.le.xuanyuantong.ui.Bus;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.bean.BusRecordBean;

public class RecordDetailActivity extends BaseActivity{

    TextView tvTitle;
    TextView tvStatus;
    RelativeLayout relPayMoneyLayout;
    TextView tvPayMoney;
    RelativeLayout relPayStatusLayout;
    TextView tvPayStatus;
    RelativeLayout relLineNoLayout;
    TextView tvLineNo;
    RelativeLayout relGetOnTimeLayout;
    TextView tvGetOnTime;
    RelativeLayout relPayTimeLayout;
    TextView tvPayTime;
    RelativeLayout relGetOnOrderLayout;
    TextView tvGetOnOrder;
    RelativeLayout relPayOrderLayout;
    TextView tvPayOrder;

    LinearLayout freeLayout;
    TextView tvOrderMoney;
    TextView tvFreeMoney;
    RelativeLayout relFreeMsg;
    TextView tvFreeMsg;


    /**
     * Set once in onCreate before initView; initView reads it directly, so the launching intent
     * must carry a BusRecordBean under "bus".
     */
    private BusRecordBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        // Binding has to come after setContentView so the views exist, and before initView, which
        // writes to the bound fields.
        ButterKnife.bind(this);
        bean = (BusRecordBean) getIntent().getSerializableExtra("bus");
        initView();
    }

    private void initView() {
        tvTitle.setText("交易详情");
        // A substring match: any pay state containing "已支付" takes the success branch; every other
        // value, including other wording, shows the failure icon and colour.
        if(bean.getPAYSTATE().contains("已支付")){
            Drawable drawable = context.getResources().getDrawable(R.drawable.cb_selected);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its own minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvStatus.setCompoundDrawables(drawable, null, null, null);
            tvStatus.setTextColor(getResources().getColor(R.color.main_bg));
            tvStatus.setText("支付成功");
        }else{
            Drawable drawable = context.getResources().getDrawable(R.drawable.warning);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvStatus.setCompoundDrawables(drawable, null, null, null);
            tvStatus.setTextColor(getResources().getColor(R.color.red));
            tvStatus.setText("支付失败");
        }

        // The fare is shown exactly as the getter returns it after a yuan sign, with no number
        // formatting here.
        tvPayMoney.setText("￥"+bean.getTRADEFARE());
        tvPayStatus.setText("公交乘车");
        tvLineNo.setText(bean.getLINECODE());
        tvGetOnTime.setText(bean.getTRADETIME());
        tvPayTime.setText(bean.getPAYTIME());
        tvGetOnOrder.setText(bean.getTRADENO());
        tvPayOrder.setText(bean.getTRANSACTIONNUMBER());

        // Status "0" hides the whole discount block; any other value shows the original amount
        // struck through beside the discount amount.
        if(!bean.getPREFERENCESTATUS().equals("0")){
            freeLayout.setVisibility(View.VISIBLE);
            tvOrderMoney.setText("￥"+bean.getORDERMONEY());
            tvFreeMoney.setText("￥"+bean.getPREFERENCEMONEY());
            // Strike-through is added to the paint's existing flags, which are kept.
            tvOrderMoney.getPaint().setFlags(tvOrderMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // status "2" carries a message to show
            if(bean.getPREFERENCESTATUS().equals("2")){
                // relFreeMsg is never hidden here, so for statuses other than "2" it keeps
                // whatever visibility the layout gives it.
                relFreeMsg.setVisibility(View.VISIBLE);
                tvFreeMsg.setText(bean.getSTATUSMSG());
            }
        }else{
            freeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wired to the tv_back click by the view binder; the view argument is not read.
     */
    public void returnLeft(View view){
        finish();
    }

}
