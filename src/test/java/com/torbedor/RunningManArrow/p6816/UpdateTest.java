package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import standin.SdkApiSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The update check at launch: a newer version on the SDK server offers the download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@After
	public void restore() {
		// Puts the site back on version 1 so later launches see no update.
		SdkApiSite.set("version", 1);
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		SdkApiSite.set("version", 2);
		MainActivity main = Play.start();
		assertTrue(screen(), screen().contains("[游戏更新] [检查到新版本,立即更新]"));
		Play.run(main, "click 稍后更新");
		assertFalse(screen(), screen().contains("游戏更新"));
		assertTrue(Play.toOtherApps.isEmpty());
		// A second launch shows the dialog again, because choosing later only closed it.
		main = Play.start();
		Play.run(main, "click 更新");
		// The first intent sent out is the install, since choosing later sent none.
		Intent install = Play.toOtherApps.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Reads the downloaded file at the intent's path and checks its contents.
		assertEquals("stand-in package of app 6816 version 2\n", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		assertFalse(screen(), screen().contains("更新"));
	}

	private static String screen() {
		StringBuilder texts = new StringBuilder();
		// Unlike RegisterTest's screen, this gathers the texts of every window, so a dialog behind
		// another is found too.
		for (View window : Play.windows()) {
			Play.texts(window, texts);
		}
		return texts.toString();
	}
}
