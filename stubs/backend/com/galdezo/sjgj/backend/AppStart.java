/*
 * The start: runs the backend stand-in on a free loopback port, points the app at it, launches
 * the app through the manifest's MAIN/LAUNCHER intent under Robolectric, lets the version check
 * finish and prints the screen it reached. Run: mvn -B -q test -Dtest=AppStart
 */
package com.galdezo.sjgj.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend backend = Host.start();
		System.out.println("backend stand-in at " + backend.address());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("launched " + welcome.getClass().getSimpleName());
		Host.await(() -> shadowOf(welcome).peekNextStartedActivity() != null
				|| Host.alert() != null);
		Activity screen = shadowOf(welcome).peekNextStartedActivity() != null ? Host.next(welcome) : welcome;
		System.out.println("screen reached: " + screen.getClass().getSimpleName());
		if (screen == welcome) {
			System.out.println("dialog: " + shadowOf(Host.alert()).getMessage());
		}
		print(screen.getWindow().getDecorView(), "  ");
		backend.stop();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
