/*
 * Receives the WeChat SDK's payment callback, both when the activity is first created and when it
 * is reused with a new intent, and reports the outcome with a short toast. Both entry points hand
 * the intent to the IWXAPI instance, which calls back onResp on this handler; a cancelled, failed
 * or unrecognised result also closes the screen.
 */
package com.le.xuanyuantong.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.le.xuanyuantong.base.BaseActivity;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    
    private IWXAPI iwxapi;

    private static final int PAY_RESULT_SUCCESS = 0;

    private static final int PAY_RESULT_CANCRLED = -2;

    private static final int PAY_RESULT_FAILED = -1;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // APPID是应用的id
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent dispatches to onReq or onResp on this handler, so iwxapi must exist before
        // any callback can arrive.
        iwxapi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在新的intent中handle处理结果
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }
    
    @Override
    public void onResp(BaseResp resp) {
        Logger.e(String.format(TAG, "resp = " + resp.toString()), "resp = " + resp.toString());
        // 5: 支付结果的响应类型
        if (resp.getType() == 5) {
			switch (resp.errCode) {
				case PAY_RESULT_SUCCESS:
					showShortToast("支付成功");
					// Success shows a toast but leaves the activity open.
					break;
					
				case PAY_RESULT_CANCRLED:
					showShortToast("支付取消");
					finish();
					break;
					
				case PAY_RESULT_FAILED:
					// A null errStr falls back to a generic retry prompt.
					showShortToast("支付失败，" + (resp.errStr == null ? "请重试" : resp.errStr));
					finish();
			        break;
			        
				default:
					showShortToast("支付取消");
					finish();
			        break;
			}

        }
    }

	@Override
	public void onReq(BaseReq req) {
		
	}

}
