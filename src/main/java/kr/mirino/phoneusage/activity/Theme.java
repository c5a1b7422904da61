/*
 * Applies the light gray style to whichever activity is passed in.
 */
package kr.mirino.phoneusage.activity;

import android.app.Activity;

import demo.galmoori.datausage.R;

public class Theme {

	public static void setTheme(Activity mainActivity) {
		mainActivity.setTheme(R.style.Theme_LightGray);
	}
}
