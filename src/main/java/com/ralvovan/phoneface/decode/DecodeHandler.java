/*
 * Runs face liveness capture on preview frames: each frame goes from YUV to RGB, is rotated,
 * centre-cropped and passed to the SsDuck engine, whose face attributes are read into one
 * FaceAttr. When a face is found, the eye distance is checked against the fragment's range, and
 * then either the current prompted action is tested over four-sample windows or, with live
 * checking off, a frame is simply collected. Passing an action moves randomState to the next
 * unused entry of fragment.arr. Once every action passes, the collected frames are encoded to JPEG
 * and sent to the camera handler. A countdown AsyncTask sends a tick each second and is restarted
 * after every passed action.
 */
package com.ralvovan.phoneface.decode;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smartshino.face.FaceAttr;
import com.smartshino.face.SsDuck;
import com.ralvovan.phoneface.common.executor.AsyncTaskExecInterface;
import com.ralvovan.phoneface.common.executor.AsyncTaskExecManager;
import com.ralvovan.phoneface.model.result.Result;
import com.ralvovan.phoneface.model.result.ResultPointCallback;
import com.ralvovan.phoneface.ui.fragment.BaseCameraHandler;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;
import com.ralvovan.utils.FileUtils;
import com.ralvovan.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Receives frame and control messages on its Looper thread. All detection state lives in plain
 * fields and is only changed on that thread, except mTimeout and downTime, which the countdown
 * task also reads and writes.
 */
public final class DecodeHandler extends Handler implements IConstants {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	/**
	 * Base pause in milliseconds taken by setDelayMs. onTimerAction waits this long, and the
	 * distance and no-live paths wait twice as long.
	 */
	private static final int DELAYMS = 500;
	/**
	 * Milliseconds of summed face-frame processing time that zhishi needs before it judges a
	 * frame.
	 */
	private static final int CHECK_INTERVAL_TIME = 600;
	/**
	 * Size of the sample window each action gathers before it compares the largest and smallest
	 * sample.
	 */
	private static final int TEMP_VALUE_LENGTH = 4;
	private final BaseCameraHandler baseHandler;
	private final CameraFragment fragment;
	private final ResultPointCallback resultPointCallback;
	private final SsDuck ssDuck;

	/**
	 * Cleared by message 1. After that every message is ignored, including frames still in the
	 * queue.
	 */
	private boolean running = true;
	/**
	 * Shared counter for all action checks. It is the write index into the temp arrays, and in
	 * zhishi and noLiveCheck it counts qualifying frames. Distance faults and no-face reports
	 * reset it.
	 */
	private int times = 0;
	/**
	 * Set together with normalPicSuccess once the last action passes. sendFaceData only encodes
	 * and sends when both are true.
	 */
	private boolean liveCheckSuccess = false;
	private boolean normalPicSuccess = false;
	/**
	 * Read by the countdown task: ticks are posted only while this is true. timerActionCancel
	 * clears it.
	 */
	private boolean downTime = true;
	/**
	 * Becomes true after the result is sent. From then on, frame messages are logged and dropped
	 * without being decoded.
	 */
	private boolean isSended = false;
	/**
	 * Set by the first frame that holds a face. It switches the countdown from the default 20 to
	 * the configured timeout, and it makes checkingNoFace count missing faces.
	 */
	private boolean isStartChecking = false;
	/**
	 * Counters for frames where the eye distance is above pmax or below pmin. Only detectAction
	 * resets them, so they count frames out of range since the last in-range frame, which need not
	 * be consecutive.
	 */
	private int ylCount = 0;
	private int kjCount = 0;
	/**
	 * Code of the action now being checked. "-1" means it has not been taken yet; detectAction
	 * then copies it from fragment.randomState.
	 */
	private String randomState = "-1";

    /**
     * Full rotated RGB frames kept when an action passes. sendFaceData crops and encodes them in
     * the order they were added.
     */
    private ArrayList<byte[]> faceRgbList = new ArrayList<byte[]>();
	/**
	 * Reused buffer. hasFaceAttr fills its arrays through SsMobiIsoGo on every face frame, and all
	 * the action checks read those arrays.
	 */
	private FaceAttr mFaceAttr = new FaceAttr();
	/**
	 * No-face frames counted since the last report. A frame with a face does not reset it.
	 */
	private int countNoFace = 0;
	/**
	 * Taken from Camera.getNumberOfCameras in the constructor. rotateData uses a special rotation
	 * path when it equals 1. sendFaceData sets it to -1 after a result.
	 */
	private int numCameras = -1;
	/**
	 * Width and height of the current frame. It is passed to DoRotate as the size array, and the
	 * crops read it afterwards.
	 */
	int[] frameSize = new int[2];
	/**
	 * Full-frame RGB24 buffer, three bytes per pixel, allocated fresh for every frame. Because
	 * each frame gets a new array, references kept in faceRgbList are not overwritten by later
	 * frames.
	 */
	byte[] faceRgb24 = null;
	/**
	 * Centre crop of the current frame, sized mCropImgW by mCropImgH, as passed to SsMobiFrame.
	 */
	byte[] dstRgb24 = null;
	Result faceResult = null;
	/**
	 * Sum of oneFrameTime over face frames. decodeArray zeroes it whenever no face is found.
	 */
	long frontFacePrepareTime = 0;
	/**
	 * Last frame seen with an eye value above 30 during closeEye. If it is set, it is stored
	 * instead of the closed-eye frame.
	 */
	byte[] faceTempEye = null;
	private AsyncTaskExecInterface taskExecAction;
	private TimerActionAsyncTask timerActionAsyncTask;
	/**
	 * Samples of the current window. closeEye and openMouth also fill tempNodValue and
	 * tempTurnValue, and yaw also fills tempNodValue. All of them are sorted in place once full.
	 */
	private int[] tempValue;
	int[] tempNodValue = new int[TEMP_VALUE_LENGTH];
	int[] tempTurnValue = new int[TEMP_VALUE_LENGTH];
	/**
	 * Countdown seconds. onTimerAction sets it, the countdown task decrements it, and
	 * timerActionCancel sets it to -1 so the task's loop ends.
	 */
	int mTimeout = 20;

