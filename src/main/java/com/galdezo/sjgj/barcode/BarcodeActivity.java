/*
 * Runs a camera scan screen. The surface callbacks open the camera through CameraManager once the
 * preview surface exists, and create a BarcodeActivityHandler that later calls handleDecode with a
 * decoded Result. handleDecode parses the text with ZXing's ResultParser and hands it to
 * decodeResult, which sends it to the scan API. onRequestSucceed then stops the handler, closes
 * the camera, and either opens BookDecodeActivity or offers a new-book registration dialog. The
 * hasSurface flag links onResume to surfaceCreated, while onPause and onDestroy release the
 * handler and the camera.
 */
package com.galdezo.sjgj.barcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.galdezo.sjgj.R;
import com.galdezo.sjgj.barcode.camera.CameraManager;
import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.model.response.BookCheckout;
import com.galdezo.sjgj.model.response.ScanCodeResponse;
import com.galdezo.sjgj.ui.BaseNetworkActivity;
import com.galdezo.sjgj.ui.BookDecodeActivity;
import com.galdezo.sjgj.util.DialogUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BarcodeActivity extends BaseNetworkActivity implements SurfaceHolder.Callback,
		View.OnClickListener {
	
	private final static String TAG = BarcodeActivity.class.getSimpleName();

	boolean isHintInit = false;

	/**
	 * Guards showErrorMsg so only one error overlay and timer run at a time; it is cleared on the
	 * UI thread when the 2000 ms timer fires.
	 */
	boolean isErrorShowing = false;
	
	private View main;
	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;
	private BarcodeActivityHandler handler;
	private SurfaceHolder surfaceHolder;
	private View errCover;
	private TextView tvErrHint;
	private TextView tvHint;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to open the camera at once
	 * instead of waiting for the callback.
	 */
	boolean hasSurface;
	private ImageView iv_barcode_success;
	
	/**
	 * Holds the registration dialog built in onClick so a BOOK_CHECKOUT response can cancel it.
	 */
	private Dialog dialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the preview runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		main = getLayoutInflater().inflate(R.layout.barcode_activity, null);
		setContentView(main);
		
		setTitle("扫一扫");
		findViewById(R.id.tv_title_name).setBackgroundResource(R.drawable.bg_login_title);
		findViewById(R.id.btn_title_back).setVisibility(View.GONE);
		
		surfaceView = (SurfaceView) findViewById(R.id.surface_preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
		errCover = findViewById(R.id.barcode_hint_cover);
		tvErrHint = (TextView) findViewById(R.id.tv_barcode_err_hint);
		tvHint = (TextView) findViewById(R.id.tv_barcode_hint);
		hasSurface = false;
		
		iv_barcode_success = (ImageView) findViewById(R.id.iv_barcode_success);
		iv_barcode_success.setVisibility(View.GONE);
		
		// Views are not laid out yet in onCreate, so they are measured by hand to give
		// getMeasuredHeight a value for setOtherHeight below.
		measureView(tvHint);
		View layout = findViewById(R.id.layout_barcode_activity);
		measureView(layout);
		
		// Called before the first CameraManager.get() in this class, with the full display height
		// from getScreentHeight.
		CameraManager.init(getApplication(), getDecorViewHeight());
		CameraManager.get().setOtherHeight(tvHint.getMeasuredHeight(), layout.getMeasuredHeight());
		
		View flt = findViewById(R.id.flt_barcode);
		// The posted runnable runs after the frame layout has been laid out, so the surface view's
		// measured height is real; the viewfinder and hints are then drawn from the framing rect
		// computed after that height is set.
		flt.post(new Runnable() {
			@Override
			public void run() {
				System.out.println("DEV- flt postRun" + " surface_height "+surfaceView.getMeasuredHeight());
				CameraManager.get().setSurfaceHeight(surfaceView.getMeasuredHeight()); // 提前设置一个默认高
				viewfinderView.drawViewfinder();
				measureHint();
			}
		});
	}
	
	/**
	 * 根据扫描框调整提示框的位置和大小
	 */
	private void measureHint() {
		
		// With no framing rect the hint views keep their XML layout. Example: rect
		// (100,200,500,600) makes the error hint 400x400 at left margin 100, top margin 200, and
		// places tvHint 400 wide at top margin 600, just under the frame.
		Rect rect = CameraManager.get().getFramingRect();
		if(rect != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvErrHint.getLayoutParams();
			tvErrHint.setWidth(rect.width());
			tvErrHint.setHeight(rect.height());
			layoutParams.leftMargin = rect.left;
			layoutParams.topMargin = rect.top;
			tvErrHint.setLayoutParams(layoutParams);
			
			
			layoutParams = (RelativeLayout.LayoutParams) tvHint.getLayoutParams();
			tvHint.setWidth(rect.width());
			layoutParams.leftMargin = rect.left;
			layoutParams.topMargin = rect.bottom;
			tvHint.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Null before initCamera and after onPause, onDestroy or any request response.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		surfaceHolder = surfaceView.getHolder();
		// After a pause where the surface survived, no surfaceCreated callback comes, so the
		// camera is opened here; otherwise the callback opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers is the surface type camera preview needs on older Android releases.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Hides the frozen image of the previous scan.
		iv_barcode_success.setVisibility(View.GONE);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the handler makes the next initCamera build a fresh one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Prevents a second open when onResume and the callback both fire for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}
	
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// The handler is reused if it already exists, so reopening the driver does not start a
			// second decode loop.
			if (handler == null) {
				handler = new BarcodeActivityHandler(this, null, null);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializating camera", e);
			displayFrameworkBugMessageAndExit();
		}
	}
	
	/**
	 * 处理扫描结果，显示扫描到的图片并验证扫描内容
	 * 
	 * @param rawResult
	 * @param barcode
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Shows the captured frame over the preview when one is supplied.
		if (barcode != null) {
			iv_barcode_success.setVisibility(View.VISIBLE);
			iv_barcode_success.setImageBitmap(barcode);
		}
		
		// A null result only toasts; no request is sent.
		if(rawResult == null) {
			Toast.makeText(this, "rawResult is null when handleDecode!", Toast.LENGTH_SHORT).show();
		} else {
			String format = rawResult.getBarcodeFormat().toString(); // 获得二维码格式
			long timeStamp = rawResult.getTimestamp(); // 获得时间戳
			Date time = new Date(timeStamp); // 时间戳转换成Date
			String type = "";
			String displayResult = "";
			ParsedResult result = ResultParser.parseResult(rawResult);
			// If parsing yields null, type and displayResult stay empty and the empty text is
			// still sent.
			if(result != null) {
				type = result.getType().toString(); // 获取类型
				displayResult = result.getDisplayResult(); // 获取 原始的二维码的值
			}
			decodeResult(format, time, type, displayResult);
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		DialogUtil.customDialog(this, "抱歉，Android相机出现了故障。您可能需要重启设备！", 2,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
	}
	
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	// 个性化自定义操作
	
	/**
	 * 显示二维码不合法提示消息
	 * @param err
	 */
	protected void showErrorMsg(String err) {
		// Empty messages are ignored, as is any call while an overlay is already showing.
		if (!TextUtils.isEmpty(err) && !isErrorShowing) { 
			isErrorShowing = true;
			tvErrHint.setText(err); 
			errCover.setVisibility(View.VISIBLE); 
			tvErrHint.setVisibility(View.VISIBLE);
			showLaser(false);
			// TimerTask runs on the Timer's own background thread, so view changes are posted back
			// with runOnUiThread.
			TimerTask task = new TimerTask() { 
			    @Override 
			    public void run() { 
			        runOnUiThread(new Runnable() {
			            @Override 
			            public void run() {  
			                errCover.setVisibility(View.INVISIBLE); 
			                tvErrHint.setVisibility(View.INVISIBLE);
							showLaser(true);
			                isErrorShowing = false; 
			                restartScan(); // 允许重启扫描
			            } 
			        }); 
			    } 
			}; 
			Timer timer = new Timer(); 
			timer.schedule(task, 2000); 
		}
	}
	
	/**
	 * 重启扫描
	 */
	protected void restartScan() {
		iv_barcode_success.setVisibility(View.GONE);
		// Asks the decode handler to restart preview; with the camera closed the handler is null
		// and only the UI is reset.
		if (handler != null) {
			Message restartPreview = Message.obtain(handler, BarcodeContacts.MessageID.START_PREVIEW);
			restartPreview.sendToTarget();
		}
		showLaser(true);
	}

	/**
	 * 显示激光线
	 * @param isShow
	 */
	protected void showLaser(boolean isShow) {
		viewfinderView.setLaserShow(isShow);
	}
	
	/**
	 * 用于获取宽高
	 * @param child
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 has mode UNSPECIFIED, so width is exact only for a fixed layout width
		// and unconstrained for MATCH_PARENT or WRAP_CONTENT.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed height such as 48 px is measured EXACTLY 48; wrap or match height (negative
		// values) is measured UNSPECIFIED, giving the content's natural height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * 获取设备高度
	 * @return
	 */
	private int getDecorViewHeight() {
		return getScreentHeight();
	}
	
	public int getScreentHeight() {
		WindowManager wm = getWindowManager();  
		Display display = wm.getDefaultDisplay();  
		DisplayMetrics metrics = new DisplayMetrics();  
		display.getMetrics(metrics);  
		
		// Starts from DisplayMetrics, which can leave out the navigation bar; the reflective calls
		// below try for the physical height.
		int heightPixels = metrics.heightPixels;  
		
		//includeVirtualButtonRealHeightPixel
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// API 14 to 16 use getRawHeight and API 17 and up use getRealSize; any exception
			// leaves the DisplayMetrics value in place.
			try {  
				Method mRawHeight = Display.class.getMethod("getRawHeight");  
				heightPixels = (Integer) mRawHeight.invoke(display);  
			} catch (Exception e) { 
			}
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {  
				Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);  
				Point realSize = new Point();
				mGetRealSize.invoke(display,realSize);
				heightPixels = realSize.y;  
			} catch (Exception e) { 
			}
		}

		System.out.println("DEV-realHightPixels-heightPixels:" +heightPixels);
		
		return heightPixels;
	}
	
	public void decodeResult(String format, Date time, String type, String displayResult) {

		System.out.println("format:"+format+"\ntype:"+type+"\ndisplayResult:"+displayResult);
		
		// The progress dialog stays up until onRequestSucceed or onRequestFailure dismisses it;
		// format, time and type are only printed.
		showProgressDialog("正在验证图书信息...");
		
		//调用扫一扫接口
		mApi.doScanBook(displayResult, null);
	}
	
	@Override
	public void onRequestSucceed(Object result, String requestType, int reqMark) {
		// Decoding stops and the camera closes for every response type, so no new scan arrives
		// while a dialog or the next screen is shown.
		dismissProgressDialog();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		
		if (SCAN_CODE.equals(requestType)) {//扫一扫返回
			ScanCodeResponse response = (ScanCodeResponse) result;
			
			//不成功时按二维码类型处理
			if(!response.isIsSuccess()){
				
				if(Constants.ScanCodeType.NEW_BOOK.equals(response.getTwoCodeType())){//本软件下载的二维码
					DialogUtil.customDialog(this, "该二维码为本软件下载二维码，您有新图书需要登记吗？", 1, this);
				}else if(Constants.ScanCodeType.OTHER_BOOK.equals(response.getTwoCodeType())){//未在登记图书中的二维码
					DialogUtil.customDialog(this, "您识读的该二维码未在您登记的图书中，您是否有新图书需要登记？", 1, this);
				}else if(Constants.ScanCodeType.OTHER_CODE.equals(response.getTwoCodeType())){//非软件
					DialogUtil.customDialog(this, "本软件仅提供示例出版社图书范围的二维码识读服务，请您谅解，谢谢！", 2,new View.OnClickListener() {
						public void onClick(View v) {
							//提示确定 点击后 结束此界面
							BarcodeActivity.this.finish();
						}
					});
				}
				
				
			}else{
				// The whole response goes to BookDecodeActivity under DATA, and this activity is
				// not finished.
				Intent intent = new Intent(this,BookDecodeActivity.class);
				intent.putExtra(DATA, response);
				startActivity(intent);
			}
		} else if (BOOK_CHECKOUT.equals(requestType)) { // 新图书登记
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
				dialog = null;
			}
			BookCheckout response = (BookCheckout) result;
			//成功提示
			if(Boolean.valueOf(response.getIsSuccess())){
				showToast("新图书登记成功!");
			}else{
				showToast("新图书登记失败!");
			}
			this.finish();
		}
		super.onRequestSucceed(result, requestType, reqMark);
	}

	@Override
	public void onRequestFailure(int errCode, String msg, String requestType,
			int reqMark) {
		// Same teardown as on success; the server message is toasted and the screen closes.
		dismissProgressDialog();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		showToast(msg);
		super.onRequestFailure(errCode, msg, requestType, reqMark);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//确定按钮 弹出另外的验证框
		case R.id.dialog_confirm:
			// Reached from the confirm button of the NEW_BOOK or OTHER_BOOK dialog shown in
			// onRequestSucceed.
			final View dialogView = LayoutInflater.from(this).inflate(
					R.layout.book_register, null);
			dialog = new Dialog(this, R.style.CustomDialog);
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {// dialog消失的监听
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
			final EditText bookSerialNumber = (EditText) dialogView.findViewById(R.id.bookSerialNumber);
			final EditText bookCardNumber = (EditText) dialogView.findViewById(R.id.bookCardNumber);
			final EditText bookPassword = (EditText) dialogView.findViewById(R.id.bookPassword);
			final View submitBook = dialogView.findViewById(R.id.submitBook);
			submitBook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String serialNumber = bookSerialNumber.getText().toString();
					String cardNumber = bookCardNumber.getText().toString();
					String passWord = bookPassword.getText().toString();
					
					// Fields are checked in order serial, card, password; the first empty one
					// shows its message and nothing is sent.
					if(serialNumber == null || "".equals(serialNumber)){
						DialogUtil.customDialog(BarcodeActivity.this, "序列号不能为空!", 4,null);
						return;
					}
					
					if(cardNumber == null || "".equals(cardNumber)){
						DialogUtil.customDialog(BarcodeActivity.this, "卡号不能为空!", 4,null);
						return;
					}
					
					if(passWord == null || "".equals(passWord)){
						DialogUtil.customDialog(BarcodeActivity.this, "密码不能为空!", 4,null);
						return;
					}
					
					//提交新图书登记
					mApi.doBookCheckout(serialNumber, cardNumber, passWord, null);
					
					// Stays disabled to stop duplicate submissions; the response handlers either
					// cancel this dialog or finish the activity.
					submitBook.setEnabled(false);//不可再点击
					
				}
			});
			dialog.show();
			break;
		//取消不需输入图书信息验证框
		case R.id.dialog_cancel:
			// Declining registration leaves the scan screen.
			this.finish();
			break;

		default:
			break;
		}
	}
}
