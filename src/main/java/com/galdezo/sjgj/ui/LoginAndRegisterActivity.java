/*
 * Entry screen that offers sign-in and registration: its two buttons open LoginActivity and
 * RegisterActivity. A successful BOOK_CHECKOUT reply also opens RegisterActivity. Every reply
 * closes the progress dialog, and failures are shown as a toast.
 */
package com.galdezo.sjgj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galdezo.sjgj.R;

/**
 * 登录注册界面
 * 
 */
public class LoginAndRegisterActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private EditText edtBookNum; // 绘本码
	private EditText edtPassword;
	private EditText edtCardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		initView();
	}

	private void initView() {
		setTitle(R.drawable.bg_login_title);
		findViewById(R.id.btn_login_user).setOnClickListener(this);
		findViewById(R.id.btn_login_next_register).setOnClickListener(this);
		edtBookNum = (EditText) findViewById(R.id.edt_book_register_num);
		edtCardId = (EditText) findViewById(R.id.edt_book_register_carid);
		edtPassword = (EditText) findViewById(R.id.edt_book_register_pw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_user:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login_next_register:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			break;
		}
	}

	@Override
	public void onRequestSucceed(Object data, String requestType,
			int requestMark) {
		dismissProgressDialog();
		// Other request types only close the dialog.
		if (BOOK_CHECKOUT.equals(requestType)) {
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg,
			String requestType, int requestMark) {
		dismissProgressDialog();
		showToast(errorMsg);
	}
}