	/**
	 * Size of the detection crop: 360 by 440, reduced to the frame size when the frame is smaller.
	 * rotateData recomputes it each frame.
	 */
	private int mCropImgW;
	private int mCropImgH;
	/**
	 * Milliseconds the last detectFaceData took, measured from before YuvToRgb to after
	 * SsMobiFrame.
	 */
	private long oneFrameTime;
	private int middleInit;

	/**
	 * Monitor held by the countdown task for its whole loop, so only one countdown loop runs at a
	 * time.
	 */
	final byte[] lock = new byte[0];

	/**
	 * Starts the first countdown at construction. isStartChecking is still false at that point, so
	 * onTimerAction uses the 20-second default if the fragment is ready. This includes the 500 ms
	 * pause, taken on the constructing thread.
	 */
	DecodeHandler(BaseCameraHandler handler, CameraFragment fragment,
			SsDuck ssduck, ResultPointCallback resultPointCallback) {
		super();
		numCameras = Camera.getNumberOfCameras();
		LogUtil.E(TAG, "摄像头数目:" + numCameras);
		this.baseHandler = handler;
		this.fragment = fragment;
		this.ssDuck = ssduck;
		this.resultPointCallback = resultPointCallback;
		taskExecAction = new AsyncTaskExecManager().build();
		onTimerAction();
		tempValue = new int[TEMP_VALUE_LENGTH];
	}

	/**
	 * Message 0 carries a preview buffer in obj, with width in arg1 and height in arg2. Message 1
	 * shuts the handler down. Message 9 restarts the countdown.
	 */
	@Override
	public void handleMessage(Message message) {
		if (!running) {
			LogUtil.E(TAG, "消息队列已经关闭");
			return;
		}
		switch (message.what) {
		// A frame that arrives after the result was sent is dropped, so no second result is
		// produced.
		case 0:
			if (isSended) {
				LogUtil.D(TAG, "检活完毕");
			} else {
				byte[] rawResult = (byte[]) message.obj;
				decodeArray(rawResult, message.arg1, message.arg2);
			}
			break;
		// running is cleared before the Looper quits, so any message handled in between returns
		// early. The countdown is then cancelled so its task ends.
		case 1:
			running = false;
			Looper.myLooper().quit();
			timerActionCancel();
			break;
		case 9:
			onTimerAction();
			break;
		default:
			break;
		}
	}

