/*
 * Adds network plumbing on top of BaseActivity. onCreate gets a NetworkAPI for this activity and
 * prepares one spinner dialog. The activity registers as a listener in onResume and deregisters in
 * onStop and onDestroy, so results are delivered only while it is listening. The default success
 * and failure callbacks are empty, for subclasses to override and then call.
 */
package com.galdezo.sjgj.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galdezo.sjgj.net.NetworkAPI;
import com.galdezo.sjgj.net.NetworkConnectListener;

public class BaseNetworkActivity extends BaseActivity implements NetworkConnectListener {
	protected NetworkAPI mApi;
	protected ProgressDialog mProgressDialog;
	public static boolean isLargeLayout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = NetworkAPI.getNetworkAPI(this);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("网络连接中");
		mProgressDialog.setMessage("请稍后...");
		// The dialog cannot be dismissed by the user, so code must close it through
		// dismissProgressDialog.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	protected void onResume() {
		// The listener is added before super.onResume, so it is in place as soon as the activity
		// resumes.
		mApi.addListener(this);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Results that arrive after onStop are not delivered to this activity.
		mApi.removeListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mApi.removeListener(this);
		// Dismissing here keeps a visible dialog from outliving its destroyed activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}

	private void showLoginErrorAlert(int id) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("网络异常").setMessage(id)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		mAlertDialog.show();
	}

	/**
	 * 显示spinner 网络连接进度条
	 */
	public void showProgressDialog(String title) {
		// The title is updated even when the dialog is already showing, so one dialog can serve
		// consecutive requests.
		mProgressDialog.setTitle(title);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 显示spinner 网络连接进度条
	 */
	public void showProgressDialog() {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 关闭spinner 网络连接进度条
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	@Override
	public void onRequestSucceed(Object data, String requestType, int requestMark) {
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
	}
}
