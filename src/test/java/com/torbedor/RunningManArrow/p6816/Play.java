package com.torbedor.RunningManArrow.p6816;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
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

import standin.PlatformSite;
import standin.SdkApiSite;
import standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host: Robolectric stands for the phone and the Unity engine. It launches GameApplication and
 * MainActivity, then carries out the commands given in -Dplay (separated by ';') as the game's
 * scripts would, and prints what the player sees after each.
 * <p>
 * A command is a public method of MainActivity, Demo or the PluginCenter that MainActivity holds,
 * with its arguments (a Context is filled in, a listener prints what it hears); or "back" (the
 * back key on the top window), "click NAME" (a tap on the view in the top window whose id or text
 * is NAME, or an empty field's hint), "type NAME TEXT" (text into that field), "png FILE" (a picture of the screen) or
 * "fail HOST true|false" (a stand-in server answers 500 to everything, or answers again) or
 * "set KEY VALUE" (a switch of the SDK server's stand-in, e.g. "set version 2" publishes a newer app).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Play {

	private static int toastsSeen, messagesSeen, logsSeen;

	private static long[] pattern;

	private static final Map<View, Boolean> windowsSeen = new IdentityHashMap<View, Boolean>();

	private static Demo demo;

	@Test
	public void play() throws Exception {
		String[] commands = System.getProperty("play", "").split(";");
		int first = 0;
		// "set" commands given before any other are the SDK server's switches when the app launches (e.g. closereg, read at launch)
		for (; first < commands.length && commands[first].trim().startsWith("set "); first++) {
			System.out.println("> " + commands[first].trim());
			String[] words = commands[first].trim().split("\\s+");
			SdkApiSite.set(words[1], words[2].matches("-?\\d+") ? (Object) Integer.valueOf(words[2]) : words[2]);
		}
		MainActivity main = start();
		for (String command : Arrays.copyOfRange(commands, first, commands.length)) {
			if (command.trim().length() > 0) {
				run(main, command.trim());
			}
		}
	}

	/** Launches MainActivity as the launcher does and reports what shows. */
	public static MainActivity start() throws Exception {
		System.out.println("> start");
		StandInServer.start();
		StandInServer.register("api.gamesdk.example", new SdkApiSite());
		StandInServer.register("api.plugin.example", new PlatformSite());
		// a launch is a new process: the singletons of an earlier one in this JVM are gone
		for (Class<?> type : new Class<?>[] { MainActivity.class, PluginCenter.class, GMcenter.class, Class.forName("com.belnedor.sdk.util.VolleyRequestTask"), FloatingMenu.class,
				ToolBarWebPopup.class, PayWebDialog.class, PayWebPopup.class, PayActivity.class, ErrorToast.class, LoadingDialog.class }) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive() && field.getType() != String.class
						&& field.getType() != android.os.Handler.class) {
					ReflectionHelpers.setStaticField(field, null);
				}
			}
		}
		toastsSeen = messagesSeen = logsSeen = 0;
		windowsSeen.clear();
		demo = null;
		UnityPlayer.sentMessages.clear();
		// the phone's part: the overlay permission is granted, and a bound service is there to bind
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), FloatViewService.class), Robolectric.setupService(FloatViewService.class).onBind(null));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		report(main);
		return main;
	}

	public static void run(MainActivity main, String command) throws Exception {
		System.out.println("> " + command);
		List<String> words = new ArrayList<String>(Arrays.asList(command.split("\\s+")));
		String name = words.remove(0);
		List<View> windows = windows();
		View top = windows.get(windows.size() - 1);
		if (name.equals("back")) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (name.equals("click")) {
			tap(find(top, String.join(" ", words)));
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
			SdkApiSite.set(words.get(0), words.get(1).matches("-?\\d+") ? (Object) Integer.valueOf(words.get(1)) : words.get(1));
		} else if (name.equals("fail")) {
			StandInServer.fail(words.get(0), Boolean.parseBoolean(words.get(1)));
		} else if (!call(main, name, words) && !call(MainActivity.pCenter, name, words) && !call(demo(), name, words)) {
			throw new IllegalArgumentException("no such call: " + command);
		}
		settle();
		report(main);
	}

	/** The view in the window whose id is named so, or whose text (or, while empty, its hint) is that. */
	private static View find(View view, String name) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() > 0 && name.equals(view.getResources().getResourceEntryName(view.getId()))
				|| view instanceof TextView && name.equals(((TextView) view).getText().toString())
				|| view instanceof TextView && ((TextView) view).getText().length() == 0 && name.equals(String.valueOf(((TextView) view).getHint()))) {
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

	/** A finger's tap on the view; in a list, a tap on its item. */
	private static void tap(View view) {
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}

	private static void tap(View window, float x, float y) {
		long now = SystemClock.uptimeMillis();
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
		for (Method method : target.getClass().getMethods()) {
			if (!method.getName().equals(name)) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			int word = 0;
			for (int i = 0; i < types.length; i++) {
				if (Context.class.isAssignableFrom(types[i])) {
					args[i] = MainActivity.activity;
				} else if (types[i].isInterface()) {
					args[i] = printing(types[i]);
				} else if (word < words.size()) {
					args[i] = value(types[i], words.get(word++));
				} else {
					word = -1;
					break;
				}
			}
			if (word == words.size()) {
				Object result = method.invoke(target, args);
				if (method.getReturnType() != void.class) {
					System.out.println("  returned " + result);
				}
				return true;
			}
		}
		return false;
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
		return word;
	}

	/** A listener that prints each call it hears. */
	private static Object printing(final Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
			}
			System.out.println("  " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : Arrays.toString(args)));
			return null;
		});
	}

	/** Lets the main Looper, the network and the timers run until nothing has happened for a while. */
	public static void settle() {
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 20000;
		while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1500) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				quietSince = System.currentTimeMillis();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			watchWindows();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Prints the toasts, the windows and the messages to the game that are new since the last report. */
	public static void report(Activity main) {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			ShadowToast toast = Shadow.extract(toasts.get(toastsSeen));
			System.out.println("  toast: " + ReflectionHelpers.getField(toast, "text"));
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
			if (logs.get(logsSeen).type >= android.util.Log.ERROR) {
				System.out.println("  log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
			}
		}
	}

	/** Prints each window as it opens or closes. */
	private static void watchWindows() {
		printLog();
		List<View> open = windows();
		for (View window : new ArrayList<View>(windowsSeen.keySet())) {
			if (!open.contains(window)) {
				windowsSeen.remove(window);
				System.out.println("  closed: " + title(window));
			}
		}
		for (View window : open) {
			if (windowsSeen.put(window, Boolean.TRUE) == null) {
				StringBuilder texts = new StringBuilder();
				texts(window, texts);
				System.out.println("  opened: " + title(window) + texts);
			}
		}
	}

	private static String title(View window) {
		int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
		String kind = type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle()
				: type == WindowManager.LayoutParams.TYPE_APPLICATION ? "dialog" : type < 2000 ? "popup" : "window over the game";
		return kind + " " + Integer.toHexString(System.identityHashCode(window));
	}

	/** The windows on the screen, bottom first. */
	public static List<View> windows() {
		List<View> views = new ArrayList<View>();
		WindowManagerGlobal global = WindowManagerGlobal.getInstance();
		for (String name : global.getViewRootNames()) {
			View view = global.getRootView(name);
			if (view != null && view.isShown()) {
				views.add(view);
			}
		}
		return views;
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof UnityPlayer) {
			out.append(" [Unity player]");
		} else if (view instanceof android.widget.ImageView && view.getBackground() != null) {
			out.append(" [image]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Draws every window where it stands on the screen into one PNG. */
	public static void screenshot(Activity main, String file) throws Exception {
		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows()) {
			int[] at = new int[2];
			window.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			window.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}
}
