/*
 * Lets a user request a new password. On open it shows a progress dialog and requests the problem
 * list. The commit button checks the phone number and email before sending the find-password
 * request through mApi. Replies arrive in onRequestSucceed and onRequestFailure, which always
 * close the progress dialog, and only the FIND_PWD reply is acted on.
 */
package com.galdezo.sjgj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.RegisterResponse;
import com.galdezo.sjgj.util.AppUtil;

/**
 * 忘记密码界面
 * 
 */
public class FindPasswordActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private EditText edtName;
	private EditText edtEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_find_pwd);

		initView();
		requestProblemListData();
	}

	private void requestProblemListData() {
		showProgressDialog("正在获取数据...");
		// Empty arguments and a null third argument. The reply arrives in onRequestSucceed, which
		// closes the dialog opened above.
		mApi.doGetProblemList("", "", null);
	}

	private void initView() {
		setTitle(R.drawable.bg_login_title);
		effectedBack();
		findViewById(R.id.btn_find_commit).setOnClickListener(this);
		edtName = (EditText) findViewById(R.id.edt_find_user_name);
		edtEmail = (EditText) findViewById(R.id.edt_find_user_email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find_commit:
			String phoneNumber = edtName.getText().toString();
			String email = edtEmail.getText().toString();
			// Checks run in the order empty phone, phone format, empty email, email format, and
			// stop at the first failure. The request goes out only when all four pass.
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast("用户名不能为空！");
			} else if (!AppUtil.isMobileNO(phoneNumber)) {
				showToast("手机格式不正确！");
			} else if (TextUtils.isEmpty(email)) {
				showToast("邮箱不能为空！");
			} else if (!AppUtil.isEmail(email)) {
				showToast("邮箱格式不正确！");
			} else {
				mApi.doFindPassword(phoneNumber, email, null);
			}
			break;
		}
	}

	public void onRequestSucceed(Object data, String requestType,
			int requestMark) {
		dismissProgressDialog();
		// On success, a non-cancelable dialog ends this screen when confirmed. Otherwise the
		// server's error message is shown and the screen stays open.
		if (FIND_PWD.equals(requestType)) {
			RegisterResponse response = (RegisterResponse) data;
			if (response.isIsSuccess()) {
				new AlertDialog.Builder(FindPasswordActivity.this)
						.setTitle("提示")
						.setMessage("新密码已经发送至您的邮箱，你查收！点击确定重新登录！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).setCancelable(false).show();
			} else {
				new AlertDialog.Builder(FindPasswordActivity.this)
						.setTitle("提示")
						.setMessage(response.getErrorMessage()).show();
			}
		}
		// Only replies passed to this method go on to the base class; onRequestFailure handles
		// failures here alone.
		super.onRequestSucceed(data, requestType, requestMark);
	}

	public void onRequestFailure(int error, String errorMsg,
			String requestType, int requestMark) {
		dismissProgressDialog();
		showToast(errorMsg);
	}

}
