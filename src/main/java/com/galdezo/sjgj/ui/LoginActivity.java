/*
 * Signs a user in. On create it starts the update service and pre-fills the name and password
 * saved in preferences. The login button checks the fields, saves or clears them according to the
 * remember box, then sends the login with the device IMEI through mApi. The reply in
 * onRequestSucceed opens MainActivity, opens NewDeviceCheckActivity for login type 02, or shows
 * the error; failures show a toast.
 */
package com.galdezo.sjgj.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.config.Constants;
import com.galdezo.sjgj.model.response.LoginResponse;
import com.galdezo.sjgj.util.Logger;
import com.galdezo.sjgj.util.StaticEntity;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private EditText edtPassword;
	private EditText edtUsername;
	private CheckBox chkBoxRemember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		// setPackage makes the service intent explicit to this app, which startService requires
		// from Android 5.0 on.
		startService(new Intent(Constants.UPDATE_SERVICE_INTENT).setPackage(getPackageName()));
	}

	private void initView() {
		setTitle(R.drawable.bg_login_title);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		edtPassword = (EditText) findViewById(R.id.edt_login_pw);
		edtUsername = (EditText) findViewById(R.id.edt_login_name);
		chkBoxRemember = (CheckBox) findViewById(R.id.chkbox_remember);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		// 初始化用户名密码信息
		SharedPreferences sharedPreferences = getSharedPreferences(
				Constants.PREFERENCE_FILE_NAME, MODE_PRIVATE);
		// The empty default leaves both fields blank when nothing was remembered.
		edtUsername.setText(sharedPreferences.getString(
				Constants.KEY_REMEMBER_USERNAME, ""));
		edtPassword.setText(sharedPreferences.getString(
				Constants.KEY_REMEMBER_PASSWORD, ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget:
			Intent findPwdIntent = new Intent(this,
					FindPasswordActivity.class);
			startActivity(findPwdIntent);
			addActivty(this);
			break;
		case R.id.btn_login:
			String name = edtUsername.getText().toString();
			String pw = edtPassword.getText().toString();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入您的用户名");
			} else if (TextUtils.isEmpty(pw)) {
				showToast("请输入您的密码");
			} else {
				showProgressDialog("正在登录...");
				// 记住密码实现
				SharedPreferences.Editor editor = getSharedPreferences(
						Constants.PREFERENCE_FILE_NAME, MODE_PRIVATE).edit();
				// Saved before the request is sent, so the remembered values change even if the
				// login then fails. commit writes them synchronously.
				if (chkBoxRemember.isChecked()) {
					editor.putString(Constants.KEY_REMEMBER_USERNAME, name);
					editor.putString(Constants.KEY_REMEMBER_PASSWORD, pw);
				} else {
					editor.remove(Constants.KEY_REMEMBER_USERNAME);
					editor.remove(Constants.KEY_REMEMBER_PASSWORD);
				}
				editor.commit();
				// 请求登录操作
				mApi.doLogin(name, pw, StaticEntity.getIMEI(this), null);
			}
			break;
		case R.id.btn_register:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			addActivty(this);
			break;
		}
	}

	@Override
	public void onRequestSucceed(Object data, String requestType,
			int requestMark) {
		Logger.e("onRequestSucceed", "onRequestSucceed");
		if (LOGIN.equals(requestType)) {
			LoginResponse login = (LoginResponse) data;
			if (login != null) {
				String userName = login.getUserName();
				Intent intent = null;
				// A positive isLogin goes straight to MainActivity with the user name returned by
				// the server.
				if (login.isIsLogin()) {
					intent = new Intent(this, MainActivity.class);
					intent.putExtra(KEY_USER_NAME, userName);
				} else {
					// 新设备登录需要验证
					if ("02".equals(login.getLoginType())) {
						// The typed name travels as DATA, and the name returned by the server goes
						// as KEY_USER_NAME.
						intent = new Intent(this, NewDeviceCheckActivity.class);
						intent.putExtra(DATA, edtUsername.getText()
								.toString());
						intent.putExtra(KEY_USER_NAME, userName);
					} else {
						// Any other login type ends here with the dialog closed. The early return
						// skips the shared dismiss below.
						showToast(login.getErrorMessage());
						dismissProgressDialog();
						return;
					}
				}
				// 弹界面
				startActivity(intent);
				addActivty(this);
			} else {
				// A null response shows the inline notice instead of a toast.
				TextView notice = (TextView) findViewById(R.id.tv_login_notice);
				notice.setVisibility(View.VISIBLE);
				notice.setText("登录失败");
			}
		}
		dismissProgressDialog();
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestType, int requestMark) {
		dismissProgressDialog();
		showToast(errorMsg);
		Logger.e("onRequestFailure", "onRequestFailure");
	}
}
