/*
 * Stores the Application in a static field during onCreate; the field is null before then.
 */
package com.le.xuanyuantong.application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
