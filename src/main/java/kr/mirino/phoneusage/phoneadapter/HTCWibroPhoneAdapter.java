package kr.mirino.phoneusage.phoneadapter;

import android.content.Context;

import kr.mirino.phoneusage.NetworkStatistics;

// Adds the traffic of the HTC WiBro interface to the extra counters.
public class HTCWibroPhoneAdapter extends GeneticPhoneAdapter {

	public HTCWibroPhoneAdapter(Context context) {
		super(context);
	}

	// Network interface name of the WiBro driver.
	static public String wibroDriver = "wimax0";

	@Override
	public long getExtraRx() {
		return NetworkStatistics.getRxBytes(wibroDriver);
	}

	@Override
	public long getExtraTx() {
		return NetworkStatistics.getTxBytes(wibroDriver);
	}
}
