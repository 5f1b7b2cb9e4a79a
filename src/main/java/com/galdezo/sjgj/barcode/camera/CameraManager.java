/*
 * Single shared holder of the camera: init must run before get, or get returns null. openDriver
 * opens the camera and reads its preview size. startPreview and stopPreview track whether frames
 * flow, and frame and focus requests do nothing unless a camera is open and previewing. The
 * framing rect, computed from the screen width and the surface and hint heights, is also used to
 * crop each preview frame for decoding.
 */
package com.galdezo.sjgj.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the camera, runs its preview and hands preview frames to the decoder. The framing rect is
 * a centred square in the preview area, with room for the hint below it.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final int screenWidth;
	private final int screenHeight;
	private int hintHeight;
	private int surfaceHeight;
	private Camera camera;
	private Point previewSize;
	private boolean previewing;

	private CameraManager(Context context, int screenHeight) {
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = screenHeight;
	}

	public static void init(Context context, int screenHeight) {
		cameraManager = new CameraManager(context, screenHeight);
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** The hint's height, and the height of what stands above the preview. */
	public void setOtherHeight(int hintHeight, int layoutHeight) {
		this.hintHeight = hintHeight;
		// The surface is what remains of the screen below the given layout height.
		// setSurfaceHeight overwrites the same field, so whichever call comes last wins.
		this.surfaceHeight = screenHeight - layoutHeight;
	}

	public void setSurfaceHeight(int surfaceHeight) {
		this.surfaceHeight = surfaceHeight;
	}

	/** Null until the sizes are known. */
	public Rect getFramingRect() {
		// Example: screen width 1080, surface 1600 and hint 200 give an area of 1400 and a side of
		// min(1080,1400)*3/5 = 648. That puts left at 216 and top at 376, so the rect runs from
		// 216,376 to 864,1024.
		int areaHeight = surfaceHeight - hintHeight;
		if (screenWidth <= 0 || areaHeight <= 0) {
			return null;
		}
		int side = Math.min(screenWidth, areaHeight) * 3 / 5;
		int left = (screenWidth - side) / 2;
		int top = (areaHeight - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when the device has no back-facing camera, hence the check.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Size size = camera.getParameters().getPreviewSize();
			// Read once at open; every frame message reports this width and height.
			previewSize = new Point(size.width, size.height);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first drops any frame request still pending.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to the handler as message what, with its width and height. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
				}
			});
		}
	}

	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera c) {
					// obj is the focus outcome as a Boolean. The delay spaces out the repeated
					// focus cycles.
					handler.sendMessageDelayed(handler.obtainMessage(what, success), 1500L);
				}
			});
		}
	}

	/** The part of a preview frame inside the framing rect, scaled to preview coordinates. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect();
		// X is scaled by preview width over screen width, and y by preview height over surface
		// height. Example: the rect above with a 640x480 frame gives left 128, top 112, right 512
		// and bottom 307, a 384x195 crop. getFramingRect must not return null here, so the sizes
		// have to be set before any frame is decoded.
		int left = rect.left * width / screenWidth;
		int top = rect.top * height / surfaceHeight;
		int right = rect.right * width / screenWidth;
		int bottom = rect.bottom * height / surfaceHeight;
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
	}
}
