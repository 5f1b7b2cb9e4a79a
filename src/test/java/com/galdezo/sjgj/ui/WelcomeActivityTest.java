/*
 * Launches WelcomeActivity against the BackendTest backend and checks what the launch version
 * check leads to. A test may first change the backend's version data or stop the backend, then it
 * checks the started activity, the dialog text and whether the activity finishes.
 */
package com.galdezo.sjgj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galdezo.sjgj.backend.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the version check at launch. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends BackendTest {

	/**
	 * The outcome may arrive after setup returns. This waits until there is either a started
	 * activity or a dialog from Host.alert(). Peeking leaves the started intent in place for the
	 * test to take.
	 */
	private WelcomeActivity launch() throws Exception {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| Host.alert() != null);
		return activity;
	}

	@Test
	public void sameVersionOpensLogin() throws Exception {
		WelcomeActivity activity = launch();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newerVersionPromptsUpgradeAndForcedCancelCloses() throws Exception {
		backend.data.getAsJsonObject("Version").addProperty("VersionCode", "2");
		backend.data.getAsJsonObject("Version").addProperty("IsForce", true);
		WelcomeActivity activity = launch();
		AlertDialog dialog = Host.alert();
		assertEquals("有新版本需要强制升级，不升级将不能使用。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs whatever the click posted before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failureShowsErrorDialog() throws Exception {
		backend.stop();
		WelcomeActivity activity = launch();
		AlertDialog dialog = Host.alert();
		assertEquals("连接服务器超时", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
