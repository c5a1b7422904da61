/*
 * Stand-in for the video-ad player's main class, which is not part of this source (outside code,
 * not rebuilt): just what its loading step l uses, recording each step it is asked for.
 */
package com.weldano.tad.vodplayer.activity.vod_video.core;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class e {

	public boolean X = true;
	public Resources N;
	public final List<String> steps = new ArrayList<String>();

	public e(Resources resources) {
		N = resources;
	}

	static void access$1300(e player, String output) {
		player.steps.add("load " + output);
	}

	void loadingHide() {
		steps.add("loadingHide");
	}

	void startDetect() {
		steps.add("startDetect");
	}

	void starttimeSave() {
		steps.add("starttimeSave");
	}
}
