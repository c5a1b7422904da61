/*
 * Stand-in for the Samsung AdHub SDK's banner view (outside code, not rebuilt): a plain empty view
 * that only records whether it was started; it fetches and shows no ad.
 */
package com.sec.android.ad;

import android.content.Context;
import android.view.View;

import com.sec.android.ad.info.AdSize;

public class AdHubView extends View {

	public final String inventoryId;
	public AdNotificationListener listener;
	public boolean started;

	public AdHubView(Context context, String inventoryId, AdSize size) {
		super(context);
		this.inventoryId = inventoryId;
	}

	public void setListener(AdNotificationListener listener) {
		this.listener = listener;
	}

	public void startAd() {
		started = true;
	}

	public void stopAd() {
		started = false;
	}
}
