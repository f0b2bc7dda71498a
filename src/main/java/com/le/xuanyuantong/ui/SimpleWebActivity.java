/*
 * Shows a web page in an embedded WebView, taking the address, an optional fixed title and a
 * status flag from the launching Intent. onCreate binds the views, starts the load and then sets
 * up the settings and clients. The header shows either the passed title or the page's own title.
 * The back view, the system back press and the back key follow one rule: when status is 1 an OK
 * result is set for the caller, then the WebView steps back through its history or, if it has
 * none, the activity finishes.
 */
package com.le.xuanyuantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.ui.Payment.DepositOfRechargeActivity;

public class SimpleWebActivity extends BaseActivity {

    private String loadUrl;

    /**
     * Set from the "status" extra and defaults to 0. Only the value 1 makes the back paths report
     * RESULT_OK.
     */
    private int status = 0;

    /**
     * When non-empty, this overrides whatever title the loaded page reports.
     */
    private String receiveTitle = "";

    TextView tvTitle;

    WebView wvShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        loadUrl = getIntent().getStringExtra("loadUrl");
        status = getIntent().getIntExtra("status",0);

        receiveTitle = getIntent().getStringExtra("title");

        initView();
    }

    /**
     * 加载数据
     */
    private void initView() {
        // The load request is issued before initWebView applies settings and clients to this same
        // view.
        wvShow.loadUrl(loadUrl);
        initWebView();
    }

    private void initWebView() {

        WebSettings settings = wvShow.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        //设置自适应屏幕
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true); //设置webview推荐使用的窗口

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        wvShow.setWebViewClient(new WebViewClient());
        wvShow.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null or empty passed title falls back to the page's own title. For example,
                // with no "title" extra the header shows the document's title.
                if (receiveTitle != null && !"".equals(receiveTitle)) {
                    tvTitle.setText(receiveTitle);
                } else {
                    tvTitle.setText(title);
                }

            }
        });
    }


    public void onClick(View v) {
        if (status == 1) {
            setResult(RESULT_OK, new Intent(SimpleWebActivity.this, DepositOfRechargeActivity.class));
        }
        if (wvShow.canGoBack()) {
            wvShow.goBack();
        } else {
            finish();
        }
    }



    @Override
    public void onBackPressed() {
        if (status == 1) {
            setResult(RESULT_OK, new Intent(SimpleWebActivity.this, DepositOfRechargeActivity.class));
        }
        if (wvShow.canGoBack()) {
            wvShow.goBack();
        } else {
            finish();
        }
    }



    /**
     * 拦截返回事件，并回退浏览器
     *
     * @param keyCode 关键代码
     * @param event   事件
     * @return boolean
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 表示按返回键
                if (status == 1) {
                    setResult(RESULT_OK, new Intent(SimpleWebActivity.this, DepositOfRechargeActivity.class));
                }
                if (wvShow.canGoBack()) {
                    wvShow.goBack(); // 后退
                } else {
                    finish();
                }
                // 如果防止默认返回事件，使用return true
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


}
