/*
 * Static helpers that the screen tests share for the steps a user takes. Every tap is followed by
 * idle, which runs pending main-looper work, so a helper returns only after the tap's handlers and
 * posted tasks have run. Results that depend on the backend still have to be awaited with
 * Host.await. login ties the helpers together: it registers an account for this device's IMEI on
 * the backend, fills in and submits the login screen, and returns the screen that login starts.
 */
package com.galdezo.sjgj.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.backend.Backend;
import com.galdezo.sjgj.backend.Host;
import com.galdezo.sjgj.util.StaticEntity;

import java.security.Permission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the screens: type, tap, read toasts, follow to the next screen. */
final class Screens {

	/**
	 * The password that every test account gets.
	 */
	static final String PASSWORD = "pw1234";

	private Screens() {
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Each step types a text into a field (named by its id; none in a null step), taps the button
	 * and expects the toast that the step gives.
	 */
	static void expectToasts(Activity activity, int buttonId, String[][] steps) {
		for (String[] step : steps) {
			if (step[0] != null) {
				// Looks the field up by its resource name at run time, so steps can give ids as
				// strings.
				type(activity, activity.getResources().getIdentifier(step[0], "id", activity.getPackageName()), step[1]);
			}
			click(activity, buttonId);
			// Compares against the latest toast, which is still an earlier step's toast if this
			// tap showed none.
			assertEquals(step[2], toast());
		}
	}

	/** Waits for the screen the activity starts, and opens it. */
	static <T extends Activity> T next(Activity activity) throws Exception {
		// Polls until the activity has started something, then lets Host.next open it.
		Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return Host.next(activity);
	}

	/** Taps a row of the list, as the list itself reports it (PListView's header is row 0). */
	static void clickRow(Activity activity, int listId, int position) {
		// The position counts header entries, so in a list with a header the first data row is at
		// 1.
		shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
		idle();
	}

	/** Taps item index of the list dialog in front. */
	static void pick(int index) {
		shadowOf(Host.alert()).clickOnItem(index);
		idle();
	}

	/** Runs the action, which must end the process; the exit is caught. */
	static void expectExit(Runnable action) {
		// A local exception type, so only exits raised by this manager are caught.
		class Exit extends SecurityException {
		}
		System.setSecurityManager(new SecurityManager() {
			// Allows every other check, so installing the manager blocks nothing but exit.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			action.run();
			// Reached only when run returned without exiting.
			throw new AssertionError("the app did not exit");
		} catch (Exit expected) {
			// the process would end here
		} finally {
			// Removes the manager whether or not an exit happened.
			System.setSecurityManager(null);
		}
	}

	/** The one request the app gave the system's download manager. */
	static DownloadManager.Request onlyDownload(Context context) {
		ShadowDownloadManager dm = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		// Exactly one request is required; zero or several fail with the count.
		if (dm.getRequestCount() != 1) {
			throw new AssertionError(dm.getRequestCount() + " downloads");
		}
		// Probes ids upward from 0; the count check above guarantees one request exists for the
		// loop to stop at.
		for (long id = 0; ; id++) {
			if (dm.getRequest(id) != null) {
				return dm.getRequest(id);
			}
		}
	}

	static String imei() {
		return StaticEntity.getIMEI(RuntimeEnvironment.getApplication());
	}

	/** An account of this phone, logged in through the login screen. */
	static MainActivity login(Backend backend, String mobile) throws Exception {
		// The account is created with this device's IMEI, as StaticEntity.getIMEI reports it.
		backend.addAccount(mobile, PASSWORD, imei());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.edt_login_name, mobile);
		type(login, R.id.edt_login_pw, PASSWORD);
		click(login, R.id.btn_login);
		return next(login);
	}
}
