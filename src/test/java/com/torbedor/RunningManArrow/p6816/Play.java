/*
 * Runs the game app on a Robolectric phone and drives it by text commands, printing what the
 * player would see. start wipes the app's static state and windows, registers the local servers
 * with StandInServer and launches MainActivity. run turns one command into a key, a touch, a
 * server switch or a reflective method call. Both start and run end with settle, which pumps the
 * main Looper, brings up started Activities and announces windows, and with report. Static
 * counters and the windowsSeen map hold what has already been printed, so each report shows only
 * what is new; start must be called before run.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.PayActivity;
import com.belnedor.sdk.account.FloatingMenu;
import com.belnedor.sdk.account.PayWebDialog;
import com.belnedor.sdk.account.PayWebPopup;
import com.belnedor.sdk.account.ToolBarWebPopup;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.util.FloatViewService;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.widget.ErrorToast;
import com.unity3d.player.UnityPlayer;

import standin.HttpsFront;
import standin.OAuthSite;
import standin.PhoneKeyStore;
import standin.PlatformSite;
import standin.SdkApiSite;
import standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host: Robolectric stands for the phone and the Unity engine. It launches GameApplication and
 * MainActivity, then carries out the commands given in -Dplay (separated by ';') as the game's
 * scripts would, and prints what the player sees after each (and the Intents of activities started).
 * <p>
 * A command is a public method of MainActivity, Demo or the PluginCenter that MainActivity holds,
 * with its arguments (a Context is filled in, a listener prints what it hears); or "back" (the
 * back key on the top window), "click NAME" (a tap on the view in the top window whose id or text
 * is NAME, or a field's hint, or whose picture is the drawable NAME), "type NAME TEXT" (text into that field), "png FILE" (a picture of the screen) or
 * "fail HOST true|false" (a stand-in server answers 500 to everything, or answers again) or
 * "set KEY VALUE" (a switch of the SDK server's stand-in, e.g. "set version 2" publishes a newer app)
 * or "url URL" (a tap on a link of the page in the top window: its WebViewClient hears the URL; a
 * URL without "://" names the link by its text on the page that the WebView shows). GMcenter's
 * public methods are commands too. -Dchannel=N installs the app from an apk that carries channel
 * N's entry, as a channel's package does. "launch" starts the app anew, as after the player closed
 * it; what it stored on the phone stays.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Play {

	/**
	 * Sizes of the toast, game-message and log lists already printed; report and printLog move
	 * them forward and start resets them, so nothing from before a launch is printed again.
	 */
	private static int toastsSeen, messagesSeen, logsSeen;

	/**
	 * Last vibration pattern reported, compared by reference: a new array with the same numbers is
	 * reported again.
	 */
	private static long[] pattern;

	/**
	 * Used as a set of windows already announced as opened; identity keys make two windows never
	 * count as the same one.
	 */
	private static final Map<View, Boolean> windowsSeen = new IdentityHashMap<View, Boolean>();

	/**
	 * Built on first use by demo() and dropped by start, so each launch gets its own Demo.
	 */
	private static Demo demo;

	/** The Intents the code sent to other apps (a browser, an installer, a pay app). */
	public static final List<Intent> toOtherApps = new ArrayList<Intent>();

	/** The Activities that the code started and that have not finished. */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	@Test
	public void play() throws Exception {
		MainActivity main = start();
		// An unset property splits into one empty command, which the length check below skips.
		for (String command : System.getProperty("play", "").split(";")) {
			// "launch" replaces main with a freshly started MainActivity; later commands act on
			// the new one.
			if (command.trim().equals("launch")) {
				main = start();
			} else if (command.trim().length() > 0) {
				run(main, command.trim());
			}
		}
	}

	/** Launches MainActivity as the launcher does and reports what shows. */
	public static MainActivity start() throws Exception {
		System.out.println("> start");
		// Every launch registers the same hosts again, so a site changed by register in an earlier
		// test or launch is put back.
		StandInServer.start();
		StandInServer.register("api.gamesdk.example", new SdkApiSite());
		// the toolbar's pages name the same SDK server under another host
		StandInServer.register("api.gamecenter.example", new SdkApiSite());
		StandInServer.register("api.plugin.example", new PlatformSite());
		HttpsFront.start("graph.qq.com", "api.weibo.com", "api.gamesdk.example", "api.gamecenter.example");
		StandInServer.register("graph.qq.com", new OAuthSite());
		StandInServer.register("api.weibo.com", new OAuthSite());
		// the phone's key store, which Android has and Robolectric has not
		PhoneKeyStore.install();
		// Pointing sourceDir at the rebuilt apk makes the app read its package file with the
		// channel entry in it.
		if (System.getProperty("channel") != null) {
			RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = channelApk(System.getProperty("channel"));
		}
		// a launch is a new process: the singletons and windows of an earlier one in this JVM are gone
		// (a class's own Handler on the main Looper, made once when the class loads, stays: it would be
		// made anew); the phone's stored files (SharedPreferences) stay
		for (Class<?> type : new Class<?>[] { MainActivity.class, PluginCenter.class, GMcenter.class, Class.forName("com.belnedor.sdk.util.VolleyRequestTask"), FloatingMenu.class,
				ToolBarWebPopup.class, PayWebDialog.class, PayWebPopup.class, PayActivity.class, ErrorToast.class, LoadingDialog.class }) {
			// Only static, non-final reference fields other than String and Handler are nulled;
			// primitive and String statics keep their values across launches.
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive() && field.getType() != String.class
						&& field.getType() != Handler.class) {
					ReflectionHelpers.setStaticField(field, null);
				}
			}
		}
		// Windows of the previous launch are removed at once, so windows() afterwards lists only
		// the new launch's own.
		for (View window : windows()) {
			WindowManagerGlobal.getInstance().removeView(window, true);
		}
		// Old toasts are skipped by count rather than cleared; messagesSeen can start at 0 only
		// because sentMessages is emptied just below.
		toastsSeen = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		logsSeen = ShadowLog.getLogs().size();
		messagesSeen = 0;
		windowsSeen.clear();
		demo = null;
		started.clear();
		toOtherApps.clear();
		// Intents queued by the previous launch would otherwise be picked up by startActivities as
		// new ones.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		UnityPlayer.sentMessages.clear();
		// the phone's part: the overlay permission is granted, and a bound service is there to bind
		ShadowSettings.setCanDrawOverlays(true);
		// Binding FloatViewService hands back the binder of a service that Robolectric set up, as
		// the system would.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), FloatViewService.class), Robolectric.setupService(FloatViewService.class).onBind(null));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Settling before the report lets the launch's network replies and posted work finish
		// first.
		settle();
		report(main);
		return main;
	}

	public static void run(MainActivity main, String command) throws Exception {
		System.out.println("> " + command);
		// Arguments are whitespace-separated words; click and type join theirs back with single
		// spaces, so runs of spaces in a name become one.
		List<String> words = new ArrayList<String>(Arrays.asList(command.split("\\s+")));
		String name = words.remove(0);
		List<View> windows = windows();
		// Computed once before the command runs, so back, tap, type and url act on the window that
		// was top when the command began.
		View top = focused(windows);
		if (name.equals("back")) {
			// Both the down and the up are sent, because the framework tracks the back key's down
			// and acts on its up.
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (name.equals("click")) {
			// click searches from the highest window down (see find over windows), unlike type and
			// url, which look only in the focused window.
			tap(find(windows, String.join(" ", words)));
		} else if (name.equals("tap")) {
			// "tap X Y": a finger's tap at that point of the top window (for art with no text, e.g. a popup's drawn close mark)
			tap(top, Float.parseFloat(words.get(0)), Float.parseFloat(words.get(1)));
		} else if (name.equals("type")) {
			// "type NAME sms:PHONE" types the check code the SDK server last sent to that phone, as read off the SMS
			String text = String.join(" ", words.subList(1, words.size()));
			((TextView) find(top, words.get(0))).setText(text.startsWith("sms:") ? SdkApiSite.lastCode(text.substring(4)) : text);
		} else if (name.equals("png")) {
			screenshot(main, words.get(0));
		} else if (name.equals("set")) {
			// A value made only of digits, with an optional minus, goes in as an Integer: "set
			// version 2" gives 2, "-1" gives -1, "2.5" stays a String.
			SdkApiSite.set(words.get(0), words.get(1).matches("-?\\d+") ? (Object) Integer.valueOf(words.get(1)) : words.get(1));
		} else if (name.equals("drag")) {
			drag(find(windows, words.get(0)), Float.parseFloat(words.get(1)), Float.parseFloat(words.get(2)));
		} else if (name.equals("wait")) {
			// Waits N seconds of wall-clock time, settling again and again; one settle lasts at
			// least 1.5 s, so the wait can run past N.
			for (long end = System.currentTimeMillis() + Long.parseLong(words.get(0)) * 1000; System.currentTimeMillis() < end;) {
				settle();
			}
		} else if (name.equals("rotate")) {
			rotate(main, words.get(0));
		} else if (name.equals("fail")) {
			StandInServer.fail(words.get(0), Boolean.parseBoolean(words.get(1)));
		} else if (name.equals("url")) {
			// The first WebView found in the focused window receives the link.
			link((WebView) find(top, WebView.class), words.get(0));
		} else if (!call(main, name, words) && !call(MainActivity.pCenter, name, words) && !call(demo(), name, words)
				&& !call(GMcenter.getInstance(MainActivity.activity), name, words)) {
			throw new IllegalArgumentException("no such call: " + command);
		}
		// Every command ends the same way, so its effects, including delayed replies, show up in
		// its own report.
		settle();
		report(main);
	}

	/** The app's package file with the entry that names channel N ("META-INF/yyjiachannel_N"), in target/. */
	private static String channelApk(String channel) throws Exception {
		// The base apk is copied afresh every time, so an entry for an earlier channel is not
		// carried over.
		Path apk = Paths.get("target", "channel" + channel + ".apk").toAbsolutePath();
		Files.copy(Paths.get("target", "RunningManArrow.apk"), apk, StandardCopyOption.REPLACE_EXISTING);
		// The null ClassLoader cast picks the Path/ClassLoader overload; closing the zip file
		// system writes the new entry back into the apk.
		try (FileSystem zip = FileSystems.newFileSystem(apk, (ClassLoader) null)) {
			Files.createDirectories(zip.getPath("META-INF"));
			// The entry is empty: only its name carries the channel.
			Files.write(zip.getPath("META-INF", "yyjiachannel_" + channel), new byte[0]);
		}
		return apk.toString();
	}

	/** The view in the window whose id is named so, or whose text or hint is that, or an image drawn from that drawable. */
	private static View find(View view, String name) {
		// An invisible or gone view hides its whole subtree, so a hidden field is never matched
		// even if its name fits.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Checks the id's entry name, then the text, then the hint, then the background drawable;
		// the search is depth-first in child order and the first match wins.
		if (view.getId() > 0 && name.equals(view.getResources().getResourceEntryName(view.getId()))
				|| view instanceof TextView && name.equals(((TextView) view).getText().toString())
				|| view instanceof TextView && name.equals(String.valueOf(((TextView) view).getHint()))
				|| name.equals(drawableName(view))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static View find(View view, Class<?> type) {
		// The view itself is checked first; if it is no match, its children are searched
		// depth-first and the first instance found is returned.
		for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return type.isInstance(view) ? view : null;
	}

	/**
	 * A tap on a link of the page: the WebView's client hears the URL (the link of that text on the
	 * page the WebView shows, fetched from its server, when it is not a URL) and, if it lets the
	 * WebView have it, the WebView loads it.
	 */
	private static void link(WebView webView, String url) throws Exception {
		if (!url.contains("://")) {
			String page;
			// Spaces in the current URL become %20 and toASCIIString escapes non-ASCII characters,
			// so the page can be fetched again from its server.
			try (java.io.InputStream in = new java.net.URL(new java.net.URI(webView.getUrl().replace(" ", "%20")).toASCIIString()).openStream()) {
				page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			}
			// Only an anchor written exactly as <a href="...">TEXT</a> matches; the text is
			// quoted, so dots or brackets in it are matched literally.
			java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(url) + "</a>").matcher(page);
			if (!link.find()) {
				throw new IllegalArgumentException("no link " + url + " on " + webView.getUrl());
			}
			// &amp; in the href is unescaped so the client hears the query as a browser would pass
			// it.
			url = link.group(1).replace("&amp;", "&");
		}
		System.out.println("  link: " + url);
		// A client that returns true has handled the link itself, so the WebView loads it only
		// when the client declines.
		if (!webView.getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
			webView.loadUrl(url);
		}
	}

	/** The top window that takes keys and text (the menu over the game takes none). */
	private static View focused(List<View> windows) {
		// windows() lists bottom first, so the last window without FLAG_NOT_FOCUSABLE is the
		// topmost one that takes keys; with none, this stays null.
		View top = null;
		for (View window : windows) {
			if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				top = window;
			}
		}
		return top;
	}

	/** The named view where a finger reaches it: in a window over the top one (the floating menu), or in the top one. */
	private static View find(List<View> windows, String name) {
		View top = focused(windows);
		// Searches from the highest window down and stops at the focused one even when nothing
		// matched there, so windows under it (e.g. the activity under a dialog) are out of reach.
		// For [activity, dialog, floating menu] with the dialog focused, the menu is searched
		// first, then the dialog.
		for (int i = windows.size() - 1; i >= 0; i--) {
			View found = find(windows.get(i), name);
			if (found != null || windows.get(i) == top) {
				return found;
			}
		}
		return null;
	}

	/** A finger pressed on the view, moved by dx, dy in steps, and lifted (raw coordinates are the screen's). */
	public static void drag(View view, float dx, float dy) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// The drag starts at the view's centre in screen coordinates.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Six events 20 ms apart: DOWN at step 0, MOVEs at steps 1 to 4 covering 1/4 to 4/4 of the
		// distance, and UP at step 5, clamped to the full distance by min(step, 4).
		for (int step = 0; step <= 5; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(step, 4) / 4f;
			MotionEvent event = MotionEvent.obtain(now, now + 20 * step, action, x + dx * f, y + dy * f, 0);
			// The location is read again at each step because the view may have moved under the
			// finger; the offset makes x/y local while the raw point stays on the screen.
			view.getLocationOnScreen(at);
			event.offsetLocation(-at[0], -at[1]);
			view.dispatchTouchEvent(event);
		}
	}

	/** The phone turned: the screen's qualifiers change and each window (and MainActivity, which takes the change itself) hears of it. */
	public static void rotate(MainActivity main, String orientation) {
		// The qualifiers name the new orientation, e.g. "port"; the class starts in "land".
		RuntimeEnvironment.setQualifiers(orientation);
		android.content.res.Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
		main.onConfigurationChanged(config);
		for (View window : windows()) {
			window.dispatchConfigurationChanged(config);
		}
	}

	/** The name of the drawable resource a view's background was made from, or null. */
	private static String drawableName(View view) {
		android.graphics.drawable.Drawable background = view.getBackground();
		// A BitmapDrawable without a bitmap counts as no background, so no resource id is looked
		// up for it.
		boolean empty = background == null || background instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) background).getBitmap() == null;
		// getCreatedFromResId gives the resource a drawable was inflated from; an id of 0 or less
		// means none, and the name is then null.
		int id = empty ? 0 : shadowOf(background).getCreatedFromResId();
		return id > 0 ? view.getResources().getResourceEntryName(id) : null;
	}

	/** A finger's tap on the view; in a list, a tap on its item. */
	private static void tap(View view) {
		// Walks up the parents: if the view or any ancestor is an item of an AdapterView, that
		// item is clicked through the list and no touch is sent.
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		long now = SystemClock.uptimeMillis();
		// Down and up at the view's centre in its own coordinates, 50 ms apart, so the gesture
		// counts as a short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}

	private static void tap(View window, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// x and y are in the window's own coordinates, as "tap X Y" gives them.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Demo demo() {
		if (demo == null) {
			demo = Robolectric.buildActivity(Demo.class).setup().get();
		}
		return demo;
	}

	/** Calls the public method of that name whose plain parameters take the words given. */
	private static boolean call(Object target, String name, List<String> words) throws Exception {
		// getMethods includes inherited public methods, such as Activity's, and overloads of one
		// name are tried in the order it returns them; the first whose parameters accept all the
		// words is called.
		for (Method method : target.getClass().getMethods()) {
			if (!method.getName().equals(name)) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			int word = 0;
			for (int i = 0; i < types.length; i++) {
				// Context and interface parameters consume no word. For sdkpay 10 1 5 gem ...,
				// "10" and "1" fill String parameters, 5 fills the int, and so on.
				if (Context.class.isAssignableFrom(types[i])) {
					args[i] = MainActivity.activity;
				} else if (types[i].isInterface()) {
					args[i] = printing(types[i]);
				} else if (word < words.size() && fits(types[i], words.get(word))) {
					args[i] = value(types[i], words.get(word++));
				} else {
					// -1 marks a method that cannot take these words; it never equals
					// words.size(), so that method is skipped.
					word = -1;
					break;
				}
			}
			// Every word must be used: a method with two String parameters given three words is
			// skipped.
			if (word == words.size()) {
				// An exception thrown by the called method comes out wrapped in an
				// InvocationTargetException and ends the command.
				Object result = method.invoke(target, args);
				if (method.getReturnType() != void.class) {
					System.out.println("  returned " + result);
				}
				return true;
			}
		}
		return false;
	}

	/** Whether the word can be a value of that plain type (another method of the name may take it). */
	private static boolean fits(Class<?> type, String word) {
		// Only a failed number parse rejects a word: Boolean.parseBoolean never throws, so any
		// word fits a boolean (anything but "true" gives false).
		try {
			value(type, word);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Object value(Class<?> type, String word) {
		if (type == int.class) {
			return Integer.parseInt(word);
		} else if (type == float.class) {
			return Float.parseFloat(word);
		} else if (type == long.class) {
			return Long.parseLong(word);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(word);
		}
		// Any type not listed here, String included, receives the word unchanged.
		return word;
	}

	/** A listener that prints each call it hears. */
	private static Object printing(final Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Object's own methods are answered here so the proxy can be compared and hashed:
			// equals is identity, hashCode is 0 and toString is the interface's simple name.
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
			}
			System.out.println("  " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
			// Every listener method returns null, so only methods with reference or void results
			// can be answered this way.
			return null;
		});
	}

	/** Lets the main Looper, the network and the timers run until nothing has happened for a while. */
	public static void settle() {
		// Stops after 1.5 s of real time with nothing to do, or 20 s after it began even if work
		// keeps coming.
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 20000;
		while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1500) {
			// Pending work on the main Looper, checked before it runs, counts as activity and
			// restarts the quiet period.
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				quietSince = System.currentTimeMillis();
			}
			// Each round runs the main Looper's tasks due within the next 50 ms of its clock; the
			// real 50 ms sleep below gives network threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (startActivities()) {
				quietSince = System.currentTimeMillis();
			}
			watchWindows();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The phone's part: an Activity of the app that the code started comes up, one that finished
	 * goes; an Intent for another app (a browser, a pay app) is printed. True when one did.
	 */
	private static boolean startActivities() {
		boolean changed = false;
		// Drains every queued Intent; the loop's update sets changed after each one.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; changed = true) {
			// An Intent naming a component of the app's own package is built and set up as an
			// Activity with that Intent; any other, such as an implicit view Intent, is recorded
			// for the tests.
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				System.out.println("  started: " + intent.getComponent().getClassName() + " " + intent.getExtras());
				started.add(Robolectric.buildActivity(ReflectionHelpers.loadClass(Play.class.getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
			} else {
				System.out.println("  to another app: " + intent);
				toOtherApps.add(intent);
			}
		}
		// Iterates over a copy because finished controllers are removed from started inside the
		// loop.
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(started)) {
			if (controller.get().isFinishing()) {
				started.remove(controller);
				// A finishing Activity is taken through pause, stop and destroy, as the system
				// would do.
				controller.pause().stop().destroy();
				changed = true;
			}
		}
		return changed;
	}

	/** Prints the toasts, the windows and the messages to the game that are new since the last report. */
	public static void report(Activity main) {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			ShadowToast toast = Shadow.extract(toasts.get(toastsSeen));
			StringBuilder texts = new StringBuilder();
			// A toast with no text but a custom view is described by the texts in that view;
			// otherwise the shadow's text field is printed.
			if (ReflectionHelpers.getField(toast, "text") == null && toasts.get(toastsSeen).getView() != null) {
				texts(toasts.get(toastsSeen).getView(), texts);
			}
			System.out.println("  toast: " + (texts.length() > 0 ? texts.toString().trim() : ReflectionHelpers.getField(toast, "text")));
		}
		for (; messagesSeen < UnityPlayer.sentMessages.size(); messagesSeen++) {
			System.out.println("  to the game: " + UnityPlayer.sentMessages.get(messagesSeen));
		}
		watchWindows();
		for (View window : windows()) {
			StringBuilder texts = new StringBuilder();
			texts(window, texts);
			System.out.println("  on screen: " + title(window) + texts);
		}
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// Reference comparison, so the pattern is printed only when the vibrator was given a new
		// array since the last report.
		if (shadowOf(vibrator).getPattern() != pattern) {
			pattern = shadowOf(vibrator).getPattern();
			System.out.println("  vibrating: pattern " + Arrays.toString(shadowOf(vibrator).getPattern()) + " repeat " + shadowOf(vibrator).getRepeat());
		}
		if (main.isFinishing()) {
			System.out.println("  MainActivity finished");
		}
	}

	/** Prints the error-level log lines (where the SDK tells what it does) since the last call. */
	private static void printLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++) {
			// Only ERROR and ASSERT lines are printed, yet logsSeen moves past lower-level lines
			// too, so they are never printed later.
			if (logs.get(logsSeen).type >= android.util.Log.ERROR) {
				System.out.println("  log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
			}
		}
	}

	/** Prints each window as it opens or closes. */
	private static void watchWindows() {
		// The log and new pages are handled before the windows are compared, so lines from a
		// page's callbacks print ahead of the window changes.
		printLog();
		loadPages();
		List<View> open = windows();
		for (View window : new ArrayList<View>(windowsSeen.keySet())) {
			if (!open.contains(window)) {
				windowsSeen.remove(window);
				System.out.println("  closed: " + title(window));
			}
		}
		for (View window : open) {
			// put returns null only for a window not seen before, which is then announced once.
			if (windowsSeen.put(window, Boolean.TRUE) == null) {
				StringBuilder texts = new StringBuilder();
				texts(window, texts);
				System.out.println("  opened: " + title(window) + texts);
			}
		}
	}

	private static String title(View window) {
		int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
		// Type 1 is an activity's base window (printed with its title) and 2 a dialog; other types
		// below 2000 (FIRST_SYSTEM_WINDOW) are popups and sub-windows, and 2000 or above sits over
		// the game.
		String kind = type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle()
				: type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : type < 2000 ? "popup" : "window over the game";
		// The identity hash in hex tells apart windows of the same kind and ties an "opened" line
		// to its later "closed" line.
		return kind + " " + Integer.toHexString(System.identityHashCode(window));
	}

	/** The windows on the screen, bottom first. */
	public static List<View> windows() {
		List<View> views = new ArrayList<View>();
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View view = global.getRootView(name);
			// Roots that are removed or not shown are left out, so a hidden window counts as
			// closed.
			if (view != null && view.isShown()) {
				views.add(view);
			}
		}
		// windows over the game (the floating menu) stand above the app's own, as on the phone
		views.sort(java.util.Comparator.comparing(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW));
		return views;
	}

	/**
	 * Last URL handled for each WebView; weak keys let the WebViews of closed windows go.
	 */
	private static final Map<WebView, String> pagesLoaded = new java.util.WeakHashMap<WebView, String>();

	/**
	 * The phone's web engine: a web view on the screen that was given a new address fetches it (from the
	 * stand-in servers), keeps it in its history and tells its clients (start, progress 100, finish); the
	 * page's text is printed.
	 */
	private static void loadPages() {
		List<WebView> webViews = new ArrayList<WebView>();
		for (View window : windows()) {
			webViews(window, webViews);
		}
		for (WebView webView : webViews) {
			String url = shadowOf(webView).getLastLoadedUrl();
			// A WebView is loaded again only when its last loaded URL differs from the one handled
			// before, so loading the same URL twice in a row triggers nothing.
			if (url == null || url.equals(pagesLoaded.get(webView))) {
				continue;
			}
			pagesLoaded.put(webView, url);
			String text;
			try (java.io.InputStream in = new java.net.URL(url).openStream()) {
				// Tags are turned into spaces and whitespace runs are collapsed, so only the
				// page's visible words are printed.
				text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
			} catch (Exception e) {
				// A failed fetch is printed, but history and the client callbacks below still run
				// as if the page had loaded.
				text = "not loaded: " + e;
			}
			System.out.println("  page " + url + " : " + text);
			shadowOf(webView).pushEntryToHistory(url);
			if (shadowOf(webView).getWebViewClient() != null) {
				// Callbacks follow the browser's order: started, progress 100, then finished; a
				// missing client is skipped.
				shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
			}
			if (shadowOf(webView).getWebChromeClient() != null) {
				shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
			}
			if (shadowOf(webView).getWebViewClient() != null) {
				shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
			}
		}
	}

	private static void webViews(View view, List<WebView> out) {
		// Collects every WebView in the subtree, visible or not; only the window itself was
		// filtered by windows().
		if (view instanceof WebView) {
			out.add((WebView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			webViews(((ViewGroup) view).getChildAt(i), out);
		}
	}

	static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView with empty text adds nothing; an ImageView is listed only by its background,
		// never by its content drawable.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof UnityPlayer) {
			out.append(" [Unity player]");
		} else if (view instanceof android.widget.ImageView && view.getBackground() != null) {
			out.append(drawableName(view) == null ? " [image]" : " [image " + drawableName(view) + "]");
		} else if (view instanceof WebView) {
			out.append(" [page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(']');
		}
		// Children are visited in order after their parent, so the texts read top-down through the
		// layout tree.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Draws every window where it stands on the screen into one PNG. */
	public static void screenshot(Activity main, String file) throws Exception {
		View screen = main.getWindow().getDecorView();
		// Sized from MainActivity's decor view; max(1, …) keeps createBitmap from getting a zero
		// size before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Windows are drawn bottom first, so higher ones paint over those beneath.
		for (View window : windows()) {
			int[] at = new int[2];
			window.getLocationOnScreen(at);
			if (((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
				// the window manager keeps a window over the game inside the screen
				at[0] = Math.max(0, Math.min(at[0], bitmap.getWidth() - window.getWidth()));
				at[1] = Math.max(0, Math.min(at[1], bitmap.getHeight() - window.getHeight()));
			}
			canvas.save();
			canvas.translate(at[0], at[1]);
			window.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}
}
