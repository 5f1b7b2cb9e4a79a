/*
 * Registers a new account from the form fields, then logs in with the same credentials. On
 * creation it asks for the city list; that one response also carries the security-question list.
 * Each list becomes an array of labels kept in the same order as its entity list, so an index
 * picked in a dialog leads straight to an ID. On submit the phone number and password are saved in
 * fields, so that a successful register response can start a login with them. A successful login
 * opens MainActivity and closes this screen.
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
import com.galdezo.sjgj.model.response.LoginResponse;
import com.galdezo.sjgj.model.response.PersionCityListResponse;
import com.galdezo.sjgj.model.response.ProblemListResponse;
import com.galdezo.sjgj.model.response.RegisterResponse;
import com.galdezo.sjgj.model.response.entity.CityList;
import com.galdezo.sjgj.model.response.entity.ProblemList;
import com.galdezo.sjgj.util.AppUtil;
import com.galdezo.sjgj.util.StaticEntity;

import java.util.ArrayList;

public class RegisterActivity extends BaseNetworkActivity implements View.OnClickListener {

	/**
	 * Holds the submitted phone number from submit until the login that follows a successful
	 * registration.
	 */
	private String phoneNumber;

	/**
	 * Holds the submitted password for that same follow-up login.
	 */
	private String password;

	private ArrayList<ProblemList> problemLists;

	private ArrayList<CityList> cityLists;

	private EditText edtProblem;

	private EditText edtCity;

	private EditText edtName;

	private EditText edtPassword;

	private EditText edtRePassword;

	private EditText edtSchool;

	private EditText edtEmail;

	private EditText edtAnswer;

	/**
	 * Question titles in the same order as problemLists, so a dialog index picks both the label
	 * and the entity. Stays null until the data response arrives.
	 */
	private String[] items;

	/**
	 * Set only by a pick in the city dialog, so typing into the city field alone does not satisfy
	 * the check before registering.
	 */
	private String cityID;// 城市id

	private String[] cityItems;

	/**
	 * Set by the question dialog and sent with the registration.
	 */
	private String problemID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
		requestCityListData();
	}

	private void requestCityListData() {
		// The success handler fills both the city and the question arrays from the response to
		// this one request.
		showProgressDialog("正在获取数据...");
		mApi.doGetCityList("", null);
	}

	/**
	 * 初始化view
	 * 
	 */
	private void initView() {
		setTitle(R.drawable.bg_login_title);
		effectedBack();
		findViewById(R.id.btn_register_commit).setOnClickListener(this);
		edtName = (EditText) findViewById(R.id.edt_user_name);
		edtPassword = (EditText) findViewById(R.id.edt_user_pw);
		edtSchool = (EditText) findViewById(R.id.edt_user_school);
		edtEmail = (EditText) findViewById(R.id.edt_user_email);
		edtRePassword = (EditText) findViewById(R.id.edt_user_repw);
		edtProblem = (EditText) findViewById(R.id.edt_user_problem);
		edtAnswer = (EditText) findViewById(R.id.edt_user_answer);
		edtProblem.setOnClickListener(this);
		problemLists = new ArrayList<ProblemList>();
		edtCity = (EditText) findViewById(R.id.edt_user_city);
		edtCity.setOnClickListener(this);
		cityLists = new ArrayList<CityList>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_user_city:// 选择省份
			if (cityLists != null) {
				// The dialog index matches the index in cityLists because both arrays are built by
				// the same loop. For example, picking the third entry shows cityItems[2] and takes
				// the ID from cityLists.get(2).
				new AlertDialog.Builder(this).setItems(cityItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edtCity.setText(cityItems[which]);
						cityID = cityLists.get(which).getCityId();
					}
				}).show();

			}
			break;
		case R.id.edt_user_problem:// 选择会员找回问题
			if (problemLists != null) {// 如果集合不空，则进入if中
				new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edtProblem.setText(items[which]);
						problemID = problemLists.get(which).getProblemId();
					}
				}).show();
			}
			break;

		case R.id.btn_register_commit:// 注册登陆
			String phoneNumber = edtName.getText().toString();// 用户名
			String pw = edtPassword.getText().toString();// 密码
			String rePw = edtRePassword.getText().toString();// 重复密码
			String email = edtEmail.getText().toString();// 邮箱
			String problem = edtProblem.getText().toString();// 密码找回问题
			String answer = edtAnswer.getText().toString();// 密码找回答案
			String school = edtSchool.getText().toString();// 学校

			// The checks run in order and stop at the first failure, so only one toast appears.
			// For example, mismatched passwords together with an empty email show only the
			// password message.
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast("用户名不能为空！");
				return;
			}
			if (!AppUtil.isMobileNO(phoneNumber)) {// 用户名不为手机号格式
				showToast("用户名填写错误，请正确填写手机号！");
				return;
			}
			if (TextUtils.isEmpty(pw)) {// 密码为空
				showToast("请输入您的密码！");
				return;
			}
			if (TextUtils.isEmpty(rePw)) {// 重复密码为空
				showToast("请再次输入您的密码！");
				return;
			}

			if (!pw.equals(rePw)) {// 两次输入密码不相同时
				showToast("两次输入密码不同，请重新输入");
				return;
			}

			if (TextUtils.isEmpty(email)) {// 邮箱为空
				showToast("邮箱不能为空！");
				return;
			}
			if (!AppUtil.isEmail(email)) {// 邮箱格式不正确
				showToast("邮箱格式不正确！");
				return;
			}

			if (TextUtils.isEmpty(problem)) {// 会员找回问题为空
				showToast("会员找回问题不能为空！");
				return;
			}

			if (TextUtils.isEmpty(answer)) {
				showToast("请输入您的问题找回的答案！");
				return;
			}

			if (TextUtils.isEmpty(school)) {
				showToast("请输入您的学校信息！");
				return;
			}

			// The check looks at cityID rather than the city text, so a city must have been chosen
			// in the dialog.
			if (TextUtils.isEmpty(cityID)) {
				showToast("请输入您的省份信息！");
				return;
			}

			// The local phoneNumber hides the field, so this.phoneNumber is needed to save the
			// value for the LOGIN step.
			this.phoneNumber = phoneNumber;
			password = pw;
			showProgressDialog("正在注册，请稍后...");
			mApi.doRegister(phoneNumber, pw, rePw, StaticEntity.getIMEI(this), email, school, problemID, answer, cityID, null);
			break;
		}
	}

	@Override
	public void onRequestSucceed(Object data, String requestType, int requestMark) {
		// The dialog is dismissed first because the REGISTER branch may at once show a new
		// progress dialog for the login.
		dismissProgressDialog();
		if (CITY_LIST.equals(requestType)) {
			// One response supplies both the city and the question lists.
			PersionCityListResponse response = (PersionCityListResponse) data;
			cityLists = response.getPersonCityList();
			ArrayList<String> strings = new ArrayList<String>();
			for (CityList list : cityLists) {
				strings.add(list.getCityName());
			}
			// toArray keeps the list order, which keeps cityItems in line with cityLists.
			cityItems = strings.toArray(new String[0]);

			problemLists = response.getProblemList();
			ArrayList<String> strings2 = new ArrayList<String>();
			for (ProblemList list : problemLists) {
				strings2.add(list.getProblemTitle());
			}
			items = strings2.toArray(new String[0]);
		} else if (PROBLEM_LIST.equals(requestType)) {
			// This branch rebuilds only the question data and leaves the city data as it was.
			ProblemListResponse response = (ProblemListResponse) data;
			problemLists = response.getProblemList();
			ArrayList<String> strings = new ArrayList<String>();
			for (ProblemList list : problemLists) {
				strings.add(list.getProblemTitle());
			}
			items = strings.toArray(new String[0]);
		} else if (REGISTER.equals(requestType)) {// 注册结果
			RegisterResponse response = (RegisterResponse) data;
			boolean isSuccessed = response.isIsSuccess();
			if (isSuccessed) {
				showProgressDialog("正在开启秘笈");
				// The result of this login comes back through the LOGIN branch below.
				mApi.doLogin(phoneNumber, password, StaticEntity.getIMEI(this), null);
			} else {
				showToast(response.getErrorMessage());
			}
		} else if (LOGIN.equals(requestType)) {// 登陆结果
			LoginResponse response = (LoginResponse) data;
			boolean isLogin = response.isIsLogin();
			if (isLogin) {// 登陆成功
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// finish removes the registration screen, so Back from MainActivity does not
				// return to it.
				finish();
			} else {
				showToast(response.getErrorMessage());
			}
		}
		super.onRequestSucceed(data, requestType, requestMark);
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
		// A failure of any request type only shows the message; the form and the saved values
		// stay, so the user can submit again.
		dismissProgressDialog();
		showToast(errorMsg);
	}
}
