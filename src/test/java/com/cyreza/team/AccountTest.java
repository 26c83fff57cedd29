package com.cyreza.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyreza.team.ui.AboutUsActivity;
import com.cyreza.team.ui.AdminActivity;
import com.cyreza.team.ui.AgrementActivity;
import com.cyreza.team.ui.ChangePwdActivity;
import com.cyreza.team.ui.FeedBackActivity;
import com.cyreza.team.ui.ForgetActivity;
import com.cyreza.team.ui.LoginActivity;
import com.cyreza.team.ui.MainActivity;
import com.cyreza.team.ui.NoticeActivity;
import com.cyreza.team.ui.NoticeDetailActivity;
import com.cyreza.team.ui.SettingActivity;
import com.cyreza.team.ui.UserIndivActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts, passwords, notices, feedback, about and agreement. */
public class AccountTest extends AppTest {

	/** From the main screen's drawer (not signed in), the login screen. */
	private static LoginActivity loginScreen(Activity main) {
		click(main, R.id.ll_menu_user_info);
		return follow(main, LoginActivity.class);
	}

	/** Asks for an SMS code on the code form and returns it as the phone would show it. */
	private static String smsCode(Activity form, String mobile) throws Exception {
		click(form, R.id.tv_get_code);
		waitFor(() -> !form.findViewById(R.id.tv_get_code).isEnabled());
		return server.lastCode(mobile);
	}

	/** Clicks a submit button and waits until the screen closes or the server's answer is toasted. */
	private static boolean submit(Activity a, int id) throws Exception {
		ShadowToast.reset();
		click(a, id);
		waitFor(() -> a.isFinishing() || toast() != null);
		return a.isFinishing();
	}

	private static boolean logIn(Activity login, String tel, String pwd) throws Exception {
		type(login, R.id.et_username, tel);
		type(login, R.id.et_pwd, pwd);
		return submit(login, R.id.tv_login);
	}

	private static boolean changePwd(Activity change, String old, String pwd) throws Exception {
		type(change, R.id.et_pwd_his, old);
		type(change, R.id.et_new_pwd, pwd);
		return submit(change, R.id.tv_submit);
	}

