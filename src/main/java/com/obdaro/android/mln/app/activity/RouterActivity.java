/*
 * Routes every app launch through one short-lived activity that decides whether to quit, resume or
 * open a navigation stack, then always finishes itself. Callers build launch intents with
 * IntentBuilder, which stamps each one with a creation timestamp. On creation, onCreate compares
 * that timestamp with the one kept in saved instance state and discards the extras of a launch it
 * has already handled. It then asks MlnUriIntents for an intent stack toward the requested uri and
 * launches it.
 */
package com.obdaro.android.mln.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.obdaro.android.mln.BuildConfig;
import com.obdaro.android.mln.application.MobileLocalNews;
import com.obdaro.android.mln.content.navigation.MlnUriIntents;
import com.obdaro.android.mln.session.MLNSession;
import com.obdaro.mlndata.uri.MlnUri;
import com.google.common.base.Optional;

import java.util.List;

import timber.log.Timber;

public class RouterActivity extends AppCompatActivity {

	public static final String TAG = RouterActivity.class.getSimpleName();
	private static final String SS_LAST_OPEN_LAUNCH_TIME = TAG + ".SS_LAST_OPEN_LAUNCH_TIME";
	private static final String EXTRA_LAUNCH_URI = TAG + ".EXTRA_LAUNCH_URI";
	private static final String EXTRA_LAUNCH_TITLE = TAG + ".EXTRA_LAUNCH_TITLE";
	private static final String EXTRA_RESET_APP_ID = TAG + ".EXTRA_RESET_APPID";
	private static final String EXTRA_QUIT_APP = TAG + ".EXTRA_QUIT_APP";
	private static final String EXTRA_OPEN_REASON = TAG + ".EXTRA_OPEN_REASON";
	private static final String EXTRA_INTENT_TIMESTAMP = TAG + ".EXTRA_INTENT_TIMESTAMP";

	/**
	 * Timestamp of the last launch intent acted on; -1 means none. It is written to saved state so
	 * a recreated instance can detect a repeat of the same intent.
	 */
	private long lastOpenedLaunchTime = -1;

	/**
	 * Create a builder to launch to reach the specified uri
	 */
	public static class IntentBuilder {
		/**
		 * Serves as the identity of this launch; onCreate matches it against saved state to avoid
		 * routing the same intent twice.
		 */
		private final long intentCreationTime;
		private Optional<MlnUri> uriOptional = Optional.absent();
		private Optional<String> uriTitle = Optional.absent();
		private boolean resetAppId = false;
		private boolean resumeApp = false;

		public IntentBuilder(long intentCreationTime) {
			this.intentCreationTime = intentCreationTime;
		}

		/**
		 * Copies the uri, title and resetAppId but not resumeApp, so the copy resets the app
		 * unless resumeApp(true) is called on it again.
		 */
		public static IntentBuilder from(final IntentBuilder builder) {
			IntentBuilder newBuilder = new IntentBuilder(builder.intentCreationTime);
			newBuilder.uriOptional = builder.uriOptional;
			newBuilder.uriTitle = builder.uriTitle;
			newBuilder.resetAppId = builder.resetAppId;
			return newBuilder;
		}

		public IntentBuilder setUri(@NonNull MlnUri uri, @NonNull String title) {
			this.uriOptional = Optional.of(uri);
			this.uriTitle = Optional.of(title);
			return this;
		}

		public IntentBuilder resetAppId(boolean reset) {
			this.resetAppId = reset;
			return this;
		}

		public IntentBuilder resumeApp(boolean resume) {
			this.resumeApp = resume;
			return this;
		}

		public Intent createIntent(Context context) {
			Intent i = new Intent(context, RouterActivity.class);
			int intentFlags;
			if (!resumeApp) {
				// Default operation is to kill the app and restart in router.
				intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK;
				Timber.d("createIntent -> will reset the app");
			} else {
				// Resume the app by finishing router
				intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK;
				Timber.d("createIntent -> app will resume");
			}
			// setFlags replaces any flags on the intent rather than adding to them.
			i.setFlags(intentFlags);
			// setUri always fills both fields together, so the uri is attached only after setUri
			// has been called.
			if (uriOptional.isPresent() && uriTitle.isPresent()) {
				Timber.d("createIntent -> Adding Uri to intent %s, %s",
						uriTitle.get(), uriOptional.get());
				i.putExtra(EXTRA_LAUNCH_URI, uriOptional.get());
				i.putExtra(EXTRA_LAUNCH_TITLE, uriTitle.get());
			}
			// Added even when no uri is set, so a plain launch can also be recognised as a repeat.
			i.putExtra(EXTRA_INTENT_TIMESTAMP, intentCreationTime);
			if (resetAppId) {
				Timber.d("createIntent -> Will reset the app id");
				i.putExtra(EXTRA_RESET_APP_ID, true);
			}
			return i;
		}
	}

