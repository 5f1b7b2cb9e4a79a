/*
 * Lets the signed-in user view and edit their profile. onCreate binds the form and requests the
 * user info. The USER_INFO reply fills the fields, stores the sex, city and question option lists
 * with the current ids, and builds the label arrays the picker dialogs use. Picking an option sets
 * both the field text and the matching id. The commit button sends every field with those ids. A
 * USER_INFO_MODIFY success ends the screen with RESULT_OK.
 */
package com.galdezo.sjgj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.UserInfoModifyResponse;
import com.galdezo.sjgj.model.response.UserInfoResponse;
import com.galdezo.sjgj.model.response.entity.CityList;
import com.galdezo.sjgj.model.response.entity.PersonSexList;
import com.galdezo.sjgj.model.response.entity.ProblemList;

import java.util.ArrayList;

public class ModifyUserInfoActivity extends BaseNetworkActivity implements
		View.OnClickListener {

	private EditText edtName;
	private EditText edtPassword;
	private EditText edtSchool;
	private EditText edtEmail;
	private EditText edtRePassword;
	private EditText edtProblem;
	private EditText edtAnswer;
	private EditText edtCity;
	private EditText edtSex;
	private EditText edtUserName;
	private ArrayList<ProblemList> problemLists;
	private ArrayList<PersonSexList> sexLists;
	private ArrayList<CityList> cityList;
	/**
	 * Each label array is parallel to its option list: index i of the items holds the label of
	 * element i, so a dialog's which index can be used on both.
	 */
	private String[] problemItems;
	private String[] sexItems;
	private String[] cityItems;
	/**
	 * The selected ids start with the server values and change when the user picks in a dialog.
	 * They are null until the user info has loaded.
	 */
	private String problemID;
	private String sexID;
	private String cityID;
	private UserInfoResponse userInfo;

	/**
	 * Placeholder shown in both password fields. If it is left as shown, commit sends an empty
	 * string instead of it.
	 */
	private static final String NO_PASSWORD = "******";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_info);
		initView();
		// The commit button is wired after initView, so every field it reads is already bound.
		findViewById(R.id.btn_user_modify_commit).setOnClickListener(this);
		requestData();
	}

	/**
	 * 请求
	 */
	private void requestData() {
		showProgressDialog("正在获取用户信息...");
		mApi.doGetUserInfo(null);
	}

	private void initView() {
		setTitle(R.drawable.bg_title_user_info);
		effectedBack();
		setFunctionIv(R.drawable.bg_btn_fun_answer, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		edtName = (EditText) findViewById(R.id.edt_user_modify_name);
		edtPassword = (EditText) findViewById(R.id.edt_user_modify_pw);
		edtSchool = (EditText) findViewById(R.id.edt_user_modify_school);
		edtEmail = (EditText) findViewById(R.id.edt_user_modify_email);
		edtRePassword = (EditText) findViewById(R.id.edt_user_modify_repw);
		edtProblem = (EditText) findViewById(R.id.edt_user_modify_question);
		edtAnswer = (EditText) findViewById(R.id.edt_user_modify_answer);
		edtCity = (EditText) findViewById(R.id.edt_user_modify_city);
		// The city and sex fields take clicks from the start, but their dialogs open only once the
		// lists are loaded. The question field gets its listener only when the user info arrives.
		edtCity.setOnClickListener(this);
		edtSex = (EditText) findViewById(R.id.edt_user_modify_sex);
		edtSex.setOnClickListener(this);
		edtUserName = (EditText) findViewById(R.id.edt_user_modify_username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_user_modify_sex:
			// sexLists and sexItems are set in the same callback, so a non-null list means the
			// labels exist too.
			if (sexLists != null)
				new AlertDialog.Builder(this).setItems(sexItems,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edtSex.setText(sexItems[which]);
								sexID = sexLists.get(which).getPersonSexId();
							}
						}).show();
			break;
		case R.id.edt_user_modify_city:
			if (cityList != null)
				new AlertDialog.Builder(this).setItems(cityItems,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edtCity.setText(cityItems[which]);
								cityID = cityList.get(which).getCityId();
							}
						}).show();
			break;
		case R.id.edt_user_modify_question:
			if (problemLists != null)
				new AlertDialog.Builder(this).setItems(problemItems,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								edtProblem.setText(problemItems[which]);
								problemID = problemLists.get(which)
										.getProblemId();
							}
						}).show();
			break;
		case R.id.btn_user_modify_commit:
			// edtName holds the mobile number, so its text is the phone value.
			String phone = edtName.getText().toString();
			String eMail = edtEmail.getText().toString();
			String school = edtSchool.getText().toString();
			String pw = "";
			// Example: the field still shows "******", so pw is ""; if the user typed "abc", pw is
			// "abc".
			if (NO_PASSWORD.equals(edtPassword.getText().toString())) {
				pw = "";
			} else {
				pw = edtPassword.getText().toString();
			}
			String rPW = "";
			if (NO_PASSWORD.equals(edtRePassword.getText().toString())) {
				rPW = "";
			} else {
				rPW = edtRePassword.getText().toString();
			}
			String answer = edtAnswer.getText().toString();
			String name = edtUserName.getText().toString();
			showProgressDialog("正在修改个人信息...");
			// The same phone value goes in as both the new and the current mobile number.
			mApi.doModifyUserInfo(phone, // 新手机号码
					phone, // 手机号码
					pw, // 登陆密码
					rPW, // 重复登陆密码
					eMail, // 邮箱
					school, // 学校
					problemID, // 安全问题id
					answer, // 问题答案
					name, // 用户姓名
					sexID, // 性别id
					cityID, // 城市id
					null);
			break;

		default:
			break;
		}
	}

	/**
	 * 适配问题列表
	 * 
	 * @param problemLists
	 */
	private void handleProblemList(ArrayList<ProblemList> problemLists) {
		// Labels keep the list order, which keeps positions aligned with problemLists. The list
		// must not be null.
		ArrayList<String> items = new ArrayList<String>();
		for (ProblemList problemList : problemLists) {
			items.add(problemList.getProblemTitle());
		}
		problemItems = items.toArray(new String[0]);
	}

	/**
	 * 适配性别列表
	 * 
	 * @param sexLists
	 */
	private void handleSexList(ArrayList<PersonSexList> sexLists) {
		ArrayList<String> items = new ArrayList<String>();
		for (PersonSexList sexList : sexLists) {
			items.add(sexList.getPersonSexName());
		}
		sexItems = items.toArray(new String[0]);
	}

	/**
	 * 适配城市列表
	 * 
	 * @param cityLists
	 */
	private void handleCityList(ArrayList<CityList> cityLists) {
		ArrayList<String> items = new ArrayList<String>();
		for (CityList city : cityLists) {
			items.add(city.getCityName());
		}
		cityItems = items.toArray(new String[0]);
	}

	@Override
	public void onRequestSucceed(Object data, String method, int action) {
		if (USER_INFO.equals(method)) {
			// The local copy shadows the field and is stored in it before use.
			UserInfoResponse userInfo = (UserInfoResponse) data;
			if (userInfo != null) {
				this.userInfo = userInfo;

				// 性别ID
				sexID = this.userInfo.getPersonSex();
				// 城市ID
				cityID = this.userInfo.getPersonCity();
				problemLists = this.userInfo.getProblemList();
				sexLists = this.userInfo.getPersonSexList();
				cityList = this.userInfo.getCityList();
				sexLists = this.userInfo.getPersonSexList();
				// Enables the question picker now that problemLists exists.
				edtProblem.setOnClickListener(this);
				// 手机号码
				edtName.setText(this.userInfo.getMobileNumber());
				// 学校
				edtSchool.setText(this.userInfo.getSchool());
				// 邮箱
				edtEmail.setText(this.userInfo.getEmail());
				// The raw prompt value is shown first and replaced by a title if the loop below
				// finds a match.
				edtProblem.setText(this.userInfo.getPromptProblem());
				// getSex and getCity need a non-null id and list. They show "未填写" when no entry
				// matches.
				edtSex.setText(getSex(this.userInfo.getPersonSex(), sexLists));
				edtCity.setText(getCity(this.userInfo.getPersonCity(), cityList));
				edtUserName.setText(this.userInfo.getPersonName());
				edtPassword.setText(NO_PASSWORD);
				edtRePassword.setText(NO_PASSWORD);
				// promptProblem is compared with problem ids below. Example: promptProblem "3"
				// with a list entry of id "3" shows that entry's title and the stored answer. With
				// no match the field keeps "3" and the answer stays empty.
				problemID = this.userInfo.getPromptProblem();
				for (ProblemList problemList : problemLists) {
					if(problemList!=null&&problemList.getProblemId().equals(this.userInfo.getPromptProblem())) {
						edtProblem.setText(problemList.getProblemTitle());
						edtAnswer.setText(this.userInfo.getProblemAnswer());
						break;
					}
				}

				// The labels are built after the fields are filled, from the same lists the
				// dialogs index.
				handleProblemList(problemLists);
				handleCityList(cityList);
				handleSexList(sexLists);
			}
		} else if (USER_INFO_MODIFY.equals(method)) {
			UserInfoModifyResponse info = (UserInfoModifyResponse) data;
			// The modify reply is assumed non-null.
			if (info.isIsSuccess()) {
				showToast("修改个人信息成功");				
				setResult(RESULT_OK);
				finish();
			} else {
				showToast(info.getErrorMessage());
			}
		}
		// Dismissal and the base call run for every method, including the finish path above.
		dismissProgressDialog();
		super.onRequestSucceed(data, method, action);
	}

	@Override
	public void onRequestFailure(int errorCode, String msg, String method,
			int action) {
		// The server message is shown before the dialog is dismissed and the base class handles
		// the failure.
		showToast(msg);
		dismissProgressDialog();
		super.onRequestFailure(errorCode, msg, method, action);
	}

	/**
	 * 获取城市名
	 * @param cityId
	 * @param items
	 * @return
	 */
	private String getCity(String cityId, ArrayList<CityList> items) {
		// Linear scan that returns the name of the first matching id.
		for (CityList cityList : items) {
			if(cityId.equals(cityList.getCityId())) {
				return cityList.getCityName();
			}
		}
		return "未填写";
	}

	/**
	 * 获取性别
	 * @param sexId
	 * @param items
	 * @return
	 */
	private String getSex(String sexId, ArrayList<PersonSexList> items) {
		// Same lookup as getCity, over the sex options.
		for (PersonSexList list : items) {
			if(sexId.equals(list.getPersonSexId())) {
				return list.getPersonSexName();
			}
		}
		return "未填写";
	}
}
