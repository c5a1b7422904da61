/*
 * Switches a bar, built from a layout, between two modes: with a title, the title text and home
 * icon show and the logo hides; with null, only the logo shows.
 */
package kr.mirino.phoneusage.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

public class ActionBar extends LinearLayout {

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds its children by id on every call, so the layout must already hold actionbar_logo,
	 * actionbar_home and actionbar_title. An empty string still counts as a title.
	 */
	public void setTitle(String title) {
		ImageView logo = (ImageView) findViewById(R.id.actionbar_logo);
		ImageView home = (ImageView) findViewById(R.id.actionbar_home);
		TextView textTitle = (TextView) findViewById(R.id.actionbar_title);

		if (title != null) {
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(title);
			logo.setVisibility(View.GONE);
			home.setVisibility(View.VISIBLE);
		} else {
			textTitle.setVisibility(View.GONE);
			logo.setImageResource(R.drawable.actionbar_logo);
			logo.setVisibility(View.VISIBLE);
			home.setVisibility(View.GONE);
		}
	}
}
