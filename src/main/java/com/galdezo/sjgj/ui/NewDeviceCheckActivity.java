/*
 * Verifies a login from a new device by a security question. The account mobile number and user
 * name come from the intent. The question list is requested for that number and the device IMEI,
 * and the first question is preselected. The user may choose another question from a dialog. The
 * answer is then sent with the question id and IMEI. On success MainActivity opens with the user
 * name and this screen finishes.
 */
package com.galdezo.sjgj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.LoginOfNewDeviceResponse;
import com.galdezo.sjgj.model.response.ProblemListResponse;
import com.galdezo.sjgj.model.response.entity.ProblemList;
import com.galdezo.sjgj.util.StaticEntity;

import java.util.ArrayList;

public class NewDeviceCheckActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private EditText edtProblem;
	private EditText edtAnswer;
	private String mobileNumber;// 手机号(账号)
	private String problemID;
	private String[] items;
	private ArrayList<ProblemList> problemLists;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_device_check);
		// DATA carries the account mobile number used in both requests.
		mobileNumber = getIntent().getStringExtra(DATA);
		userName =  getIntent().getStringExtra(KEY_USER_NAME);
		initView();
	}

	private void initView() {
		effectedBack();
		
		setTitle(R.drawable.bg_login_title);

		findViewById(R.id.btn_ndc_check).setOnClickListener(this);
		edtProblem = (EditText) findViewById(R.id.edt_ndc_probelm);
		edtProblem.setOnClickListener(this);
		edtAnswer = (EditText) findViewById(R.id.edt_ndc_answer);
		// The question list is requested as soon as the views are bound. Its reply preselects a
		// question.
		requestProbelmData();
	}

	/**
	 * 获取验证问题数据
	 */
	private void requestProbelmData() {
		showProgressDialog("正在获取会员找回问题...");
		mApi.doGetProblemList(mobileNumber, StaticEntity.getIMEI(this), null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ndc_check:
			String problem = edtProblem.getText().toString();
			String answer = edtAnswer.getText().toString();
			// The question text is empty only if no question was preselected or picked.
			if (TextUtils.isEmpty(problem)) {
				showToast("请选择您的问题");
				return;
			}
			if (TextUtils.isEmpty(answer)) {
				showToast("请输入您的问题找回答案");
				return;
			}
			showProgressDialog("正在验证您的信息,请稍后...");
			// problemID is either the preselected first question or the one picked in the dialog.
			mApi.doLoginNewDevice(mobileNumber, problemID,
					StaticEntity.getIMEI(this), answer, null);
			break;
		case R.id.edt_ndc_probelm:
			// items and problemLists come from the same reply, so a dialog index selects both the
			// label and the id.
			if (problemLists != null)
				new AlertDialog.Builder(this).setItems(items,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edtProblem.setText(items[which]);
								problemID = problemLists.get(which)
										.getProblemId();
							}
						}).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSucceed(Object data, String method, int action) {
		if (PROBLEM_LIST.equals(method)) {
			ProblemListResponse response = (ProblemListResponse) data;
			// The response and its list are assumed non-null.
			problemLists = response.getProblemList();
			ArrayList<String> titles = new ArrayList<String>();
			for (ProblemList problemList : problemLists) {
				titles.add(problemList.getProblemTitle());
			}
			items = titles.toArray(new String[0]);
			// With no questions, the server error is shown and the method returns early, so the
			// base onRequestSucceed is not called on this path.
			if (items.length == 0) {
				showToast(response.getErrorMessage());
				dismissProgressDialog();
				return;
			}
			if (items.length > 0) {
				// Preselecting the first question lets the user submit without opening the dialog.
				problemID = problemLists.get(0).getProblemId();
				edtProblem.setText(items[0]);
			}
		} else if (LOGIN_NEW_DEVICE.equals(method)) {
			LoginOfNewDeviceResponse response = (LoginOfNewDeviceResponse) data;
			if (response != null) {
				if (response.isIsSuccess()) {
					showToast("验证成功，感谢您的再次使用！");
					Intent intent = new Intent(this, MainActivity.class);
					// The user name received from the intent is passed on to MainActivity.
					intent.putExtra(KEY_USER_NAME, userName);
					startActivity(intent);
					finish();
				} else {
					showToast(response.getErrorMessage());
				}
			}
		}
		// Reached for every method except the empty-list return above.
		dismissProgressDialog();
		super.onRequestSucceed(data, method, action);
	}

	@Override
	public void onRequestFailure(int errorCode, String msg, String method,
			int action) {
		dismissProgressDialog();
		// The failure message is shown after the dialog is dismissed, and then the base class
		// handles the failure.
		showToast(msg);
		super.onRequestFailure(errorCode, msg, method, action);
	}

}
