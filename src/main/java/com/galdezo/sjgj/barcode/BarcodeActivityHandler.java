/*
 * Runs barcode scanning as a loop between the main thread and a decode thread. The constructor
 * starts the DecodeThread, starts the camera preview and asks CameraManager for one preview frame,
 * which reaches the decode thread as a DECODE message. Each decode posts SUCCESSED or FAILED back
 * to this handler. A failure asks for the next frame, while a success goes to the activity and no
 * new frame is requested until a START_PREVIEW message restarts the loop. Autofocus repeats
 * alongside as its own AUTO_FOCUS cycle, and quitSynchronously ends both.
 */
package com.galdezo.sjgj.barcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdezo.sjgj.barcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Drives scanning: preview frames go to a decode thread, whose result comes back here and on to
 * the activity.
 */
public final class BarcodeActivityHandler extends Handler implements BarcodeContacts.MessageID {

	/**
	 * Bundle key under which the decode thread stores the thumbnail of a decoded frame;
	 * handleMessage reads it back under the same key.
	 */
	private static final String BARCODE_BITMAP = "barcode_bitmap";

	private final BarcodeActivity activity;
	private final DecodeThread decodeThread;
	/**
	 * Cleared by quitSynchronously. While false, every message is dropped, so a late decode result
	 * or focus callback does nothing.
	 */
	private boolean running = true;

	public BarcodeActivityHandler(BarcodeActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread = new DecodeThread(hints);
		decodeThread.start();
		// The preview must be running first, because CameraManager ignores frame and focus
		// requests while it is not previewing.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	private void restartPreviewAndDecode() {
		// getHandler blocks until the decode thread's looper exists, so this frame request can
		// follow decodeThread.start() directly.
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
		case AUTO_FOCUS:
			// Keeps focusing: CameraManager posts AUTO_FOCUS 1.5 seconds after each focus
			// finishes, and this asks for focus again.
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			break;
		case START_PREVIEW:
			restartPreviewAndDecode();
			break;
		case SUCCESSED:
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case FAILED:
			// Only a failed frame asks for another one.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	public void quitSynchronously() {
		running = false;
		// Stopping the preview also clears any pending one-shot frame request, so no new DECODE
		// reaches the decode thread.
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			// Waits at most half a second for the decode thread to handle QUIT and leave its loop.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops results and focus ticks already queued here; running being false covers any that
		// arrive later.
		removeMessages(SUCCESSED);
		removeMessages(FAILED);
		removeMessages(AUTO_FOCUS);
	}

	/** Decodes frames on its own thread and reports SUCCESSED or FAILED. */
	private final class DecodeThread extends Thread {

		private final MultiFormatReader reader = new MultiFormatReader();
		/**
		 * Released once run has created the handler, so getHandler never returns before the looper
		 * is ready.
		 */
		private final CountDownLatch ready = new CountDownLatch(1);
		private Handler handler;

		DecodeThread(Map<DecodeHintType, Object> hints) {
			reader.setHints(hints);
		}

		Handler getHandler() {
			try {
				ready.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return handler;
		}

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == DECODE) {
						// arg1 and arg2 carry the preview width and height that
						// requestPreviewFrame put in the message.
						decode((byte[]) message.obj, message.arg1, message.arg2);
					} else if (message.what == QUIT) {
						Looper.myLooper().quit();
					}
				}
			};
			ready.countDown();
			Looper.loop();
		}

		private void decode(byte[] data, int width, int height) {
			PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
			Result result;
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				Message.obtain(BarcodeActivityHandler.this, FAILED).sendToTarget();
				return;
			} finally {
				// Runs on success and on failure alike, so the reader carries no state into the
				// next frame.
				reader.reset();
			}
			Message message = Message.obtain(BarcodeActivityHandler.this, SUCCESSED, result);
			Bundle bundle = new Bundle();
			// The cropped luminance is rendered as ARGB pixels and sent in the message data
			// alongside the result.
			bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		}
	}
}
