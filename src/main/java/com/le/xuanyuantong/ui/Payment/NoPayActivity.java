/*
 * Lists the user's unpaid bus rides and pays them with one request. onCreate reads the stored
 * member once into user, and its phone number and token go with both the record query and the pay
 * call. The list and total load when the screen opens. The pay button's call closes the screen
 * only on success.
 */
package com.le.xuanyuantong.ui.Payment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.AmountUtils;
import com.le.xuanyuantong.util.StoreMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 未支付订单：lists the unpaid rides with their total and pays them all from the wallet balance.
 */
public class NoPayActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView tvTotal;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pay);
        listView = (ListView) findViewById(R.id.list_view);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        // user is read once here; both server calls use this same instance.
        user = StoreMember.getInstance().getMember(this);
        getNoPayRecord();
    }

    private void getNoPayRecord() {
        showLodingDialog();
        // Page 1 with size 999 fetches every record, up to 999, in a single page. No further pages
        // are requested.
        Retrofit.getApi().getBusRecodes(user.getCELLPHONENUMBER(), user.getTOKEN(), user.getIDCARDNUMBER(), "1", 1, 999)
                .enqueue(new ApiCallBack<BaseEntity<List<BusRecordBean>>>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity<List<BusRecordBean>> entity, String msg) {
                        closeLodingDialog();
                        if (!isOk) {
                            showShortToast(msg);
                            return msg;
                        }
                        List<String> rows = new ArrayList<>();
                        int total = 0;
                        // Each fare is turned into a whole-number string by changeY2F and summed
                        // as an int. changeF2Y turns the total back for display, so no
                        // floating-point sum is formed.
                        for (BusRecordBean bean : entity.getData()) {
                            rows.add(bean.getLINECODE() + "路  " + bean.getTRADETIME() + "  " + bean.getTRADEFARE() + "元");
                            total += Integer.parseInt(AmountUtils.changeY2F(bean.getTRADEFARE()));
                        }
                        // The rows are plain strings shown in the platform's simple_list_item_1
                        // layout.
                        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
                        tvTotal.setText("待支付：" + AmountUtils.changeF2Y(String.valueOf(total)) + "元");
                        return msg;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_pay:
                showLodingDialog("支付中,请稍候...");
                Retrofit.getApi().customerConsumptionPay(user.getCELLPHONENUMBER(), user.getTOKEN()).enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity entity, String msg) {
                        closeLodingDialog();
                        // The server's message is shown on both outcomes. Only success closes the
                        // screen; a failed payment leaves the list as it was.
                        showShortToast(msg);
                        if (isOk) finish();
                        return msg;
                    }
                });
                break;
        }
    }
}
