/*
 * Stand-in for the Adlib ad SDK's sub-view base (outside code, not rebuilt): a plain LinearLayout
 * that counts the ads its subclass reports.
 */
package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SubAdlibAdViewCore extends LinearLayout {

	public int adsReceived;

	public SubAdlibAdViewCore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void query() {
	}

	public void clearAdView() {
		removeAllViews();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void gotAd() {
		adsReceived++;
	}
}
