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

	private e load() throws Exception {
		e player = new e(RuntimeEnvironment.getApplication().getResources());
		// the player hands its arguments over as an Integer[]
		new l(player, "movie").execute(new Integer[0]);
		Dialogs.settle();
		assertFalse(player.X);
		return player;
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeDetectionStartsAfterLoading() throws Exception {
		assertEquals(Arrays.asList("load movie", "loadingHide", "startDetect", "starttimeSave"), load().steps);
	}

	@Test
	@Config(qualifiers = "port")
	public void inPortraitItDoesNot() throws Exception {
		assertEquals(Arrays.asList("load movie", "loadingHide", "starttimeSave"), load().steps);
	}
}
