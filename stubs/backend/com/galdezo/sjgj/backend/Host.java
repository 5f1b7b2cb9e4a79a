/*
 * Part of the backend stand-in: what the phone would do around the app under Robolectric. It
 * starts a fresh backend and a fresh app network layer, launches screens the way the system does
 * and waits for the app's background requests to come back. Written for this project.
 */
package com.galdezo.sjgj.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.galdezo.sjgj.net.NetworkAPI;
import com.galdezo.sjgj.net.NetworkConnectListener;
import com.galdezo.sjgj.net.NetworkConnection;
import com.galdezo.sjgj.util.StaticEntity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

public final class Host {

	private Host() {
	}

	/** A new backend, the app pointed at it, and the app's network singletons as at a cold start. */
	public static Backend start() throws Exception {
		for (Field field : new Field[] { NetworkAPI.class.getDeclaredField("customerNetApi"),
				NetworkConnection.class.getDeclaredField("mNetworkConnection"),
				NetworkConnection.class.getDeclaredField("mTicket") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		Backend backend = Backend.start();
		StaticEntity.setServerURL(backend.address());
		return backend;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** The dialog in front, if it is an alert and not a progress spinner. */
	public static AlertDialog alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
				? (AlertDialog) dialog : null;
	}

	/** Starts the screen that the activity asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The new screen covers the old one, which stops listening (its onStop).
		if (from instanceof NetworkConnectListener) {
			NetworkAPI.getNetworkAPI(from).removeListener((NetworkConnectListener) from);
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
