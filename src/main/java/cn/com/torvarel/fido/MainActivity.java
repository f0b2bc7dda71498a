/*
 * Reacts to the result messages that the signing and P10 certificate-request calls post: a handler
 * shows a long toast and logs when the response's error code is 0, and otherwise does nothing.
 */
package cn.com.torvarel.fido;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.torvarel.fido.bean.P10Response;
import cn.com.torvarel.fido.bean.SignatureResponse;

public class MainActivity extends Activity {

	public MainActivity() {
		// msg.obj is cast without a check, so this handler must only receive SignatureResponse
		// objects.
		new Handler() {
			public void handleMessage(Message msg) {
				SignatureResponse signatureResponse = (SignatureResponse) msg.obj;
				if (signatureResponse.getErrorCode() == 0) {
					Toast.makeText(MainActivity.this, "生成签名成功", Toast.LENGTH_LONG).show();
					Log.e("haha", "生成签名成功 ");
				}
			};
		};
		
		new Handler() {
			public void handleMessage(Message msg) {
				P10Response p10Response = (P10Response) msg.obj;
				if (p10Response.getErrorCode() == 0) {
					Toast.makeText(MainActivity.this, "生成p10成功", Toast.LENGTH_LONG).show();
					Log.e("haha", "生成p10成功 ");
				}
			};
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

}
