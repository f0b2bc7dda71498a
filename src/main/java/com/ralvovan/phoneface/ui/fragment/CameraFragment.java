/*
 * Runs a camera screen that captures face images, walks the user through liveness prompts and
 * hands a packed result to a caller. A caller passes XML parameters to startCaptureWithResult.
 * parseParamsXml and checkParams validate them into public fields, and randomArr turns them into
 * the action sequence arr. randomActionTip then installs a listener on the ViewfinderView that
 * updates tips, animations and sounds for each reported action. The camera opens once the preview
 * surface exists, and a BaseCameraHandler is attached to it. Images arrive through handleFace;
 * requestLocal re-encodes them, optionally packs and encrypts them into a GResult, and passes it
 * to the ICameraCallback.
 */
package com.ralvovan.phoneface.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smartshino.face.SsDuck;
import com.ralvovan.phoneface.decode.IConstants;
import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.model.RCommand;
import com.ralvovan.phoneface.model.SInfo;
import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.ralvovan.phoneface.ui.camera.manager.AmbientLightManager;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;
import com.ralvovan.phoneface.ui.view.CircleProgressBar;
import com.ralvovan.phoneface.ui.view.ViewfinderView;
import com.ralvovan.rsa.RSA;
import com.ralvovan.utils.LogUtil;
import com.ralvovan.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Also serves as the SurfaceHolder callback for the preview, so creation of the surface is what
 * opens the camera when it was not already available in onResume.
 */
public class CameraFragment extends Fragment implements SurfaceHolder.Callback,IConstants {
	/**
	 * Ordinals 0, 1 and 2 are compared directly with the isActived parameter, which checkParams
	 * limits to exactly those values, so reordering the constants changes how every parameter
	 * value is read.
	 */
	public enum ActionState {
		NULL,
		LOCAL,
		NET,
	}
	

	private final static String TAG = CameraFragment.class.getSimpleName();

	private SurfaceView surfaceView;

	private ViewfinderView viewfinderView;

	private CameraManager cameraManager;
	
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume and onPause use it to decide
	 * whether to open the camera now or wait for the surface callback.
	 */
	private boolean hasSurface;

	private InactivityTimer inactivityTimer;

	/**
	 * Built by initCamera only when an SsDuck instance exists; onResume clears it and onPause
	 * stops it synchronously before the camera driver is closed.
	 */
	private BaseCameraHandler handler;
	
	private AmbientLightManager ambientLightManager;
	
	private  SsDuck ssDuck;
	/**
	 * Filled in onCreate with twelve clips; the action listener refers to them only by numeric ID.
	 */
	public SoundPool soundPool;
	
	/**
	 * 0 or 1 after parsing; with several images, 0 returns only the last image and 1 returns all
	 * of them packed into one length-prefixed block (see requestLocal and splitImgDatas).
	 */
	public int outType;
	
	public int supportLow;
	
	public String version;
	
	public int deviceIdx;
	
	public int imgWidth;
	public int imgHeight;
	public int pmin;
	public int pmax;
	/**
	 * 0 or 1; clips play only when it is 1, and local mode forces it to 0 regardless of the
	 * parameter.
	 */
	public int IsAudio;
	/**
	 * 0 sends plain Base64 image data; 1 passes it through the RSA helper keyed by the key asset
	 * and the SInfo identifiers.
	 */
	public int cryptType;
	public String cryptKey;
	public int definitionAsk;
	public int eyeDegree;
	public int mouthDegree;
	/**
	 * The head and degree limits are stored as absolute values; headLeft and headRight also have 5
	 * subtracted, so an input of -20 is stored as 15.
	 */
	public int headLeft;
	public int headRight;
	public int headLow;
	public int headHigh;
	public int interfaceType;
	
	/**
	 * JPEG压缩质量
	 */
	public int imgCompress;
	
	/**
	 * face imageView
	 */
	private ImageView ivFace;
	
	private CircleProgressBar progressBar;
	
	private TextView topTip,bottomTip;
	private ImageView gifView;
	
	/**
	 * 结果回调
	 */
	public ICameraCallback mCameraBack;
	
	/**
	 * Records whether liveness checking is on; startCaptureWithResult sets it for each mode and
	 * onDestroy drops it.
	 */
	public RCommand command = new RCommand();

	
	/**
	 * One action code per step of the network-mode sequence, with length equal to action; built by
	 * randomArr.
	 */
	public String[] arr;
	
	/**
	 * The first action to prompt: "1" in local mode, arr[0] in network mode.
	 */
	public String randomState;
	
	/**
	 * 旋转角度
	 */
	private int mOrientation = -1;

	/**
	 * Only takes effect if called before onResume, which hands the stored value to each new
	 * CameraManager; -1 is passed when it was never set.
	 */
	public void setDisplayOrientation(int orientation) {
		this.mOrientation = orientation;
	}
	
	/**
	 * 提取帧数
	 */
	public int frameNum = 3;

	public int getFrameNums(){
		return frameNum;
	}
	
	public Random random;
	
	/**
	 * Receives the GResult built by requestLocal, through handleResult.
	 */
	public interface ICameraCallback {
		
		public void result(GResult result);
	}
	
	/**
	 * start capture
	 */
	public void startCaptureWithResult(SInfo sInfo,ICameraCallback callBack){
		
		// A missing callback stops here with isStart false; a missing SInfo returns without
		// touching isStart.
		if(callBack==null){
			LogUtil.E(TAG, "回调句柄为空.");
			isStart = false;
			return;
		}
		if(sInfo==null){
			LogUtil.E(TAG, "sInfo为空.");
			return;
		}
		
		// Kept because requestLocal and getImgA feed its custom info and serial number to the RSA
		// setup.
		this.sInfo = sInfo;
		isFinish = false;
		iscompleted = false;
		//parse params
		isFinish = parseParamsXml(sInfo.getParam());
		
		// The viewfinder bitmap is loaded whether or not parsing succeeded.
		viewfinderView.loadBitmap();
		LogUtil.D(TAG, "isFinish="+isFinish);
		if(isFinish){
			// Mode 0 needs no actions: the sequence is marked ready at once and the progress bar
			// gets the full timeout.
			if(IsActived==ActionState.NULL.ordinal()){
				iscompleted = true;
				command.setCheckLive(false);
				progressBar.setProgress(timeout);
			}else if(IsActived==ActionState.LOCAL.ordinal()){
				action = ActionState.LOCAL.ordinal();
				randomArr(IsActived, action);
				command.setCheckLive(true);
				IsAudio = 0;
				progressBar.setProgress(timeout);
			}else if(IsActived==ActionState.NET.ordinal()){
				randomArr(IsActived, action);
				command.setCheckLive(true);
				progressBar.setProgress(timeout/action);
			}
			//Action prompts
			mCameraBack = callBack;
			randomActionTip();
		}else{
			LogUtil.E(TAG, "解析参数错误.");
		}
		
		// isStart becomes true even when parsing failed; only a null callback leaves it false.
		isStart = true;
	}

	/**
	 * Codes from actionList that are free to fill '*' slots of actionOrder, that is, those not
	 * already used as fixed steps; randomArr shuffles it.
	 */
	private ArrayList<String> actionConfigs = new ArrayList<String>();
	
