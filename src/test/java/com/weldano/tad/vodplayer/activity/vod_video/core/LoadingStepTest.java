/*
 * Each test builds an e, runs an l on it with "movie", and compares the steps list. Only the
 * landscape configuration expects startDetect between loadingHide and starttimeSave.
 */
package com.weldano.tad.vodplayer.activity.vod_video.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kr.mirino.phoneusage.activity.Dialogs;

/** The video-ad player's loading step. */
@RunWith(RobolectricTestRunner.class)
public class LoadingStepTest {

	/**
	 * The assertions read player only after Dialogs.settle() returns, and X must be false in both
	 * orientations.
	 */
	private e load(Object... arguments) throws Exception {
		e player = new e(RuntimeEnvironment.getApplication().getResources());
		new l(player, "movie").execute(arguments);
		Dialogs.settle();
		assertFalse(player.X);
		return player;
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeDetectionStartsAfterLoading() throws Exception {
		// The cast to Object[] passes the empty Integer[] as the varargs array itself rather than
		// as one element of it.
		assertEquals(Arrays.asList("load movie", "loadingHide", "startDetect", "starttimeSave"), load((Object[]) new Integer[0]).steps);
	}

	@Test
	@Config(qualifiers = "port")
	public void inPortraitItDoesNot() throws Exception {
		// started with no arguments at all
		assertEquals(Arrays.asList("load movie", "loadingHide", "starttimeSave"), load().steps);
	}
}
