/*
 * Drives capture on the thread that created it. It starts the decode thread and the camera
 * preview, then asks for one preview frame at a time to be decoded, asking again after each
 * success or failure message. Progress messages pass their value to the fragment until one carries
 * -1 or below, which pauses the camera and delivers a timeout result. A photo verification message
 * passes the collected faces to the fragment instead. The private State gates each restart, so
 * pausing or quitting stops the loop.
 */
package com.ralvovan.phoneface.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.smartshino.face.SsDuck;
import com.ralvovan.phoneface.decode.DecodeThread;
import com.ralvovan.phoneface.decode.IConstants;
import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.ralvovan.phoneface.ui.view.ViewfinderResultCallback;
import com.ralvovan.utils.LogUtil;

import java.util.ArrayList;

/**
 * This class handles all the messaging which comprises the state machine for capture
 */
//消息处理子类
public class BaseCameraHandler extends Handler implements IConstants {

    private static final String TAG = BaseCameraHandler.class.getSimpleName();
    private final CameraManager cameraManager;
    private final CameraFragment fragment;
    private final DecodeThread decodeThread;
    private State state;
    boolean timeout = false;
    boolean lostframe = false;


    /**
     * The decode thread starts before the preview. The first frame request comes from the
     * RESTART_PREVIEW posted one second later, while state is SUCCESS.
     */
    BaseCameraHandler(CameraFragment fragment, CameraManager cameraManager, SsDuck ssDuck) {

        this.fragment = fragment;
        decodeThread = new DecodeThread(this, fragment, ssDuck,
                new ViewfinderResultCallback(fragment.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        this.sendEmptyMessageDelayed(RESTART_PREVIEW, 1000);
        timeout = false;
        lostframe = false;

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            // Example: arg1 37 only sets progress to 37, while arg1 -1 sets timeout, pauses the
            // camera and sends a result with code -1. Once timeout is set, here or by photo
            // verification, later progress messages are dropped.
            case CAMERA_TIME_OUT_PROGRESS:
                if (timeout) {
                    LogUtil.E(TAG, "已经超时");
                    return;
                }
                if (message.arg1 <= -1) {
                    timeout = true;
                    LogUtil.D(TAG, "收到超时信息");
                    pauseCamera();
                    GResult result = new GResult();
                    result.setReturnCode(-1);
                    result.setResultMsg("超时");
                    fragment.handleResult(result);
                } else {
                    fragment.setProgress(message.arg1);
                }

                break;


            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEDED:
                LogUtil.D(TAG, "Decode SUCCEEDED");
                // A paused camera must not restart because of a late decode result; only a
                // RESTART_PREVIEW resumes it.
                if (state != State.PAUSE) {
                    state = State.SUCCESS;
                    restartPreviewAndDecode();
                }
                break;
            case PHOTO_VERFY_SUCCESS:
                lostframe = true;
                timeout = true;
                // obj must be an ArrayList or the cast throws; its contents go to handleFace
                // unchecked.
                ArrayList arrayList = (ArrayList) message.obj;
                fragment.handleFace(arrayList);
                break;
            case DECODE_FAILED:
                // We're decoding as fast as possible, so when one decode fails, start another.
                if (state != State.PAUSE) {
                    state = State.ERROR;
                    restartPreviewAndDecode();
                }
                break;

            default:
                LogUtil.D(TAG, "Unknown message: " + message.what);
                break;
        }
    }

    public void quitSynchronously() {
        LogUtil.D(TAG, "停止线程并退出");
        // DONE matches no branch in restartPreviewAndDecode, so queued results cannot restart
        // decoding. getHandler may block until the decode thread is ready, and the join waits at
        // most 500 ms before the queued messages are cleared.
        state = State.DONE;
        cameraManager.stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException ie) {
            // continue
            LogUtil.D(TAG, "InterruptedException");
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(RESTART_PREVIEW);
        removeMessages(PHOTO_VERFY_SUCCESS);
        removeMessages(DECODE_SUCCEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(DECODE);
        removeMessages(ONTIMER);
        removeMessages(CAMERA_TIME_OUT_PROGRESS);
    }

    public void pauseCamera() {
        LogUtil.D(TAG, "暂停摄像头并阻止消息");
        // From here on, decode results are ignored. A RESTART_PREVIEW posted later restarts the
        // preview and sets PREVIEW but requests no frame.
        state = State.PAUSE;
        cameraManager.stopPreview();
        // Be absolutely sure we don't send any queued up messages
        removeMessages(RESTART_PREVIEW);
        removeMessages(PHOTO_VERFY_SUCCESS);
        removeMessages(DECODE_SUCCEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(DECODE);
        removeMessages(ONTIMER);
        removeMessages(CAMERA_TIME_OUT_PROGRESS);
    }

    private void restartPreviewAndDecode() {
        // SUCCESS and ERROR both request one frame for the decode handler and move to PREVIEW.
        // PREVIEW and DONE do nothing, so a second restart while a frame is pending requests no
        // extra frame.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(fragment, decodeThread.getHandler(), 0);
        } else if (state == State.PAUSE) {
            LogUtil.D(TAG, "超时返回" + state + "：重新启动摄像头");
            cameraManager.startPreview();
            state = State.PREVIEW;
        } else if (state == State.ERROR) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(fragment, decodeThread.getHandler(), 0);
        }
    }

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE, PAUSE, ERROR
    }
}