	private static Activity start(Class<? extends Activity> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	@Test
	public void registerWithSmsCodeThenLogsInAutomatically() throws Exception {
		LoginActivity login = loginScreen(launchApp());
		click(login, R.id.tv_top_bar_right);
		ForgetActivity reg = follow(login, ForgetActivity.class);
		assertEquals("注册", text(reg, R.id.tv_top_bar_middle));
		click(reg, R.id.tv_agreement);
		follow(reg, AgrementActivity.class);
		type(reg, R.id.et_username, "13900000009");
		type(reg, R.id.et_code, smsCode(reg, "13900000009"));
		type(reg, R.id.et_pwd, "abc123");
		assertTrue(submit(reg, R.id.tv_submit));
		LoginActivity auto = follow(reg, LoginActivity.class);
		waitFor(auto::isFinishing);
		MainActivity home = follow(auto, MainActivity.class);
		assertEquals("139****0009", text(home, R.id.tv_menu_nick_name));
		assertEquals("13900000009", prefs().getString("mobile", ""));
		assertFalse(prefs().getString("uid", "").isEmpty());
	}

	@Test
	public void registrationRefusesMissingPhoneTakenPhoneAndWrongCode() throws Exception {
		LoginActivity login = loginScreen(launchApp());
		click(login, R.id.tv_top_bar_right);
		ForgetActivity reg = follow(login, ForgetActivity.class);
		click(reg, R.id.tv_get_code);
		assertEquals("请输入手机号", toast());
		assertFalse(reg.findViewById(R.id.tv_submit).isEnabled());

		type(reg, R.id.et_username, "13900000008");
		type(reg, R.id.et_code, smsCode(reg, "13900000008") + "1");
		type(reg, R.id.et_pwd, "abc123");
		assertFalse(submit(reg, R.id.tv_submit));
		assertEquals("验证码错误", toast());

		type(reg, R.id.et_username, "13800000001");
		assertFalse(submit(reg, R.id.tv_submit));
		assertEquals("该手机号已注册", toast());
	}

	@Test
	public void logInThenLogOut() throws Exception {
		LoginActivity login = loginScreen(launchApp());
		click(login, R.id.tv_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_username, "13800000001");
		click(login, R.id.tv_login);
		assertEquals("请输入密码", toast());
		assertFalse(logIn(login, "13800000001", "654321"));
		assertEquals("账号或密码错误", toast());
		assertTrue(logIn(login, "13800000001", "123456"));
		assertEquals("10001", prefs().getString("uid", ""));
		MainActivity home = follow(login, MainActivity.class);
		assertEquals("张明", text(home, R.id.tv_menu_nick_name));

		click(home, R.id.tv_setting);
		SettingActivity set = follow(home, SettingActivity.class);
		click(set, R.id.tv_exit);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录吗?", ((TextView) exit.findViewById(R.id.tv_title)).getText().toString());
		exit.findViewById(R.id.tv_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(set.isFinishing()); // closed by the "exit_app" broadcast
		assertEquals("", prefs().getString("uid", ""));
		follow(set, LoginActivity.class);
	}

	@Test
	public void resetForgottenLoginPasswordBySmsCode() throws Exception {
		LoginActivity login = loginScreen(launchApp());
		click(login, R.id.tv_forget);
		ForgetActivity forget = follow(login, ForgetActivity.class);
		assertEquals("找回密码", text(forget, R.id.tv_top_bar_middle));
		type(forget, R.id.et_username, "13800000002");
		String code = smsCode(forget, "13800000002");
		type(forget, R.id.et_pwd, "newpass1");
		type(forget, R.id.et_code, "1" + code);
		assertFalse(submit(forget, R.id.tv_submit));
		assertEquals("验证码错误", toast());
		type(forget, R.id.et_code, code);
		assertTrue(submit(forget, R.id.tv_submit));

		assertFalse(logIn(login, "13800000002", "123456"));
		assertTrue(logIn(login, "13800000002", "newpass1"));
		assertEquals("10002", prefs().getString("uid", ""));
	}

	@Test
	public void changeLoginPasswordInSettings() throws Exception {
		signIn("10002", "13800000002", 1, "李芳");
		Activity main = launchApp();
		click(main, R.id.tv_setting);
		SettingActivity set = follow(main, SettingActivity.class);
		click(set, R.id.rl_change_pwd);
		ChangePwdActivity change = follow(set, ChangePwdActivity.class);
		assertEquals("修改登录密码", text(change, R.id.tv_top_bar_middle));
		assertFalse(changePwd(change, "111111", "abc999"));
		assertEquals("原密码错误", toast());
		assertTrue(changePwd(change, "123456", "abc999"));
		assertEquals("修改成功", toast());

		Activity login = start(LoginActivity.class);
		assertFalse(logIn(login, "13800000002", "123456"));
		assertTrue(logIn(login, "13800000002", "abc999"));
	}

	/** Settings → 修改手机号: a number already taken is refused; the new one, proven by its code, logs in. */
	@Test
	public void changePhoneNumberBySmsCode() throws Exception {
		signIn("10002", "13800000002", 1, "李芳");
		Activity main = launchApp();
		click(main, R.id.tv_setting);
		SettingActivity set = follow(main, SettingActivity.class);
		click(set, R.id.rl_change_tel);
		ForgetActivity form = follow(set, ForgetActivity.class);
		assertEquals("修改手机号", text(form, R.id.tv_top_bar_middle));
		type(form, R.id.et_username, "13800000001");
		type(form, R.id.et_code, smsCode(form, "13800000001"));
		assertFalse(submit(form, R.id.tv_submit));
		assertEquals("该手机号已注册", toast());
		form = start(ForgetActivity.class, new Intent(form.getIntent()));
		type(form, R.id.et_username, "13900000077");
		type(form, R.id.et_code, smsCode(form, "13900000077"));
		assertTrue(submit(form, R.id.tv_submit));
		assertEquals("13900000077", prefs().getString("mobile", ""));

		Activity login = start(LoginActivity.class);
		assertTrue(logIn(login, "13900000077", "123456"));
		assertEquals("10002", prefs().getString("uid", ""));
	}

	/** The account screen asks for a trade password while none is set, and stops asking once set. */
	@Test
	public void setTradePasswordOnFirstAccountVisit() throws Exception {
		signIn("10003", "13800000003", 0, "");
		Activity account = start(UserIndivActivity.class);
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		ChangePwdActivity set = follow(account, ChangePwdActivity.class);
		assertEquals("设置交易密码", text(set, R.id.tv_top_bar_middle));
		assertEquals(View.GONE, set.findViewById(R.id.et_pwd_his).getVisibility());
		type(set, R.id.et_new_pwd, "222222");
		assertTrue(submit(set, R.id.tv_submit));

		Activity again = start(UserIndivActivity.class);
		waitFor(() -> text(again, R.id.tv_count).length() > 0);
		assertNull(nextStarted(again));
	}

	@Test
	public void changeThenResetTradePassword() throws Exception {
		signIn("10001", "13800000001", 2, "张明");
		Activity main = launchApp();
		click(main, R.id.tv_my_center);
		Activity account = follow(main, UserIndivActivity.class);
		click(account, R.id.rl_admin);
		AdminActivity admin = follow(account, AdminActivity.class);
		click(admin, R.id.rl_change_ac_pwd);
		ChangePwdActivity change = follow(admin, ChangePwdActivity.class);
		assertEquals("修改交易密码", text(change, R.id.tv_top_bar_middle));
		assertTrue(changePwd(change, "123456", "654321"));

		click(admin, R.id.rl_forget_ac_pwd);
		ForgetActivity forget = follow(admin, ForgetActivity.class);
		assertEquals("找回交易密码", text(forget, R.id.tv_top_bar_middle));
		assertEquals("发送验证码到手机号  13800000001", text(forget, R.id.tv_username));
		type(forget, R.id.et_code, smsCode(forget, "13800000001"));
		type(forget, R.id.et_pwd, "777777");
		assertTrue(submit(forget, R.id.tv_submit));

		Activity check = start(ChangePwdActivity.class, new Intent(admin, ChangePwdActivity.class).putExtra("from", 1));
		assertFalse(changePwd(check, "654321", "888888"));
		assertTrue(changePwd(check, "777777", "888888"));
	}

	/** The notices are the screen's own entries; no server is asked. */
	@Test
	public void noticesListAndDetail() throws Exception {
		Activity main = launchApp();
		click(main, R.id.tv_notice);
		NoticeActivity notices = follow(main, NoticeActivity.class);
		assertEquals("通知中心", text(notices, R.id.tv_top_bar_middle));
		ListView list = (ListView) notices.findViewById(R.id.content_view);
		assertEquals(100, list.getAdapter().getCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("标题", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("删除", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("20150-12-12", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		list.performItemClick(row, 3, 0);
		NoticeDetailActivity detail = follow(notices, NoticeDetailActivity.class);
		assertEquals("", text(detail, R.id.tv_title));
	}

	@Test
	public void agreementAboutAndFeedbackFromSettings() throws Exception {
		signIn("10002", "13800000002", 1, "李芳");
		Activity main = launchApp();
		click(main, R.id.tv_setting);
		SettingActivity set = follow(main, SettingActivity.class);
		click(set, R.id.rl_user);
		AgrementActivity agree = follow(set, AgrementActivity.class);
		assertEquals("用户协议", text(agree, R.id.tv_top_bar_middle));
		assertEquals("http://www.app-agreement.example/yssmapp.html",
				shadowOf((WebView) agree.findViewById(R.id.wv)).getLastLoadedUrl());

		click(set, R.id.rl_about_us);
		AboutUsActivity about = follow(set, AboutUsActivity.class);
		assertEquals("关于医生出行", text(about, R.id.tv_top_bar_middle));
		click(about, R.id.rl_feed_back);
		FeedBackActivity feed = follow(about, FeedBackActivity.class);
		assertEquals("问题反馈", text(feed, R.id.tv_top_bar_middle));
		assertFalse(submit(feed, R.id.tv_top_bar_right));
		assertEquals("请输入内容", toast());
		type(feed, R.id.et_feed, "地图上的订单太少");
		assertTrue(submit(feed, R.id.tv_top_bar_right));
		assertEquals("反馈成功", toast());
	}
}
