/*
 * Runs the package's launch intent under Robolectric: it builds and sets up the launcher activity,
 * gathers every intent that activity started, then builds the last of them to print the title of
 * the top screen. It reports on standard output and asserts nothing.
 */
package com.obdaro.android.mln;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone's launcher does, and prints where the router went.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity router = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + launch.getComponent().getShortClassName() + ", finishing=" + router.isFinishing());
		ShadowActivity shadow = shadowOf(router);
		LinkedList<Intent> started = new LinkedList<>();
		// The shadow hands back the most recent start first, so addFirst restores start order; for
		// home then a uri screen it yields uri, then home, giving [home, uri].
		for (Intent i = shadow.getNextStartedActivity(); null != i; i = shadow.getNextStartedActivity()) {
			started.addFirst(i);
		}
		for (Intent i : started) {
			System.out.println("  routed to " + i);
		}
		// A router that started nothing leaves no screen to build.
		if (!started.isEmpty()) {
			Activity screen = Robolectric.buildActivity(Class.forName(started.getLast().getComponent().getClassName())
					.asSubclass(Activity.class), started.getLast()).setup().get();
			System.out.println("On top: " + screen.getTitle());
		}
	}
}
