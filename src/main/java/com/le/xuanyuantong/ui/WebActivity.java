/*
 * Shows an item's HTML content in a WebView. onCreate binds the views and reads an InfoBean passed
 * as the Serializable extra "infoBean". initView then configures the WebView and, if the bean is
 * present, sets the title and loads its detail HTML. Without the extra the page stays blank with
 * only the settings applied, and clicking back just finishes the activity.
 */
package com.le.xuanyuantong.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.bean.InfoBean;

public class WebActivity extends BaseActivity {

    TextView tvTitle;
    WebView wvShow;
    private InfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Null when the starting intent carries no such extra; initView checks for that case.
        infoBean= (InfoBean) getIntent().getSerializableExtra("infoBean");
        initView();
    }


    /**
     * Enables JavaScript and DOM storage, allows pinch zoom without the on-screen buttons, and
     * fits wide pages to the screen via the wide viewport, overview mode and single-column layout.
     */
    private void initWebView() {
        WebSettings webSettings = wvShow.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 缩放设置，不显示缩放按钮
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        wvShow.setWebViewClient(new WebViewClient());
        wvShow.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void initView() {

        // Both branches configure the WebView; only the bean case fills in the title and the
        // content.
        if(null!=infoBean){
            initWebView();
            tvTitle.setText(infoBean.getPUBTITLE());
            // Loads the bean's HTML string directly, with empty strings as the base URL and the
            // history URL.
            wvShow.loadDataWithBaseURL("", infoBean.getDetailString(), "text/html", "UTF-8", "");
        }else{
            initWebView();
        }

    }


    /**
     * The view binder attaches this to the back view; it closes the screen.
     */
    public void onClick(View view) {
        finish();
    }

}