	public static Intent newQuitIntent(Context context) {
		Intent i = (new IntentBuilder(MobileLocalNews.getClock().timestamp()))
				.resumeApp(false)
				.createIntent(context);
		// This extra makes onCreate finish without launching anything; with the task-clearing
		// flags above, the app's task is emptied.
		i.putExtra(EXTRA_QUIT_APP, true);
		Timber.d("Created quit app intent");
		return i;
	}

	// monitoring information about app events
	@Nullable
	public static String getLaunchReason(Intent i) {
		return i.getStringExtra(EXTRA_OPEN_REASON);
	}

	private void addLaunchReason(Intent i, String reason) {
		// The uri title passed in from doRouting becomes the reason that getLaunchReason later
		// reads back.
		i.putExtra(EXTRA_OPEN_REASON, reason);
		MLNSession.recordNextLaunchReason();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(SS_LAST_OPEN_LAUNCH_TIME, lastOpenedLaunchTime);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Timber.d("Received RouterActivity Intent");
		super.onCreate(savedInstanceState);
		final Intent i = getIntent();


		Bundle extras = i.getExtras();
		// Stays -1 when the intent has no extras or no timestamp.
		long launchTimestamp = -1;
		if (null != extras) {
			// did this intent come from an external launch?
			launchTimestamp = extras.getLong(EXTRA_INTENT_TIMESTAMP, -1);
		}

		long lastOpenTimestamp = -1;
		if (null != savedInstanceState) {
			// do we already know about this Uri launch?
			lastOpenTimestamp = savedInstanceState.getLong(SS_LAST_OPEN_LAUNCH_TIME, -1);
		}

		// The lastOpenTimestamp > -1 guard stops a missing timestamp from matching. Example: an
		// intent stamped 1000 is routed and 1000 is saved; if the activity is recreated from that
		// state, 1000 == 1000 and the extras are dropped.
		boolean alreadyOpenedThisLaunchUri = lastOpenTimestamp > -1 && lastOpenTimestamp == launchTimestamp;

		if (alreadyOpenedThisLaunchUri) {
			Timber.i("Throwing away Intent Extras because timestamp matches");
			// already launched routers for this timestamp, don't launch it again
			extras = null;
		} else {
			// record the timestamp to compare against.
			lastOpenedLaunchTime = launchTimestamp;
		}

		// route to the requested URI, load up desired flavor of routing

		boolean quitApp = false;
		boolean resetAppId = false;
		String uriTitle = null;
		MlnUri launchUri = null;
		if (null != extras) {
			quitApp = extras.getBoolean(EXTRA_QUIT_APP, false);
			resetAppId = extras.getBoolean(EXTRA_RESET_APP_ID, false);
			// These are read from the intent directly, but only when extras were kept, so a
			// discarded launch yields a null uri and title.
			uriTitle = i.getStringExtra(EXTRA_LAUNCH_TITLE);
			launchUri = (MlnUri) i.getSerializableExtra(EXTRA_LAUNCH_URI);
		}

		if (quitApp) {
			Timber.i("Finishing router without launching anything because we were told to quit." +
							"  Intent TS=%s",
					launchTimestamp);
		} else if (null == launchUri && isIntentResuming(i)) {
			// Taken only when no uri was requested and the system brought an existing task
			// forward.
			Timber.i("Resuming application that is being brought back to the front");
			// does nothing, and just bows out of the stage left
		} else {
			// Any app id reset happens before the navigation stack is built and launched.
			checkResetAppId(resetAppId);
			doRouting(launchUri, uriTitle);
		}
		// Runs in every branch, so the router never stays on the back stack.
		finish();
	}

	private void checkResetAppId(boolean resetAppId) {
		// Writes the app id only when a reset was requested and the current id differs from the
		// build's APP_ID.
		if (resetAppId && !BuildConfig.APP_ID.equals(MobileLocalNews.getAppId())) {
			Timber.i("Resetting appId as requested");
			MobileLocalNews.getInstance(this).setAppId(BuildConfig.APP_ID);
		}
	}

	private void doRouting(@Nullable MlnUri launchUri, @Nullable String uriTitle) {
		List<Intent> stack = MlnUriIntents.navStack(this, launchUri);
		if (null != launchUri) {
			// The last intent in the stack is the destination, so only it gets the launch reason.
			Intent toLaunch = stack.get(stack.size() - 1);
			addLaunchReason(toLaunch, uriTitle);
		}
		Timber.i("Launching app with uri %s (reason=%s), stack=%s", launchUri, uriTitle, stack);
		MlnUriIntents.launchIntents(RouterActivity.this, stack);
	}

	private boolean isIntentResuming(Intent i) {
		int flags = i.getFlags();
		// True when FLAG_ACTIVITY_BROUGHT_TO_FRONT is among the intent's flags, whatever other
		// bits are set.
		return 0 != (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	}
}
