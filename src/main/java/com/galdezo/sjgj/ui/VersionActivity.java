/*
 * Shows the installed version name next to the server's latest version and its image. The update
 * button is enabled only when the server's version code is higher than the installed one. In that
 * case the download path is saved, and a tap opens it through the system. The version request is
 * sent at the end of initView, because its response writes into views bound there.
 */
package com.galdezo.sjgj.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.VersionResponse;
import com.galdezo.sjgj.util.AppUtil;
import com.galdezo.sjgj.util.ImageCacheUtil;
import com.galdezo.sjgj.util.Logger;

public class VersionActivity extends BaseNetworkActivity implements View.OnClickListener {

	private ImageView ivLogo;

	private TextView tvContent;

	private TextView tvServiceVersion;

	private TextView tvLocalVersion;

	private TextView tvTitle;

	private Button btnUpdate;
	
	private String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		initView();
	}

	private void initView() {
		effectedBack();
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(v);
				}
			});
		ivLogo = (ImageView) findViewById(R.id.iv_version_logo);
		tvContent = (TextView) findViewById(R.id.tv_version_content);
		tvServiceVersion = (TextView) findViewById(R.id.tv_version_server);
		tvLocalVersion = (TextView) findViewById(R.id.tv_version_local);
		tvTitle = (TextView) findViewById(R.id.tv_version_title);
		btnUpdate = (Button) findViewById(R.id.btn_version_update);
		btnUpdate.setOnClickListener(this);
		tvLocalVersion.setText("当前版本:    " + AppUtil.getVersionName(this));// 获取当前的版本信息
		// Called after the views are bound, because the response handler sets their text and
		// image.
		requestData();
	}

	private void requestData() {
		showProgressDialog("正在获取软件版本信息");
		mApi.doGetVersion(null);
	}

	@Override
	public void onRequestSucceed(Object data, String requestType, int requestMark) {
		if (VERSION.equals(requestType)) {
			VersionResponse response = (VersionResponse) data;
			String version = response.getVersionName();
			// Integer.valueOf throws NumberFormatException on a non-numeric server code.
			int versionCode = Integer.valueOf(response.getVersionCode());
			tvServiceVersion.setText("最新版本:    " + version);
			String imgUrl = response.getImagePath();
			// The bitmap comes back through the callback and is set on the logo view.
			ImageCacheUtil.getInstance().getBitmapForUrl(imgUrl, 0, 0, new ImageCacheUtil.ImageCacheUtilCallBack() {
					@Override
					public void getBitmap(Bitmap bitmap) {
						ivLogo.setImageBitmap(bitmap);
					}
				});
			int curVerion = AppUtil.getVersionCode(this);
			// For example, with an installed code of 3 and a server code of 4, the button is
			// enabled and the path saved. With equal codes, updateUrl stays null and the button is
			// left as it was.
			if (curVerion < versionCode) {// 当前版本小于最新版本
				btnUpdate.setEnabled(true);
				updateUrl = response.getAppPath();
			}
		}
		dismissProgressDialog();
		super.onRequestSucceed(data, requestType, requestMark);
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
		dismissProgressDialog();
		showToast(errorMsg);
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_version_update:
			Logger.d("VersionActivity", "updateUrl==" + updateUrl);
			// When no newer version was found, updateUrl is still null, so the tap does nothing.
			if (!TextUtils.isEmpty(updateUrl)) {
				// ACTION_VIEW with the parsed URI lets the system choose an app to open the link.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
				startActivity(intent);
			}
			break;
		}
	}
}
