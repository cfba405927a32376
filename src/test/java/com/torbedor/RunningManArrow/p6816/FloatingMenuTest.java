/*
 * Robolectric tests for the overlay menu: Play commands such as showtoolbar, click, drag and
 * rotate act on the app, and the helpers read the result from Play.windows. A window whose type is
 * at or above FIRST_SYSTEM_WINDOW is the menu, and the last window below that type is the page
 * dialog. icon and toolbar find the menu's views by resource name through ResourceUtils.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The floating menu over the game and its toolbar of web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FloatingMenuTest {

	@Test
	public void showtoolbarShowsTheMenuDockedLeftAndDisstoolbarHidesIt() throws Exception {
		MainActivity main = loggedIn();
		assertNull(menu());
		Play.run(main, "showtoolbar");
		// The menu first appears docked at the left edge, x = 0.
		assertEquals(0, params(menu()).x);
		assertTrue(icon().isShown() && icon().getDrawable() != null);
		Play.run(main, "disstoolbar");
		// disstoolbar removes the window, and showtoolbar adds a new one.
		assertNull(menu());
		Play.run(main, "showtoolbar");
		assertNotNull(menu());
	}

	@Test
	public void aTapOpensAndClosesTheToolbarWhichShrinksToTheEdgeTabLater() throws Exception {
		MainActivity main = loggedIn();
		Play.run(main, "showtoolbar");
		Play.run(main, "click game_sdk_float_view");
		// The open toolbar's texts, joined in layout order, must read exactly this, so a button
		// that is reordered or hidden fails the check.
		assertEquals("eapmbpsr", texts(toolbar()));
		Play.run(main, "click game_sdk_float_view");
		assertEquals(View.GONE, toolbar().getVisibility());
		Play.run(main, "click game_sdk_float_view");
		// The third tap opens the toolbar; left alone, it closes and the icon shrinks, so the loop
		// waits up to 8 s of real time for the icon to stop being square.
		for (long end = System.currentTimeMillis() + 8000; icon().getWidth() == icon().getHeight() && System.currentTimeMillis() < end;) {
			Play.settle();
		}
		assertEquals(drawable("game_sdk_toolbaricon_iconleft"), shadowOf(icon().getDrawable()).getCreatedFromResId());
		// The tab is half as wide as it is tall, within 1 px.
		assertEquals(icon().getHeight() / 2, icon().getWidth(), 1);
		assertEquals(View.GONE, toolbar().getVisibility());
	}

	@Test
	public void aDragDocksAtTheNearerEdgeAndARotationRedocks() throws Exception {
		MainActivity main = Play.start();
		Play.run(main, "showtoolbar");
		// Dragging 300 px right and 60 px up from the left middle puts the menu nearer the right
		// edge, so it docks there with x equal to the screen width.
		Play.run(main, "drag game_sdk_float_view 300 -60");
		int width = main.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, params(menu()).x);
		// y stays where the drag left it, within 2 px.
		assertEquals(main.getResources().getDisplayMetrics().heightPixels / 2 - 60, params(menu()).y, 2);
		Play.run(main, "rotate port");
		assertTrue(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels < width);
		// After the turn to portrait the width shrinks, and the menu docks again at the new right
		// edge.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, params(menu()).x);
		Play.run(main, "drag game_sdk_float_view -250 0");
		// A 250 px drag to the left puts it nearer the left edge, so x is 0.
		assertEquals(0, params(menu()).x);
	}

	@Test
	public void eachToolbarButtonOpensItsPageWhichClosesBackToTheMenu() throws Exception {
		MainActivity main = loggedIn();
		Play.run(main, "showtoolbar");
		// Each row holds the toolbar button's text, a text the page's window must show, and the
		// query part its URL must carry.
		String[][] pages = { { "b", "游戏专区", "ac=bbs" }, { "a", "更多游戏", "ac=moreapp" }, { "m", "账户中心", "ac=manage" },
				{ "p", "充值查询", "ac=paylog" }, { "ps", "游戏礼包", "ac=pack" } };
		// The URL must hold the session that was saved at login in the abc preferences.
		String session = main.getSharedPreferences("abc", 0).getString("sessionid", null);
		for (String[] page : pages) {
			Play.run(main, "click game_sdk_float_view");
			Play.run(main, "click " + page[0]);
			View dialog = top();
			assertTrue(texts(dialog).contains(page[1]));
			WebView web = find(dialog, WebView.class);
			assertTrue(web.getUrl(), web.getUrl().startsWith("https://api.gamecenter.example/sdkapi.php?sdkversion=4.1&" + page[2] + "&sessionid=" + session + "&appid=6816&coopid=1"));
			ProgressBar spinner = find(dialog, ProgressBar.class);
			// The spinner is hidden once the page has loaded, and the toolbar is hidden while the
			// page shows.
			assertEquals(View.GONE, spinner.getVisibility());
			assertEquals(View.GONE, toolbar().getVisibility());
			if (page[0].equals("b")) {
				// a link on the page, then the back arrow: first back to the page, then out
				web.loadUrl(web.getUrl() + "&thread=1");
				Play.settle();
				// The back arrow is tapped through the parent of its ImageView.
				tap((View) find(dialog, ImageView.class).getParent());
				// The first tap goes back in the page history, to a URL ending in this order, and
				// the window stays.
				assertTrue(web.getUrl().endsWith("coopid=1&sdkversion=4.1"));
				assertEquals(dialog, top());
				tap((View) find(dialog, ImageView.class).getParent());
			} else {
				// the top bar's return-to-game button
				tap(find(dialog, Button.class));
			}
			// Closing removes the page's window and leaves the menu.
			assertFalse(Play.windows().contains(dialog));
			assertNotNull(menu());
		}
		Play.run(main, "click game_sdk_float_view");
		// After all five pages, the toolbar still opens.
		assertEquals(View.VISIBLE, toolbar().getVisibility());
	}

	@Test
	public void manageRefusesWithoutALogin() throws Exception {
		MainActivity main = Play.start();
		Play.run(main, "showtoolbar");
		Play.run(main, "click game_sdk_float_view");
		int windows = Play.windows().size();
		Play.run(main, "click m");
		assertEquals("您还未登陆,请先登录", ShadowToast.getTextOfLatestToast());
		// No window is added when the account page is refused.
		assertEquals(windows, Play.windows().size());
	}

	@Test
	public void exitingTheGameRemovesTheMenuAndUnbindsTheService() throws Exception {
		MainActivity main = Play.start();
		Play.run(main, "showtoolbar");
		assertNotNull(menu());
		Play.run(main, "back");
		assertTrue(main.isFinishing());
		assertNull(menu());
		// Leaving with back finishes the Activity, removes the overlay and unbinds exactly one
		// service connection.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	/** A launch, and an account registered and logged in through the login popup. */
	private static MainActivity loggedIn() throws Exception {
		MainActivity main = Play.start();
		String name = "float" + System.nanoTime() % 1000000;
		for (String command : new String[] { "testlogin", "click 一键注册", "type 请输入用户名 " + name, "type 请输入密码 pw123456",
				"type 请确认密码 pw123456", "click 注册", "click 登录" }) {
			Play.run(main, command);
		}
		return main;
	}

	private static void tap(View view) {
		// A drag of 0, 0 is a press and release in place.
		Play.drag(view, 0, 0);
		Play.settle();
	}

	/** The floating menu's window over the game, or null when none shows. */
	private static ViewGroup menu() {
		for (View window : Play.windows()) {
			if (params(window).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
				return (ViewGroup) window;
			}
		}
		return null;
	}

	private static WindowManager.LayoutParams params(View window) {
		return (WindowManager.LayoutParams) window.getLayoutParams();
	}

	private static ImageView icon() {
		return (ImageView) menu().findViewById(ResourceUtils.getIdByName(menu().getContext(), "id", "game_sdk_float_view_icon_imageView"));
	}

	private static ViewGroup toolbar() {
		return (ViewGroup) menu().findViewById(ResourceUtils.getIdByName(menu().getContext(), "id", "game_sdk_menu"));
	}

	private static int drawable(String name) {
		return ResourceUtils.getIdByName(RuntimeEnvironment.getApplication(), "drawable", name);
	}

	/** The top window that is not over the game. */
	private static View top() {
		View top = null;
		for (View window : Play.windows()) {
			// Keeps the last non-overlay window, so later windows override earlier ones.
			top = params(window).type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? window : top;
		}
		return top;
	}

	private static String texts(View view) {
		// Hidden views give no text, so a GONE toolbar reads as empty.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/**
	 * Unlike the find in AccountTest, this one also searches hidden views.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
