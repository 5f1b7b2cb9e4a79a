/*
 * Robolectric tests that drive the account screens through their views and check what the backend
 * recorded. Each test first sets up accounts, data or canned replies on backend. It then opens an
 * activity, types and clicks through the Screens helpers, and waits with Host.await for background
 * replies before asserting toasts, alerts, started activities or stored account fields. Request
 * codes such as A1003 or A3004 appear by name in backend.calls, so counting them shows how many
 * times a request went out.
 */
package com.galdezo.sjgj.ui;

import static com.galdezo.sjgj.ui.Screens.click;
import static com.galdezo.sjgj.ui.Screens.next;
import static com.galdezo.sjgj.ui.Screens.pick;
import static com.galdezo.sjgj.ui.Screens.toast;
import static com.galdezo.sjgj.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.galdezo.sjgj.R;
import com.galdezo.sjgj.backend.Host;
import com.galdezo.sjgj.net.NetworkAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/** Jobs 2, 3, 4, 5, 6, 14 and 21: the account screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTest {

	/**
	 * Reads the text of the view with that id, which must exist and be a TextView.
	 */
	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void updateCheckServiceShowsUpgradeDialogOnLoginScreen() throws Exception {
		// Sets the version code the backend reports to 2, so the update check sees a newer
		// version.
		backend.data.getAsJsonObject("Version").addProperty("VersionCode", "2");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Opening the login screen starts a service. The intent is resolved to check that it is
		// UpdateCheckService, and that service is then created by hand, because Robolectric only
		// records started services.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateCheckService.class.getName(),
				login.getPackageManager().resolveService(started, 0).serviceInfo.name);
		Robolectric.buildService(UpdateCheckService.class, started).create();
		Host.await(() -> Host.alert() != null);
		assertEquals("有新版本需要升级。是否需要升级", shadowOf(Host.alert()).getMessage().toString());
	}

	@Test
	public void updateCheckAsksAgainAMinuteAfterItsOwnFailureOnly() throws Exception {
		// Every A3004 update check fails with code 1.
		backend.answerBare("A3004", 1, "服务器繁忙");
		UpdateCheckService service = Robolectric.buildService(UpdateCheckService.class).create().get();
		Host.await(() -> backend.calls.contains("A3004"));
		// A3005 is a different request, and its reply must not schedule another update check.
		NetworkAPI.getNetworkAPI(service).doGetAbout(null);
		Host.await(() -> backend.calls.contains("A3005"));
		// Gives any retry scheduled in error 300 ms of real time to show up before counting.
		long end = System.currentTimeMillis() + 300;
		Host.await(() -> System.currentTimeMillis() > end);
		assertEquals(1, Collections.frequency(backend.calls, "A3004"));
		// Advancing the paused main looper by 60 seconds runs the delayed retry, which sends the
		// second A3004.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Host.await(() -> Collections.frequency(backend.calls, "A3004") == 2);
	}

	@Test
	public void loginReplyWithoutBodyShowsRefusalOrNotice() throws Exception {
		backend.addAccount("13800000006", Screens.PASSWORD, Screens.imei());
		// A bare reply with a nonzero code shows its message as a toast.
		backend.answerBare("A1003", 5, "账号已停用");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.edt_login_name, "13800000006");
		type(login, R.id.edt_login_pw, Screens.PASSWORD);
		click(login, R.id.btn_login);
		Host.await(() -> "账号已停用".equals(toast()));
		// Code 0 with no body and an empty message is still not a login, so the screen shows its
		// own failure notice.
		backend.answerBare("A1003", 0, "");
		click(login, R.id.btn_login);
		// Waits for the second request and for the progress dialog to close before reading the
		// notice.
		Host.await(() -> Collections.frequency(backend.calls, "A1003") == 2 && !login.mProgressDialog.isShowing());
		assertEquals("登录失败", text(login, R.id.tv_login_notice));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginChecksFieldsRemembersAndOpensMain() throws Exception {
		backend.addAccount("13800000001", Screens.PASSWORD, Screens.imei());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Empty fields are caught on the screen in order: user name first, then password.
		click(login, R.id.btn_login);
		assertEquals("请输入您的用户名", toast());
		type(login, R.id.edt_login_name, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("请输入您的密码", toast());
		type(login, R.id.edt_login_pw, Screens.PASSWORD);
		// Ticking remember stores the user name in preferences under key_remember_username.
		click(login, R.id.chkbox_remember);
		click(login, R.id.btn_login);
		SharedPreferences prefs = login.getSharedPreferences("PREFERENCE_FILE_NAME", Context.MODE_PRIVATE);
		assertEquals("13800000001", prefs.getString("key_remember_username", null));
		// next returns the activity the login screen started, which carries the name as user_name.
		MainActivity main = next(login);
		assertEquals("13800000001", main.getIntent().getStringExtra("user_name"));
		assertTrue(text(main, R.id.nameLabel).contains("13800000001"));
	}

	@Test
	public void loginWithWrongPasswordShowsServerMessage() throws Exception {
		backend.addAccount("13800000002", Screens.PASSWORD, Screens.imei());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.edt_login_name, "13800000002");
		type(login, R.id.edt_login_pw, "wrong");
		click(login, R.id.btn_login);
		// The toast shows the backend's wrong-credentials message, and no screen is opened.
		Host.await(() -> "用户名或密码错误".equals(toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void newDeviceAnswersQuestionThenOpensMain() throws Exception {
		// The account is bound to another device's IMEI, so login goes through the new-device
		// question first.
		backend.addAccount("13800000003", Screens.PASSWORD, "another-phone");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.edt_login_name, "13800000003");
		type(login, R.id.edt_login_pw, Screens.PASSWORD);
		click(login, R.id.btn_login);
		NewDeviceCheckActivity check = next(login);
		// The question arrives from the backend, so the test waits for the field to fill.
		Host.await(() -> text(check, R.id.edt_ndc_probelm).length() > 0);
		assertEquals("您的小学叫什么名字？", text(check, R.id.edt_ndc_probelm));
		type(check, R.id.edt_ndc_answer, "中学");
		click(check, R.id.btn_ndc_check);
		// A wrong answer only toasts. The right answer opens the main screen and rebinds the
		// account to this device's IMEI.
		Host.await(() -> "答案错误，验证失败".equals(toast()));
		type(check, R.id.edt_ndc_answer, "小学");
		click(check, R.id.btn_ndc_check);
		assertTrue(next(check) instanceof MainActivity);
		assertEquals(Screens.imei(), backend.account("13800000003").get("IMEI").getAsString());
	}

	private RegisterActivity openRegister() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.btn_register);
		RegisterActivity register = Host.next(login);
		// Waits for the A3007 reply and for its progress dialog to close, so the pickers can be
		// used.
		Host.await(() -> backend.calls.contains("A3007") && !register.mProgressDialog.isShowing());
		return register;
	}

	@Test
	public void registerFillsPickersAndLogsIn() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.edt_user_name, "13900000001");
		type(register, R.id.edt_user_pw, "secret1");
		type(register, R.id.edt_user_repw, "secret1");
		type(register, R.id.edt_user_email, "a@example.com");
		click(register, R.id.edt_user_problem);
		pick(1);
		type(register, R.id.edt_user_answer, "妈妈");
		type(register, R.id.edt_user_school, "实验小学");
		click(register, R.id.edt_user_city);
		// The third city shows as 广东, and the account later stores it by its id 44.
		pick(2);
		assertEquals("广东", text(register, R.id.edt_user_city));
		click(register, R.id.btn_register_commit);
		assertTrue(next(register) instanceof MainActivity);
		assertEquals("实验小学", backend.account("13900000001").get("School").getAsString());
		assertEquals("妈妈", backend.account("13900000001").get("ProblemAnswer").getAsString());
		assertEquals("44", backend.account("13900000001").get("PersonCity").getAsString());
	}

	@Test
	public void registerChecksFieldsInOrder() throws Exception {
		RegisterActivity register = openRegister();
		// Each row reads as a field id, the text typed into it and the toast expected after
		// pressing commit. Each toast names the next missing or wrong field, so the row order is
		// the order of the checks.
		String[][] steps = {
				{ null, null, "用户名不能为空！" },
				{ "edt_user_name", "12345", "用户名填写错误，请正确填写手机号！" },
				{ "edt_user_name", "13900000002", "请输入您的密码！" },
				{ "edt_user_pw", "a1", "请再次输入您的密码！" },
				{ "edt_user_repw", "a2", "两次输入密码不同，请重新输入" },
				{ "edt_user_repw", "a1", "邮箱不能为空！" },
				{ "edt_user_email", "not-an-email", "邮箱格式不正确！" },
				{ "edt_user_email", "b@example.com", "会员找回问题不能为空！" },
				{ "edt_user_problem", "您的小学叫什么名字？", "请输入您的问题找回的答案！" },
				{ "edt_user_answer", "x", "请输入您的学校信息！" },
				{ "edt_user_school", "y", "请输入您的省份信息！" } };
		Screens.expectToasts(register, R.id.btn_register_commit, steps);
		// No row gets past validation, so the register request A1002 is never sent.
		assertFalse(backend.calls.contains("A1002"));
	}

	@Test
	public void findPasswordChecksFieldsAndAnswers() throws Exception {
		backend.addAccount("13800000004", Screens.PASSWORD, Screens.imei());
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.tv_forget);
		FindPasswordActivity find = Host.next(login);
		// Waits for the screen's A1000 request before testing its fields.
		Host.await(() -> backend.calls.contains("A1000"));
		Screens.expectToasts(find, R.id.btn_find_commit, new String[][] {
				{ null, null, "用户名不能为空！" },
				{ "edt_find_user_name", "1380000", "手机格式不正确！" },
				{ "edt_find_user_name", "13800000004", "邮箱不能为空！" },
				{ "edt_find_user_email", "x@", "邮箱格式不正确！" } });
		// Failed checks send no find-password request A3006.
		assertFalse(backend.calls.contains("A3006"));
		type(find, R.id.edt_find_user_email, "other@example.com");
		click(find, R.id.btn_find_commit);
		// An email that does not match the account gets the backend's mismatch message in an
		// alert, which is dismissed before the next try.
		Host.await(() -> Host.alert() != null);
		assertEquals("手机号与邮箱不匹配", shadowOf(Host.alert()).getMessage().toString());
		Host.alert().dismiss();
		type(find, R.id.edt_find_user_email, "13800000004@example.com");
		click(find, R.id.btn_find_commit);
		Host.await(() -> Host.alert() != null);
		assertEquals("新密码已经发送至您的邮箱，你查收！点击确定重新登录！", shadowOf(Host.alert()).getMessage().toString());
	}

	@Test
	public void editPersonalInfoSavesAndUserInfoReloads() throws Exception {
		// Logs in through the screens and returns the main screen.
		MainActivity main = Screens.login(backend, "13800000005");
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		Host.await(() -> text(info, R.id.tv_user_info_city).length() > 0);
		// Fields the account never filled in show as 未填写.
		assertEquals("未填写", text(info, R.id.tv_user_info_name));
		assertEquals("未填写", text(info, R.id.tv_user_info_sex));
		assertEquals("北京", text(info, R.id.tv_user_info_city));
		click(info, R.id.btn_user_info_modify);
		// Only the intent is checked here; the edit screen itself is opened below from the main
		// screen's personal list.
		Intent edit = shadowOf(info).getNextStartedActivity();
		assertEquals(ModifyUserInfoActivity.class.getName(), edit.getComponent().getClassName());

		click(main, R.id.iv_navigation_personal);
		Screens.clickRow(main, R.id.lv_main_list, 1);
		ModifyUserInfoActivity modify = Host.next(main);
		Host.await(() -> text(modify, R.id.edt_user_modify_name).length() > 0);
		assertEquals("第一中学", text(modify, R.id.edt_user_modify_school));
		assertEquals("北京", text(modify, R.id.edt_user_modify_city));
		assertEquals("小学", text(modify, R.id.edt_user_modify_answer));
		// A new password without a matching repeat is refused with a toast.
		type(modify, R.id.edt_user_modify_pw, "new1");
		click(modify, R.id.btn_user_modify_commit);
		Host.await(() -> "两次输入密码不同".equals(toast()));
		// With six asterisks the commit goes through and, as asserted below, the stored password
		// is unchanged.
		type(modify, R.id.edt_user_modify_pw, "******");
		type(modify, R.id.edt_user_modify_username, "小明");
		click(modify, R.id.edt_user_modify_sex);
		// The first sex choice, shown later as 男.
		pick(0);
		click(modify, R.id.btn_user_modify_commit);
		Host.await(modify::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		assertEquals(Screens.PASSWORD, backend.account("13800000005").get("PassWord").getAsString());

		// The system hands the edit screen's result back to the screen that asked for it.
		info.onActivityResult(UserInfoActivity.REQUEST_USER_COUDE, Activity.RESULT_OK, null);
		Host.await(() -> "小明".equals(text(info, R.id.tv_user_info_name)));
		assertEquals("男", text(info, R.id.tv_user_info_sex));
	}

	@Test
	public void requestWithoutTicketShowsServerMessage() throws Exception {
		// No login has happened, so the request carries no ticket. The backend's expired-login
		// message is toasted and the progress dialog is closed.
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		Host.await(() -> "登录已失效，请重新登录".equals(toast()));
		assertFalse(info.mProgressDialog.isShowing());
	}

	@Test
	public void loginAndRegisterScreenOpensBoth() {
		LoginAndRegisterActivity activity = Robolectric.setupActivity(LoginAndRegisterActivity.class);
		// Each button starts its screen, and the started intent is checked by class name.
		click(activity, R.id.btn_login_user);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.btn_login_next_register);
		assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
