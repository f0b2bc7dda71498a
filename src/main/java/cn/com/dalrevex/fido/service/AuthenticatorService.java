/*
 * Serves authenticator commands: process takes a command ID and serialized command bytes,
 * dispatches to GetInfo, Register, Sign, Deregister or OpenSettings, and returns the serialized
 * response. Register and Sign launch a PIN, fingerprint or face screen chosen by
 * authenticatorIndex (2, 0 or 5). They then block the calling thread, polling responseReady until
 * AuthenticatorMessageHandler fills errorCode and the response fields. The command bytes and
 * result fields are shared, so one command must finish before the next is processed.
 */
package cn.com.dalrevex.fido.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import cn.com.dalrevex.fido.bean.authenticator.AuthenticatorStatusCode;
import cn.com.dalrevex.fido.bean.authenticator.command.DeregisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.DeregisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.GetInfoResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.OpenSettingsCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.OpenSettingsResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.SignCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_AUTHENTICATOR_INFO;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_AUTHENTICATOR_METADATA;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_REG_ASSERTION;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.common.FaceAuthenticatorInfo;
import cn.com.dalrevex.fido.common.FingerAuthenticatorInfo;
import cn.com.dalrevex.fido.common.PinAuthenticatorInfo;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.ui.finger.FingerActivity;
import cn.com.dalrevex.fido.ui.pin.InputPWDActivity;
import cn.com.dalrevex.fido.util.CryptoTools;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;

import com.le.xuanyuantong.FaceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Handler but does not override handleMessage here; screen results arrive through
 * messageHandler instead.
 */
