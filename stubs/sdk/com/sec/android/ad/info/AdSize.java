/* Stand-in for the Samsung AdHub SDK's ad sizes (outside code, not rebuilt). */
package com.sec.android.ad.info;

public enum AdSize {
	BANNER
}
