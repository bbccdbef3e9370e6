package com.obdaro.android.mln.content.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.obdaro.android.mln.app.activity.ContentActivity;
import com.obdaro.mlndata.uri.MlnUri;

import java.util.ArrayList;
import java.util.List;

public final class MlnUriIntents {

	/**
	 * The intents from home to the uri: home first, the uri's screen last.
	 */
	public static List<Intent> navStack(Context context, @Nullable MlnUri uri) {
		List<Intent> stack = new ArrayList<>();
		// Home is always first, so a null uri gives a stack of one intent.
		stack.add(new Intent(context, ContentActivity.class));
		if (null != uri) {
			stack.add(new Intent(context, ContentActivity.class).putExtra(ContentActivity.EXTRA_URI, uri));
		}
		return stack;
	}

	/**
	 * Starts the stack at once, so back from its last screen goes to the ones before it.
	 */
	public static void launchIntents(Activity activity, List<Intent> intents) {
		// The array keeps the list's order, so the last intent ends up on top.
		activity.startActivities(intents.toArray(new Intent[intents.size()]));
	}
}
