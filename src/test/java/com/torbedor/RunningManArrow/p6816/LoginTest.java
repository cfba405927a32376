/*
 * Robolectric tests for login, logout, the saved session, getSid and role reports.
 * registerAndLogIn makes a new account through the popup's quick register, and listen installs a
 * PLoginListener that records each callback in heard as "login code", "logout code" or "cancel
 * code"; the tests compare heard with the expected sequence.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Toast;

import com.belnedor.sdk.plugin.listen.PLoginListener;

import standin.SdkApiSite;
import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login through the popup, auto-login, logout, getSid and role info of the 6816 account SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final List<String> heard = new ArrayList<String>();

	/**
	 * Turns failing off again for that host, so a test that set it does not change the next one.
	 */
	@After
	public void restore() {
		StandInServer.fail("api.plugin.example", false);
	}

	@Test
	public void popupLoginWelcomesAndRemembersTheAccount() throws Exception {
		MainActivity main = Play.start();
		String name = registerAndLogIn(main);
		assertEquals(Arrays.asList("login 1"), heard);
		assertEquals("  欢迎回来,\r\n" + name, latestToast());
		Play.run(main, "logout");
		Play.run(main, "testlogin");
		// Empties both fields, so the values below come from the saved-account list.
		Play.run(main, "type 账号/手机号");
		Play.run(main, "type 密码");
		Play.run(main, "click game_sdk_accountlist");
		Play.run(main, "click " + name);
		// The saved account fills in the password too.
		assertTrue(screen(), screen().contains("[账号登录] [" + name + "] [secret9]"));
		Play.run(main, "click 登录");
		assertEquals(Arrays.asList("login 1", "logout 1", "login 1"), heard);
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		MainActivity main = Play.start();
		registerAndLogIn(main);
		Play.run(main, "logout");
		Play.run(main, "testlogin");
		Play.run(main, "type 密码 secret8");
		Play.run(main, "click 登录");
		// A wrong password reaches the listener as login -1.
		assertEquals(Arrays.asList("login 1", "logout 1", "login -1"), heard);
		assertEquals("账号或密码有误", latestToast());
		Play.run(main, "type 密码");
		Play.run(main, "click 登录");
		assertEquals("账号密码不能为空", latestToast());
		Play.run(main, "type 账号/手机号");
		Play.run(main, "type 密码 secret9");
		// Clears the earlier toast with the same text, so the next check sees a new one.
		ShadowToast.reset();
		Play.run(main, "click 登录");
		assertEquals("账号密码不能为空", latestToast());
		// Empty fields are refused in the popup and never reach the listener.
		assertEquals(3, heard.size());
		assertTrue(screen(), screen().contains("[账号登录]"));
	}

	@Test
	public void theNextLaunchLogsInWithTheSavedSession() throws Exception {
		String name = registerAndLogIn(Play.start());
		// The password must not be kept in readable form in the abc preferences.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("abc", 0).getAll().toString().contains("secret9"));
		MainActivity main = Play.start();
		// After the new launch the record is cleared and the listener set again, so only this
		// launch's login counts.
		heard.clear();
		listen();
		Play.run(main, "testlogin");
		assertEquals(Arrays.asList("login 1"), heard);
		assertEquals("  欢迎回来,\r\n" + name, latestToast());
		// No popup shows: the saved session logs in directly.
		assertFalse(screen(), screen().contains("账号登录"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		MainActivity main = Play.start();
		registerAndLogIn(main);
		Play.run(main, "logout");
		assertEquals(Arrays.asList("login 1", "logout 1"), heard);
		// After logout the sid has an empty session, uid and name before @@@.
		assertTrue(MainActivity.pCenter.getSid().startsWith("||||||@@@"));
		Play.run(main, "testlogin");
		assertTrue(screen(), screen().contains("[账号登录]"));
	}

	@Test
	public void getSidCarriesTheSessionUidAndName() throws Exception {
		MainActivity main = Play.start();
		String name = registerAndLogIn(main);
		// The sid holds the session, uid and name joined by |||, then @@@ and the rest.
		String[] user = MainActivity.pCenter.getSid().split("@@@")[0].split("\\|\\|\\|");
		assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("abc", 0).getString("sessionid", null), user[0]);
		// The uid is five digits starting with 1.
		assertTrue(user[1].matches("1\\d{4}"));
		assertEquals(name, user[2]);
	}

	@Test
	public void roleInfoReachesTheSdkServerAfterThePlatformServer() throws Exception {
		MainActivity main = Play.start();
		String name = registerAndLogIn(main);
		MainActivity.pCenter.submitRoleInfo("33", "S33", "r1", "hero", "10", "1700000000");
		Play.settle();
		assertEquals("S33/hero level 10", SdkApiSite.role(name));
		// Once calls to that host fail, the upgrade does not reach SdkApiSite, and level 10 stays.
		StandInServer.fail("api.plugin.example", true);
		MainActivity.pCenter.roleUpgrade("33", "S33", "r1", "hero", "11");
		Play.settle();
		assertEquals("S33/hero level 10", SdkApiSite.role(name));
	}

	/** Registers a new account with the quick register of the login popup, then logs in with it. */
	private String registerAndLogIn(MainActivity main) throws Exception {
		// The name comes from the clock, so each test gets a new account.
		String name = "p" + System.currentTimeMillis();
		listen();
		Play.run(main, "testlogin");
		Play.run(main, "click 一键注册");
		Play.run(main, "type 请输入用户名 " + name);
		Play.run(main, "type 请输入密码 secret9");
		Play.run(main, "type 请确认密码 secret9");
		Play.run(main, "click 注册");
		Play.run(main, "click 登录");
		return name;
	}

	/** The game's login listener: this test's, which notes what it hears. */
	private void listen() {
		MainActivity.pCenter.setLoginListener(new PLoginListener() {
			public void loginSuccessed(String code) {
				heard.add("login " + code);
			}

			public void logoutSuccessed(String code) {
				heard.add("logout " + code);
			}

			public void loginCancel(String code) {
				heard.add("cancel " + code);
			}
		});
	}

	private static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		StringBuilder texts = new StringBuilder();
		if (toast != null && toast.getView() != null) {
			Play.texts(toast.getView(), texts);
			// Cuts the two leading characters and the one trailing character that Play.texts puts
			// round a single text, as in " [账号登录]".
			return texts.substring(2, texts.length() - 1);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static String screen() {
		StringBuilder texts = new StringBuilder();
		for (View window : Play.windows()) {
			Play.texts(window, texts);
		}
		return texts.toString();
	}
}
