/*
 * Runs on its own thread to send the face service a dereg request for one user. It retries until a
 * reply parses as JSON, then stores that reply in the service's serverResponse and sets
 * deregistrationDone for the waiting deregister.
 */
package cn.com.dalrevex.fido.service;

import cn.com.dalrevex.fido.util.NtUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销人脸认证器时通过http通知人脸服务的线程
 *
 */
class DeregisterWorker extends Thread {

	// 标识worker是否继续运行，用作回收资源使用
	private boolean running = true;
	// 用户名
	private final String username;
	// AuthenService
	private AuthenticatorService service;

	/**
	 * 构造方法，初始化参数
	 * 
	 * @param authenticatorService
	 * @param uername
	 */
	DeregisterWorker(AuthenticatorService authenticatorService, String uername) {
		this.service = authenticatorService;
		this.username = uername;
	}

	@Override
	public void run() {
		// Each pass re-reads face_url from the app's string resources. A null reply or unparseable
		// JSON leaves running true, so the request repeats at once.
		do {
			Map<String, String> dataMap = new HashMap<String, String>();
			// 服务器通讯地址
			int faceurlID = service.context.getResources().getIdentifier(
					"face_url", "string",
					service.context.getBasePackageName());
			String faceurlString = service.context.getString(faceurlID);
			// 设置用户名请求服务
			dataMap.put("username", username);
			dataMap.put("type", "dereg");
			// 反馈信息
			String response = NtUtil.post(faceurlString, dataMap);
			if (response != null) {
				try {
					// serverResponse is written before the volatile deregistrationDone, so the
					// waiting thread sees the reply once it sees the flag.
					service.serverResponse = new JSONObject(response);
					service.deregistrationDone = true;
					running = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} while (running);

	}

}