	/**
	 * Passes every start tag to checkParams, stopping at the first rejected value, then
	 * cross-checks the action settings as a whole. Any failure shows a toast and returns false;
	 * success resets the tip texts. The three lists are cleared first so a second call does not
	 * keep entries from the previous parameter set.
	 */
	private boolean parseParamsXml(String sParm) {
		try {
			expresses.clear();
			ciphers.clear();
			actionConfigs.clear();
			//params String xml
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(sParm));
			int event = parser.getEventType();
			// Only START_TAG events are checked; text and end events just advance the parser.
			while (event != XmlPullParser.END_DOCUMENT) {
				String xmlTag = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if(!checkParams(parser, xmlTag))
						return false;
				 }
				 event = parser.next();// next label
			}
		} catch (XmlPullParserException e) {
			Toast.makeText(getActivity(), "解析异常XmlPullParserException，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			return false;
		} catch (Exception e) {
			Toast.makeText(getActivity(), "参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return false;
		}
		// After all tags are read the pupil pair is checked again on the fields, so pupilDistMin
		// 80 with pupilDistMax 60 fails here.
		if (pmax < pmin ) {
			Toast.makeText(getActivity(), "pmax <= 0 || pmin <= 0参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (pmax <=0 || pmin <=0  ) {
			Toast.makeText(getActivity(), "pmax <= 0 || pmin <= 0参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(pmin < 0 || pmin >0){
			int len = actionList.length();
			// With no '*' in actionOrder, k counts each actionOrder character found in actionList
			// (repeats in actionList count again), and at least one match is required. Example:
			// actionList "123" with actionOrder "45" gives k = 0 and fails.
			if (ciphers.size()<=0) {
				int k=0;
				for (int i = 0; i < actionOrder.length(); i++) {
					String s = actionOrder.substring(i, i+1);
					for (int j = 0; j < len; j++) {
						if (s.equals(actionList.substring(j, j+1))) {
							k++;
						}
					}
				}
				if (k<=0) {
					Toast.makeText(getActivity(), "actionOrder指定的检活动作不属于actionList列表中动作，参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
					return false;
				}
			}else{
				// With wildcards, actionConfigs receives every actionList character not already
				// used as a fixed step. Example: actionList "1234" with actionOrder "1*3" leaves
				// ["2","4"].
				int m=0;
				if (expresses.size()>0) {
					LogUtil.I(TAG, "actionList:"+actionList);
					for (int i = 0; i < len; i++) {
						String s = actionList.substring(i, i+1);
						m = 0;
						for (int j = 0; j < expresses.size(); j++) {
							if (s.equals(expresses.get(j).value)) {
								m=1;
							}
						}
						if (m==0) {
							actionConfigs.add(s);
							LogUtil.I(TAG, "actionConfigs.add="+s);
						}
					}
				}else{
					for (int i = 0; i < actionList.length(); i++) {
						String s = actionList.substring(i, i+1);
						actionConfigs.add(s);
					}
				}
				// Each '*' takes its own filler, so fewer free actions than wildcards fails;
				// actionList "12" with actionOrder "1**" leaves one filler for two slots.
				if (actionConfigs.size() < ciphers.size()) {
					Toast.makeText(getActivity(), "actionList.length() < action 参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			
			// The action tag must equal the actionOrder length, because randomArr sizes arr by
			// action and writes at every actionOrder position.
			if (action != actionOrder.length()) {
				Toast.makeText(getActivity(), "action !=actionOrder.length()参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
				return false;
			}
			
			ArrayList<String> list1 = new ArrayList<String>();
			for (int i = 0; i < actionList.length(); i++) {
				String s = actionList.substring(i, i+1);
				list1.add(s);
			}
			ArrayList<String> list2 = new ArrayList<String>();
			for (int i = 0; i < expresses.size(); i++) {
				list2.add(expresses.get(i).value);
			}
			
			// Every fixed step must appear in actionList; with actionList "12", an actionOrder of
			// "3*" fails here.
			boolean isExist = list1.containsAll(list2);
			if (!isExist) {
				Toast.makeText(getActivity(), "actionOrder动作标识未在actionList中找到，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else{
			return false;
		}
		
		// Tips are reset only when the views exist; before onCreateView they are null.
		if (topTip != null && bottomTip != null) {
			topTip.setText("请将人脸移入框内");
			bottomTip.setText("请将人脸移入框内");
		}
		return true;
	}

	/**
	 * expresses holds the fixed steps of actionOrder and ciphers its '*' wildcards, each with its
	 * position; both are rebuilt by every parse and read by randomArr.
	 */
	private ArrayList<Express> expresses = new ArrayList<Express>();
	private ArrayList<Cipher> ciphers = new ArrayList<Cipher>();
	
	/**
	 * isFinish holds the result of the last parse, iscompleted marks the sequence as ready, and
	 * isStart marks an accepted capture call; requestLocal and onPause clear the first two.
	 */
	public boolean isFinish = false;
	public boolean iscompleted = false;
	public boolean isStart = false;
	
	/**
	 * One step of actionOrder: value is its one-character code and key its zero-based position.
	 * Cipher entries always hold "*".
	 */
	private class Express {
		String value;
		int key;
	}
	private class Cipher {
		String value;
		int key;
	}

	/**
	 * Raw text of the actionList and actionOrder tags, up to 10 characters each, checked character
	 * by character.
	 */
	private String actionList,actionOrder;
	/**
	 * Handles one start tag: for a known name it reads the element text with nextText, converts it
	 * and range-checks it, returning false with a toast on a bad value. Unknown tags pass
	 * unchanged. Each value is written to its field before the check, so a rejected value remains
	 * stored.
	 */
	private boolean checkParams(XmlPullParser parser, String xmlTag) throws XmlPullParserException, IOException {
		// values parsed from this tag only
		int pupilMin = 0;
		int pupilMax = 0;
		//check params
		try{
			// Width and height must each be at least 200.
			if("imgWidth".equals(xmlTag)){
				imgWidth = Integer.valueOf(parser.nextText());
				if(imgWidth<200){
					showToast("imgWidth"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("imgHeight".equals(xmlTag)){
				imgHeight = Integer.valueOf(parser.nextText());
				if(imgHeight<200){
					showToast("imgHeight"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// Used later as the JPEG quality for Bitmap.compress, hence the 0 to 100 range.
			if("imgCompress".equals(xmlTag)){
				imgCompress = Integer.valueOf(parser.nextText());
				if(imgCompress<0||imgCompress>100){
					showToast("imgCompress"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("pupilDistMin".equals(xmlTag)){
				pmin = Integer.valueOf(parser.nextText());
				pupilMin = pmin;
				if(pmin<=0){
					showToast("pupilDistMin"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("pupilDistMax".equals(xmlTag)){
				pmax = Integer.valueOf(parser.nextText());
				pupilMax = pmax;
				if(pmax<=0){
					showToast("pupilDistMax"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// Only 0, 1 and 2 are accepted, matching the ActionState ordinals.
			if("isActived".equals(xmlTag)){
				IsActived = Integer.valueOf(parser.nextText());
				if(IsActived!=0&&IsActived!=1&&IsActived!=2){
					showToast("isActived"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// 20 to 120; with action at least 1 this keeps timeout/action in
			// startCaptureWithResult at 4 or more.
			if("timeOut".equals(xmlTag)){
				timeout = Integer.valueOf(parser.nextText());
				if(timeout<20||timeout>120){
					showToast("timeOut"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("isAudio".equals(xmlTag)){
				IsAudio = Integer.valueOf(parser.nextText());
				if(IsAudio!=0&&IsAudio!=1){
					showToast("isAudio"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("deviceIdx".equals(xmlTag)){
				deviceIdx = Integer.valueOf(parser.nextText());
				if(deviceIdx!=0&&deviceIdx!=1){
					showToast("deviceIdx"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("definitionAsk".equals(xmlTag)){
				definitionAsk = Integer.valueOf(parser.nextText());
				if(definitionAsk<0 || definitionAsk>100){
					showToast("definitionAsk"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("cryptType".equals(xmlTag)){
				cryptType = Integer.valueOf(parser.nextText());
				if(cryptType!=0&&cryptType!=1){
					showToast("cryptType"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// Must be 1 to 20 characters; it is copied into the result unchanged.
			if("cryptKey".equals(xmlTag)){
				cryptKey = parser.nextText();
				if(cryptKey==null){
					showToast("cryptKey"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}else if(cryptKey.equals("")){
					showToast("cryptKey"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}else if(cryptKey.length()>20){
					showToast("cryptKey"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
			}
			if("interfaceType".equals(xmlTag)){
				interfaceType = Integer.valueOf(parser.nextText());
				if(interfaceType!=0&&interfaceType!=1&&interfaceType!=2&&interfaceType!=3&&interfaceType!=4){
					showToast("interfaceType"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// The number of steps, 1 to 5; it must later equal the actionOrder length.
			if("action".equals(xmlTag)){
				action = Integer.valueOf(parser.nextText());
				if(action!=1&&action!=2&&action!=3&&action!=4&&action!=5){
					showToast("action"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// The sign is dropped and 5 subtracted before the range check, so -20 is stored as 15
			// and 3 as -2.
			if("headLeft".equals(xmlTag)){
				headLeft = Integer.valueOf(parser.nextText());
				headLeft = Math.abs(headLeft);
				headLeft = headLeft - 5;
				if(headLeft<-30||headLeft>30){
					showToast("headLeft"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("headRight".equals(xmlTag)){
				headRight = Integer.valueOf(parser.nextText());
				headRight = Math.abs(headRight);
				headRight = headRight - 5;
				if(headRight<-30||headRight>30){
					showToast("headRight"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			// These four limits take the absolute value with no offset, so only values above 30
			// are rejected; -45 becomes 45 and fails.
			if("headLow".equals(xmlTag)){
				headLow = Integer.valueOf(parser.nextText());
				headLow = Math.abs(headLow);
				if(headLow<-30||headLow>30){
					showToast("headlow"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("headHigh".equals(xmlTag)){
				headHigh = Integer.valueOf(parser.nextText());
				headHigh = Math.abs(headHigh);
				if(headHigh<-30||headHigh>30){
					showToast("headHigh"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("eyeDegree".equals(xmlTag)){
				eyeDegree = Integer.valueOf(parser.nextText());
				eyeDegree = Math.abs(eyeDegree);
				if(eyeDegree<-30||eyeDegree>30){
					showToast("eye"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("mouthDegree".equals(xmlTag)){
				mouthDegree = Integer.valueOf(parser.nextText());
				mouthDegree = Math.abs(mouthDegree);
				if(mouthDegree<-30||mouthDegree>30){
					showToast("mouth"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("outType".equals(xmlTag)){
				outType = Integer.valueOf(parser.nextText());
				if(outType!=0&&outType!=1){
					showToast("outType"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("supportLow".equals(xmlTag)){
				supportLow = Integer.valueOf(parser.nextText());
				if(supportLow!=0&&supportLow!=1){
					showToast("supportLow"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
					
			}
			if("version".equals(xmlTag)){
				version = parser.nextText();
				if(version==null){
					showToast("version"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}else if(version.equals("")){
					showToast("version"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}else if(version.length()>10){
					showToast("version"+"参数错误，请检查是否有非法参数或是参数越界");
					return false;
				}
			}
			// Must be 1 to 10 characters, each one of 1 to 8 or A.
			if ("actionList".equals(xmlTag)) {
				actionList = parser.nextText();
				if(actionList==null){
					showToast("actionList"+"参数错误 actionList == null，请检查是否有非法参数或是参数越界");
					return false;
				}else if(actionList.equals("")){
					showToast("actionList"+"参数错误  actionList == \"\"，请检查是否有非法参数或是参数越界");
					return false;
				}else if(actionList.length()>10){
					showToast("actionList"+"参数错误 length > 10，请检查是否有非法参数或是参数越界");
					return false;
				}else{
					for (int i = 0; i < actionList.length(); i++) {
						String s = actionList.substring(i, i+1);
						if (!s.equals("1") && !s.equals("2") && !s.equals("3") 
								&& !s.equals("4") && !s.equals("5") && !s.equals("6") 
								&& !s.equals("7") && !s.equals("8") && !s.equals("A")) {
							Toast.makeText(getActivity(), "actionList列表动作标示输入错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
							return false;
						}
					}
				}
			}
			// Allows the same codes plus '*', which marks a step that randomArr fills from
			// actionConfigs.
			if ("actionOrder".equals(xmlTag)) {
				actionOrder = parser.nextText();
				if(actionOrder==null){
					showToast("actionOrder"+"参数错误 actionOrder == null，请检查是否有非法参数或是参数越界");
					return false;
				}else if(actionOrder.equals("")){
					showToast("actionOrder"+"参数错误  actionOrder == \"\"，请检查是否有非法参数或是参数越界");
					return false;
				}else if(actionOrder.length()>10){
					showToast("actionOrder"+"参数错误 length > 10，请检查是否有非法参数或是参数越界");
					return false;
				}else{
					Express exp = null;
					Cipher tip = null;
					for (int i = 0; i < actionOrder.length(); i++) {
						 String s = actionOrder.substring(i, i+1);
						 if (!s.equals("1") && !s.equals("2") && !s.equals("3") 
								&& !s.equals("4") && !s.equals("5") && !s.equals("6") 
								&& !s.equals("7") && !s.equals("8") && !s.equals("A") && !s.equals("*")) {
							Toast.makeText(getActivity(), "actionOrder列表动作序列输入错误s="+s+"，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
							return false;
						}
						 LogUtil.E(TAG, "s="+s);
						exp = new Express();
						tip = new Cipher();
						// Each character becomes a Cipher for '*' or an Express otherwise, keyed
						// by its position; "1*3" yields Express 1 at 0, Cipher * at 1, and Express
						// 3 at 2.
						if (s.equals("*")) {
							tip.value = s;
							tip.key = i;
							ciphers.add(tip);
						}else{
							exp.value = s;
							exp.key = i;
							expresses.add(exp);
						}
					}
				 }
			}
		}catch (NumberFormatException e){
			// Non-numeric text in any integer tag lands here instead of reaching parseParamsXml.
			Toast.makeText(getActivity(), "参数格式NumberFormatException错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			return false;
		}
		// pupilMin and pupilMax are locals reset on every call, so this compares values within one
		// tag's handling only; the check across tags is the one in parseParamsXml.
		if(pupilMin>0&&pupilMax>0){
			if(pupilMax<pupilMin){
				showToast("pupilDistMax小于pupilDistMin"+"参数错误");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Shows the message briefly and also logs it as an error.
	 */
	private void showToast(String string) {
		Toast.makeText(getActivity(),string,Toast.LENGTH_SHORT).show();
		LogUtil.E(TAG, string);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		String pkgName = getActivity().getApplication().getPackageName();
		
		// Setup continues only for one fixed application package; any other package gets a toast
		// and returns before the timer, light manager, SsDuck and sounds are created, leaving
		// those fields null.
		if(!pkgName.equals("com.le.xuanyuantong")){
			Toast.makeText(getActivity(), "app id不匹配，无法进行识别.", Toast.LENGTH_SHORT).show();
			LogUtil.E(TAG, "app id不匹配，无法进行识别.");
			isStart = false;
			return;
		}
		// On API 23 and later the camera permission is requested when missing, without waiting for
		// the answer; if the camera later cannot be opened, initCamera returns false and a toast
		// is shown.
		if(isMarshmallow()){
			if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
			}
		}
		isStart = false;
		hasSurface = false;
		isFinish = false;
		iscompleted = false;
		// These helpers live across resume, pause and destroy; onDestroy shuts each one down.
		inactivityTimer = new InactivityTimer(this);
		ambientLightManager = new AmbientLightManager(getActivity());
		ssDuck = SsDuck.getInstance(getActivity());
		
		// A maxStreams of 1 allows one playing stream at a time. Because the listener plays clips
		// by numeric ID, the order of the load calls below must stay as it is.
		soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC, 0);
		try {
			// 将asset文件夹下的音乐加载进我们的容器中
			soundPool.load(getActivity().getAssets().openFd("tckacha.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcblink.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcyaw.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcpitchup.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcpitchdown.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcmouth.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcnear.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcaway.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcyawLeft.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcyawRight.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tczhishi.ogg"), 1);
			soundPool.load(getActivity().getAssets().openFd("tcpitch.ogg"), 1);
		} catch (IOException e) {
			LogUtil.E(TAG, "加载声音文件失败.");
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			LogUtil.E(TAG, "加载声音文件失败,内存不足.");
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 保持屏幕常亮
		View v = createViewFromCode(inflater, container, savedInstanceState);
		// Keeps the screen on for the whole capture by flagging the host window.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return v;
	}

	/**
	 * Builds the layout in code as a FrameLayout stacking the camera preview, an extra
	 * SurfaceView, the viewfinder overlay, a bottom bar one sixth of the screen height and a top
	 * tip band one third of it.
	 */
	private View createViewFromCode(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Display d = getActivity().getWindowManager().getDefaultDisplay();
		
		Boolean isPortrait = false;

		// Orientation comes from the current display size; a 1080x1920 display counts as portrait.
		if (d.getWidth() < d.getHeight()) {
			isPortrait = true;
		}

		surfaceView = new CameraSurfaceView(getActivity(),isPortrait);
		SurfaceView sv = new SurfaceView(getActivity());
		
		FrameLayout fl = new FrameLayout(getActivity());
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		fl.setLayoutParams(flParams);
		flParams.gravity = Gravity.CENTER;

		//顶部提示
		LinearLayout llNoface = new LinearLayout(getActivity());
		// On a 1920-pixel-high display the top band is 640 pixels high and the bottom bar 320.
		FrameLayout.LayoutParams llNofaceParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, d.getHeight() / 3);
		llNofaceParams.gravity = Gravity.TOP;
		llNoface.setOrientation(LinearLayout.HORIZONTAL);
		topTip = new TextView(getActivity());
		// 设置颜色
		topTip.setTextColor(Color.WHITE);
		topTip.setText("请直视摄像头");
		// 设置大小
		topTip.setTextSize(18);
		// 设置位置
		topTip.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams tvRealnameConLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvRealnameConLP.gravity = Gravity.CENTER;
		llNoface.addView(topTip, tvRealnameConLP);
		
		
		//底部提示lay
		LinearLayout llFace = new LinearLayout(getActivity());
		FrameLayout.LayoutParams llFaceParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				d.getHeight() / 6);
		llFaceParams.gravity = Gravity.BOTTOM;
		llFace.setOrientation(LinearLayout.HORIZONTAL);
		llFace.setBackgroundColor(0xff464952);

		//人脸图片
		ivFace = new ImageView(getActivity());
		ivFace.setScaleType(ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams ivRealNameFPParams = new RelativeLayout.LayoutParams(
				d.getHeight() / 6, ViewGroup.LayoutParams.FILL_PARENT);
		ivRealNameFPParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ivRealNameFPParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ivFace.setLayoutParams(ivRealNameFPParams);

		RelativeLayout rlRealNameIVFP = new RelativeLayout(getActivity());
		rlRealNameIVFP.addView(ivFace);
		// The bottom bar holds the face thumbnail, the tip column and the countdown, each with
		// weight 2 and a width of a quarter, half and quarter of the screen width.
		rlRealNameIVFP.setLayoutParams(new LinearLayout.LayoutParams(d.getWidth() / 4, ViewGroup.LayoutParams.FILL_PARENT, 2));
		//add face lay
		llFace.addView(rlRealNameIVFP);

		//down tip
		LinearLayout llnofacetip = new LinearLayout(getActivity());
		llnofacetip.setOrientation(LinearLayout.VERTICAL);
		llnofacetip.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomTip = new TextView(getActivity());
		bottomTip.setText("请直视摄像头");
		bottomTip.setTextColor(Color.WHITE);
		// 设置大小
		bottomTip.setTextSize(18);
		// 设置位置
		bottomTip.setGravity(Gravity.CENTER);
		llnofacetip.addView(bottomTip, tvRealnameConLP);

		//静态 or 操作
		gifView = new ImageView(getActivity());
		// getDrawableId resolves the name at runtime and yields 0 when the drawable is absent.
		gifView.setImageResource(getDrawableId(getActivity(), "startchecktip"));
		llnofacetip.addView(gifView);
		llnofacetip.setLayoutParams(new LinearLayout.LayoutParams(d.getWidth() / 2,
				ViewGroup.LayoutParams.FILL_PARENT, 2));
		//add down tip
		llFace.addView(llnofacetip);

		//倒计时
		LinearLayout anim = new LinearLayout(getActivity());
		anim.setGravity(Gravity.CENTER);
		//倒计时
		progressBar = new CircleProgressBar(getActivity());
		LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(
				d.getHeight() / 12, d.getHeight() / 12);
		pbParams.gravity = Gravity.CENTER;
		progressBar.setLayoutParams(pbParams);
		anim.addView(progressBar);
		anim.setLayoutParams(new LinearLayout.LayoutParams(d.getWidth() / 4,
				ViewGroup.LayoutParams.FILL_PARENT, 2));
		//add anim
		llFace.addView(anim);
		
		// The viewfinder gets this fragment now and references to the hidden tip views through
		// setDefaultView below.
		viewfinderView = new ViewfinderView(this,getActivity(), null,isPortrait);
		
		// All tip views start hidden.
		topTip.setVisibility(View.GONE);
		bottomTip.setVisibility(View.GONE);
		gifView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		llFace.setVisibility(View.GONE);
		viewfinderView.setDefaultView(llFace, gifView, topTip, bottomTip, progressBar);

		FrameLayout.LayoutParams vfParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		viewfinderView.setLayoutParams(vfParams);

		// Children are added bottom to top, so the tip band draws over the bottom bar, which draws
		// over the viewfinder and the preview.
		fl.addView(surfaceView, flParams);
		fl.addView(sv);
		fl.addView(viewfinderView);
		fl.addView(llFace, llFaceParams);
		fl.addView(llNoface, llNofaceParams);

		return fl;
	}
	
	/**
	 * Request code passed to requestPermissions in onCreate.
	 */
	private static final int PERMISSION_REQUEST_CAMERA = 1;
	

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the handler here makes initCamera build a fresh one for this resume.
		handler = null;
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived, the camera opens now; otherwise surfaceCreated opens it once
		// the surface exists.
		if (hasSurface) {
			boolean openCamera = initCamera(surfaceHolder);
			if(openCamera){
				LogUtil.E(TAG, "已经开启摄像头");
			}else{
				LogUtil.E(TAG, "摄像头权限尚未开启");
				Toast.makeText(getActivity(), "摄像头权限尚未开启", Toast.LENGTH_SHORT).show();
			}
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer type matters only on old platforms and is ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		// A new CameraManager is made on every resume because onPause closes and drops the
		// previous one.
		cameraManager = new CameraManager(getActivity().getApplication(), this.getView());
		cameraManager.setDisplayOrientation(mOrientation);
		if (viewfinderView != null) {
			viewfinderView.setCameraManager(cameraManager);
		}else{
			LogUtil.E(TAG, "viewfinderView对象为空");
		}
		
		// The null checks cover the early return in onCreate, where these helpers are never
		// created.
		if(ambientLightManager!=null){
			ambientLightManager.start(cameraManager);
		}else{
			LogUtil.E(TAG, "ambientLightManager对象为空");
		}
		
		if(inactivityTimer!=null){
			inactivityTimer.onResume();
		}else{
			LogUtil.E(TAG, "inactivityTimer对象为空");
		}
	}
	public CircleProgressBar getProgressBar() {
		return progressBar;
	}
	public void setProgressBar(CircleProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * 根据检活模式生成动作序列
	 */
	public void randomArr(int action,int index) {
		// Mode 0 leaves arr, randomState and iscompleted untouched.
		if(action==ActionState.NULL.ordinal()){
			return;
		} else if(action==ActionState.LOCAL.ordinal()){//本地
			randomState = "1";
		}else if(action==ActionState.NET.ordinal()){
			
			for (int i = 0; i < actionConfigs.size(); i++) {
				LogUtil.E(TAG, "@@actionConfigs"+"["+i+"]="+actionConfigs.get(i));
			}
			// Shuffling in place randomises the wildcard fillers; a later call reshuffles the same
			// pool.
			Collections.shuffle(actionConfigs);
			for (int i = 0; i < actionConfigs.size(); i++) {
				LogUtil.D(TAG, "@@actionConfigs"+"["+i+"]="+actionConfigs.get(i));
			}
			
			// index is the action count, which equals the actionOrder length after a successful
			// parse.
			arr = new String[index];
			
			
			// Fixed steps go to their own positions, then wildcard i takes shuffled filler i.
			// Example: order "1*3" with fillers shuffled to ["4","2"] gives arr ["1","4","3"] and
			// randomState "1".
			for (int i = 0; i < expresses.size(); i++) {
				Express exp = expresses.get(i);
				LogUtil.E(TAG, "&&arr["+"expresses"+exp.key+"]="+exp.value);
				arr[exp.key] = exp.value;
			}
			for (int i = 0; i < ciphers.size(); i++) {
				Cipher tip = ciphers.get(i);
				LogUtil.E(TAG, "&&arr["+"ciphers"+tip.key+"]="+actionConfigs.get(i));
				arr[tip.key] = actionConfigs.get(i) + "";
			}
			
			for (int i = 0; i < arr.length; i++) {
				LogUtil.E(TAG, "%%arr["+i+"]="+arr[i]);
			}
			randomState = arr[0];
		}
		// Marks the sequence ready in both local and network modes.
		iscompleted = true;
	}

	/**
	 * Zeroes every per-action counter so each prompt's clip and animation start fresh, then
	 * installs the listener that reacts to each action code the viewfinder reports.
	 */
	private void randomActionTip() {

		eyeCount = 0;
		yawLeftCount = 0;
		yawRightCount = 0;
		yawCount = 0;
		pitchUpCount = 0;
		pitchDownCount = 0;
		pitchCount = 0;
		straightCount = 0;
		mouthCount = 0;
		moveForwardCount = 0;
		moveBackCount = 0;
		normalCount = 0;
		timeMoveForward = 0;
		timeMoveBack = 0;
		
		viewfinderView.setOnActionListenser(new ViewfinderView.OnActionListenser() {
			
			@Override
			public void onAction(String action, int faceStatus) {
				if(topTip!=null&&bottomTip!=null&&gifView!=null){
					// Status 0 shows white tips and any other status uses the other fixed colour.
					// With status 0, an empty lists keeps asking for the face; otherwise all tips
					// are hidden and the check is shown as done.
					if(faceStatus==0){
						topTip.setTextColor(Color.WHITE);
						bottomTip.setTextColor(Color.WHITE);
						if(lists!=null&&lists.size()<=0){
							topTip.setText("请将人脸移入框内");
							bottomTip.setText("请将人脸移入框内");
						}else{
							topTip.setText("检活完成");
							bottomTip.setText("检活完成");
							topTip.setVisibility(View.GONE);
							bottomTip.setVisibility(View.GONE);
							gifView.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
						}
					}else{
						topTip.setTextColor(0xffffd015);
						bottomTip.setTextColor(0xffffd015);
					}

					// Each case plays its clip and starts its animation only on the first report
					// of that action (counter 0); later reports just refresh the text. Images and
					// animations are skipped for interfaceType 3 and 4.
					switch (action) {
					case "A":// 正转头
						if (straightCount == 0) {
							if(IsAudio==1){
								soundPool.play(11, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								// 静态
								gifView.setImageResource(getDrawableId(getActivity(), "pngnormal"));
							}
						}
						topTip.setText("请直视摄像头");
						bottomTip.setText("请直视摄像头");
						straightCount++;
						break;
					case "1":// 眨眨眼
						if (eyeCount == 0) {
							if(IsAudio==1){
								soundPool.play(2, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_eye"));
								// The named drawable must be an animation list, or this cast
								// fails.
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						eyeCount++;
						// In mode 1 the blink prompt returns before changing the tip text.
						if(IsActived==1){
							return;
						}
						topTip.setText("请眨眨眼");
						bottomTip.setText("请眨眨眼");
						break;

					case "2":// 张张嘴
						if (mouthCount == 0) {
							if(IsAudio==1){
								soundPool.play(6, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_openmouth"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请张张嘴");
						bottomTip.setText("请张张嘴");
						mouthCount++;
						break;
					case "3":// 左转头
						if (yawLeftCount == 0) {
							if(IsAudio==1){
								soundPool.play(9, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_yawleft"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请缓慢左转");
						bottomTip.setText("请缓慢左转");
						yawLeftCount++;
						break;
					case "4":// 右转头
						if (yawRightCount == 0) {
							if(IsAudio==1){
								soundPool.play(10, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_yawright"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请缓慢右转");
						bottomTip.setText("请缓慢右转");
						yawRightCount++;
						break;
					case "7":// 转转头
						if (yawCount == 0) {
							if(IsAudio==1){
								soundPool.play(3, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_yaw"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请转转头");
						bottomTip.setText("请转转头");
						yawCount++;
						break;
					case "5":// 抬抬头
						if (pitchUpCount == 0) {
							if(IsAudio==1){
								soundPool.play(4, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_pitchup"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请缓慢抬头");
						bottomTip.setText("请缓慢抬头");
						pitchUpCount++;
						break;
					case "6":// 低头
						if (pitchDownCount == 0) {
							if(IsAudio==1){
								soundPool.play(5, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_pitchdown"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请缓慢低头");
						bottomTip.setText("请缓慢低头");
						pitchDownCount++;
						break;
					case "8":// 上下点头
						if (pitchCount == 0) {
							if(IsAudio==1){
								soundPool.play(12, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								gifView.setImageResource(getDrawableId(getActivity(), "tc_anim_pitch"));
								AnimationDrawable myAnimationDrawable = (AnimationDrawable) gifView.getDrawable();
								myAnimationDrawable.start();
							}
						}
						topTip.setText("请上下点头");
						bottomTip.setText("请上下点头");
						pitchCount++;
						break;
					// A distance hint replays its clip only when the previous report of the same
					// hint is more than 800 ms old. Reports at 0, 500 and 1500 ms play at 0 and
					// 1500: at 500 the gap is 500, and the stored time then moves to 500, giving a
					// 1000 ms gap at 1500.
					case "11":// 近一点
						if (moveForwardCount == 0) {
							timeMoveForward = System.currentTimeMillis();
							if(IsAudio==1){
								soundPool.play(7, 1, 1, 1, 0, 1);
							}
						}else{
							if ((System.currentTimeMillis() - timeMoveForward)> 800) {
								if(IsAudio==1){
									soundPool.play(7, 1, 1, 1, 0, 1);
								}	
							}
							timeMoveForward = System.currentTimeMillis();
						}
						
						
						topTip.setTextColor(Color.RED);
						bottomTip.setTextColor(Color.RED);
						topTip.setText("请向前靠近一点");
						bottomTip.setText("请向前靠近一点");
						moveForwardCount++;
						// Resetting the action counters means that after a distance hint the next
						// action prompt replays its clip and animation.
						resetHintState();
						break;
					case "12":// 远一点
						if (moveBackCount == 0) {
							timeMoveBack = System.currentTimeMillis();
							if(IsAudio==1){
								soundPool.play(8, 1, 1, 1, 0, 1);
							}
						}else{
							
							if ((System.currentTimeMillis() - timeMoveBack)> 800) {
								if(IsAudio==1){
									soundPool.play(8, 1, 1, 1, 0, 1);
								}
							}
							timeMoveBack = System.currentTimeMillis();
						}
						
						topTip.setTextColor(Color.RED);
						bottomTip.setTextColor(Color.RED);
						topTip.setText("请向后远离一点");
						bottomTip.setText("请向后远离一点");
						moveBackCount++;
						
						resetHintState();
						break;	
					// Behaves like "A" but has its own counter, so each plays its clip once.
					case "-2":
						if (normalCount == 0) {
							if(IsAudio==1){
								soundPool.play(11, 1, 1, 1, 0, 1);
							}
							if(interfaceType!=3&&interfaceType!=4){
								// 静态
								gifView.setImageResource(getDrawableId(getActivity(), "pngnormal"));
							}
						}
						topTip.setText("请直视摄像头");
						bottomTip.setText("请直视摄像头");
						normalCount++;
						break;

					}
				}
				
			}
		});
	}

	/**
	 * Times of the last distance hints, used for the 800 ms replay rule.
	 */
	private long timeMoveForward,timeMoveBack;
	/**
	 * Leaves the distance and normal counters alone, so those keep their own replay rules.
	 */
	private void resetHintState() {
		eyeCount = 0;
		mouthCount = 0;
		yawCount = 0;
		yawLeftCount = 0;
		yawRightCount = 0;
		straightCount = 0;
		pitchCount = 0;
		pitchDownCount = 0;
		pitchUpCount = 0;
	}

	/**
	 * Report counts per action; 0 means the next report is the first and triggers the clip and
	 * animation.
	 */
	private int eyeCount, mouthCount, yawCount;
	
	private int yawLeftCount, yawRightCount;
	
	private int pitchUpCount, pitchDownCount, pitchCount;
	
	private int straightCount;
	
	private int moveForwardCount, moveBackCount;
	
	private int normalCount;

	public byte[] split(byte[] arg) {
		int pos = 8;
		if (arg.length > 8) {

			int counts = 0;
			counts = arg[7];

			System.out.println("图片的总个数：" + counts);
			byte[] tempArray;
			ArrayList<byte[]> listContent = new ArrayList<byte[]>();
			for (int i = 0; i < counts; i++) {
				if (pos + 5 > arg.length) {
					LogUtil.E(TAG, "图片数据长度不足");
					return null;
				}
				byte index = arg[pos]; // 序号
				System.out.println("第" + (i + 1) + "张图片的序号==" + index);
				pos++;
				tempArray = new byte[4];
				System.arraycopy(arg, pos, tempArray, 0, tempArray.length);// 前4个byte转换为长度
				int imgLength = byteArrayToInt(tempArray);// 得到图片長度
				System.out.println("第" + (i + 1) + "张照片的长度==" + imgLength);
				if (imgLength < 0 || imgLength > arg.length - pos - 4) {
					LogUtil.E(TAG, "图片长度超出数据范围");
					return null;
				}
				tempArray = new byte[imgLength];
				System.arraycopy(arg, pos + 4, tempArray, 0, tempArray.length);// 去掉长度前缀的数据
				listContent.add(tempArray);// 存图片

				pos = pos + 4 + tempArray.length;
			}
			return null;
		}
		return null;
	}

	/**
	 * Reverses requestLocal's encoding: Base64-decodes the string and, for cryptType 1, decrypts
	 * it, strips the identity prefix and decodes again. type is the image count: 1 yields one
	 * entry, and above 1 yields one entry for outType 0 or the split images for outType 1. Other
	 * cryptType values return null, and a type of 0 or less yields an empty list.
	 */
	public ArrayList<byte[]> getImgA(int type, String imgAsList) {

		if (imgAsList != null) {
			ArrayList<byte[]> list = new ArrayList<byte[]>();
			byte[] imgASum = Base64.decode(imgAsList, Base64.NO_WRAP);

			if (imgASum == null) {
				LogUtil.E(TAG, "all is null");
				return null;
			}
			LogUtil.D(TAG, "cryptType="+cryptType);
			
			switch (cryptType) {
			case 0:// 不加密
				if (type == 1) {
					list.add(imgASum);
				} else if (type > 1) {
					if (outType == 0) {
						list.add(imgASum);
					} else if (outType == 1) {
						list = splitImgDatas(imgASum);
					}
				}

				return list;
			case 1:
				// A failed key load falls through to the final null.
				String public_demo_key = loadAssetFile();
				LogUtil.D(TAG, "seedFile=" + public_demo_key);
				if (public_demo_key != null) {
					// 创建 RSA 对象并初始化
					try {

						RSA rsa = new RSA();
						int ret = 0;
						// Setup uses the same custom info and serial number as requestLocal, so
						// the SInfo must match the one used to encrypt.
						ret = rsa.RSASetup(sInfo.getCustomInfo().getBytes("UTF-8"), 
								sInfo.getSerialno().getBytes("UTF-8"), 
								public_demo_key);
						if (ret != 0) {
							LogUtil.E(TAG, "RSASetup fail");
							return null;
						}
						
						byte[] dst = Base64.decode(imgAsList, Base64.NO_WRAP);
						if (dst == null || dst.length < 4) {
							LogUtil.E(TAG, "密文数据长度不足");
							return null;
						}
						// The first four bytes are the header that requestLocal writes before the
						// ciphertext, so they are skipped.
						final byte[] encrypted = new byte[dst.length - 4];
						System.arraycopy(dst, 4, encrypted, 0, encrypted.length);
						LogUtil.D(TAG, "解密前");
						// length is set only by the encryption step in requestLocal; before that
						// it is 0.
						final byte[] decrypted = new byte[length];
						rsa.RSADecrypt(encrypted, decrypted);
						LogUtil.D(TAG, "解密后");
						String imgBase64Encode = new String(decrypted);
						String setup = sInfo.getCustomInfo()+sInfo.getSerialno();
						// The plaintext starts with custom info plus serial number; removing that
						// prefix and cutting at the first NUL leaves the Base64 image text. With
						// prefix "AB"+"12", "AB12xyz=\0..." leaves "xyz=".
						String tmpStr = imgBase64Encode.substring(setup.length(), imgBase64Encode.length());
						tmpStr = tmpStr.substring(0,tmpStr.indexOf("\0"));
						byte[] decodecyt = Base64.decode(tmpStr, Base64.NO_WRAP);
						
						// Same type and outType rule as the plain branch.
						if (type == 1) {
							list.add(decodecyt);
						} else if (type > 1) {
							if (outType == 0) {
								list.add(decodecyt);
							} else if (outType == 1) {
								list = splitImgDatas(decodecyt);
							}
						}
						LogUtil.D(TAG, "list="+list);
						
						
					} catch (UnsupportedEncodingException e) {
						LogUtil.E(TAG, "加密传参不支持utf-8编码");
						Toast.makeText(getActivity(), "加密传参不支持utf-8编码", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return null;
					} catch (IllegalStateException e) {
						LogUtil.E(TAG, "RSADecrypt fail");
						return null;
					}
					return list;

				}
			}
		}
		return null;
	}
	
	
	/**
	 * Parses the block requestLocal builds for outType 1: eight header bytes with the image count
	 * in byte 7, then for each image one index byte, a four-byte big-endian length and the image
	 * bytes. Returns null for input of 8 bytes or fewer, or when an entry runs past the end.
	 */
	public ArrayList<byte[]> splitImgDatas(byte[] arg) {

		int pos = 8;
		if (arg.length > 8) {

			int counts = 0;
			// The count is a signed byte, so values of 128 and above read as negative; the loop
			// then does not run and an empty list is returned.
			counts = arg[7];
			System.out.println("图片的总个数：" + counts);
			ArrayList<byte[]> list = new ArrayList<byte[]>();
			byte[] tempArray;
			for (int i = 0; i < counts; i++) {
				// Each entry needs at least its index byte and four length bytes.
				if (pos + 5 > arg.length) {
					LogUtil.E(TAG, "图片数据长度不足");
					return null;
				}
				byte index = arg[pos]; // 序号
				System.out.println("第" + (i + 1) + "张图片的序号==" + index);
				pos++;
				tempArray = new byte[4];
				System.arraycopy(arg, pos, tempArray, 0, tempArray.length);// 前4个byte转换为长度
				int imgLength = byteArrayToInt(tempArray);// 得到图片長度
				System.out.println("第" + (i + 1) + "张照片的长度==" + imgLength);
				// Rejects negative lengths (a first length byte of 0x80 or more) and lengths
				// beyond the bytes left after the prefix.
				if (imgLength < 0 || imgLength > arg.length - pos - 4) {
					LogUtil.E(TAG, "图片长度超出数据范围");
					return null;
				}
				tempArray = new byte[imgLength];
				System.arraycopy(arg, pos + 4, tempArray, 0, tempArray.length);// 去掉长度前缀的数据
				list.add(tempArray);// 存图片

				// Example: a first entry at 8 with length 3 uses index byte 8, length bytes 9 to
				// 12 and data 13 to 15, so the next entry starts at 16.
				pos = pos + 4 + tempArray.length;

			}
			return list;
		}
		return null;
	}
	
	/**
	 * Reads the first four bytes as a big-endian int, so {0,0,1,2} gives 258; masking with 0xFF
	 * stops negative bytes from sign-extending.
	 */
	public static int byteArrayToInt(byte[] b) {   
        return   b[3] & 0xFF |   
                (b[2] & 0xFF) << 8 |   
                (b[1] & 0xFF) << 16 |   
                (b[0] & 0xFF) << 24;   
    } 

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists.
	 */
	public int getDrawableId(Context c, String name) {

		return c.getResources().getIdentifier(name, "drawable",
				c.getPackageName());
	}

	public int getLayOutId(Context c, String name) {

		return c.getResources().getIdentifier(name, "layout",
				c.getPackageName());
	}

	public int getIDId(Context c, String name) {

		return c.getResources().getIdentifier(name, "id",
				c.getPackageName());
	}

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * True on API 23 and later, where runtime permission checks apply.
	 */
	private static boolean isMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Has no effect once progressBar has been cleared by handleFace or onDestroy.
	 */
	public void setProgress(int progress) {
		if (progressBar != null) {

			progressBar.setProgress(progress);
			LogUtil.D(TAG, "progress=" + progress);
		}
	}

	@Override
	public void onPause() {
		// The handler is stopped before the camera driver is closed below.
		if (handler != null) {
			handler.quitSynchronously();
			handler.removeCallbacks(null);
			handler = null;
		}
		// The callback is removed only if the surface never arrived; otherwise surfaceDestroyed
		// clears hasSurface later.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		if(cameraManager!=null){
			cameraManager.closeDriver();
			cameraManager = null;
		}
		
		// The parsed action settings are dropped and the host activity is finished, so any pause
		// ends the capture session instead of suspending it.
		if (actionList != null) {
			actionList = null;
		}
		if (actionOrder != null) {
			actionOrder = null;
		}
		if (actionConfigs != null) {
			actionConfigs = null;
		}
		if (expresses != null) {
			expresses.clear();
			expresses = null;
		}
		if (ciphers != null) {
			ciphers.clear();
			ciphers = null;
		}
		
		isFinish = false;
		iscompleted = false;
		
		if (getActivity() != null) {
			getActivity().finish();
		} else {
			LogUtil.E(TAG, "getActivity()为空");
		}
		super.onPause();
	}

	/**
	 * Drops view and callback references, releases the sound pool, recycles the face thumbnail
	 * bitmap, and shuts down the light manager and the inactivity timer.
	 */
	@Override
	public void onDestroy() {
		if(topTip!=null){
			topTip = null;
		}
		if(bottomTip!=null){
			bottomTip = null;
		}
		if(progressBar!=null){
			progressBar = null;
		}
		if(surfaceView!=null){
			surfaceView=null;
		}
		if(viewfinderView!=null){
			viewfinderView = null;
		}
		if(mCameraBack!=null){
			mCameraBack = null;
		}
		if(command!=null){
			command = null;
		}
		if(soundPool!=null){
			soundPool.release();
			soundPool = null;
		}
		if(arr!=null){
			arr = null;
		}
		if(gifView!=null){
			gifView = null;
		}
		// The thumbnail set by showImgA is recycled before the reference is dropped.
		if(ivFace!=null) {
			recycleImageViewBitMap(ivFace);
			ivFace = null;
		}
		
		if(ambientLightManager!=null){
			ambientLightManager.stop();
			ambientLightManager = null;
		}
		
		if(inactivityTimer!=null){
			inactivityTimer.onPause();
			inactivityTimer.shutdown();
			inactivityTimer = null;
		}
		
		isFinish = false;
		iscompleted = false;
		super.onDestroy();
	}

	/**
	 * Recycles a bitmap only when the drawable is a BitmapDrawable whose bitmap is not yet
	 * recycled; other drawables are left alone.
	 */
	private void recycleImageViewBitMap(ImageView imageView) {
		if(imageView != null){
			Drawable drawable = imageView.getDrawable();
			if(drawable != null && drawable instanceof BitmapDrawable){
				BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
				if(bitmapDrawable != null){
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if(bitmap != null && !bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
		}
	}

	/**
	 * Fragment has no key callback of its own, so this runs only if the host activity forwards its
	 * key events. Focus and camera keys are consumed with no effect; volume up and down switch the
	 * torch on and off.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_CAMERA:

			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:

			cameraManager.setTorch(true);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cameraManager.setTorch(false);
			return true;
		}
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			LogUtil.E(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag keeps a repeat callback for the same surface from opening the camera again.
		if (!hasSurface) {
			hasSurface = true;
			boolean openCamera = initCamera(holder);
			if(openCamera){
				LogUtil.E(TAG, "已经开启摄像头");
			}else{
				LogUtil.E(TAG, "摄像头权限尚未开启");
				Toast.makeText(getActivity(), "摄像头权限尚未开启", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume will then wait for a new surface.
		hasSurface = false;
	}

	/**
	 * Package-visible; the action listener reads it to tell whether images have already been
	 * collected.
	 */
	ArrayList<byte[]> lists = new ArrayList<byte[]>();

	/**
	 * Defaults to 2 until the action tag replaces it; it is the step count in network mode.
	 */
	public int action = ActionState.NET.ordinal();
	
	/**
	 * Defaults to network mode until the isActived tag sets it.
	 */
	public int IsActived = ActionState.NET.ordinal();
	
	/**
	 * Defaults to 80, inside the 20 to 120 range that the timeOut tag allows.
	 */
	public int timeout = 80;

	/**
	 * 处理采集到的人脸图片
	 * @param lists
	 */
	public void handleFace(ArrayList<byte[]> lists) {
		// A null or empty list is ignored and the tips stay as they are.
		if (lists == null) {
			LogUtil.E(TAG, "图片数据为空");
			return;
		}
		if (lists.size() <= 0) {
			LogUtil.E(TAG, "图片数据为空");
			return;
		}
		// Tip views are hidden and dropped before the result is built; the listener checks them
		// for null, so later reports skip their updates.
		if (gifView != null) {
			gifView.setVisibility(View.GONE);
			gifView = null;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
			progressBar = null;
		}
		if (topTip != null) {
			topTip.setVisibility(View.GONE);
			topTip = null;
		}
		if (bottomTip != null) {
			bottomTip.setVisibility(View.GONE);
			bottomTip = null;
		}
		// requestLocal also clears the list, so it is empty afterwards either way.
		requestLocal(lists);
		if(lists!=null){
			lists.clear();
		}
	}

	/**
	 * Re-encodes at the imgCompress quality, 0 to 100.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, imgCompress, baos);
		return baos.toByteArray();
	}
	
	/**
	 * 显示人脸图片
	 * @param bitmap
	 */
	public void showImgA(final Bitmap bitmap) {
		
		// ivFace keeps the bitmap until onDestroy recycles it.
		ivFace.setImageBitmap(bitmap);
	}


	/**
	 * Ciphertext buffer size from the last encryption, reused by getImgA as its decryption buffer
	 * size.
	 */
	private int length;
	/**
	 * 打包图片并返回结果
	 * @param listASum
	 */
	private void requestLocal(ArrayList<byte[]> listASum) {
		// Each byte array is decoded to a Bitmap and re-encoded as JPEG; entries whose Bitmap is
		// null are dropped, so list can be shorter than the input.
		ArrayList<Bitmap> listbitmap = new ArrayList<Bitmap>();
		for (int i = 0; i < listASum.size(); i++) {

			listbitmap.add(Util.Bytes2Bimap(listASum.get(i)));
		}
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		for (int i = 0; i < listbitmap.size(); i++) {
			if(listbitmap.get(i)!=null){
				list.add(Bitmap2Bytes(listbitmap.get(i)));
			}
			
		}

		if (listASum != null) {
			listASum.clear();
		}
		listbitmap.clear();

		GResult result = new GResult();
		String imgA = "";
		byte[] dst = null;
		int imgSum = list.size();
		
		// The last image always goes into the result and is the default payload.
		byte[] lastImg = list.get(imgSum-1);
		result.setLastImg(lastImg);
		imgA = Base64.encodeToString(lastImg, Base64.NO_WRAP);
		
		// One image, or several with outType 0, sends only the last image; outType 1 packs all of
		// them.
		if (imgSum == 1) {
			result.setPicCount(imgSum);
		} else if (imgSum > 1) {
			if (outType == 0) {
				result.setPicCount(1);
			} else if (outType == 1) {
				result.setPicCount(imgSum);
				// Size hint: 4 header bytes and 4 count bytes, then for each image 1 index byte, 4
				// length bytes and the data. Two images of 1000 and 1200 bytes give 8 + 2 + 8 +
				// 2200 = 2218.
				int len = 4 + 4 + imgSum + imgSum * 4;
				for (int i = 0; i < list.size(); i++) {
					len += list.get(i).length;
				}
				// 输出流
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(len);
				// Layout matches splitImgDatas: a fixed four-byte header, the count in the eighth
				// byte, then a 1-based index, a big-endian length and the data for each image.
				try {
					// 标识头
					byteArrayOutputStream.write(new byte[] { (byte) 0x9f, (byte) 0xb8, 0x32, (byte) 0xde });
					// 图片张数
					byteArrayOutputStream.write(new byte[] { 0, 0, 0, (byte) imgSum });
					for (int i = 0; i < imgSum; i++) {
						// 索引
						byteArrayOutputStream.write(new byte[] { (byte) (i + 1 & 0xff) });
						// 大小
						int length = list.get(i).length;
						byteArrayOutputStream.write(new byte[] { (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length });
						// 图片
						byteArrayOutputStream.write(list.get(i));
					}
					// The packed block replaces the single-image payload.
					dst = byteArrayOutputStream.toByteArray();
					imgA = Base64.encodeToString(dst, Base64.NO_WRAP);
				} catch (IOException e) {
					e.printStackTrace();
					imgA = "";
				}
			} else {
				imgA = "";
			}
		} else {
			imgA = "";
		}
		list.clear();
		if (imgA != null) {
			switch (cryptType) {
			case 0: {// 原图传输
				result.setImgBase64(imgA);
				break;
			}
			case 1: {
				// For cryptType 1 the plaintext is custom info, serial number and the Base64
				// payload joined together; the output is four 0x01 bytes followed by the
				// ciphertext, all Base64-encoded. A setup failure, encoding failure or missing key
				// leaves the image field null, but the result is still sent.
				String public_demo_key = loadAssetFile();
				if (public_demo_key != null) {
					// 创建 RSA 对象并初始化
					RSA rsa = new RSA();
					int ret = 0;
					try {
						ret = rsa.RSASetup(sInfo.getCustomInfo().getBytes("UTF-8"), sInfo.getSerialno().getBytes("UTF-8"), public_demo_key);
						if (ret != 0) {
							LogUtil.E(TAG, "RSASetup fail");
							result.setImgBase64(null);
							break;
						}
					} catch (UnsupportedEncodingException e) {
						Toast.makeText(getActivity(), "加密传参不支持utf-8编码", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						result.setImgBase64(null);
						break;
					}
					
					String imgkey;
					
					// Same payload choice as above: the last image for a single image or outType
					// 0, the packed block otherwise.
					if (imgSum == 1) {
						imgkey = Base64.encodeToString(lastImg, Base64.NO_WRAP);
					} else if (imgSum > 1 && outType == 0) {
						imgkey = Base64.encodeToString(lastImg, Base64.NO_WRAP);
					} else {
						imgkey = Base64.encodeToString(dst, Base64.NO_WRAP);
					}
					
					String imgBase64Encode = sInfo.getCustomInfo()+sInfo.getSerialno()+imgkey;
					// The buffer gets 64 bytes beyond the plaintext length, and the size is kept
					// in the field for getImgA.
					length = 64 + imgBase64Encode.length();
					final byte[] encrypted = new byte[length];
					int len = rsa.RSAEncrypt(imgBase64Encode.getBytes(), encrypted);
					// Only the len bytes reported by the encryptor are copied after the header.
					final byte[] head = new byte[4+len];
					head[0] = 0x01;
					head[1] = 0x01;
					head[2] = 0x01;
					head[3] = 0x01;

					// 4字节标识头后接密文
					System.arraycopy(encrypted, 0, head, 4, len);
					
					String imgASr = Base64.encodeToString(head, Base64.NO_WRAP);
					result.setImgBase64(imgASr);
					
				} else {
					result.setImgBase64(null);
					LogUtil.E(TAG, "encrypt seed load fail !!!");
				}
				break;
			}
			}
		} else {
			LogUtil.E(TAG, "imgSum为空");
			result.setImgBase64(null);
			Toast.makeText(getActivity(), "图像采集失败", Toast.LENGTH_SHORT).show();
		}
		// These fields are set the same way on every path, including return code 0, so callers
		// must check the image field to detect a failed encryption.
		result.setCryptType(cryptType + "");
		result.setCryptKey(cryptKey);
		result.setCamType("01");
		result.setVersion(version);
		result.setReturnCode(0);
		result.setResultMsg("操作成功");
		handleResult(result);
		
		isFinish = false;
		iscompleted = false;
	}

	/**
	 * Set by startCaptureWithResult; its custom info and serial number key the RSA helper.
	 */
	private SInfo sInfo;
	
	/**
	 * 加载种子文件
	 * @return
	 */
	private String loadAssetFile(){
        // Reads the key asset with a single read of up to 1024 bytes and returns that text, or
        // null when the asset cannot be opened.
        try {
        	int BUFFER_SIZE = 1024;
        	//extracted from assets
        	InputStream is = getActivity().getResources().getAssets().open("public_demo_key.pem"); 
            byte buff[]=new byte[1024]; 
            int read = is.read(buff,0,BUFFER_SIZE);
            is.close();
            
            LogUtil.D("FaceCapture", "加载种子文件");
            
    		return new String(buff, 0, read);
        }
        catch(IOException ex) {
        	LogUtil.E("FaceCapture", "加载种子文件失败");
        	ex.printStackTrace();
        }
		return null;
	}
	
	/**
	 * 处理完成所有动作返回值
	 * @param result
	 */
	void handleResult(GResult result) {
		// Detaching the listener stops further prompts and clips once a result exists.
		if(viewfinderView!=null){
			viewfinderView.setOnActionListenser(null);
		}
		if(topTip!=null){
			topTip.setText(result.getResultMsg());
			topTip.setVisibility(View.GONE);
			topTip = null;
		}
		if(bottomTip!=null){
			bottomTip.setVisibility(View.INVISIBLE);
			bottomTip = null;
		}
		if(gifView!=null){
			gifView.setVisibility(View.INVISIBLE);
			gifView = null;
		}
		
		// Tells the inactivity timer that activity happened.
		if(inactivityTimer!=null){
			inactivityTimer.onActivity();
		}
		// The callback runs last, after the views are hidden.
		if(mCameraBack!=null){
			mCameraBack.result(result);
		}
	}

	/**
	 * Opens the camera on the given surface with deviceIdx from the parameters, then attaches a
	 * BaseCameraHandler. Returns true if the camera is open afterwards, including when it already
	 * was; any exception while opening returns false.
	 */
	private boolean initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("没有SurfaceHolder");
		}
		if (cameraManager.isOpen()) {
			LogUtil.E(TAG, "initCamera() camera opened！");
			return true;
		}
		try {
			LogUtil.E(TAG, "deviceIdx="+deviceIdx);
			cameraManager.openDriver(surfaceHolder,deviceIdx);
		} catch (IOException ioe) {
			LogUtil.E(TAG, ioe.getMessage());
			return false;
		} catch (RuntimeException e) {
			LogUtil.E(TAG, "camera init fail");
			return false;
		} catch (Exception e) {
			LogUtil.E(TAG, "camera init fail");
			return false;
		}
		// The handler is built at most once per resume, and only with an SsDuck instance; without
		// one the camera opens but no handler exists.
		if (handler == null) {
			if(ssDuck!=null){
				handler = new BaseCameraHandler(this, cameraManager,ssDuck);
			}
		}
		return true;
	}

	/**
	 * May return null before the camera opens or after onPause.
	 */
	public Handler getBaseHandler() {
		return handler;
	}

	/**
	 * Posts message 5 to the camera handler after delay milliseconds; does nothing when there is
	 * no handler.
	 */
	private void captureAfterDelay(long delay) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(5,
					delay);
		}
	}
	/**
	 * Same lookup as getDrawableId.
	 */
	public int getDrawableID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

}
