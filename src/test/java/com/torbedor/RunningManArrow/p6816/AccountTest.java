/*
 * Robolectric tests that drive the account screens through Play text commands, then check toasts,
 * window texts and saved state. Helpers build the starting point: registerPhone makes a phone
 * account, loginPopup opens the login popup, and quickAccountLoggedIn adds an account with no
 * phone, which brings up the security reminder. top and find look up views in the last window of
 * Play.windows, and corner taps the corner marks drawn on the frame.
 */
package com.torbedor.RunningManArrow.p6816;

import static com.torbedor.RunningManArrow.p6816.RegisterTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.belnedor.sdk.account.AccountSecurityPopup;
import com.belnedor.sdk.account.PopWindowView;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.OnAccountManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Password recovery, find account, the security reminder after a login, and the bind-phone screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AccountTest {

	@Test
	public void recoveryResetsThePasswordThatThenLogsIn() throws Exception {
		// The phone number changes with the clock, so repeated runs do not register the same one.
		String phone = "1392" + System.nanoTime() % 10000000;
		MainActivity main = registerPhone(phone);
		Play.run(main, "click 忘记密码？");
		Play.run(main, "type 请输入邮箱或手机号 " + phone);
		int toasts = ShadowToast.shownToastCount();
		Play.run(main, "click 获取验证码");
		// Exactly one toast per code request; this is taken as a count difference because earlier
		// toasts stay in ShadowToast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("验证码已发送到" + phone, ShadowToast.getTextOfLatestToast());
		assertTrue(screen(), screen().startsWith(" [重置密码] [当前账号:" + phone + "]"));
		Play.run(main, "type 请输入验证码 sms:" + phone);
		Play.run(main, "type 请输入新密码 second2");
		Play.run(main, "type 确认新密码 second2");
		Play.run(main, "click 保存");
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		// After the reset, the login popup comes back filled in with the phone and the new
		// password.
		assertTrue(screen(), screen().contains("[账号登录] [" + phone + "] [second2] [登录]"));
		Play.run(main, "click 登录");
		// Exactly one LOGIN_SUCCESS line in the sdk_plugin log shows that this login counted once.
		assertEquals(1, ShadowLog.getLogsForTag("sdk_plugin").stream().filter(item -> item.msg.equals("  LOGIN_SUCCESS  ")).count());
		// a phone account is only asked for its real name, which the account centre page takes
		assertFalse(screen().contains("去绑定手机号"));
		Play.run(main, "click 实名认证");
		assertFalse(screen().contains("安全提醒"));
	}

	@Test
	public void findAccountAnswersForARegisteredPhoneOnly() throws Exception {
		String phone = "1393" + System.nanoTime() % 10000000;
		MainActivity main = registerPhone(phone);
		Play.run(main, "click 忘记密码？");
		Play.run(main, "click 忘记用户名");
		Play.run(main, "type 请输入邮箱或手机号 12ab");
		top(Button.class, "找回账号").performClick(); // the button, not the title of that name
		// performClick does not go through Play.run, so Play.settle is called before the toast is
		// read.
		Play.settle();
		assertEquals("手机有误", ShadowToast.getTextOfLatestToast());
		// The field is now named by the text it holds, and the bad input is replaced by the phone.
		Play.run(main, "type 12ab " + phone);
		top(Button.class, "找回账号").performClick();
		Play.settle();
		assertEquals("用户名已发送到您的" + phone, ShadowToast.getTextOfLatestToast());
		// With another number in place of the registered one, the failure toast must show.
		Play.run(main, "type " + phone + " 13000000000");
		top(Button.class, "找回账号").performClick();
		Play.settle();
		assertEquals("找回账号失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void securityReminderResetsThePasswordOfAPhoneWithACode() throws Exception {
		String phone = "1394" + System.nanoTime() % 10000000;
		MainActivity main = quickAccountLoggedIn(registerPhone(phone));
		Play.run(main, "click 去绑定手机号");
		Play.run(main, "click 重新获取验证码");
		// Asking for a code before a number is typed is refused with 手机有误.
		assertEquals("手机有误", ShadowToast.getTextOfLatestToast());
		Play.run(main, "type 请输入手机号 " + phone);
		Play.run(main, "click 重新获取验证码");
		assertEquals("验证码已发送到" + phone, ShadowToast.getTextOfLatestToast());
		// The resend button now ends the screen text with a countdown in brackets.
		assertTrue(screen(), screen().matches(".*\\[重新获取验证码\\(\\d+\\)\\]$"));
		Play.run(main, "type 请输入验证码 sms:" + phone);
		Play.run(main, "type 请输入新密码 third3");
		Play.run(main, "type 确认新密码 third4");
		Play.run(main, "click 保存");
		assertEquals("输入的两次密码不一致", ShadowToast.getTextOfLatestToast());
		// Puts the matching password into the confirm field, found by its current text.
		Play.run(main, "type third4 third3");
		Play.run(main, "click 保存");
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		assertFalse(screen().contains("重置密码"));
	}

	@Test
	public void securityReminderButtonsGoBackAndCloseForGood() throws Exception {
		MainActivity main = quickAccountLoggedIn(loginPopup());
		Play.run(main, "click 去绑定手机号");
		// Back keeps the reminder open; only close, after the checkbox is ticked, removes it and
		// stores notips = 1.
		corner(false);
		assertTrue(screen(), screen().startsWith(" [安全提醒]"));
		top(CheckBox.class, null).performClick();
		corner(true);
		assertFalse(screen().contains("安全提醒"));
		assertEquals("1", main.getSharedPreferences("notips", Context.MODE_PRIVATE).getString("notips", null));
	}

	@Test
	public void securityPopupBindsAPhoneWithACode() throws Exception {
		String phone = "1395" + System.nanoTime() % 10000000;
		MainActivity main = quickAccountLoggedIn(loginPopup());
		// Closes the reminder that the login showed, so the popup made below is the top window.
		corner(true);
		// An array, so the anonymous listener can set it.
		final boolean[] dismissed = new boolean[1];
		new AccountSecurityPopup(MainActivity.activity, new OnAccountManagerListener() {
		}, new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				dismissed[0] = true;
			}
		});
		Play.settle();
		top(Button.class, "").performClick(); // the area list's arrow
		Play.settle();
		Play.run(main, "click 香港");
		assertTrue(screen(), screen().contains("[账号安全设置]") && screen().contains("[香港]"));
		Play.run(main, "type 请输入手机号 " + phone);
		Play.run(main, "click 获取验证码");
		assertEquals("验证码已发送到" + phone, ShadowToast.getTextOfLatestToast());
		Play.run(main, "click 完成验证");
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		Play.run(main, "type 请输入验证码 sms:" + phone);
		Play.run(main, "click 完成验证");
		assertEquals("成功绑定" + phone, ShadowToast.getTextOfLatestToast());
		// Binding closes the popup through the dismiss listener and marks the phone as bound in
		// the config.
		assertTrue(dismissed[0]);
		assertEquals(1, GMcenter.getConfigInfo().getPhoneBound());
	}

	/** Registers a phone account through the app; the filled-in login popup is left open. */
	private static MainActivity registerPhone(String phone) throws Exception {
		MainActivity main = RegisterTest.open("立即注册");
		Play.run(main, "type 请输入手机号 " + phone);
		Play.run(main, "click 获取验证码");
		Play.run(main, "type 请输入验证码 sms:" + phone);
		Play.run(main, "type 请输入密码 first1");
		Play.run(main, "click 注册");
		return main;
	}

	private static MainActivity loginPopup() throws Exception {
		MainActivity main = Play.start();
		// testlogin brings up the login popup that quickAccountLoggedIn starts from.
		Play.run(main, "testlogin");
		return main;
	}

	/** From the login popup, registers a quick account (no phone) and logs in: the security reminder shows. */
	private static MainActivity quickAccountLoggedIn(MainActivity main) throws Exception {
		Play.run(main, "click 一键注册");
		Play.run(main, "type 请输入用户名 safe" + System.nanoTime() % 10000000);
		Play.run(main, "type 请输入密码 pass01");
		Play.run(main, "type 请确认密码 pass01");
		Play.run(main, "click 注册");
		Play.run(main, "click 登录");
		// The reminder's three buttons must show before any test goes on.
		assertTrue(screen(), screen().contains("[去绑定手机号] [实名认证] [不再提醒]"));
		return main;
	}

	/** A tap on the back (top left) or close (top right) mark drawn on the top window's frame. */
	private static void corner(boolean close) {
		PopWindowView frame = top(PopWindowView.class, null);
		// 10 px in from the left or right edge and 10 px down, where the marks are drawn.
		float x = close ? frame.getWidth() - 10 : 10;
		long now = SystemClock.uptimeMillis();
		// A down, then an up 50 ms later at the same point, make a tap that the frame's own touch
		// handling sees.
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
		Play.settle();
	}

	/** The first shown view of that type in the top window, with that text unless text is null ("" for a picture button). */
	private static <T extends View> T top(Class<T> type, String text) {
		List<View> windows = Play.windows();
		return find(windows.get(windows.size() - 1), type, text);
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text test casts to Button, so a non-null text only works for Button and its
		// subclasses, such as CheckBox.
		if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
			return type.cast(view);
		}
		// Depth-first with children in order, so the first match in layout order wins; a hidden
		// view hides its whole subtree.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
