/*
 * Lists four branch entries as HTML-formatted rows and opens the phone dialer with a row's number
 * when that row is tapped, while back closes the screen. onCreate binds the views before initView
 * sets the title and fills the rows.
 */
package com.le.xuanyuantong.ui.Main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;

public class NFCCircleMsgActivity extends BaseActivity {

    TextView tvTitle;
    TextView tvMsg1;
    TextView tvMsg2;
    TextView tvMsg3;
    TextView tvMsg4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_circle);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        tvTitle.setText("圈存网点");
        initData();
    }

    public void onClick(View view) {
        // Each row id maps to the number highlighted in that row's text, so changing one means
        // changing both.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.circle_msg1:
                call("55500001");
                break;
            case R.id.circle_msg2:
                call("55500002");
                break;
            case R.id.circle_msg3:
                call("55500003");
                break;
            case R.id.circle_msg4:
                call("55500004");
                break;
        }
    }

    private void initData() {
        // Html.fromHtml turns the br tags into line breaks and the font tag into a colored span
        // around the number.
        tvMsg1.setText(Html.fromHtml("中原银行示例一支行：示例市示例区示例一路1号<br/>联系方式：<font color=\"#0080ec\">55500001</font>  张晓明<br/>"));
        tvMsg2.setText(Html.fromHtml("中原银行示例二支行：示例市示例区示例二路2号<br/>联系方式：<font color=\"#0080ec\">55500002</font>  李 \u00A0华<br/>"));
        tvMsg3.setText(Html.fromHtml("中原银行示例三支行：示例市示例区示例三路3号<br/>联系方式：<font color=\"#0080ec\">55500003</font>  赵小红<br/>"));
        tvMsg4.setText(Html.fromHtml("中原银行示例四支行：示例市示例区示例四路4号<br/>联系方式：<font color=\"#0080ec\">55500004</font>  周 \u00A0强"));
    }

    private void call(String phoneNumber) {
        // ACTION_DIAL only prefills the dialer, so no call is placed until the user confirms it
        // there.
        Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intentDial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentDial);
    }
}
