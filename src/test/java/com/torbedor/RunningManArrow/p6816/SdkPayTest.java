package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.account.PayWebPopup;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.core.config.SdkConfig;
import com.belnedor.sdk.listener.PayListener;
import com.heepay.plugin.HeepayPlugin;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;

import standin.SdkApiSite;
import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The 6816 SDK's own pay: the pay page (PayWebDialog, PayWebPopup), HeePayActivity and PayActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SdkPayTest {

	/**
	 * Static counter added to the name, so two logins in the same millisecond still get different
	 * accounts.
	 */
	private static int accounts;

	/** What the game's PayListener heard. */
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Records "code message" for every result and "back" for payGoBack, in arrival order.
	 */
	private final PayListener listener = new PayListener() {
		@Override
		public void paySuccessed(String code, String message) {
			heard.add(code + " " + message);
		}

		@Override
		public void payGoBack() {
			heard.add("back");
		}
	};

	@After
	public void restore() {
		PayTask.answerPaid(false);
		SMCPaymentClient.answerPaid(false);
		HeepayPlugin.answerPaid(false);
		StandInServer.fail("api.gamesdk.example", false);
	}

	/** Registers a new account through the login popup's quick register and logs in with it. */
	private static String login(MainActivity main) throws Exception {
		String name = "sdkpay" + System.currentTimeMillis() % 100000 + accounts++;
		for (String command : new String[] { "testlogin", "click 一键注册", "type 请输入用户名 " + name, "type 请输入密码 secret12",
				"type 请确认密码 secret12", "click 注册", "click 登录" }) {
			Play.run(main, command);
		}
		return name;
	}

	private static String text(View window, String id) {
		// Looks up a view by its resource name in the app's package and reads its text; it fails
		// with an exception if the id is missing.
		return ((TextView) window.findViewById(window.getResources().getIdentifier(id, "id", window.getContext().getPackageName()))).getText().toString();
	}

	@Test
	public void payPageHandsEachChoiceToItsPaymentAndTellsTheListener() throws Exception {
		MainActivity main = Play.start();
		login(main);
		// the API calls and the pay page reach the SDK's server over https
		assertEquals("https", StandInServer.scheme("api.gamesdk.example"));
		GMcenter center = GMcenter.getInstance(main);
		// Amount 6, role, product name, description, the game's order id and extra info; the order
		// id comes back in the listener's message.
		center.pay(main, 6, "role7", "gem", "a gem", "cp-hee", "info", listener);
		Play.settle();
		assertEquals("https", StandInServer.scheme("api.gamesdk.example"));
		Play.run(main, "url heepaywx");
		// The params are token, agent, bill number and pay type, so the order and token ids are
		// numbered and the agent is 6816.
		assertTrue(HeepayPlugin.getLastParams(), HeepayPlugin.getLastParams().matches("TO\\d+,6816,O\\d+,heepaywx"));
		// HeepayPlugin answers unpaid by default, so the page reports failure and the listener
		// hears -1.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// paid through Alipay: the server hears of it and chkorder finds the order paid
		PayTask.answerPaid(true);
		center.pay(main, 6, "role7", "gem", "a gem", "cp-ali", "info", listener);
		Play.settle();
		Play.run(main, "url alipay");
		// The product name reaches Alipay as the order's subject.
		assertTrue(PayTask.getLastOrderInfo(), PayTask.getLastOrderInfo().contains("subject=\"gem\""));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		center.pay(main, 6, "role7", "gem", "a gem", "cp-sheng", "info", listener);
		Play.settle();
		// SMCPaymentClient is left unpaid, so this order ends in -1 too.
		Play.run(main, "url shengpay");
		// 18zf's WeChat page opens in the browser, started from the application: in a task of its own
		center.pay(main, 6, "role7", "gem", "a gem", "cp-wx", "info", listener);
		Play.settle();
		Play.run(main, "url 18zfwx");
		// The newest intent that Play saw leave for another app.
		Intent browser = Play.toOtherApps.get(Play.toOtherApps.size() - 1);
		// The WeChat link must carry FLAG_ACTIVITY_NEW_TASK because it is started from the
		// application, not from an activity.
		assertTrue(browser.toString(), browser.getScheme().equals("weixin") && (browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		center.pay(main, 6, "role7", "gem", "a gem", "cp-back", "info", listener);
		Play.settle();
		Play.run(main, "back");
		// heepay failed, Alipay paid (1), shengpay failed, the 18zf order added nothing, and back
		// called payGoBack.
		assertEquals("[-1 cp-hee, 1 cp-ali, -1 cp-sheng, back]", heard.toString());
	}

	@Test
	public void failedOrdersAndNoLoginAreRefused() throws Exception {
		MainActivity main = Play.start();
		// not logged in: PayActivity says so; the pay page's order is refused
		GMcenter.getInstance(main).pay(main);
		Play.settle();
		assertEquals("您还未登陆,请先登录", ShadowToast.getTextOfLatestToast());
		GMcenter.getInstance(main).pay(main, 6, "role7", "gem", "a gem", "cp-nolog", "info", listener);
		Play.settle();
		// The link names the pay type, amount and order id itself; without a login the order is
		// refused.
		Play.run(main, "url http://quickpay_heepayzfb:paytype=heepayzfb&money=6&cporderid=cp-nolog");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// logged in, the server fails the order
		login(main);
		GMcenter.getInstance(main).pay(main, 6, "role7", "gem", "a gem", "cp-fail", "info", listener);
		Play.settle();
		String link = "http://quickpay_shengpay:paytype=shengpay&money=6&cporderid=cp-fail&sessionid="
				+ main.getSharedPreferences("abc", 0).getString("sessionid", null);
		// The server fails only now, after the pay page is already open, so the order request
		// itself fails.
		StandInServer.fail("api.gamesdk.example", true);
		Play.run(main, "url " + link);
		assertEquals("[-1 cp-nolog, -1 cp-fail]", heard.toString());
	}

	@Test
	public void payWebPopupOnAnOldPhoneHandlesThePagesChoices() throws Exception {
		// SDK_INT and channelId are global, so they are saved here and put back in finally even
		// when an assertion fails.
		int sdk = Build.VERSION.SDK_INT;
		String channel = SdkConfig.channelId;
		try {
			MainActivity main = Play.start();
			login(main);
			String session = main.getSharedPreferences("abc", 0).getString("sessionid", null);
			GMcenter.getInstance(main).setPayListeners(listener);
			// the phone forgets its session, so the login popup shows again; on an Android 6 phone of
			// channel 1151 its QQ icon opens the QQ page in PayWebPopup
			main.getSharedPreferences("abc", 0).edit().remove("sessionid").commit();
			// Robolectric lets the static SDK_INT be overwritten through reflection; 23 is Android
			// 6.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
			SdkConfig.channelId = "1151";
			Play.run(main, "testlogin");
			// True only when a view with a QqLoginClickListener was found and performClick handled
			// the tap.
			assertTrue(tapListener(Play.windows().get(Play.windows().size() - 1), "QqLoginClickListener"));
			Play.settle();
			HeepayPlugin.answerPaid(true);
			// The session saved before it was removed is passed in the link, so the order still
			// belongs to the logged-in account.
			Play.run(main, "url http://quickpay_heepaywx:paytype=heepaywx&money=3&productname=gem&cporderid=cp-popup&sessionid=" + session);
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			assertEquals("[1 cp-popup]", heard.toString());
		} finally {
			SdkConfig.channelId = channel;
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void payWebPopupShownAgainShowsTheNewPage() throws Exception {
		MainActivity main = Play.start();
		PayWebPopup popup = PayWebPopup.create(main);
		popup.show("moreapp", null);
		// Showing again while open must load the new page; the check below demands the manage
		// address and not moreapp.
		popup.show("manage", null);
		Play.settle();
		WebView shown = (WebView) Play.find(Play.windows().get(Play.windows().size() - 1), WebView.class);
		// The page must use https and the manage action on the SDK host.
		assertTrue(shown.getUrl(), shown.getUrl().startsWith("https://api.gamesdk.example/sdkapi.php?sdkversion=4.1&ac=manage&"));
	}

	/** Taps the view in the window whose click listener is of that class (an icon with no text). */
	private static boolean tapListener(View view, String listenerClass) {
		// Robolectric's shadow exposes the listener set on the view; the check matches on the
		// listener's simple class name.
		View.OnClickListener click = shadowOf(view).getOnClickListener();
		if (click != null && click.getClass().getSimpleName().equals(listenerClass)) {
			return view.performClick();
		}
		// Depth-first, stopping at the first match; views with no listener and no children give
		// false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tapListener(((ViewGroup) view).getChildAt(i), listenerClass)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void payActivityShowsTheBalanceAndStopsAtTheUnsignedAlipayOrder() throws Exception {
		MainActivity main = Play.start();
		String name = login(main);
		SdkApiSite.credit(name, 2);
		GMcenter center = GMcenter.getInstance(main);
		center.setPayListeners(listener);
		center.pay(main, 5, "gem");
		Play.settle();
		View screen = PayActivity.instance.getWindow().getDecorView();
		// Balance 2.0 is used at first, so 5 - 2 leaves 3.00 to pay.
		assertEquals("2.0元 3.00元", text(screen, "game_sdk_tv_yue") + " " + text(screen, "game_sdk_tv_paymoney"));
		Play.run(main, "click game_sdk_tv_useyue");
		// Tapping the balance option turns it off, so the full 5.00 is due.
		assertEquals("5.00元", text(screen, "game_sdk_tv_paymoney"));
		// the order comes, but the placeholder merchant key signs nothing: Alipay is never asked
		String alipayBefore = PayTask.getLastOrderInfo();
		Play.run(main, "click game_sdk_btn_pay");
		// The last order info is unchanged, so PayTask.pay was never called.
		assertEquals(alipayBefore, PayTask.getLastOrderInfo());
		Play.run(main, "back");
		// Only back reached the listener; the unsigned order gave no pay result.
		assertEquals("[back]", heard.toString());
	}
}
