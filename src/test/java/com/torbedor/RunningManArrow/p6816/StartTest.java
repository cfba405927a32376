package com.torbedor.RunningManArrow.p6816;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checks that launch shows the splash dialog, closes it, and then puts a UnityPlayer first in the
 * content view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheSplashThenTheUnityPlayer() throws Exception {
		MainActivity main = Play.start();
		// The first dialog ever shown is taken as the splash, and it must be closed by the time
		// start returns.
		assertFalse("the splash was shown and closed", ShadowDialog.getShownDialogs().get(0).isShowing());
		ViewGroup content = main.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
	}
}
