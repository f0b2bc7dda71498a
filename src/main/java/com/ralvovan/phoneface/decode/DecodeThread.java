/*
 * Runs a message loop on its own thread and builds the decode handler there. Callers reach that
 * handler through getHandler, which blocks on a one-shot latch until run has created it.
 */
package com.ralvovan.phoneface.decode;

import android.os.Handler;
import android.os.Looper;

import com.smartshino.face.SsDuck;
import com.ralvovan.phoneface.model.result.ResultPointCallback;
import com.ralvovan.phoneface.ui.fragment.BaseCameraHandler;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;
import com.ralvovan.utils.LogUtil;

import java.util.concurrent.CountDownLatch;

/**
 * 采集线程
 */
public final class DecodeThread extends Thread {

    private final BaseCameraHandler baseHandler;
    private final CountDownLatch handlerInitLatch;
    private final SsDuck ssDuck;
    private final CameraFragment fragment;
    private final ResultPointCallback resultPointCallback;
    private Handler handler;

    public DecodeThread(BaseCameraHandler baseHandler,
                        CameraFragment fragment,
                        SsDuck ssDuck,
                        ResultPointCallback resultPointCallback) {
        this.baseHandler = baseHandler;
        this.fragment = fragment;
        this.ssDuck = ssDuck;
        this.handlerInitLatch = new CountDownLatch(1);
        this.resultPointCallback = resultPointCallback;
    }

    public Handler getHandler() {
        try {
            // Blocks until run counts the latch down. If interrupted first, it restores the
            // interrupt flag, and the handler it returns may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            LogUtil.E("DecodeThread", "InterruptedException");
            Thread.currentThread().interrupt();
            ie.printStackTrace();
        }
        return handler;
    }

    @Override
    public void run() {
        // Prepared before the handler is built so that the handler can attach to this thread's
        // Looper. Loop then blocks here, dispatching messages until the Looper quits.
        Looper.prepare();
        handler = new DecodeHandler(baseHandler, fragment, ssDuck, resultPointCallback);
        handlerInitLatch.countDown();
        Looper.loop();
    }

}
