/*
 * Tests QQ and Sina sign-in from the login popup's icons. startOnChannel sets the channel
 * property, launches the app and records login results. signIn taps an icon and then feeds the
 * provider's redirect with a code back to the app. On channel 1151 a fresh code logs in and the
 * same code used again is refused. On channel 1 the icons only show toasts.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.plugin.listen.PLoginListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** QQ and Sina login from the login popup's icons: the channel, the provider's redirect, the SDK login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

	/**
	 * Redirect address that carries the code; QQ's includes ac=qqlogin and the test adds &state=1.
	 */
	private static final String QQ_REDIRECT = "http://api.gamesdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin&code=";

	private static final String SINA_REDIRECT = "http://api.gamesdk.example/sdkapi.php?sdkversion=4.1&code=";

	private final List<String> heard = new ArrayList<String>();

	private MainActivity main;

	@After
	public void restore() {
		// The channel is a JVM system property, so it is cleared to keep it from reaching later
		// tests.
		System.clearProperty("channel");
	}

	@Test
	public void qqLoginLogsInAndAReplayedCodeIsRefused() throws Exception {
		// A code unique to this run, so the first sign-in uses one the server has not seen; the
		// second reuses it.
		String code = "qq" + System.nanoTime();
		startOnChannel("1151");
		signIn("game_sdk_qq", QQ_REDIRECT + code + "&state=1");
		assertLoggedIn("qq_");
		// After logout the same code must be refused; heard keeps its single "1" from the first
		// login.
		Play.run(main, "logout");
		signIn("game_sdk_qq", QQ_REDIRECT + code + "&state=1");
		assertRefused();
	}

	@Test
	public void sinaLoginLogsInAndAReplayedCodeIsRefused() throws Exception {
		String code = "sina" + System.nanoTime();
		startOnChannel("1151");
		signIn("game_sdk_sina", SINA_REDIRECT + code);
		assertLoggedIn("sina_");
		Play.run(main, "logout");
		signIn("game_sdk_sina", SINA_REDIRECT + code);
		assertRefused();
	}

	@Test
	public void otherChannelsShowTheirToasts() throws Exception {
		startOnChannel("1");
		Play.run(main, "testlogin");
		int windows = Play.windows().size();
		Play.run(main, "click game_sdk_qq");
		assertEquals("FaceBook", ShadowToast.getTextOfLatestToast());
		Play.run(main, "click game_sdk_sina");
		assertEquals("Google Login", ShadowToast.getTextOfLatestToast());
		// The window count taken before the taps must not change, so no sign-in page opened.
		assertEquals("the login popup stays, no sign-in page opens", windows, Play.windows().size());
	}

	/** Launches the app installed from channel's package, with a login listener that records what it hears. */
	private void startOnChannel(String channel) throws Exception {
		// Set before Play.start, so the launch sees this channel.
		System.setProperty("channel", channel);
		main = Play.start();
		MainActivity.pCenter.setLoginListener(new PLoginListener() {
			// A successful login adds its code; only loginSuccessed records anything.
			public void loginSuccessed(String code) {
				heard.add(code);
			}

			public void logoutSuccessed(String code) {
			}

			public void loginCancel(String code) {
			}
		});
	}

	/** The login popup's icon, then the provider's page redirects to the app with the code. */
	private void signIn(String icon, String redirect) throws Exception {
		Play.run(main, "testlogin");
		Play.run(main, "click " + icon);
		Play.run(main, "url " + redirect);
	}

	private void assertLoggedIn(String prefix) {
		GMcenter center = GMcenter.getInstance(main);
		assertEquals(Arrays.asList("1"), heard);
		assertEquals(1, center.getIsLogin());
		// The user name is the provider prefix followed by at least ten word characters.
		assertTrue(center.getUsername(), center.getUsername().matches(prefix + "\\w{10,}"));
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Only one toast may have been shown since launch, the welcome, which carries the user
		// name after a line break.
		assertEquals("only the welcome shows", 1, toasts.size());
		assertEquals("  欢迎回来,\r\n" + center.getUsername(), ((TextView) toasts.get(0).getView()).getText().toString());
	}

	private void assertRefused() {
		assertEquals("登录失败,请联系网站", ShadowToast.getTextOfLatestToast());
		// heard still has just the first login, so the refused code reached no listener.
		assertEquals(Arrays.asList("1"), heard);
		assertEquals(0, GMcenter.getInstance(main).getIsLogin());
	}
}
