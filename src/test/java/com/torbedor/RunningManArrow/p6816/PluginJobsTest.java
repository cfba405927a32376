/*
 * Drives the started MainActivity through its plugin jobs and checks each one through
 * Robolectric's shadows: the debug report and finish on back, the vibration pattern, role reports,
 * and the server-list and last-server callbacks. Each test starts the app with Play.start and
 * calls MainActivity or its static pCenter. It lets pending work finish with Play.settle, then
 * reads the sdk_plugin log, the vibrator shadow or what its own listeners recorded. Only the last
 * test makes HOST fail, and restore undoes that after every test.
 */
package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.listen.LastServerListener;
import com.belnedor.sdk.plugin.listen.ServerListListener;

import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Exit, vibrate, role info, server list and last server. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

	private static final String HOST = "api.plugin.example";

	@After
	public void restore() {
		// Runs after every test, so a failing host set in one test never reaches the next one.
		StandInServer.fail(HOST, false);
	}

	@Test
	public void backSendsTheDebugReportAndFinishes() throws Exception {
		MainActivity main = Play.start();
		Play.run(main, "back");
		// Exactly one submit result with an ok status must be logged, so the report went out once
		// and succeeded.
		assertEquals(1, logged(" submitDebugInfo  result  {\"status\":\"ok\""));
		// Back clears PluginCenter's static pCenter through the plugin's exit path, so later calls
		// have no centre left.
		assertNull(ReflectionHelpers.getStaticField(PluginCenter.class, "pCenter"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void dovibratorVibratesWithThePattern() throws Exception {
		MainActivity main = Play.start();
		// The first four numbers are the on/off pattern in milliseconds; the last, -1, is the
		// repeat index, meaning play once.
		main.dovibrator(0, 100, 50, 100, -1);
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 0, 100, 50, 100 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void rolesArePostedAndOnlyCompleteOnesSaved() throws Exception {
		Play.start();
		// Five role reports go out; the last one has an empty role name, so four are saved and one
		// fails.
		MainActivity.pCenter.submitRoleInfo("33", "S33", "r1", "hero", "10", "1700000000");
		MainActivity.pCenter.enterGame("33", "S33", "r1", "hero", "11");
		MainActivity.pCenter.createRoleInfo("33", "S33", "r2", "mage", "1700000100");
		MainActivity.pCenter.roleUpgrade("33", "S33", "r2", "mage", "2");
		MainActivity.pCenter.enterGame("33", "S33", "r3", "", "1");
		Play.settle();
		assertEquals(4, logged("  SAVE_ROLE_SUCCESS  "));
		assertEquals(1, logged("  SAVE_ROLE_FAILURE  "));
	}

	@Test
	public void serverListAndLastServerReachTheirListeners() throws Exception {
		Play.start();
		final List<String> heard = new ArrayList<String>();
		MainActivity.pCenter.setServerListListener(new ServerListListener() {
			public void onSuccess(String result) {
				// Reduces the whole list reply to "list" when it names server S1, so the assertion
				// need not spell out the list.
				heard.add(result.contains("\"servername\":\"S1\"") ? "list" : result);
			}

			public void onFailure() {
				heard.add("list failed");
			}
		});
		MainActivity.pCenter.setLastServerListener(new LastServerListener() {
			public void OnSuccess(String result) {
				heard.add(result);
			}

			public void onFailure() {
				heard.add("last failed");
			}
		});
		MainActivity.pCenter.getServerList();
		MainActivity.pCenter.getLastServer();
		Play.settle();
		// From here the host fails, so the second pair of calls must reach both onFailure methods.
		StandInServer.fail(HOST, true);
		MainActivity.pCenter.getServerList();
		MainActivity.pCenter.getLastServer();
		Play.settle();
		// The replies can arrive in any order, so natural sorting makes the expected list fixed.
		heard.sort(null);
		assertEquals(Arrays.asList("last failed", "list", "list failed", "{\"status\":\"ok\",\"serverId\":\"3\"}"), heard);
	}

	/** How many of the plugin's log lines start so. */
	private static long logged(String start) {
		// Counts every message under the sdk_plugin tag that begins with the given text, so a test
		// can require exactly one match.
		return ShadowLog.getLogsForTag("sdk_plugin").stream().filter(item -> item.msg.startsWith(start)).count();
	}
}
