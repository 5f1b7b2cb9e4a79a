/*
 * Draws the scan overlay above the camera preview: a mask outside CameraManager's framing
 * rectangle, corner brackets around it and a pulsing horizontal laser line through its middle.
 * Each onDraw schedules another redraw of the frame area after 80 ms, so the laser's alpha steps
 * through SCANNER_ALPHA continuously. The activity calls setLaserShow to hide the line while an
 * error hint shows. While the framing rect is null nothing is drawn and no redraw is scheduled
 * until drawViewfinder invalidates again.
 */
package com.galdezo.sjgj.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.barcode.camera.CameraManager;

/**
 * Defines a view for barcode scanning.
 */
public class ViewfinderView extends View {

	/**
	 * One step per frame: eight steps at 80 ms give a 640 ms fade-in and fade-out cycle.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192,
			128, 64 };
	/** Refresh rate. */
	private static final long ANIMATION_DELAY = 80L;

	private static final int CURRENT_POINT_OPACITY = 0xA0; //放射点透明度，没用到
	private static final int MAX_RESULT_POINTS = 20; //放射点个数，没用到

	private final Paint paint;
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int cornerColor;
	private final int cornerWidth;
	/**
	 * The starting value is replaced on every draw by one seventh of the frame height.
	 */
	private int cornerLength=20;
	private boolean isLaserShow;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context,AttributeSet attrs) {
		super(context,attrs);

		// 获取系统资源里对应已经设置好的自定义色值
		Resources res=getResources();
		maskColor=res.getColor(R.color.viewfinder_mask);
		frameColor=res.getColor(R.color.viewfinder_frame);
		laserColor=res.getColor(R.color.viewfinder_laser);
		cornerColor=res.getColor(R.color.viewfinder_corner);
		// Stroke width in pixels; corner lines are also shifted outward by it.
		cornerWidth=3;
		cornerLength=20;

		// 初始化值
		paint=new Paint();
		scannerAlpha=0;
		isLaserShow=true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//获取扫描框
		Rect framingRect=CameraManager.get().getFramingRect();
		if(framingRect!=null){
			// A frame 350 px tall gives 50 px corner arms.
			cornerLength=framingRect.height()/7;
			drawMask(canvas, framingRect); // 画背景
			drawRedRect(canvas, framingRect); // 画框

			if(isLaserShow){
				drawLaser(canvas, framingRect); // 画激光线
			}

			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom);
		}
	}
	public void drawViewfinder() {
		invalidate();
	}


	private void drawMask(Canvas canvas, Rect frame) {
		if(canvas == null || frame == null){
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		//画出扫描框外面的阴影部分，共四个部分
		paint.setColor(maskColor);
		// Top, left, right and bottom strips; the side strips stop at frame.bottom + 1 and the
		// right strip starts at frame.right + 1, so the frame plus one extra pixel row and column
		// stays uncovered.
		canvas.drawRect(0, 0, width, frame.top, paint); // 上
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint); // 左
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,paint);// 右
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);// 下
	}

	private void drawRedRect(Canvas canvas, Rect rect) {
		if(canvas == null || rect == null){
			return;
		}
		//绘制四个角
		paint.setColor(cornerColor);
		paint.setStrokeWidth(cornerWidth);
		
		// Moves the corners just outside the frame: with left 100 and right 500, the lines sit at
		// x 98 and 503.
		int left = rect.left-cornerWidth+1;
		int top = rect.top-cornerWidth+1;
		int right = rect.right+cornerWidth;
		int bottom = rect.bottom+cornerWidth;
		
		canvas.drawLine(left, top, left + this.cornerLength, top, this.paint);
		canvas.drawLine(left, top, left, top + this.cornerLength, this.paint);
		canvas.drawLine(right, top, right - this.cornerLength, top, this.paint);
		canvas.drawLine(right, top, right, top + this.cornerLength, this.paint);
		canvas.drawLine(left, bottom, left + this.cornerLength, bottom, this.paint);
		canvas.drawLine(left, bottom, left, bottom - this.cornerLength, this.paint);
		canvas.drawLine(right, bottom, right - this.cornerLength, bottom, this.paint);
		canvas.drawLine(right, bottom, right, bottom - this.cornerLength, this.paint);
	}

	private int scannerAlpha;

	/**
	 * 画激光线
	 * @param canvas
	 * @param rect
	 */
	private void drawLaser(Canvas canvas,Rect rect) {
		if(canvas == null || rect == null){
			return;
		}
		// 画激光线
		paint.setColor(laserColor);
		// Alpha is set after setColor because setColor replaces the alpha too; the index then
		// wraps at eight.
		paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
		scannerAlpha=(scannerAlpha + 1) % SCANNER_ALPHA.length;
		// For top 200 and height 400, middle is 400 and the bar spans y 399 to 402, inset 2 px on
		// the left and 1 px on the right.
		int middle=rect.height() / 2 + rect.top;
		canvas.drawRect(rect.left + 2, middle - 1, rect.right - 1, middle + 2, paint);
	}

	public boolean isLaserShow(){
		return isLaserShow;
	}

	public void setLaserShow(boolean isLaserShow){
		this.isLaserShow=isLaserShow;
	}
}
