/*
 * Checks RouterActivity's routing under Robolectric: each test builds the router with an intent,
 * collects what it started through route, and asserts on the ContentActivity screens, their
 * titles, and the launch reason or app id left behind. route also asserts that the router is
 * finishing and that everything it started is a ContentActivity, so those rules hold in every
 * test.
 */
package com.obdaro.android.mln.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdaro.android.mln.BuildConfig;
import com.obdaro.android.mln.application.MobileLocalNews;
import com.obdaro.android.mln.session.MLNSession;
import com.obdaro.mlndata.uri.MlnUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterActivityTest {

	/**
	 * The flags expected on task-resetting intents; both the quit intent and a builder with a uri
	 * and resetAppId must carry exactly these.
	 */
	private static final int RESET_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
	private static final MlnUri URI = new MlnUri("mln://story/42");

	private final Context context = RuntimeEnvironment.getApplication();

	/** What the created router started, in order (the shadow gives the last first); it must have finished. */
	private static List<Intent> route(ActivityController<RouterActivity> created) {
		RouterActivity router = created.get();
		assertTrue(router.isFinishing());
		ShadowActivity shadow = shadowOf(router);
		List<Intent> started = new ArrayList<>();
		for (Intent i = shadow.getNextStartedActivity(); null != i; i = shadow.getNextStartedActivity()) {
			assertEquals(ContentActivity.class.getName(), i.getComponent().getClassName());
			// Inserting at index 0 reverses the shadow's newest-first order, so index 0 is the
			// first screen started.
			started.add(0, i);
		}
		return started;
	}

	private static List<Intent> route(Intent intent) {
		return route(Robolectric.buildActivity(RouterActivity.class, intent).setup());
	}

	/**
	 * Setting up a ContentActivity shows its title: the uri's string, or BuildConfig.APP_NAME when
	 * there is none.
	 */
	private static CharSequence titleOf(Intent intent) {
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get().getTitle();
	}

	@Test
	public void launcherIntentRoutesHome() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		List<Intent> started = route(launch);
		assertEquals(1, started.size());
		assertEquals(BuildConfig.APP_NAME, titleOf(started.get(0)));
	}

	@Test
	public void uriRoutesHomeThenUriWithReasonRecordedOnce() {
		// MLNSession must still hold "breaking" after both the uri screen and the home screen are
		// set up, so later activity creations must not replace the recorded reason.
		List<Intent> started = route(new RouterActivity.IntentBuilder(1).setUri(URI, "breaking").createIntent(context));
		assertEquals(2, started.size());
		// Only the uri screen carries the reason; the home intent beneath it has none.
		assertNull(RouterActivity.getLaunchReason(started.get(0)));
		assertEquals("breaking", RouterActivity.getLaunchReason(started.get(1)));
		assertEquals(URI.toString(), titleOf(started.get(1)));
		assertEquals("breaking", MLNSession.getLaunchReason());
		assertEquals(BuildConfig.APP_NAME, titleOf(started.get(0)));
		assertEquals("breaking", MLNSession.getLaunchReason());
	}

	@Test
	public void quitIntentClearsTaskAndStartsNothing() {
		Intent quit = RouterActivity.newQuitIntent(context);
		assertEquals(RESET_FLAGS, quit.getFlags());
		assertEquals(0, route(quit).size());
	}

	@Test
	public void broughtToFrontResumesOnlyWithoutUri() {
		// With BROUGHT_TO_FRONT and no uri the router starts nothing, while the same flag with a
		// uri still yields home and the uri screen.
		Intent resume = new Intent(context, RouterActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertEquals(0, route(resume).size());
		Intent withUri = new RouterActivity.IntentBuilder(2).setUri(URI, "push").createIntent(context)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertEquals(2, route(withUri).size());
	}

	@Test
	public void redeliveredLaunchRoutesHomeWithoutItsExtras() {
		Intent intent = new RouterActivity.IntentBuilder(3).setUri(URI, "push").createIntent(context);
		ActivityController<RouterActivity> first = Robolectric.buildActivity(RouterActivity.class, intent).setup();
		assertEquals(2, route(first).size());
		// Recreating with the saved state and the same intent stands for a redelivered launch: the
		// router then starts only home, with no uri extra.
		Bundle saved = new Bundle();
		first.saveInstanceState(saved);
		List<Intent> again = route(Robolectric.buildActivity(RouterActivity.class, intent).setup(saved));
		assertEquals(1, again.size());
		assertNull(again.get(0).getSerializableExtra(ContentActivity.EXTRA_URI));
	}

	@Test
	public void resetAppIdRestoresBuiltInIdOnlyWhenAsked() {
		// Routing without resetAppId keeps a stored id; only resetAppId(true) brings back
		// BuildConfig.APP_ID.
		MobileLocalNews.getInstance(context).setAppId("other");
		route(new RouterActivity.IntentBuilder(4).createIntent(context));
		assertEquals("other", MobileLocalNews.getAppId());
		route(new RouterActivity.IntentBuilder(5).resetAppId(true).createIntent(context));
		assertEquals(BuildConfig.APP_ID, MobileLocalNews.getAppId());
	}

	@Test
	public void intentBuilderFlagsTimestampAndFrom() {
		// The key is built from RouterActivity.TAG, and the builder's constructor argument, 6
		// here, is expected back as the timestamp extra.
		String timestamp = RouterActivity.TAG + ".EXTRA_INTENT_TIMESTAMP";
		RouterActivity.IntentBuilder builder = new RouterActivity.IntentBuilder(6).resumeApp(true);
		Intent resumed = builder.createIntent(context);
		// resumeApp alone gives just FLAG_ACTIVITY_NEW_TASK; the reset flags are expected only
		// after a uri and resetAppId are set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, resumed.getFlags());
		assertEquals(6, resumed.getLongExtra(timestamp, -1));
		builder.setUri(URI, "push").resetAppId(true);
		Intent original = builder.createIntent(context);
		// from must copy the builder's settings, checked by comparing flags and extra keys with an
		// intent built from the original.
		Intent copied = RouterActivity.IntentBuilder.from(builder).createIntent(context);
		assertEquals(RESET_FLAGS, copied.getFlags());
		assertEquals(original.getExtras().keySet(), copied.getExtras().keySet());
	}
}