public class AuthenticatorService extends Handler implements
		AuthenticatorStatusCode {

	/**
	 * Screen launches and DeregisterWorker both use context. The no-argument constructor leaves it
	 * null, so those paths need the other constructor.
	 */
	public AuthenticatorService(Context appHome) {
		this.context = appHome;
	}

	public AuthenticatorService() {
		super();
	}

	/**
	 * Raised by the handler when a screen reports, and cleared by doRegister or doSign once
	 * consumed. It is volatile so the polling thread sees the handler thread's write.
	 */
	volatile boolean responseReady = false;
	/**
	 * 0 means the screen succeeded and the matching response field holds its result. Any other
	 * value is copied straight into the outgoing statusCode and then reset to 0.
	 */
	volatile short errorCode = 0;
	/**
	 * Built with Handler's default constructor, so it is bound to the Looper of the thread that
	 * creates this service. process must run on another thread, or the poll would block the thread
	 * that delivers the result.
	 */
	private Handler messageHandler = new AuthenticatorMessageHandler(this);
	volatile RegisterResponse registerResponse;
	volatile SignResponse signResponse;
	/**
	 * JSON reply from the face service, written by DeregisterWorker before it sets
	 * deregistrationDone.
	 */
	volatile JSONObject serverResponse;
	volatile boolean deregistrationDone = false;

	Context context; // 上下文环境
	/**
	 * Static, so it is shared by every instance. process stores the bytes here, and the method it
	 * dispatches to deserializes them from here, so calls must not overlap.
	 */
	private static byte[] commandBytes; // 命令字节数组

	/**
	 * authenticator处理application的入口
	 * @param inArray
	 *            遵循MRAP的命令字节数组
	 * @param inMessageID
	 *            命令ID
	 * @return 响应字节数组，未知命令ID时为null
	 */
	public byte[] process(byte[] inArray, int inMessageID) {
		// Installed before dispatch, so FIDOUISDK holds this instance's handler by the time any
		// screen is launched.
		FIDOUISDK.setHandler(messageHandler);
		commandBytes = inArray;
		// 处理MRAP类型
		byte[] response = null;
		// IDs without a case, for example 0x3405, leave response null.
		switch (inMessageID) {
		case 0x3401:
			// GetInfo
			response = getInfo();
			break;
		case 0x3402:
			// register
			response = register();
			break;
		case 0x3403:
			// auth
			response = auth();
			break;
		case 0x3404:
			// dereg
			response = deregister();
			break;
		case 0x3406:
			// opensetting
			response = opensetting();
			break;
		default:
			break;
		}
		return response;
	}

	// authenticator中的opensettings功能。
	private byte[] opensetting() {
		OpenSettingsResponse opensettingRes = new OpenSettingsResponse();
		OpenSettingsCommand opensettingCmd = new OpenSettingsCommand();
		opensettingCmd.deserialize(commandBytes);
		if (opensettingCmd.authenticatorIndex == 0) {
			opensettingRes.statusCode = 6;
		}

		return opensettingRes.serialize();
	}

	// authenticator中的注册功能。
	private byte[] register() {
		// Deserializes the stored command, lets doRegister fill the response by blocking on the
		// chosen screen, then serializes it.
		RegisterResponse registerRes = new RegisterResponse();
		RegisterCommand registerCmd = new RegisterCommand();
		registerCmd.deserialize(commandBytes);
		doRegister(registerRes, registerCmd);
		return registerRes.serialize();
	}

	/**
	 * Each branch re-serializes the command, with its possibly mixed token, and hands it to the
	 * screen. The method then waits for the handler and copies either the screen's result or the
	 * error status into response.
	 */
	private void doRegister(RegisterResponse response,
			RegisterCommand registerCmd) {
		String khaccessToken = registerCmd.khAccessToken;
		String appid = registerCmd.appID;

		// PIN
		if (registerCmd.authenticatorIndex == 2) {
			// 截取acctoken
			if (StringTools.isValidateString(appid)) {
				// When appID is valid, the token sent on is the command's own token mixed with the
				// appID; otherwise the original token goes through unchanged.
				registerCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			// Registration passes no transaction text and isSign false, so the PIN screen is told
			// this is not an authentication.
			startPinActivity(appid, null, registerCmd.userName, false,
					registerCmd.serialize());
		}
		// FPM截取acctoken
		if (registerCmd.authenticatorIndex == 0) {
			if (StringTools.isValidateString(appid)) {
				registerCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			// Fingerprint and face screens get the whole re-serialized command. The PIN screen
			// gets it too, beside appID, the transaction text and the user name.
			startFingerActivity(registerCmd.serialize(),
					Operation.Reg.name());
		}
		// Index 5 selects the face screen with the same re-serialized command and the Reg
		// operation name.
		if (registerCmd.authenticatorIndex == 5) {
			// 截取acctoken
			if (StringTools.isValidateString(appid)) {
				registerCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			startFaceActivity(registerCmd.serialize(),
					Operation.Reg.name());
		}

		// Polls every 300 ms with no time limit until the handler raises the flag. An interrupt is
		// printed and the loop keeps waiting.
		while (!responseReady) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (responseReady) {
			// Cleared before the result is read, so the next command waits for a fresh message.
			responseReady = false;
			if (errorCode == 0) {
				// On success these fields come from the RegisterResponse that the handler unpacked
				// under the key registerResponse.
				response.statusCode = registerResponse.statusCode;
				response.assertion = registerResponse.assertion;
				response.keyHandle = registerResponse.keyHandle;
				TAG_UAFV1_REG_ASSERTION tmp = new TAG_UAFV1_REG_ASSERTION();
				tmp.deserialize(response.assertion);
			} else {
				// A failure carries only the status that the handler mapped from the message code.
				response.statusCode = errorCode;
			}
			// Reset, so a later message 0x10 that sets no error starts from success.
			errorCode = 0;
		}
	}

	// authenticator中的认证功能。
	private byte[] auth() {
		// Same shape as register: deserialize the stored command, block in doSign, then serialize
		// the filled response.
		SignResponse signRes = new SignResponse();
		SignCommand signCmd = new SignCommand();
		signCmd.deserialize(commandBytes);
		doSign(signRes, signCmd);
		return signRes.serialize();
	}

	/**
	 * Follows doRegister's flow for signing. The PIN screen also gets transactionContent with
	 * isAuth true, screens get the Auth operation name, and the wait polls every 500 ms.
	 */
	private void doSign(SignResponse response, SignCommand signCmd) {
		String khaccessToken = signCmd.khAccessToken;
		String appid = signCmd.appID;
		String transaction = signCmd.transactionContent;

		if (signCmd.authenticatorIndex == 2) {
			// 截取acctoken
			if (StringTools.isValidateString(appid)) {
				signCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			// The transaction text is passed as tc so the PIN screen can show it during
			// authentication.
			startPinActivity(appid, transaction, signCmd.userName, true,
					signCmd.serialize());

		}
		// FPM截取acctoken
		if (signCmd.authenticatorIndex == 0) {
			// 截取acctoken
			if (StringTools.isValidateString(appid)) {
				signCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			startFingerActivity(signCmd.serialize(),
					Operation.Auth.name());
		}

		if (signCmd.authenticatorIndex == 5) {
			// 截取acctoken
			if (StringTools.isValidateString(appid)) {
				signCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			startFaceActivity(signCmd.serialize(),
					Operation.Auth.name());
		}

		// Unbounded wait, released only when the handler processes a message.
		while (!responseReady) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (responseReady) {
			responseReady = false;
			if (errorCode == 0) {
				// On success, the key handle with user name and the assertion come from the
				// SignResponse unpacked under the key signResponse.
				response.statusCode = signResponse.statusCode;
				response.userNameAndKeyHandle = signResponse.userNameAndKeyHandle;
				response.assertion = signResponse.assertion;
			} else {
				response.statusCode = errorCode;
			}
			errorCode = 0;
		}
	}

	// 启动PIN模型的UI
	private void startPinActivity(String appid, String tc, String uname,
			boolean isSign, byte[] commandBytes) {
		// 初始化参数
		Intent intent = new Intent();
		// Extras passed to InputPWDActivity: appID, tcInfo (null when registering), uname, isAuth
		// and fidoCmd holding the re-serialized command.
		intent.putExtra("appID", appid);
		intent.putExtra("tcInfo", tc);
		intent.putExtra("uname", uname);
		intent.putExtra("isAuth", isSign);
		intent.putExtra("fidoCmd", commandBytes);
		intent.setClass(context, InputPWDActivity.class);
		// Android requires this flag when an activity is started from a context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 启动指纹识别的UI
	private void startFingerActivity(byte[] commandBytes, String type) {
		// 初始化参数
		Intent intent = new Intent();
		// type is the Operation name, Reg or Auth, so one screen serves both flows.
		intent.putExtra("fidoCmd", commandBytes);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, FingerActivity.class);
		context.startActivity(intent);
	}

	// 启动人脸识别的UI
	private void startFaceActivity(byte[] commandBytes, String type) {
		Intent intent = new Intent();
		// 初始化参数
		intent.putExtra("fidoCmd", commandBytes);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Same extras as the fingerprint screen, sent to FaceActivity.
		intent.setClass(context, FaceActivity.class);
		context.startActivity(intent);
	}

	// authenticator中的注销功能。
	private byte[] deregister() {
		// Needs no screen. It deletes the key stored under userName plus the AAID that getInfo
		// advertises for the index, returning status 6 for indices 2, 0 and 5, otherwise the
		// response's initial status.
		DeregisterResponse deregResponse = new DeregisterResponse();
		DeregisterCommand deregCmd = new DeregisterCommand();
		deregCmd.deserialize(commandBytes);

		String khaccessToken = deregCmd.khAccessToken;
		String appid = deregCmd.appID;

		if (deregCmd.authenticatorIndex == 2) {

			if (StringTools.isValidateString(appid)) {
				deregCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}

			// The key alias is the user name with the AAID appended; for example, user1 becomes
			// user1004B#0003.
			CryptoTools.delKeyInTee(deregCmd.userName + "004B#0003");
			deregResponse.statusCode = 6;
		}

		// FPM截取acctoken
		if (deregCmd.authenticatorIndex == 0) {

			if (StringTools.isValidateString(appid)) {
				deregCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}

			CryptoTools.delKeyInTee(deregCmd.userName + "004B#0001");
			deregResponse.statusCode = 6;
		}
		// 面孔识别
		if (deregCmd.authenticatorIndex == 5) {

			if (StringTools.isValidateString(appid)) {
				deregCmd.khAccessToken = UAFTools.mixKHATokenWithAppID(
						khaccessToken, appid);
			}
			CryptoTools.delKeyInTee(deregCmd.userName + "004B#0005");
			String username = deregCmd.userName;
			// 调用注销的逻辑,需要服务存储用户的面孔.
			DeregisterWorker worker = new DeregisterWorker(this, username);
			worker.start();

			// i counts milliseconds slept. After 51 passes it reaches 5100, which is over 5000, so
			// the wait lasts about 5.1 s at most.
			int i = 0;
			while (!deregistrationDone) {
				try {
					Thread.currentThread();
					Thread.sleep(100);
					i += 100;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (i > 5000) {
					break;
				}
			}
			// 如果认证返回或者等待认证返回超时，继续后面的处理。
			if (deregistrationDone) {
				// Cleared so the next face deregistration waits for its own worker's reply.
				deregistrationDone = false;
				try {
					if (serverResponse != null) {
						int errorcode = Integer.parseInt(serverResponse
								.getString("errorcode"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Status 6 is returned whether the service replied or the wait timed out.
			deregResponse.statusCode = 6;

		}
		return deregResponse.serialize();
	}

	/**
	 * Builds the authenticator list from the API level: PIN (index 2) and face (index 5) from API
	 * 18, fingerprint (index 0) only from API 23. On API 22, for example, the list holds two
	 * entries, and below API 18 it is empty.
	 */
	private byte[] getInfo() {
		GetInfoResponse getInfoResponse = new GetInfoResponse();
		// 状态码
		getInfoResponse.statusCode = 0;
		// api Version
		getInfoResponse.apiVersion = 1;
		// get authenticators info
		List<TAG_AUTHENTICATOR_INFO> arrayListOfInfo = new ArrayList<TAG_AUTHENTICATOR_INFO>();
		// PIN
		if (Build.VERSION.SDK_INT >= 18) {
			// Build.VERSION_CODES.JELLY_BEAN_MR2
			TAG_AUTHENTICATOR_INFO authenticatorInfo = new TAG_AUTHENTICATOR_INFO();
			// Index
			authenticatorInfo.authenticatorIndex = 2;
			// AAID
			authenticatorInfo.aaid = "004B" + "#" + "0003";

			// AuthenticatorMetadata
			TAG_AUTHENTICATOR_METADATA tempMetadata = new TAG_AUTHENTICATOR_METADATA();
			// The metadata values are fixed per authenticator. PIN differs from the other two in
			// userVerification and authenticationAlg.
			tempMetadata.authenticatorType = 0;
			tempMetadata.maxKeyHandles = 8;
			tempMetadata.userVerification = 4;
			tempMetadata.keyProtection = 1;
			tempMetadata.matcherProtection = 1;
			tempMetadata.tcDisplay = 1;
			tempMetadata.authenticationAlg = 0x63;
			authenticatorInfo.authenticatorMetadata = tempMetadata;
			// tcdisplaycontenttype
			authenticatorInfo.tcDisplayContentType = "text/plain";
			// tc_display_pngcharactersitics
			authenticatorInfo.tcDisplayPNGCharacteristics = PinAuthenticatorInfo.tag_tc_display_png_characteristics;
			// assertionScheme
			authenticatorInfo.assertionScheme = "UAFV1TLV";
			// AttestationType
			authenticatorInfo.attestationType = PinAuthenticatorInfo.attestationType;
			// SupportedExtensionID
			authenticatorInfo.supportedExtensionID = PinAuthenticatorInfo.supportedExtensionID;
			// The PIN entry goes first, so it leads the list whenever present.
			arrayListOfInfo.add(authenticatorInfo);
		}

		// 面孔识别
		if (Build.VERSION.SDK_INT >= 18) {
			// Build.VERSION_CODES.JELLY_BEAN_MR2
			TAG_AUTHENTICATOR_INFO authenticatorInfo = new TAG_AUTHENTICATOR_INFO();
			// Index
			authenticatorInfo.authenticatorIndex = 5;
			// AAID
			authenticatorInfo.aaid = "004B" + "#" + "0005";

			// AuthenticatorMetadata
			TAG_AUTHENTICATOR_METADATA tempMetadata = new TAG_AUTHENTICATOR_METADATA();
			tempMetadata.authenticatorType = 0;
			tempMetadata.maxKeyHandles = 8;
			// Face shares every metadata value with fingerprint except userVerification.
			tempMetadata.userVerification = 0x10;
			tempMetadata.keyProtection = 1;
			tempMetadata.matcherProtection = 1;
			tempMetadata.tcDisplay = 1;
			tempMetadata.authenticationAlg = 2;
			authenticatorInfo.authenticatorMetadata = tempMetadata;
			// tcdisplaycontenttype
			authenticatorInfo.tcDisplayContentType = "text/plain";
			// tc_display_pngcharactersitics
			authenticatorInfo.tcDisplayPNGCharacteristics = FaceAuthenticatorInfo.tag_tc_display_png_characteristics;
			// assertionScheme
			authenticatorInfo.assertionScheme = "UAFV1TLV";
			// AttestationType
			authenticatorInfo.attestationType = FaceAuthenticatorInfo.attestationType;
			// SupportedExtensionID
			authenticatorInfo.supportedExtensionID = FaceAuthenticatorInfo.supportedExtensionID;
			arrayListOfInfo.add(authenticatorInfo);
		}

		// 指纹
		// 系统版本大于或等于6.0才开放此功能.
		if (Build.VERSION.SDK_INT >= 23) {

			// Its AAID suffix 0001 matches the alias deregister deletes for index 0.
			TAG_AUTHENTICATOR_INFO authenticatorInfo = new TAG_AUTHENTICATOR_INFO();
			// index
			authenticatorInfo.authenticatorIndex = 0;
			// Authenticator AAID
			authenticatorInfo.aaid = "004B" + "#" + "0001";
			TAG_AUTHENTICATOR_METADATA tempMetadata = new TAG_AUTHENTICATOR_METADATA();
			tempMetadata.authenticatorType = 0;
			tempMetadata.maxKeyHandles = 8;
			tempMetadata.userVerification = 0x02;
			tempMetadata.keyProtection = 1;
			tempMetadata.matcherProtection = 1;
			tempMetadata.tcDisplay = 1;
			tempMetadata.authenticationAlg = 0x2;
			authenticatorInfo.authenticatorMetadata = tempMetadata;
			// tcdisplaycontenttype
			authenticatorInfo.tcDisplayContentType = "text/plain";
			// tc_display_pngcharactersitics
			authenticatorInfo.tcDisplayPNGCharacteristics = FingerAuthenticatorInfo.tag_tc_display_png_characteristics;
			// assertionScheme
			authenticatorInfo.assertionScheme = "UAFV1TLV";
			// AttestationType
			authenticatorInfo.attestationType = FingerAuthenticatorInfo.attestationType;
			// SupportedExtensionID
			authenticatorInfo.supportedExtensionID = FingerAuthenticatorInfo.supportedExtensionID;
			arrayListOfInfo.add(authenticatorInfo);
		}
		// Entries keep the order PIN, face, fingerprint.
		getInfoResponse.authenticatorInfo = arrayListOfInfo;
		return getInfoResponse.serialize();
	}

}
