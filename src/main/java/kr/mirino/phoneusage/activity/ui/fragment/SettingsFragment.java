/*
 * Builds a scrolling settings list by hand: setupMenu clears a vertical LinearLayout and appends
 * category headers, toggle buttons and dialog-opening buttons, each tagged with its own string
 * resource id. That id doubles as the action key, since the single onClick reads the tag back and
 * switches on it to flip a boolean preference or open a dialog fragment. Toggles write the
 * preference, rebuild the menu so the checkbox icon matches, and then cancel the notification or
 * broadcast an update request. The wibro adjustment entry appears only when the wibro preference
 * is true at the moment the menu is built.
 */
package kr.mirino.phoneusage.activity.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.LogHelper;
import kr.mirino.phoneusage.Unit;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.AdjustPhonePlanDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.AdjustUsageDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.ExceptionDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.NotificationContentFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.NotificationThemeFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.TranslationDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.UpdateInfoDialogFragment;
import kr.mirino.phoneusage.service.NotificationService;

public class SettingsFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept from onCreateView so the add helpers can inflate rows later, including when onClick
	 * rebuilds the menu.
	 */
	private LayoutInflater mInflater;
	private LinearLayout mainLayout;
	private int mStackLevel;
	
	public SettingsFragment() {
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Must be set before setupMenu, which reads the notification and gb_unit flags from it.
		mPref = Cons.getSharedPreferences(getActivity());

		setupMenu();

		// The list is wrapped in a ScrollView so a long menu can scroll; the view returned is the
		// ScrollView, not mainLayout.
		ScrollView sv = new ScrollView(getActivity());
		sv.addView(mainLayout);
		
		return sv;
	}
	
	private SharedPreferences mPref;
	public void setupMenu() {
		// Rebuilding from empty is what refreshes checkbox icons after a toggle; the order of
		// calls below is the on-screen order.
		mainLayout.removeAllViews();
		
		addCategory(R.string.category_develop_info);
		
		addDialogButton(R.string.setting_to_developer);
		
		addDialogButton(R.string.setting_version_info);
		
		addDialogButtonWithDescription(R.string.setting_volunteer_translation_title, TranslationDialogFragment.getDescription(getActivity()));

		addCategory(R.string.category_display);

		// The ongoing notification counts as on and GB units as off until the user changes them;
		// onClick reads both flags with the same defaults.
		addCheckButton(R.string.setting_ongoing_alarm, mPref.getBoolean("notification", true));
		addDialogButton(R.string.setting_noteification_content);
		addDialogButton(R.string.notification_theme);

		addCheckButton(R.string.setting_setting_data_gb_unit, mPref.getBoolean("gb_unit", false));
		
		addCategory(R.string.setting_category_exception);
		addDialogButton(R.string.setting_call_exception);
		addDialogButton(R.string.setting_msg_exception);
		
		addCategory(R.string.category_phone_plan);
		addDialogButton(R.string.setting_change_plan);
		addDialogButton(R.string.setting_adjust_phone_plan);
		
		addDialogButton(R.string.setting_adjust_data_usage);
		
		// Read again at each rebuild, so the wibro entry shows or hides according to the current
		// preference value.
		if(Cons.getSharedPreferences(this.getActivity()).getBoolean("wibro", false))
			addDialogButton(R.string.setting_adjust_wibro_usage);
		
		addDialogButton(R.string.setting_adjust_call_usage);
		addDialogButton(R.string.setting_adjust_message_usage);
	}
	
	/**
	 * Same as addDialogButton, but inflates a frame with a separate description text; only the
	 * title button is tagged and clickable.
	 */
	private void addDialogButtonWithDescription(int stringResId, String description) {
		FrameLayout fl = (FrameLayout)
				mInflater.inflate(R.layout.setting_dialog_button_with_description, null);
		Button button = (Button) fl.findViewById(R.id.title);
		button.setTextColor(getResources().getColorStateList(R.color.setting_text_color));
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_popup_n);
		// The popup icon is drawn at two thirds of its intrinsic size, truncated by integer
		// division: a 48x48 icon becomes 32x32.
		drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() * 2) / 3, (drawable.getIntrinsicHeight() * 2) / 3);
		button.setCompoundDrawables(null, null, drawable, null);
		button.setTag(stringResId);
		button.setOnClickListener(this);
		button.setText(stringResId);
		
		TextView descriptionTextView = (TextView) fl.findViewById(R.id.description);
		descriptionTextView.setText(description);
		
		mainLayout.addView(fl);
	}

	@Override
	public void onClick(View v) {
		// Every view given this listener stores its string resource id as an Integer tag, which
		// this unboxing relies on.
		final int stringResId = (Integer) v.getTag();
		switch (stringResId) {
		case R.string.setting_version_info:
			FragmentSupportActivity.showDialog(this, new UpdateInfoDialogFragment());
			break;
		case R.string.setting_to_developer:
			LogHelper.send(getActivity());
			break;
		case R.string.setting_volunteer_translation_title:
			FragmentSupportActivity.showDialog(this, new TranslationDialogFragment(0));
			break;
		
		case R.string.setting_ongoing_alarm:
				// Flips the flag and rebuilds the menu; if it was on, the notification is
				// cancelled, and if it was off, an update request is broadcast instead.
				boolean prevSetting = mPref.getBoolean("notification", true);
				SharedPreferences.Editor edit = mPref.edit();
				edit.putBoolean("notification", !prevSetting);
				edit.commit();
				
				setupMenu();
				if(prevSetting)
					NotificationService.cancelNotification(getActivity());
				else
					getActivity().sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
			break;
		case R.string.setting_in_call_screen_widget:
			edit = mPref.edit();
			edit.putBoolean("call_overlay", !mPref.getBoolean("call_overlay", true));
			edit.commit();
			setupMenu();
			break;
		case R.string.setting_noteification_content:
			FragmentSupportActivity.showDialog(this, new NotificationContentFragment());
			break;
		case R.string.setting_change_plan:
			LocaleDialogFragment newFragment = new LocaleDialogFragment(new Hashtable<String, String>(), null);
			FragmentSupportActivity.showDialog(this, newFragment);
			break;
		case R.string.setting_adjust_phone_plan:
			FragmentSupportActivity.showDialog(this, new AdjustPhonePlanDialogFragment());
			break;
		case R.string.setting_setting_data_gb_unit:
			boolean useGbUnit = mPref.getBoolean("gb_unit", false);
			edit = mPref.edit();
			edit.putBoolean("gb_unit", !useGbUnit);
			edit.commit();
			// Called after the commit and before the update request is broadcast, with the menu
			// rebuilt in between to show the new checkbox.
			Unit.clearGbSetting();
			setupMenu();
			getActivity().sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
			break;
		case R.string.setting_call_exception:
		case R.string.setting_msg_exception:
			// Call and message exceptions share one dialog class; the boolean is true for the call
			// list.
			FragmentSupportActivity.showDialog(this, new ExceptionDialogFragment(stringResId == R.string.setting_call_exception));
			break;
		case R.string.setting_adjust_data_usage:
			// Each adjust entry opens the same dialog class, told which usage kind by a
			// UsageFragment type constant; wibro uses USAGE_DATA_EXTRA.
			AdjustUsageDialogFragment dataAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_DATA);
			FragmentSupportActivity.showDialog(this, dataAdjust);
			break;

		case R.string.setting_adjust_wibro_usage:
			AdjustUsageDialogFragment wibroAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_DATA_EXTRA);
			FragmentSupportActivity.showDialog(this, wibroAdjust);
			break;

		case R.string.setting_adjust_call_usage:
			AdjustUsageDialogFragment callAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_CALL);
			FragmentSupportActivity.showDialog(this, callAdjust);
			break;

		case R.string.setting_adjust_message_usage:
			AdjustUsageDialogFragment msgAdjust = new AdjustUsageDialogFragment(UsageFragment.USAGE_MSG);
			FragmentSupportActivity.showDialog(this, msgAdjust);
			break;
		case R.string.notification_theme :
			FragmentSupportActivity.showDialog(this, new NotificationThemeFragment());
			break;
		}
	}
	
	private void addCategory(int stringResId) {
		// Categories are tagged and clickable too, but a tap reaches onClick with a category id
		// that matches no case there.
		TextView tv = (TextView) mInflater.inflate(R.layout.setting_category, null);
		tv.setOnClickListener(this);
		tv.setTag(stringResId);
		tv.setText(stringResId);
		mainLayout.addView(tv);
	}
	
	private void addCheckButton(int stringResId, boolean checked) {
		Button button = (Button) mInflater.inflate(R.layout.setting_check_button, null);
		button.setTag(stringResId);
		button.setOnClickListener(this);
		button.setTextColor(getResources().getColorStateList(R.color.setting_text_color));
		if(checked) {
			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_checkbox_c);
			// Check icons are scaled to four fifths of intrinsic size, e.g. 50x50 becomes 40x40;
			// the two branches differ only in the drawable.
			drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() * 4) / 5, (drawable.getIntrinsicHeight() * 4) / 5);
			button.setCompoundDrawables(null, null, drawable, null);
		} else {
			Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_checkbox_n);
			drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() * 4) / 5, (drawable.getIntrinsicHeight() * 4) / 5);
			button.setCompoundDrawables(null, null, drawable, null);
		}
		button.setText(stringResId);
		mainLayout.addView(button);
	}
	
	private void addDialogButton(int stringResId) {
		// Inflated with a null parent, so the button gets default layout params when it is added
		// to the vertical list.
		Button button = (Button) mInflater.inflate(R.layout.setting_dialog_button, null);
		button.setTextColor(getResources().getColorStateList(R.color.setting_text_color));
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.btn_popup_n);
		drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() * 2) / 3, (drawable.getIntrinsicHeight() * 2) / 3);
		button.setCompoundDrawables(null, null, drawable, null);
		button.setTag(stringResId);
		button.setOnClickListener(this);
		button.setText(stringResId);
		mainLayout.addView(button);
	}
}
