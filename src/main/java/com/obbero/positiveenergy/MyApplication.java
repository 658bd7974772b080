/*
 * Records the Application as a static singleton and starts the JPush client in debug mode when the
 * process starts. handler is bound to the looper of the thread that loads this class.
 */
package com.obbero.positiveenergy;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
	private final static String TAG = "JPush";
	private static MyApplication instance;
	public static final Handler handler = new Handler();

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		instance = this;
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return instance;
	}

}
