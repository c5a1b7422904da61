/*
 * Stand-in for the Adlib ad SDK's configuration (outside code, not rebuilt): it keeps what it is
 * told and requests no ad.
 */
package com.mocoplex.adlib;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdlibConfig {

	private static final AdlibConfig INSTANCE = new AdlibConfig();

	public final Map<String, String> platforms = new LinkedHashMap<String, String>();
	public String adlibKey;

	public static AdlibConfig getInstance() {
		return INSTANCE;
	}

	public void bindPlatform(String platform, String className) {
		platforms.put(platform, className);
	}

	public void setAdlibKey(String key, boolean international) {
		adlibKey = key;
	}

	public void setAdInfo(String gender, String age, String latitude, String longitude) {
	}
}
