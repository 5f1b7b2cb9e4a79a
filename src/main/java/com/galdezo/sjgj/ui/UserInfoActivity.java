/*
 * Shows the user's name, sex and city from a profile request. The sex and city come as IDs and are
 * turned into names through lookup lists carried in the same response. The modify button passes
 * the last response to ModifyUserInfoActivity. When that screen returns RESULT_OK, the profile is
 * fetched again, so the display shows the edits.
 */
package com.galdezo.sjgj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.model.response.UserInfoResponse;
import com.galdezo.sjgj.model.response.entity.CityList;
import com.galdezo.sjgj.model.response.entity.PersonSexList;

import java.util.ArrayList;

public class UserInfoActivity extends BaseNetworkActivity implements View.OnClickListener {
	
	/**
	 * Request code that matches the edit screen's result in onActivityResult.
	 */
	public static final int REQUEST_USER_COUDE = 1002;
	
	/**
	 * The last successful response; it stays null until the first one arrives.
	 */
	private UserInfoResponse userInfo;
	
	private TextView tvUserName;
	
	private TextView tvSex;
	
	private TextView tvCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		initView();
		requestData();
	}
	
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
		findViewById(R.id.btn_user_info_modify).setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tv_user_info_city);
		tvSex = (TextView) findViewById(R.id.tv_user_info_sex);
		tvUserName = (TextView) findViewById(R.id.tv_user_info_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_user_info_modify:
			Intent intent = new Intent(this, ModifyUserInfoActivity.class);
			// If the button is pressed before the first response, this extra carries null.
			intent.putExtra(DATA, userInfo);
			startActivityForResult(intent, REQUEST_USER_COUDE);
			break;
		}
	}
	
	@Override
	public void onRequestSucceed(Object data, String requestType, int requestMark) {
		if (USER_INFO.equals(requestType)) {// 获取个人信息成功
			UserInfoResponse response = (UserInfoResponse) data;
			if (response != null) {
				userInfo = response;
				ArrayList<PersonSexList> sexLists = response.getPersonSexList();
				ArrayList<CityList> cityLists = response.getCityList();
				String city = response.getPersonCity();
				// A city of "0" also counts as not filled in, so it shows the placeholder without
				// a lookup.
				boolean isCity = (TextUtils.isEmpty(city) || "0".equals(city));
				
				tvCity.setText(isCity? "未填写" : getCity(city, cityLists));
				
				String sex = response.getPersonSex();
				// Sex has no "0" rule; only an empty value shows the placeholder directly.
				tvSex.setText(TextUtils.isEmpty(sex) ? "未填写" : getSex(sex, sexLists));
				
				tvUserName.setText(TextUtils.isEmpty(response.getPersonName()) ? "未填写" : response.getPersonName());
			}
		}
		// The dialog is dismissed for every request type, after the views are updated.
		dismissProgressDialog();
	}
	
	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
		dismissProgressDialog();
		showToast(errorMsg);
		super.onRequestFailure(error, errorMsg, requestType, requestMark);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return reloads the profile; a cancelled edit leaves the current display
		// as it is.
		if (requestCode == REQUEST_USER_COUDE && resultCode == RESULT_OK) {
			requestData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Compares cityId with each entry's ID in turn and returns the first match's name. If nothing
	 * matches, it returns the same placeholder as an unset value. For example, an ID of "5"
	 * missing from the list shows 未填写.
	 */
	private String getCity(String cityId, ArrayList<CityList> list) {
		for (CityList city : list) {
			if (cityId.equals(city.getCityId())) {
				return city.getCityName();
			}
		}
		return "未填写";
	}
	
	/**
	 * The same linear lookup as getCity, applied to sex IDs, with the same placeholder when
	 * nothing matches.
	 */
	private String getSex(String sexId, ArrayList<PersonSexList> list) {
		for (PersonSexList sex : list) {
			if (sexId.equals(sex.getPersonSexId())) {
				return sex.getPersonSexName();
			}
		}
		return "未填写";
	}
}
