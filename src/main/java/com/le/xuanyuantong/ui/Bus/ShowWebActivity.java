package com.le.xuanyuantong.ui.Bus;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.bean.InfoBean;

/**
 * Shows one article of the help endpoint that the ride screens pass as the "infoBean" extra: its
 * title in the bar and its HTML text below.
 */
public class ShowWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        WebView wvShow = (WebView) findViewById(R.id.wv_show);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        InfoBean infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        if (infoBean != null) {
            tvTitle.setText(infoBean.getPUBTITLE());
            wvShow.loadDataWithBaseURL(null, infoBean.getDetailString(), "text/html", "UTF-8", null);
        }
    }
}
