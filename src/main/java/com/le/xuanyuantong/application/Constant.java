package com.le.xuanyuantong.application;

import android.Manifest;
import android.os.Environment;

/**
 * App-wide constants. Every backend address comes from one setting, the system property
 * "xuanyuantong.server", which defaults to this machine.
 */
public class Constant {
    public static final String SERVER_URL = System.getProperty("xuanyuantong.server", "http://127.0.0.1:13915/");
    public static final String ROOT_URL = SERVER_URL;
    public static final String BaseUrl = SERVER_URL;

    public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuanyuantong";

    public static final String share_text = "轩辕通，公交出行一码通";
    public static final String share_url = SERVER_URL;

    /** The permissions that WelcomeActivity checks before it goes on. */
    public static final String[] permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
}
