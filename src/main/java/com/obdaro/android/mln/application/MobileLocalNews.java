/*
 * Holds app-wide state: it registers MLNSession for activity lifecycle events and keeps the app id
 * in private shared preferences, with BuildConfig.APP_ID as the fallback. getAppId is static and
 * reads through the instance set in onCreate, so it needs the application to have been created
 * first.
 */
package com.obdaro.android.mln.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obdaro.android.mln.BuildConfig;
import com.obdaro.android.mln.session.MLNSession;

public class MobileLocalNews extends Application {

	private static final String PREFS_NAME = "MobileLocalNews";
	private static final String PREF_APP_ID = "appId";
	private static final Clock clock = new Clock();
	private static MobileLocalNews instance;

	/**
	 * Tells the current time.
	 */
	public static class Clock {
		public long timestamp() {
			return System.currentTimeMillis();
		}
	}

	public static Clock getClock() {
		return clock;
	}

	public static MobileLocalNews getInstance(Context context) {
		// Casts the application context, so any context of this app leads to the one instance.
		return (MobileLocalNews) context.getApplicationContext();
	}

	/**
	 * The app id kept in preferences, BuildConfig.APP_ID until one is set.
	 */
	public static String getAppId() {
		return instance.getPrefs().getString(PREF_APP_ID, BuildConfig.APP_ID);
	}

	public void setAppId(String appId) {
		// apply writes to disk in the background, but the in-memory preferences return the new id
		// at once.
		getPrefs().edit().putString(PREF_APP_ID, appId).apply();
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new MLNSession());
	}
}
