/*
 * Walks the login popup's two register windows (phone and quick) through the Play command driver
 * and checks the toasts, the screen texts and the log. A successful registration must fill the
 * login popup, keep the password out of the "abc" preferences and then log in. The bad-input tests
 * follow the validation order through successive toasts. Each test starts from open, which
 * launches the app and opens the popup link. screen and texts flatten the top window into
 * bracketed texts that the assertions search.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.SdkApiSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Phone registration and quick registration from the login popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class RegisterTest {

	@After
	public void reopenRegistration() {
		SdkApiSite.set("closereg", 0);
	}

	@Test
	public void phoneRegistrationFillsTheLoginPopupThatLogsIn() throws Exception {
		String phone = "1390" + System.nanoTime() % 10000000;
		MainActivity main = open("立即注册");
		Play.run(main, "tap 88 65"); // the area list's arrow
		Play.run(main, "click 香港");
		// The popup title is followed by the chosen area, so Hong Kong replaced the default 大陆.
		assertTrue(screen(), screen().contains("[立即注册] [香港]"));
		Play.run(main, "type 请输入手机号 " + phone);
		Play.run(main, "click 获取验证码");
		assertEquals("验证码已发送到" + phone, ShadowToast.getTextOfLatestToast());
		// A second request inside the wait is refused with the 60-second resend toast instead of
		// sending again.
		Play.run(main, "click 获取验证码");
		assertEquals("请在60秒后重新发送", ShadowToast.getTextOfLatestToast());
		// The code typed is "sms:" plus the phone, which registration accepts, while the next test
		// shows 000000 refused.
		Play.run(main, "type 请输入验证码 sms:" + phone);
		Play.run(main, "type 请输入密码 secret1");
		Play.run(main, "click 注册");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen(), screen().contains("[账号登录] [" + phone + "] [secret1] [登录]"));
		// Registration must not write the password into the "abc" preferences, even though it
		// pre-fills the popup.
		assertFalse(main.getSharedPreferences("abc", 0).getAll().toString().contains("secret1"));
		Play.run(main, "click 登录");
		assertEquals(1, ShadowLog.getLogsForTag("sdk_plugin").stream().filter(item -> item.msg.equals("  LOGIN_SUCCESS  ")).count());
	}

	@Test
	public void phoneRegistrationRefusesBadPhoneWrongCodeAndEmptyPassword() throws Exception {
		String phone = "1391" + System.nanoTime() % 10000000;
		MainActivity main = open("立即注册");
		Play.run(main, "type 请输入手机号 12ab");
		Play.run(main, "click 获取验证码");
		assertEquals("手机号码有误", ShadowToast.getTextOfLatestToast());
		// The field is picked by the text it now shows, the bad 12ab, and then gets the real
		// phone.
		Play.run(main, "type 12ab " + phone);
		Play.run(main, "click 获取验证码");
		Play.run(main, "type 请输入验证码 000000");
		Play.run(main, "type 请输入密码 secret1");
		Play.run(main, "click 注册");
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		// Empties the password field, so after the code is corrected the password check is the one
		// that fails.
		Play.run(main, "type secret1 ");
		Play.run(main, "type 000000 sms:" + phone);
		Play.run(main, "click 注册");
		assertEquals("密码长度为6-20位,不含非法字符", ShadowToast.getTextOfLatestToast());
		// A failed register leaves the window open with the default area and the phone kept.
		assertTrue(screen().contains("[立即注册] [大陆] [" + phone + "]"));
	}

	@Test
	public void closedRegistrationKeepsBothRegisterWindowsShut() throws Exception {
		SdkApiSite.set("closereg", 1);
		MainActivity main = open("立即注册");
		assertEquals("抱歉,您当前版本不支持注册，请安装最新版或联系客服", ShadowToast.getTextOfLatestToast());
		Play.run(main, "click 一键注册");
		// One toast came from opening the phone register and one from the quick register link, so
		// both were refused.
		assertEquals(2, ShadowToast.shownToastCount());
		// The leading space comes from texts' " [" format; the top window is still the account
		// login popup.
		assertTrue(screen().startsWith(" [账号登录]"));
	}

	@Test
	public void quickRegistrationFillsTheLoginPopupThatLogsIn() throws Exception {
		String name = "quick" + System.nanoTime() % 10000000;
		MainActivity main = open("一键注册");
		Play.run(main, "type 请输入用户名 " + name);
		Play.run(main, "type 请输入密码 pass01");
		Play.run(main, "type 请确认密码 pass01");
		Play.run(main, "click 注册");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertFalse(main.getSharedPreferences("abc", 0).getAll().toString().contains("pass01"));
		Play.run(main, "click 登录");
		assertEquals(1, ShadowLog.getLogsForTag("sdk_plugin").stream().filter(item -> item.msg.equals("  LOGIN_SUCCESS  ")).count());
	}

	@Test
	public void quickRegistrationRefusesMismatchedEmptyAndTakenNames() throws Exception {
		String name = "quick" + System.nanoTime() % 10000000;
		MainActivity main = open("一键注册");
		// With every field empty, the user name is checked first.
		Play.run(main, "click 注册");
		assertEquals("账号为6-20位中/英文+数字,不能是纯数字", ShadowToast.getTextOfLatestToast());
		Play.run(main, "type 请输入用户名 " + name);
		Play.run(main, "click 注册");
		assertEquals("密码长度为6-20位,不含非法字符", ShadowToast.getTextOfLatestToast());
		Play.run(main, "type 请输入密码 pass01");
		Play.run(main, "type 请确认密码 pass02");
		Play.run(main, "click 注册");
		assertEquals("输入的两次密码不一致", ShadowToast.getTextOfLatestToast());
		Play.run(main, "type pass02 pass01");
		Play.run(main, "click 注册");
		// The first registration succeeded; reopening quick register with the same name must now
		// hit the taken-name check.
		Play.run(main, "click 一键注册");
		Play.run(main, "type 请输入用户名 " + name);
		Play.run(main, "type 请输入密码 pass01");
		Play.run(main, "type 请确认密码 pass01");
		Play.run(main, "click 注册");
		assertEquals("用户名已经存在", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the app, opens the login popup and taps the named link on it. */
	static MainActivity open(String link) throws Exception {
		MainActivity main = Play.start();
		Play.run(main, "testlogin");
		Play.run(main, "click " + link);
		return main;
	}

	/** The texts of the top window. */
	static String screen() {
		List<View> windows = Play.windows();
		StringBuilder out = new StringBuilder();
		// The last window in Play's list is taken as the top one.
		texts(windows.get(windows.size() - 1), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// Only visible text views with some text are recorded, each as " [text]".
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		// The loop stops at an invisible group, so nothing inside a hidden window part is listed.
		for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
