/*
 * Checks the in-game pay path on Play's simulated phone. Each test launches MainActivity with
 * Play.start, issues an sdkpay command or call, and lets queued work run. It then checks the
 * latest toast, the messages sent to the game and the "sdk_plugin" log. The server's failure
 * switch and DKPlatform's paid answer are static, so restore resets both after every test.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.duoku.platform.single.DKPlatform;
import com.unity3d.player.UnityPlayer;

import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Pay from the game: order on the platform server, Duoku pay centre, result to the game. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private static final String HOST = "api.plugin.example";

	/**
	 * Play.call fills sdkpay's parameters from these words in order, so 5 lands in its int
	 * parameter; the next test puts 0 there to be refused.
	 */
	private static final String PAY_5 = "sdkpay 10 1 5 gem 33 22 cp1 info";

	@After
	public void restore() {
		StandInServer.fail(HOST, false);
		DKPlatform.answerPaid(false);
	}

	@Test
	public void sdkpayOrdersAndPays() throws Exception {
		DKPlatform.answerPaid(true);
		MainActivity main = Play.start();
		Play.run(main, PAY_5);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Everything from the first parenthesis is cut, so only the receiver and method are
		// compared and the order id may be anything.
		assertEquals("UICamera.payorderid", UnityPlayer.sentMessages.get(0).replaceFirst("\\(.*", ""));
		// The trailing digits and closing parenthesis are cut, so the generated order number need
		// not be known.
		assertEquals("UICamera.payresult(支付成功订单号", UnityPlayer.sentMessages.get(1).replaceFirst("\\d+\\)$", ""));
		// the order is made for the player's uid, not the character's
		assertTrue(logged("uid=" + MainActivity.pCenter.getUid()));
	}

	@Test
	public void demoPayIsUnpaidAndBadOrTooFrequentOrdersAreRefused() throws Exception {
		MainActivity main = Play.start();
		Play.run(main, "sdkpay 10 1 0 gem 33 22 cp1 info");
		assertEquals("支付失败=> 支付金额不合法", ShadowToast.getTextOfLatestToast());
		// Demo's order goes out first, and the direct sdkpay right after it is refused for
		// frequency because nothing has settled in between.
		Robolectric.buildActivity(Demo.class).setup().get().testpay1();
		main.sdkpay("10", "1", 6, "gem", "33", "22", "cp1", "info");
		assertEquals("您下单过于频繁,请稍后重试.", ShadowToast.getTextOfLatestToast());
		// Settling lets the first order reach the pay centre, which answers unpaid because
		// answerPaid was left false.
		Play.settle();
		assertEquals("支付失败=> 购买失败", ShadowToast.getTextOfLatestToast());
		// the refused order leaves the one sent to be paid
		assertTrue(logged("Price  5.0  PropsId  1  ThirdPay  qpfangshua  Title  5元充值"));
	}

	@Test
	public void noOrderWhenTheServerFailsOrAnswersAnotherMoney() throws Exception {
		MainActivity main = Play.start();
		StandInServer.fail(HOST, true);
		Play.run(main, PAY_5);
		assertEquals("支付失败=> 生成订单失败", ShadowToast.getTextOfLatestToast());
		StandInServer.fail(HOST, false);
		main = Play.start();
		// a server that writes the money its own way ("5.00" for "5.0")
		StandInServer.register(HOST, (path, params) -> "{\"status\":\"ok\",\"money\":\"" + params.get("money") + "0\",\"orderid\":\"P1\"}");
		// The reply says ok, but its money no longer equals the amount sent, and that alone must
		// fail the order just as the 500 did.
		Play.run(main, PAY_5);
		assertEquals("支付失败=> 生成订单失败", ShadowToast.getTextOfLatestToast());
	}

	/** Whether the plugin logged a line holding this text. */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("sdk_plugin").stream().anyMatch(item -> item.msg.contains(text));
	}
}
