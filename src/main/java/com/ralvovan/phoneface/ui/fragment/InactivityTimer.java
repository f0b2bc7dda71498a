package com.ralvovan.phoneface.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the capture screen after five minutes without activity, so an abandoned screen does
 * not keep the camera and the display on.
 */
final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final CameraFragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    InactivityTimer(CameraFragment fragment) {
        this.fragment = fragment;
        onActivity();
    }

    synchronized void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    synchronized void onPause() {
        handler.removeCallbacks(finish);
    }

    synchronized void onResume() {
        onActivity();
    }

    void shutdown() {
        handler.removeCallbacks(finish);
    }
}
