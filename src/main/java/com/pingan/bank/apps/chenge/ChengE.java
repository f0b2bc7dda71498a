/*
 * Sets up an SDK entry point: the constructor checks its arguments, reads the host package name
 * and its upper-cased signing signature, and initialises the Volley wrapper. It then verifies the
 * installed APK against an expected list read from the "file" asset, and throws if the check
 * fails. That list is Base64-decoded JSON, and each entry in it must exist in the APK and match
 * either its CRC or, when an id is given, the MD5 of a raw resource. start() validates six
 * required request parameters, queues a request to the agent URL, and on a response opens
 * ChengEActivity with those parameters and the caller's identity.
 */
package com.pingan.bank.apps.chenge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pingan.bank.apps.chenge.model.FileCRC;
import com.pingan.bank.apps.chenge.model.FileEntry;
import com.pingan.bank.apps.chenge.model.SerializableData;
import com.pingan.bank.apps.chenge.util.Base64;
import com.pingan.bank.apps.chenge.util.MD5Util;
import com.pingan.bank.apps.chenge.util.SignUtil;
import com.pingan.bank.libs.pavolley.PAVolley;
import com.pingan.bank.libs.volley.Request;
import com.pingan.bank.libs.volley.Response.ErrorListener;
import com.pingan.bank.libs.volley.Response.Listener;
import com.pingan.bank.libs.volley.VolleyError;
import com.pingan.bank.libs.volley.VolleyLog;
import com.pingan.bank.libs.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChengE {

	Activity mContext;

	/**
	 * Host package name; it is passed to ChengEActivity, which recomputes the signature from it.
	 */
	String source;

	String appKey;

	String appSign;

	/**
	 * Static, so it is shared by every instance; Common.isDebug is copied from it in the
	 * constructor.
	 */
	private static boolean debug = false;

	//USER_AGENT
	private static final String USER_AGENT = "PingAn_Bank_ANDROID ChengE/4/1.3";

	public ChengE(Activity context, String appKey, boolean isDebug) {

		// Runs before the argument checks, so the static flag changes even when the constructor
		// then throws.
		setDebug(isDebug);

		//log 版本信息
		Log.i("ChengE", "PingAn Bank ChengE -> Version: 4/1.3");

		if (context == null) {
			throw new IllegalArgumentException("ChengE: Context is Null!");
		}
		if (TextUtils.isEmpty(appKey)) {
			throw new IllegalArgumentException("ChengE: appKey is Null!");
		}
		//Log and Volley是否开启调试模式
		Common.isDebug = isDebug();

		//从外部获取context，获取source
		this.mContext = context;
		this.appKey = appKey;
		this.source = context.getPackageName();
		// Upper-cased here; ChengEActivity compares it with equalsIgnoreCase, so case does not
		// matter there.
		this.appSign = SignUtil.getSignature(context, source).toUpperCase();

		//Volley init
		PAVolley.init(mContext, USER_AGENT, Common.isDebug);
		//VolleyLog
		VolleyLog.a=false;
		VolleyLog.setTag("PA_VOLLEY");

		//获取apk对应的crc
		String apkFile = context.getApplicationInfo().sourceDir;
		List<FileEntry> crclist = new ArrayList<FileEntry>();
		try {
			// Each non-directory entry of the installed APK contributes its name and stored CRC.
			// If the APK cannot be opened, the list stays empty, and every entry in the expected
			// list then fails as a missing file.
			ZipFile zipFile = new ZipFile(new File(apkFile));
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				// Logs each entry only in debug mode and only for one specific signature value.
				if(isDebug() && "d3514f6981ae99de5f14d2c9ba2fb4b9".equalsIgnoreCase(appSign))
					Log.d("Zip", "--1-->crc"+ entry.getCrc()+" name->" + entry.getName());
				FileEntry fe = new FileEntry();
				fe.setCrc(entry.getCrc());
				fe.setName(entry.getName());
				crclist.add(fe);
			}
		} catch (IOException e) {
		}
		//获取apk的crc
		Map<String, FileEntry> crcMap2 = new HashMap<String, FileEntry>();
		for(FileEntry f : crclist){
			// If two entries share a name, the later one replaces the earlier one.
			crcMap2.put(f.getName(), f);
		}


		//获取文件内容
		try {

			// The asset is read in 1 KB chunks until read returns -1, then turned into a String
			// with the platform default charset before Base64 decoding.
			InputStream fiS = mContext.getResources().getAssets().open("file");
			byte[] b = new byte[1024];
			int rc = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while((rc = fiS.read(b)) != -1){
				baos.write(b, 0, rc);
			}
			byte[] result = baos.toByteArray();
			baos.close();
			fiS.close();

			//转为字符串
			String data = new String(result);

			//base64 解码
			data = new String(Base64.decode(data));

			//解析crc json
			Gson iSS = new Gson();
			FileCRC fileCrc = iSS.fromJson(data, FileCRC.class);
			// A null parse result or a missing files list is reported as a NullPointerException.
			if (fileCrc == null || fileCrc.getFiles() == null) {
				throw new NullPointerException("!!!CRC校验失败--未识别信息!!!");
			}
			//文件校验
			for (FileEntry m : fileCrc.getFiles()) {
				if(TextUtils.isEmpty(m.getName()) || !crcMap2.containsKey(m.getName())){
					throw new RuntimeException("!!!CRC校验失败--缺失文件 " + m.getName() + "!!!");
				}
				FileEntry entry = crcMap2.get(m.getName());
				// When an id is set, only the MD5 of the resource found by id, type and host
				// package is checked, not the CRC. The check uses contains, so the expected md5
				// field may hold several hashes; for example "aaa,bbb" accepts a computed value of
				// either "aaa" or "bbb".
				if(!TextUtils.isEmpty(m.getId())){
					String md5Apk = MD5Util.getMD5(mContext.getResources()
							.openRawResource(mContext.getResources().getIdentifier(m.getId(), m.getType(), mContext.getPackageName()))).toLowerCase();
					//检查MD5
					if(TextUtils.isEmpty(m.getMd5()) || !m.getMd5().toLowerCase().contains(md5Apk)){
						throw new RuntimeException("!!!MD5校验失败--文件校验失败 " + m.getName() + "!!!");
					}

				}else{
					//检查CRC
					if(entry == null || m.getCrc() != entry.getCrc()){
						throw new RuntimeException("!!!CRC校验失败--文件校验失败 " + m.getName() + "!!!");
					}
				}
			}
		} catch (IOException e) {
			// An unreadable asset surfaces as a NullPointerException, not as an IOException.
			throw new NullPointerException("!!!CRC校验失败--未读取信息!!!");
		}

	}

	static boolean isDebug() {
		return debug;
	}

	static void setDebug(boolean debug) {
		ChengE.debug = debug;
	}
	/**
	 * Copies the caller's map, so later edits to it do not change what is sent. A null map throws
	 * before any callback is made.
	 */
	public void start(final com.pingan.bank.apps.chenge.PaBack back,
			HashMap<String, String> parameter) {

		final SerializableData sz = new SerializableData();
		Iterator<Map.Entry<String, String>> it = parameter.entrySet().iterator();
		final HashMap<String, String> params = new HashMap<String, String>();

		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			params.put(entry.getKey(), entry.getValue());
		}

		//请求参数检查
		if(params.containsKey("sign")){
			if(TextUtils.isEmpty(params.get("sign").toString().trim())){
				if(back != null)
					back.failedCheck("签名为空，不能处理该请求");
				return ;
			}
		}else{
			if(back != null)
				back.failedCheck("未包含签名，不能处理该请求");
			return ;
		}
		if(params.containsKey("orgvalue")){
			if(TextUtils.isEmpty(params.get("orgvalue").toString().trim())){
				if(back != null)
					back.failedCheck("签名原字符串为空，不能处理该请求");
				return ;
			}
		}else{
			if(back != null)
				back.failedCheck("未包含签名原字符串，不能处理该请求");
			return ;
		}
		if(params.containsKey("mobile")){
			if(TextUtils.isEmpty(params.get("mobile").toString().trim())){
				if(back != null)
					back.failedCheck("手机号为空，不能处理该请求");
				return ;
			}
		}else{
			if(back != null)
				back.failedCheck("未包含手机号，不能处理该请求");
			return ;
		}
		if(params.containsKey("cstid")){
			if(TextUtils.isEmpty(params.get("cstid").toString().trim())){
				if(back != null)
					back.failedCheck("合作方id为空，不能处理该请求");
				return ;
			}
		}else{
			if(back != null)
				back.failedCheck("未包含合作方id，不能处理该请求");
			return ;
		}
		if(params.containsKey("cstno")){
			if(TextUtils.isEmpty(params.get("cstno").toString().trim())){
				if(back != null)
					back.failedCheck("合作方系统编码为空，不能处理该请求");
				return ;
			}
		}else{
			if(back != null)
				back.failedCheck("未包含合作方系统编码，不能处理该请求");
			return ;
		}
		if(params.containsKey("notifyurl")){
			if(TextUtils.isEmpty(params.get("notifyurl").toString().trim())){
				if(back != null)
					back.failedCheck("回调地址为空，不能处理该请求");
				return ;
			}
		}else{
			if(back != null)
				back.failedCheck("未包含回调地址，不能处理该请求");
			return ;
		}

		//准备提交服务器请求
		sz.setMapData(params);
		sz.setSource(source);
		sz.setAppSign(appSign);
		sz.setAppKey(appKey);

		// The activity is launched whatever the response body holds. Type 512 makes ChengEActivity
		// add its first fragment.
		Request<String> request = new StringRequest(Common.URL_AppServerAgent, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				if(back != null)
					back.finishCheck(response);
				//打开橙e网页面
				Intent intent = new Intent(mContext, ChengEActivity.class);
				intent.putExtra("source", source);
				intent.putExtra("appSign", appSign);
				intent.putExtra("type", 512);
				intent.putExtra("data", sz);
				mContext.startActivity(intent);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(back != null)
					back.errorCheck(error);
			}
		}){
		};

		// startCheck is reported only after the request has been queued.
		PAVolley.addToRequestQueue(request);

		if(back != null)
			back.startCheck();
	}
}
