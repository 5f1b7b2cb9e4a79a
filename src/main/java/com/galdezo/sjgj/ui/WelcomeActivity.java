/*
 * Startup screen that checks for an app update before login. It shows a progress dialog and asks
 * mApi for the version. It then compares the server's versionCode with the installed one. A newer
 * server version opens a dialog: confirm opens appPath, and cancel goes to LoginActivity only when
 * the update is not forced. Otherwise the screen goes straight to login. Any other request type,
 * or a failed request, shows a dialog that can't be cancelled and closes the activity.
 */
package com.galdezo.sjgj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.VersionResponse;
import com.galdezo.sjgj.util.AppUtil;

public class WelcomeActivity extends BaseNetworkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		requestVersion();
	}
	
	private void requestVersion(){
		showProgressDialog("正在检查版本信息，请稍等。。。");
		mApi.doGetVersion(null);
	}
	
	@Override
	public void onRequestSucceed(Object data, String requestType,
			int requestMark) {
		if (VERSION.equals(requestType)) {
			//判断是否需要强制升级
			VersionResponse response = (VersionResponse)data;
			// The server's code comes as a string and is parsed to an int. For example, installed
			// 3 against server 5 prompts, while 5 against 5 skips to login.
			int versionCode = Integer.valueOf(response.getVersionCode());
			final int curVerion = AppUtil.getVersionCode(this);
			final boolean isForce = response.isForce();
			final String updateUrl = response.getAppPath();
			String msg;
			// The message is picked before knowing whether an upgrade is needed; it is only shown
			// when curVerion < versionCode.
			if(isForce){
				msg = "有新版本需要强制升级，不升级将不能使用。";
			}else{
				msg = "有新版本需要升级。是否需要升级";
			}
			if(curVerion<versionCode){
				new AlertDialog.Builder(this).setTitle("升级提示")
					.setMessage(msg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转升级页面
							finish();
							// finish only marks the activity to close, so the browser intent below
							// still starts.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							// On a forced upgrade, cancel just closes this screen and never
							// reaches login.
							if(!isForce){
								Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						}
					})
					.show();
			}else{
				finish();
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
		}else{
			// Not cancellable, so OK, which finishes the activity, is the only way out.
			new AlertDialog.Builder(this).setTitle("错误提示")
				.setMessage("获取数据错误！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false)
				.show();
		}
		// Runs after every branch, so the progress dialog is gone while any dialog above is shown.
		dismissProgressDialog();
		super.onRequestSucceed(data, requestType, requestMark);
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestType, int requestMark) {
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
		new AlertDialog.Builder(this).setTitle("错误提示")
		.setMessage(errorMsg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 获取数据错误
				finish();
			}
		}).setCancelable(false).show();
	}
	
}
