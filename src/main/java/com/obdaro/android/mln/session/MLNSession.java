/*
 * Captures one launch reason per request: a caller arms a one-shot flag, and the next activity
 * creation reported to these callbacks reads the reason from that activity's intent and disarms
 * it. Both fields are static, so the reason is shared across the process and stays until the next
 * armed creation replaces it.
 */
package com.obdaro.android.mln.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdaro.android.mln.app.activity.RouterActivity;

import timber.log.Timber;

/**
 * Records why the app was opened, read from the intent of the activity created after a launch.
 */
public class MLNSession implements Application.ActivityLifecycleCallbacks {

	private static boolean recordNextLaunchReason = false;
	private static String launchReason;

	public static void recordNextLaunchReason() {
		recordNextLaunchReason = true;
	}

	@Nullable
	public static String getLaunchReason() {
		return launchReason;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (recordNextLaunchReason) {
			// Cleared before reading, so only the first activity created after arming is recorded
			// and later ones leave the reason alone.
			recordNextLaunchReason = false;
			launchReason = RouterActivity.getLaunchReason(activity.getIntent());
			Timber.i("Session launch reason %s", launchReason);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