	/**
	 * 解析预览帧
	 *
	 * @param data
	 */
	private void decodeArray(byte[] data, int width, int height) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}

		if (fragment.command == null) {
			LogUtil.E(TAG, "command为空");
			return;
		}

		if (resultPointCallback == null) {
			LogUtil.E(TAG, "resultPointCallback为空");
			return;
		}

		if (ssDuck == null) {
			LogUtil.E(TAG, "ssduck为空");
			return;
		}

		if (data == null) {
			LogUtil.E(TAG, "想数据data为空");
			return;
		}

		if (this.fragment.getCameraManager() == null) {
			LogUtil.E(TAG, "CameraManager对象为空");
			return;
		}

		// A face makes the first frame start the real countdown. distribute must run before
		// sendFaceData, because it sets faceResult and may set both success flags that
		// sendFaceData checks.
		if (detectFaceData(data, width, height)) {
			if (!isStartChecking) {
				isStartChecking = true;
				onTimerAction();
			}
			// 分发数据
			distribute();

			sendFaceData();

		} else {
			LogUtil.D(TAG, "正在找脸！");
			// Resetting the prepare time means zhishi needs another 600 ms of face frames after
			// the face returns.
			frontFacePrepareTime = 0;
			checkingNoFace(isStartChecking);
			if (baseHandler != null) {
				Message.obtain(baseHandler, 3)
						.sendToTarget();
			}

		}
	}

	/**
	 * 检测到没有人脸的情况
	 * 
	 * @param active
	 */
	private void checkingNoFace(boolean active) {
		// Only counts after checking has started. On every third no-face frame it reports "-1"
		// with state 0, clears the action sample counter and posts message 666. For example, three
		// misses in a row produce one report and restart the count.
		if (active) {
			countNoFace++;
			if (countNoFace < 3) {
				return;
			}
			resultPointCallback
					.foundPossibleResultPoint("-1", 0, isSended);
			countNoFace = 0;
			times = 0;
			Message.obtain(baseHandler, 666).sendToTarget();
		}
	}

	/**
	 * 检测人脸
	 *
	 * @param data
	 * @param width
	 * @param height
	 * @return
	 */
	private boolean detectFaceData(byte[] data, int width, int height) {
		// Frame size is stored first because rotateData, the crops and sendFaceData all read
		// frameSize, not the arguments.
		frameSize[0] = width;
		frameSize[1] = height;
		long tc = System.currentTimeMillis();
		// The buffer holds width*height*3 bytes; a 640x480 frame needs 921600. YuvToRgb writes
		// into it in place.
		faceRgb24 = new byte[width * height * 3];
		ssDuck.YuvToRgb(data, width, height, faceRgb24);
		long tc1 = System.currentTimeMillis();
		LogUtil.I(TAG, "YuvToRgb花费时间 " + (tc1 - tc));
		rotateData(faceRgb24);
		int tcInt = detectFaceRGB();
		long tc2 = System.currentTimeMillis();
		oneFrameTime = (tc2 - tc);
		// A face needs a positive SsMobiFrame result and a successful read of all five attribute
		// groups. If any read fails, the frame is treated as having no face.
		if ((tcInt > 0) && hasFaceAttr()) {
			return true;
		}
		return false;
	}

	/**
	 * 分发结果
	 */
	private void distribute() {
		// Every face frame reports "-1" with state 1 first. The distance checks or detectAction
		// may then report further codes for the same frame.
		faceResult = new Result("FIND_FACE", null);
		resultPointCallback.foundPossibleResultPoint("-1", 1, isSended);
		int pmax = fragment.pmax;
		int pmin = fragment.pmin;
		// The distance is measured in pixels of the detection crop. Above pmax counts toward code
		// "12" and below pmin toward code "11"; only a distance inside the range reaches the
		// action checks.
		double distanceEyes = getEyeDistance();
		LogUtil.D(TAG, "distanceEyes=" + distanceEyes);
		// Once three out-of-range frames have been counted, each further one reports again and
		// pauses the handler thread 1000 ms. For example, with pmax 120 and distances 130, 135,
		// 128, the third frame triggers the report.
		if (distanceEyes > pmax) {
			ylCount++;
			if (ylCount >= 3) {
				times = 0;
				resultPointCallback.foundPossibleResultPoint("12", 1,
						isSended);
				setDelayMs(DELAYMS * 2);
			}
		} else if (distanceEyes < pmin) {
			kjCount++;
			if (kjCount >= 3) {
				times = 0;
				resultPointCallback.foundPossibleResultPoint("11", 1,
						isSended);
				setDelayMs(DELAYMS * 2);
			}
		} else {
			// Only in-range frames reach detectAction, which also clears both distance counters.
			detectAction();
		}

	}

	/**
	 * 发送人脸数据
	 */
	private void sendFaceData() {
		// Message 2 is posted for every face frame, whether or not the result is complete.
		if (baseHandler != null) {
			Message.obtain(baseHandler, 2)
					.sendToTarget();
		}

		if (faceResult == null) {
			return;
		}

		// Both flags are set only by the last passed action or by noLiveCheck. Until then this
		// method only sends message 2.
		if (liveCheckSuccess && normalPicSuccess) {
			isSended = true;
			downTime = false;
			resultPointCallback.foundPossibleResultPoint("100", 0, true);
			// 停止计时
			timerActionCancel();
			if (faceRgbList.size() <= 0) {
				LogUtil.E(TAG, "采集图片数据失败");
				return;
			}
			// 对外回调界面时保存成jpg图片
			int imgW = fragment.imgWidth;
			int imgH = fragment.imgHeight;
			// The output crop is the fragment's requested size, limited to the frame size. For
			// example, imgWidth 400 on a 480-wide frame stays 400, while imgWidth 600 becomes 480.
			imgW = frameSize[0] < imgW ? frameSize[0] : imgW;
			imgH = frameSize[1] < imgH ? frameSize[1] : imgH;
			byte[] bytes = new byte[imgW * imgH * 3];
			byte[] btRGBMin = new byte[imgW * imgH * 3];
			ArrayList<byte[]> jpgs = new ArrayList<byte[]>();
			long tc1 = System.currentTimeMillis();
			for (int i = 0; i < faceRgbList.size(); i++) {
				if (faceRgbList.get(i) != null) {
					int cropParamArr[] = new int[4];
					// The crop is centred: for a 480x640 frame and a 400x500 output, the origin is
					// (240-200, 320-250) = (40, 70).
					cropParamArr[0] = frameSize[0] / 2 - imgW / 2;
					cropParamArr[1] = frameSize[1] / 2 - imgH / 2;
					cropParamArr[2] = imgW;
					cropParamArr[3] = imgH;
					ssDuck.CropImg(btRGBMin, cropParamArr, faceRgbList.get(i),
							frameSize[0], frameSize[1], 0, SsDuck.ENV_SET);
					int attrRotate[] = new int[2];
					attrRotate[0] = imgW;
					attrRotate[1] = imgH;
					// bytes is reused as the JPEG output for each frame. Only the first nLen bytes
					// are copied out, so each list entry is exactly one encoded image.
					ssDuck.DoRotate(btRGBMin, attrRotate, -1000);
					int nLen = ssDuck.RgbToJpg(btRGBMin, imgW, imgH, bytes, 0,
							0);
					byte[] finallyData = new byte[nLen];
					System.arraycopy(bytes, 0, finallyData, 0, nLen);
					jpgs.add(finallyData);
				}
			}
			long tc2 = System.currentTimeMillis();
			LogUtil.D(TAG, "转化图像花费时间 " + (tc2 - tc1) + " ms");
			// Message 8 carries the list of JPEG byte arrays, one for each non-null stored frame.
			Message.obtain(baseHandler, 8, jpgs)
					.sendToTarget();

			// Clears the per-session state so a new session can start. Because isSended stays
			// true, handleMessage ignores further frames.
			times = 0;
			liveCheckSuccess = false;
			normalPicSuccess = false;
			if (fragment.arr != null)
				fragment.arr = null;
			if (faceRgbList != null) {
				faceRgbList.clear();
				faceRgbList = null;
			}
			faceResult = null;
			// 将界面记录的随机数清除
			fragment.randomState = "-1";
			randomState = "-1";
			numCameras = -1;
		}
	}

	/**
	 * 图像旋转
	 *
	 * @param bt
	 */
	private void rotateData(byte[] bt) {
		LogUtil.E(TAG, "DoRotate旋转前宽：" + frameSize[0] + ",高：" + frameSize[1]);
		// The rotation code chosen depends on the camera orientation and on the branch: numCameras
		// equal to 1, then deviceIdx equal to 1, then all other cases. An orientation other than
		// 0, 90, 180 or 270 performs no rotation in that switch.
		int rotate = fragment.getCameraManager().getOrientation();
		long tc2 = System.currentTimeMillis();
		// On devices with a single camera, a second DoRotate call with code -1000 follows the
		// orientation rotation.
		if (numCameras == 1) {
			switch (rotate) {
			case 0:
				ssDuck.DoRotate(bt, frameSize, 0);
				break;
			case 90:
				ssDuck.DoRotate(bt, frameSize, 1);
				break;
			case 180:
				ssDuck.DoRotate(bt, frameSize, 2);
				break;
			case 270:
				ssDuck.DoRotate(bt, frameSize, 3);
				break;
			default:
				break;
			}
			ssDuck.DoRotate(bt, frameSize, -1000);
		} else if (fragment.deviceIdx == 1) {
			switch (rotate) {
			case 0:
				ssDuck.DoRotate(bt, frameSize, 0);
				break;
			case 90:
				ssDuck.DoRotate(bt, frameSize, 1);
				break;
			case 180:
				ssDuck.DoRotate(bt, frameSize, 2);
				break;
			case 270:
				ssDuck.DoRotate(bt, frameSize, 3);
				break;
			default:
				break;
			}
			LogUtil.D(TAG, "decodeArray:orientation=" + rotate);
		} else {
			// In this branch 90 and 270 map to codes -1 and 1, while the other branches use 1 and
			// 3.
			switch (rotate) {
			case 0:
				ssDuck.DoRotate(bt, frameSize, 0);
				break;
			case 90:
				ssDuck.DoRotate(bt, frameSize, -1);
				break;
			case 180:
				ssDuck.DoRotate(bt, frameSize, 2);
				break;
			case 270:
				ssDuck.DoRotate(bt, frameSize, 1);
				break;
			default:
				break;
			}
			LogUtil.D(TAG, "decodeArray:orientation=" + rotate);
		}
		long tc3 = System.currentTimeMillis();
		// The crop size is reset every frame, so a small frame does not shrink the crop for later,
		// larger frames.
		mCropImgW = 360;
		mCropImgH = 440;
		// 如果原始宽度小于标准图宽度，则标准图宽度等于原始宽度
		if (frameSize[0] < mCropImgW) {
			mCropImgW = frameSize[0];
		}
		// 如果原始高度小于标准图高度，则标准图高度等于原始高度
		if (frameSize[1] < mCropImgH) {
			mCropImgH = frameSize[1];
		}
		LogUtil.D(TAG, "DoRotate花费时间 " + (tc3 - tc2) + "MS");
	}

	/**
	 * 检测人脸
	 *
	 * @return
	 */
	private int detectFaceRGB() {
		long tc = System.currentTimeMillis();
		// Detection runs on the centre crop, not the full frame. Eye points and other attributes
		// therefore refer to crop coordinates.
		dstRgb24 = cropFaceData(mCropImgW, mCropImgH);
		long tc1 = System.currentTimeMillis();
		// Returns the engine's raw result. detectFaceData treats only values above zero as a face.
		int tcInt = ssDuck.SsMobiFrame(dstRgb24, 0, 1, SsDuck.ENV_SET);
		LogUtil.D(TAG, "tcInt=" + tcInt);
		long tc2 = System.currentTimeMillis();
		LogUtil.D(TAG, "SsMobiFrame接口: " + tcInt + " 花费时间"
				+ (tc2 - tc1) + "ms");
		LogUtil.D(TAG, "单帧时间: " + (tc2 - tc) + "ms");
		return tcInt;
	}

	/**
	 * 裁图
	 */
	private byte[] cropFaceData(int imgW, int imgH) {
		long tc = System.currentTimeMillis();
		byte[] btRGBMin = new byte[imgW * imgH * 3];
		int cropParamArr[] = new int[4];
		// Centred origin: a 480x640 frame with a 360x440 crop starts at (240-180, 320-220) = (60,
		// 100).
		cropParamArr[0] = frameSize[0] / 2 - imgW / 2;
		cropParamArr[1] = frameSize[1] / 2 - imgH / 2;
		cropParamArr[2] = imgW;
		cropParamArr[3] = imgH;
		ssDuck.CropImg(btRGBMin, cropParamArr, faceRgb24, frameSize[0],
				frameSize[1], 0, SsDuck.ENV_SET);
		LogUtil.D(TAG, "裁剪后宽:" + imgW + ",高:" + imgH);
		// Alginit is called on every crop with the crop size, before SsMobiFrame uses it.
		ssDuck.Alginit(imgW, imgH);
		long tc2 = System.currentTimeMillis();
		LogUtil.D(TAG, "cropImg时间：" + (tc2 - tc) + "ms");
		return btRGBMin;
	}

	/**
	 * 是否有人脸信息
	 *
	 * @return
	 */
	private boolean hasFaceAttr() {
		// Each getter's array is filled in place by the engine. The && chain stops at the first
		// failed read, so later arrays keep their values from an earlier frame.
		return getFaceInfo(10004, mFaceAttr.getClarityArray())
				&& getFaceInfo(5, mFaceAttr.getEyePoints())
				&& getFaceInfo(6, mFaceAttr.getEyeArrayDegree())
				&& getFaceInfo(8, mFaceAttr.getMouthArrayDegree())
				&& getFaceInfo(0, mFaceAttr.getHeadPosition());
	}

	/**
	 * 获取人脸信息，在人脸数据解析后
	 *
	 * @param size
	 * @param attribute
	 * @return
	 */
	private boolean getFaceInfo(int size, int[] attribute) {
		// A read succeeds when SsMobiIsoGo returns zero or more, and fails on a negative result.
		return ssDuck.SsMobiIsoGo(size, attribute, 0, 0, SsDuck.ENV_SET) >= 0;
	}

	/**
	 * Clears the distance counters so out-of-range frames must again reach three in a row-free
	 * count before the next report. With live checking off, a frame is collected after enough face
	 * frames instead.
	 */
	private void detectAction() {
		ylCount = 0;
		kjCount = 0;
		if (fragment.command.isCheckLive()) {
			// The action code is taken from the fragment only while the local one is "-1". After
			// that, the action methods advance it themselves.
			if (randomState.equals("-1")) {
				randomState = fragment.randomState;
			}
			LogUtil.E(TAG, "randomState=" + randomState);
			resultPointCallback
					.foundPossibleResultPoint(randomState + "", 1, isSended);

			// An unknown code matches no case, so the frame passes without any check.
			switch (randomState) {
			case "A":
				// 指实动作判断
				zhishi();
				break;
			case "1":// 1：闭眼
				long t1 = System.currentTimeMillis();
				long t2 = System.currentTimeMillis();
				LogUtil.D(TAG, "获取属性花费时间" + (t2 - t1) + "ms");
				int values[] = mFaceAttr.getEyeArrayDegree();

				closeEye(values);
				break;
			case "2":// 张嘴
				int values1[] = mFaceAttr.getMouthArrayDegree();

				openMouth(values1);
				break;
			case "3":// 向左摇头
				int values2 = mFaceAttr.getTurnedDegree();
				yawLeft(values2);
				break;
			case "4":// 向右摇头
				int values3 = mFaceAttr.getTurnedDegree();
				yawRight(values3);
				break;
			case "5":// 抬头
				int values4[] = mFaceAttr.getHeadPosition();
				nodHeadUp(values4);
				break;
			case "6":// 低头
				int values5[] = mFaceAttr.getHeadPosition();
				nodHeadDown(values5);
				break;
			case "7":// 摇头
				int values6 = mFaceAttr.getTurnedDegree();
				yaw(values6);
				break;
			case "8":// 点头
				int nodValue = mFaceAttr.getNodDegree();
				nodHead(nodValue);
				break;
			default:
				break;
			}
		} else {
			// The full frame reference is stored, not a copy.
			resultPointCallback.foundPossibleResultPoint("-2", 1, isSended);
			noLiveCheck(faceRgb24);
		}
	}

	/**
	 * 获取双眼距离
	 *
	 * @return
	 */
	private double getEyeDistance() {
		// Euclidean distance between the two eye points stored as x1, y1, x2, y2. For (100, 200)
		// and (160, 208) it is sqrt(60*60 + 8*8) = sqrt(3664), about 60.5.
		int eye[] = mFaceAttr.getEyePoints();
		double distanceEye = Math.sqrt((eye[2] - eye[0]) * (eye[2] - eye[0])
				+ (eye[3] - eye[1]) * (eye[3] - eye[1]));
		return distanceEye;
	}

	/**
	 * 非活体检测
	 */
	private void noLiveCheck(byte[] bt) {
		// The fourth call collects the frame, because the check is times above 3. That frame
		// completes the session and pauses the handler thread 1000 ms.
		times++;
		if (times > 3) {
			faceRgbList.add(bt);
			setDelayMs(DELAYMS * 2);
			times = 0;
			liveCheckSuccess = true;
			normalPicSuccess = true;
		}
	}

	/**
	 * 指实动作判断
	 */
	private void zhishi() {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}
		// Waits until face processing time adds up to 600 ms. For example, frames of 250 ms each
		// pass the gate on the third frame at 750 ms.
		frontFacePrepareTime += oneFrameTime;
		if (frontFacePrepareTime < CHECK_INTERVAL_TIME) {
			return;
		}
		// 获得睁眼角度值
		int eye = mFaceAttr.getEyeDegree();
		// 判断嘴巴，得到张嘴角度值
		int mouth = mFaceAttr.getMouthDegree();
		// 判断摇头角度值
		int turned = mFaceAttr.getTurnedDegree();
		// 判断点头角度值
		int noded = mFaceAttr.getNodDegree();
		// 清晰度
		int sharp = mFaceAttr.getClarity();
		LogUtil.D(TAG, "sharp=" + sharp);
		LogUtil.D(TAG, "closeEye当前值======" + eye);
		LogUtil.D(TAG, "mouthDegree当前值======" + mouth);
		LogUtil.D(TAG, "turnedDegree当前值======" + turned);
		LogUtil.D(TAG, "nodDegree当前值======" + noded);
		// 在判断人眼睁开以及闭上的基础上满足整个正面人像的要求
		if (eye > 30 && mouth < 20 && turned < 14 && turned > -6
				&& noded < 25 && noded > 0 && sharp > fragment.definitionAsk) {
			// Two frames must meet the frontal-pose limits, which need not be consecutive, before
			// one is stored. Code "A" is then replaced by the next unused entry in fragment.arr.
			times++;
			if (times >= 2) {
				faceRgbList.add(faceRgb24);
				if (fragment.IsAudio == 1) {
					fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
				}
				times = 0;
				// The scan starts at index 1 and marks the chosen entry "-100" so it is not taken
				// again. If no entry is left, i equals the length and both success flags are set.
				int i = 1;
				while (i < fragment.arr.length) {
					if (!fragment.arr[i].equals("-100")) {
						randomState = fragment.arr[i];
						fragment.arr[i] = "-100";
						break;
					}
					i++;
				}

				if (i == fragment.arr.length) {
					normalPicSuccess = true;
					liveCheckSuccess = true;
				}
				onTimerAction();
			}
		}
	}

	/**
	 * 闭眼
	 *
	 * @param value
	 */
	private void closeEye(int value[]) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}
		// 睁眼角度值
		int eye = mFaceAttr.getEyeDegree();
		// 摇头角度值
		int turned = mFaceAttr.getTurnedDegree();
		// 点头角度值
		int noded = mFaceAttr.getNodDegree();

		// Samples are taken only while turn is within ±15 and nod is in (-5, 25). Leaving either
		// range resets the window to empty.
		if (turned > -15 && turned < 15) {
			if (noded > -5 && noded < 25) {
				// Remembers the most recent open-eye frame so the stored image shows open eyes.
				if (eye > 30) {
					faceTempEye = faceRgb24;
				}
				LogUtil.D(TAG, "closeEye当前值======" + eye);

				// Fills one slot per qualifying frame. The fourth fills the last slot, and the
				// same call then evaluates the window.
				if (times < tempValue.length) {
					LogUtil.D(TAG, "closeEye缓存值======" + times + " :" + eye);
					tempValue[times] = eye;
					tempNodValue[times] = noded;
					tempTurnValue[times] = turned;
					times++;
				}
				// Sorting puts the minimum first and the maximum last. The window passes when nod
				// varies by no more than 10 and turn by no more than 15.
				if (times >= tempValue.length) {
					times = 0;
					Arrays.sort(tempValue);
					Arrays.sort(tempNodValue);
					Arrays.sort(tempTurnValue);
					int fabsEye = tempValue[tempValue.length - 1]
							- tempValue[0];
					int fabsNod = tempNodValue[tempNodValue.length - 1]
							- tempNodValue[0];
					int fabsTurn = tempTurnValue[tempTurnValue.length - 1]
							- tempTurnValue[0];
					if (fabsNod <= 10 && fabsTurn <= 15) {
						LogUtil.D(TAG, "closeEye闭眼差值：" + fabsEye);
						// A blink needs the eye spread above eyeDegree and a minimum below 30. For
						// example, samples 45, 40, 12, 38 give spread 33 and minimum 12, which
						// pass when eyeDegree is 20.
						if (fabsEye > fragment.eyeDegree && tempValue[0] < 30) {
							int sharp = mFaceAttr.getClarity();
							LogUtil.D(TAG, "sharp=" + sharp);
							if (sharp > fragment.definitionAsk) {
								faceRgbList.add((faceTempEye == null) ? faceRgb24
										: faceTempEye);
								if (fragment.IsAudio == 1) {
									fragment.soundPool.play(1, 1.0F, 1.0F, 1,
											0, 1.0F);
								}
								// IsActived equal to 1 ends the whole session after one blink.
								// Otherwise the next action is taken from fragment.arr.
								if (fragment.IsActived == 1) {
									normalPicSuccess = true;
									liveCheckSuccess = true;
								} else {
									int i = 1;
									while (i < fragment.arr.length) {
										if (!fragment.arr[i].equals("-100")) {
											randomState = fragment.arr[i];
											fragment.arr[i] = "-100";
											break;
										}
										i++;
									}
									if (i == fragment.arr.length) {
										normalPicSuccess = true;
										liveCheckSuccess = true;
									}
								}
								onTimerAction();
							}
						}
					} else {
						LogUtil.E(TAG, "动作幅度过大 fabsNod:" + fabsNod + " fabsTurn:"
								+ fabsTurn);
					}

				}
			} else {
				LogUtil.E(TAG, "点头角度大 noded:" + noded);
				times = 0;
			}

		} else {
			LogUtil.E(TAG, "转头角度大 turened:" + turned);
			times = 0;
		}
	}

	/**
	 * 判断张嘴
	 *
	 * @param value
	 */
	private void openMouth(int[] value) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}

		// 摇头角度值
		int turned = mFaceAttr.getTurnedDegree();
		// 点头角度值
		int noded = mFaceAttr.getNodDegree();
		// 判断嘴巴，得到张嘴角度值
		int mouth = mFaceAttr.getMouthDegree();
		// Uses the same pose gate and four-sample window as closeEye, but on the mouth degree from
		// FaceAttr. The value argument is not read.
		if (turned > -15 && turned < 15) {
			if (noded > -5 && noded < 25) {
				LogUtil.D(TAG, "mouthDegree当前值======" + mouth);
				if (times < tempValue.length) {
					LogUtil.D(TAG, "mouthDegree缓存值======" + times + " :"
							+ mouth + " nod:" + noded + " turned:" + turned);
					tempValue[times] = mouth;
					tempNodValue[times] = noded;
					tempTurnValue[times] = turned;
					times++;
				}
				if (times >= tempValue.length) {
					times = 0;
					Arrays.sort(tempValue);
					Arrays.sort(tempNodValue);
					Arrays.sort(tempTurnValue);
					int fabs = tempValue[tempValue.length - 1] - tempValue[0];
					int fabsNod = tempNodValue[tempNodValue.length - 1]
							- tempNodValue[0];
					int fabsTurn = tempTurnValue[tempTurnValue.length - 1]
							- tempTurnValue[0];
					if (fabsNod <= 10 && fabsTurn <= 15) {

						// The mouth spread must exceed mouthDegree and the largest sample must be
						// above 30. For example, samples 5, 8, 40, 42 give spread 37 with maximum
						// 42.
						if (fabs > fragment.mouthDegree
								&& tempValue[tempValue.length - 1] > 30) {
							int sharp = mFaceAttr.getClarity();
							LogUtil.D(TAG, "sharp=" + sharp);
							if (sharp > fragment.definitionAsk) {
								faceRgbList.add(faceRgb24);
								if (fragment.IsAudio == 1) {
									fragment.soundPool.play(1, 1.0F, 1.0F, 1,
											0, 1.0F);
								}
								times = 0;
								int i = 1;
								while (i < fragment.arr.length) {
									if (!fragment.arr[i].equals("-100")) {
										randomState = fragment.arr[i];
										fragment.arr[i] = "-100";
										break;
									}
									i++;
								}
								if (i == fragment.arr.length) {
									normalPicSuccess = true;
									liveCheckSuccess = true;
								}
								onTimerAction();
							}
						}
					} else {
						LogUtil.E(TAG, "动作幅度过大 fabsNod:" + fabsNod + " fabsTurn:"
								+ fabsTurn);
					}

				}
			} else {
				LogUtil.E(TAG, "点头角度大 noded:" + noded);
				times = 0;
			}

		} else {
			LogUtil.E(TAG, "转头角度大 turened:" + turned);
			times = 0;
		}
	}

	/**
	 * 抬头
	 *
	 * @param value
	 */
	private void nodHeadUp(int[] value) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}
		// Uses element 1 of the head position array, and only samples below 10 are buffered. The
		// window passes when its spread exceeds headHigh.
		int y = value[1];
		LogUtil.D(TAG, "nodHeadUp当前值======" + y);
		if (y < 10) {
			if (times < tempValue.length) {
				LogUtil.D(TAG, "nodHeadUp缓存值======" + times + " :" + y);
				tempValue[times] = y;
				times++;
			}
			if (times >= tempValue.length) {
				times = 0;
				Arrays.sort(tempValue);
				int fabs = tempValue[tempValue.length - 1] - tempValue[0];
				LogUtil.D(TAG, "fabs阈值:" + fabs);
				if (fabs > fragment.headHigh) {
					// Clarity is read again through SsMobiIsoGo so that element 0 of the clarity
					// array reflects the engine's current state before it is compared.
					ssDuck.SsMobiIsoGo(10004,
							mFaceAttr.getClarityArray(), 0, 0, SsDuck.ENV_SET);
					int sharp = mFaceAttr.getClarityArray()[0];
					LogUtil.D(TAG, "sharp=" + sharp);
					if (sharp > fragment.definitionAsk) {
						faceRgbList.add(faceRgb24);
						if (fragment.IsAudio == 1) {
							fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
						}
						times = 0;
						int i = 1;
						while (i < fragment.arr.length) {
							if (!fragment.arr[i].equals("-100")) {
								randomState = fragment.arr[i];
								fragment.arr[i] = "-100";
								break;
							}
							i++;
						}
						if (i == fragment.arr.length) {
							normalPicSuccess = true;
							liveCheckSuccess = true;
						}
						onTimerAction();
					}
				}
			}
		}

	}

	/**
	 * 低头
	 *
	 * @param dangle
	 */
	private void nodHeadDown(int[] dangle) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}
		// Only samples of 10 or more are buffered, and the spread must exceed headLow. Frames
		// below 10 leave the window unchanged.
		int y = dangle[1];
		LogUtil.D(TAG, "nodHeadDown当前值======" + y);
		if (y >= 10) {
			if (times < tempValue.length) {
				LogUtil.D(TAG, "nodHeadDown缓存值======" + times + " :" + y);
				tempValue[times] = y;
				times++;
			}
			if (times >= tempValue.length) {
				times = 0;
				Arrays.sort(tempValue);
				int fabs = tempValue[tempValue.length - 1] - tempValue[0];
				LogUtil.D(TAG, "fabs阈值:" + fabs);
				LogUtil.D(TAG, "低头阈值:" + fragment.headLow);
				if (fabs > fragment.headLow) {
					ssDuck.SsMobiIsoGo(10004,
							mFaceAttr.getClarityArray(), 0, 0, SsDuck.ENV_SET);
					int sharp = mFaceAttr.getClarityArray()[0];
					LogUtil.D(TAG, "sharp=" + sharp);
					if (sharp > fragment.definitionAsk) {
						faceRgbList.add(faceRgb24);
						if (fragment.IsAudio == 1) {
							fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
						}
						times = 0;
						int i = 1;
						while (i < fragment.arr.length) {
							if (!fragment.arr[i].equals("-100")) {
								randomState = fragment.arr[i];
								fragment.arr[i] = "-100";
								break;
							}
							i++;
						}
						if (i == fragment.arr.length) {
							normalPicSuccess = true;
							liveCheckSuccess = true;
						}
						onTimerAction();
					}
				}
			}
		}
	}

	/**
	 * 点头
	 *
	 * @param noded
	 */
	private void nodHead(int noded) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}
		LogUtil.D(TAG, "nodHead当前值======" + noded);
		if (times < tempValue.length) {
			LogUtil.D(TAG, "nodHead缓存值======" + times + " :" + noded);
			tempValue[times] = noded;
			times++;
		}
		if (times >= tempValue.length) {
			times = 0;
			Arrays.sort(tempValue);
			int fabs = tempValue[tempValue.length - 1] - tempValue[0];
			LogUtil.D(TAG, "fabs阈值:" + fabs);
			LogUtil.D(TAG, "低头阈值:" + fragment.headLow);
			// Uses the nod degree with no sign filter. The spread threshold is headLow + headHigh
			// - 5; for example, 10 + 12 - 5 gives 17.
			if (fabs > fragment.headLow + fragment.headHigh - 5) {
				ssDuck.SsMobiIsoGo(10004,
						mFaceAttr.getClarityArray(), 0, 0, SsDuck.ENV_SET);
				int sharp = mFaceAttr.getClarityArray()[0];
				LogUtil.D(TAG, "sharp=" + sharp);
				if (sharp > fragment.definitionAsk) {
					faceRgbList.add(faceRgb24);
					if (fragment.IsAudio == 1) {
						fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
					}
					int i = 1;
					while (i < fragment.arr.length) {
						if (!fragment.arr[i].equals("-100")) {
							randomState = fragment.arr[i];
							fragment.arr[i] = "-100";
							break;
						}
						i++;
					}
					if (i == fragment.arr.length) {
						normalPicSuccess = true;
						liveCheckSuccess = true;
					}
					onTimerAction();
				}
			}
		}
	}

	/**
	 * 摇头
	 *
	 * @param degree
	 */
	private void yaw(int degree) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}

		// Turn samples are buffered with the nod degree of the same frame.
		int nodDegree = mFaceAttr.getNodDegree();

		LogUtil.D(TAG, "yaw当前值======" + degree);
		if (times < tempValue.length) {
			LogUtil.D(TAG, "yaw缓存值======" + times + " :" + degree
					+ " nodDegree:" + nodDegree);
			tempValue[times] = degree;
			tempNodValue[times] = nodDegree;
			times++;
		}
		if (times >= tempValue.length) {
			times = 0;
			Arrays.sort(tempValue);
			Arrays.sort(tempNodValue);
			int fabs = tempValue[tempValue.length - 1] - tempValue[0];
			int fabsNod = tempNodValue[tempNodValue.length - 1]
					- tempNodValue[0];
			// A nod spread above 10 discards the window, since times was already reset.
			if (fabsNod > 10) {
				LogUtil.E(TAG, "动作幅度过大 fabsNod:" + fabsNod);
				return;
			}
			// The turn spread must exceed headLeft + 5. A full swing from -20 to 15 gives 35.
			if (fabs > fragment.headLeft + 5) {
				ssDuck.SsMobiIsoGo(10004,
						mFaceAttr.getClarityArray(), 0, 0, SsDuck.ENV_SET);
				int sharp = mFaceAttr.getClarityArray()[0];
				LogUtil.D(TAG, "sharp=" + sharp);
				if (sharp > fragment.definitionAsk) {
					faceRgbList.add(faceRgb24);
					if (fragment.IsAudio == 1) {
						fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
					}
					int i = 1;
					while (i < fragment.arr.length) {
						if (!fragment.arr[i].equals("-100")) {
							randomState = fragment.arr[i];
							fragment.arr[i] = "-100";
							break;
						}
						i++;
					}
					if (i == fragment.arr.length) {
						normalPicSuccess = true;
						liveCheckSuccess = true;
					}
					onTimerAction();
				}
			}
		}
	}

	/**
	 * 左转
	 *
	 * @param degree
	 */
	private void yawLeft(int degree) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}

		LogUtil.D(TAG, "Leftyaw当前值======" + degree);
		// A positive degree returns early without using a slot, so only turns of zero or below
		// fill the window.
		if (times < tempValue.length) {
			if (degree > 0) {
				return;
			}
			LogUtil.D(TAG, "yawLeft缓存值======" + times + " :" + degree);
			tempValue[times] = degree;
			times++;
		}
		if (times >= tempValue.length) {
			times = 0;
			Arrays.sort(tempValue);
			int fabs = tempValue[tempValue.length - 1] - tempValue[0];
			LogUtil.D(TAG, "fabs阈值:" + fabs);
			LogUtil.D(TAG, "左转阈值:" + fragment.headLeft);
			// This method reads clarity from getClarity, without the extra SsMobiIsoGo call that
			// yawRight makes.
			if (fabs > fragment.headLeft) {
				int sharp = mFaceAttr.getClarity();
				LogUtil.D(TAG, "sharp=" + sharp);
				if (sharp > fragment.definitionAsk) {
					faceRgbList.add(faceRgb24);
					if (fragment.IsAudio == 1) {
						fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
					}
					int i = 1;
					while (i < fragment.arr.length) {
						if (!fragment.arr[i].equals("-100")) {
							randomState = fragment.arr[i];
							fragment.arr[i] = "-100";
							break;
						}
						i++;
					}
					if (i == fragment.arr.length) {
						normalPicSuccess = true;
						liveCheckSuccess = true;
					}
					onTimerAction();
				}
			}
		}
	}

	/**
	 * 右转
	 *
	 * @param degree
	 */
	private void yawRight(int degree) {
		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		if (fragment.arr == null) {
			LogUtil.E(TAG, "fragment.arr为空");
			return;
		}
		if (fragment.soundPool == null) {
			LogUtil.E(TAG, "fragment.soundPool为空");
			return;
		}
		LogUtil.D(TAG, "Rightyaw当前值======" + degree);
		// Mirror of yawLeft: negative degrees are skipped, and the spread must exceed headRight.
		if (times < tempValue.length) {
			if (degree < 0) {
				return;
			}
			LogUtil.D(TAG, "yawRight缓存值======" + times + " :" + degree);
			tempValue[times] = degree;
			times++;
		}
		if (times >= tempValue.length) {
			times = 0;
			Arrays.sort(tempValue);
			int fabs = tempValue[tempValue.length - 1] - tempValue[0];
			LogUtil.D(TAG, "fabs阈值:" + fabs);
			LogUtil.D(TAG, "右转阈值:" + fragment.headRight);
			if (fabs > fragment.headRight) {
				ssDuck.SsMobiIsoGo(10004,
						mFaceAttr.getClarityArray(), 0, 0, SsDuck.ENV_SET);
				int sharp = mFaceAttr.getClarityArray()[0];
				LogUtil.D(TAG, "sharp=" + sharp);
				if (sharp > fragment.definitionAsk) {
					faceRgbList.add(faceRgb24);
					if (fragment.IsAudio == 1) {
						fragment.soundPool.play(1, 1.0F, 1.0F, 1, 0, 1.0F);
					}
					int i = 1;
					while (i < fragment.arr.length) {
						if (!fragment.arr[i].equals("-100")) {
							randomState = fragment.arr[i];
							fragment.arr[i] = "-100";
							break;
						}
						i++;
					}
					if (i == fragment.arr.length) {
						normalPicSuccess = true;
						liveCheckSuccess = true;
					}
					onTimerAction();
				}
			}
		}
	}

	/**
	 * Cancels any running countdown, then pauses the calling thread 500 ms. It starts a new
	 * countdown only if the fragment is ready and the session is not complete. Being synchronized
	 * keeps it from overlapping timerActionCancel.
	 */
	synchronized void onTimerAction() {
		timerActionCancel();
		setDelayMs(DELAYMS);

		if (fragment == null) {
			LogUtil.E(TAG, "fragment为空");
			return;
		}
		// If the fragment has not finished parsing its parameters, it returns with the old
		// countdown already cancelled, so no countdown runs.
		if (!fragment.isFinish) {
			LogUtil.E(TAG, "fragment参数解析失败");
			return;
		}

		if (liveCheckSuccess && normalPicSuccess) {
			return;
		}

		if (isStartChecking) {
			LogUtil.D(TAG, "onTimerAction开始计时！");
			int count = fragment.action;
			// IsActived 0 or 1 gives the whole timeout. IsActived 2 splits it across the actions,
			// so 30 seconds with 3 actions gives 10 per action. Other values keep the previous
			// mTimeout.
			if (fragment.IsActived == 0) {
				mTimeout = fragment.timeout;
			} else if (fragment.IsActived == 1) {
				mTimeout = fragment.timeout;
			} else if (fragment.IsActived == 2) {
				mTimeout = fragment.timeout / count;
			}
		} else {
			// A cancelled countdown left -1 here, so a restart before any face starts from 20 again.
			mTimeout = 20;
		}
		// The progress bar maximum is set to the start value before the task posts its first tick.
		fragment.getProgressBar().setMaxProgress(mTimeout);
		timerActionAsyncTask = new TimerActionAsyncTask();
		taskExecAction.execute(timerActionAsyncTask);
		downTime = true;
	}

	/**
	 * Clearing downTime stops ticks at once. Setting mTimeout to -1 makes the task's loop end
	 * after its current sleep, even if the interrupt from cancel(true) is caught inside the loop.
	 */
	private synchronized void timerActionCancel() {
		downTime = false;
		AsyncTask differentAsyncTask = timerActionAsyncTask;
		if (differentAsyncTask != null) {
			LogUtil.D(TAG, "timerActionCancel停止超时检测");
			differentAsyncTask.cancel(true);
			mTimeout = -1;
			timerActionAsyncTask = null;
		}
	}

	/**
	 * Posts message 222 with the remaining seconds in arg1: first the start value, then one
	 * decrement per second. Starting at 20, it posts 20, 19 and so on down to -1, then stops.
	 */
	private final class TimerActionAsyncTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			if (fragment == null) {
				LogUtil.E(TAG, "fragment为空");
				return null;
			}
			if (baseHandler == null) {
				LogUtil.E(TAG, "fragment.getHandler()为空");
				return null;
			}

			// The first tick is posted without checking downTime.
			Message message = baseHandler.obtainMessage();
			message.what = 222;
			message.arg1 = mTimeout;
			baseHandler.sendMessage(message);
			try {
				synchronized (lock) {
					// An interrupt only ends the current sleep, because it is caught inside the
					// loop. The loop ends only when mTimeout falls below zero.
					while (mTimeout >= 0) {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							LogUtil.E(TAG, "InterruptedException");
							e.printStackTrace();
						} catch (Exception e) {
							LogUtil.E(TAG, "Exception");
							e.printStackTrace();
						}
						Message msg = baseHandler.obtainMessage();
						msg.what = 222;
						msg.arg1 = --mTimeout;
						// The value is still decremented while ticks are suppressed, so the loop
						// keeps counting toward its end.
						if (downTime) {
							baseHandler.sendMessage(msg);
						}

					}
				}
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Sleeps the calling thread. Called from handleMessage, it blocks the Looper, so queued frames
	 * wait and the delay slows the frame rate.
	 */
	private void setDelayMs(long delayMs) {
		try {
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
			LogUtil.E(TAG, "InterruptedException");
			e.printStackTrace();
		}
	}

	private void saveRgbToDisk() {
		int imgW = mCropImgW;
		int imgH = mCropImgH;
		byte[] btRGBMin = new byte[imgW * imgH * 3];

		int attrRotate[] = new int[2];
		attrRotate[0] = mCropImgW;
		attrRotate[1] = mCropImgH;
		ssDuck.DoRotate(dstRgb24, attrRotate, -1000);

		int nLen = ssDuck.RgbToJpg(dstRgb24, mCropImgW, mCropImgH, btRGBMin, 0, 0);
		byte[] finallyData = new byte[nLen];
		System.arraycopy(btRGBMin, 0, finallyData, 0, nLen);
		FileUtils.writeFile(FileUtils.getExternalSdCardPath() + "/TC_NoFace_1201_" + index++ + ".jpg", finallyData);
	}

	int index = 0;

}
