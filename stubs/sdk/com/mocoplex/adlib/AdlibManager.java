/*
 * Stand-in for the Adlib ad SDK's manager (outside code, not rebuilt). It keeps the ads container
 * and the version listener it is handed, shows no ad and never calls the listener by itself.
 */
package com.mocoplex.adlib;

import android.app.Activity;

public class AdlibManager {

	public interface AdlibVersionCheckingListener {
		void gotCurrentVersion(String currentVersion);
	}

	public Activity activity;
	public int adsContainerId;
	public boolean resumed;
	public AdlibVersionCheckingListener versionCheckingListener;

	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	public void setAdsContainer(int id) {
		adsContainerId = id;
	}

	public void onResume(Activity activity) {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy(Activity activity) {
		this.activity = null;
	}

	public void destroyAdsContainer() {
		adsContainerId = 0;
	}

	public void setVersionCheckingListner(AdlibVersionCheckingListener listener) {
		versionCheckingListener = listener;
	}
}
