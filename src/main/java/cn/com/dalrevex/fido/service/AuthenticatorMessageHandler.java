/*
 * Hands results posted by the UI screens to AuthenticatorService through its package-private
 * fields. Message 0x10 carries a success payload in its Bundle, and 0x11 to 0x15 each set a fixed
 * nonzero status. Every message ends by raising responseReady, which the service's wait loop
 * polls.
 */
package cn.com.dalrevex.fido.service;

import android.os.Handler;
import android.os.Message;

import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;

class AuthenticatorMessageHandler extends Handler {

	private AuthenticatorService service;

	AuthenticatorMessageHandler(AuthenticatorService se) {
		this.service = se;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x10:
			// Success path: arg1 1 is read as a registration result and arg1 2 as a signing
			// result, each taken from the Bundle under its own key.
			service.errorCode = 0;
			// 注册
			if (msg.arg1 == 1) {
				service.registerResponse = (RegisterResponse) msg.getData()
						.getSerializable("registerResponse");
			}
			// 认证
			if (msg.arg1 == 2) {
				service.signResponse = (SignResponse) msg.getData()
						.getSerializable("signResponse");
			}
			break;
		case 0x11:
			service.errorCode = 2;
			break;
		case 0x12:
			service.errorCode = 5;
			break;
		case 0x13:
			service.errorCode = 8;
			break;
		case 0x14:
			service.errorCode = 9;
			break;
		case 0x15:
			service.errorCode = 16;
			break;
		default:
			break;
		}
		// This is set last, after errorCode and the response field, so the volatile write
		// publishes them to the polling thread. An unknown what still releases the wait, with
		// errorCode left unchanged.
		service.responseReady = true;
	}

}
