/* Stand-in for the Samsung AdHub SDK's listener (outside code, not rebuilt). */
package com.sec.android.ad;

public interface AdNotificationListener {
	void onAdReceived(AdHubView view);

	void onAdFailed(AdHubView view, Exception e);
}
