/*
 * Shows a dialog for choosing which usage items the ongoing notification lists, with one of four
 * display modes per item, and previews the result live. The choice is held as two parallel
 * strings: one-letter item codes, and one digit per code giving the mode. onStart reads both
 * strings from the plan preferences and builds one checkbox-and-spinner row per available item. It
 * then restores the rows from the strings while buttonReady is false. After that, each row change
 * rebuilds the strings through updateValue and redraws the preview through updateWidget. Done
 * saves the strings and the icon-hide flag, then reposts the notification.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Notification;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import demo.galmoori.datausage.R;

import java.util.List;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.appwidget.UsageAppWidgetProvider;
import kr.mirino.phoneusage.planadapter.KT_AL_SMART;
import kr.mirino.phoneusage.planadapter.KT_ITEEN;
import kr.mirino.phoneusage.planadapter.KT_MatChum;
import kr.mirino.phoneusage.planadapter.LGU_RING;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_TING;
import kr.mirino.phoneusage.planadapter.SKT_LTE_TING;
import kr.mirino.phoneusage.planadapter.SKT_TING_PLUS;
import kr.mirino.phoneusage.planadapter.SKT_TING_SMART;
import kr.mirino.phoneusage.service.NotificationService;

public class NotificationContentFragment extends GeneticDialogFragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Not a real widget: updateWidget pushes the notification's content RemoteViews into it, so it
	 * acts as a live preview.
	 */
	private AppWidgetHostView hostView;
	/**
	 * Holds every row; getValue and the restore loop find checkboxes and spinners inside it by
	 * tag.
	 */
	private LinearLayout ll;
	private int mNotificationTheme;
	private CheckBox iconHideCheckBox;
	/**
	 * One digit per character of mTickerItem, each an index into getTickerType; a missing digit is
	 * read as 0.
	 */
	private String mTickerContentType;
	/**
	 * Concatenated item codes of the checked rows, in the fixed order used by updateValue.
	 */
	private String mTickerItem;
	/**
	 * Stays false while the saved choice is restored, because setChecked and setSelection would
	 * otherwise fire the listeners halfway through the restore.
	 */
	boolean buttonReady;

	public NotificationContentFragment() {
		// The fragment is not attached yet, so this gives null; onStart sets activity again.
		activity = getActivity();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Used only when the plan preferences hold no saved content string.
		String defaultContent = PlanAdapter.getAdapter(getContext()).mTickerContentDefault;

		mTickerItem = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getString("notification_ticker_content", defaultContent);
		mTickerContentType = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getString("notification_ticker_content_type", "000");
		mNotificationTheme = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getInt("notification_theme", 0);

		activity = getActivity();

		setTitle(R.string.setting_noteification_content);

		setNegativeButton(getString(R.string.popup_close), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDetached())
					dismiss();

			}
		});
		// The old theme is not editable, so no Done button and no item rows are built for it.
		if (isEditable()) {
			// Commits synchronously, so the notification rebuilt below reads the new values.
			setPositiveButton(getString(R.string.popup_done), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isDetached())
						dismiss();

					SharedPreferences pref = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext());
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("notification_ticker_content", mTickerItem);
					edit.putString("notification_ticker_content_type", mTickerContentType);
					edit.putBoolean("notification_icon_hide", iconHideCheckBox.isChecked());
					edit.commit();
					// Runs after the commit and before getNotification, so the rebuilt
					// notification is not taken from what was built for the old settings.
					PlanAdapter.getAdapter(getContext()).clearNotificationCache();


					Notification noti = PlanAdapter.getAdapter(getContext()).getNotification(getContext());
					NotificationService.showNotification(getContext(), noti);

				}
			});
		}

		ScrollView sv = new ScrollView(getContext());

		ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);

		// Finds the provider entry of the app's own widget; if nothing matches, widgetProviderInfo
		// stays null.
		ComponentName componentName = new ComponentName(getActivity(), UsageAppWidgetProvider.class);

		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(getActivity());
		List<AppWidgetProviderInfo> list = mAppWidgetManager.getInstalledProviders();
		AppWidgetProviderInfo widgetProviderInfo = null;
		for (AppWidgetProviderInfo info : list) {
			if (info.provider.equals(componentName)) {
				widgetProviderInfo = info;
			}
		}
		// Uses the same host id as NotificationThemeFragment.
		AppWidgetHost appWidgetHost = new AppWidgetHost(getActivity(), 10224);
		hostView = appWidgetHost.createView(getContext(), appWidgetHost.allocateAppWidgetId(), widgetProviderInfo);
		hostView.setPadding(0, 0, 0, 15);

		// Runs before any row exists, so the first preview shows the stored strings.
		updateWidget();

		sv.addView(ll);
		ll.addView(hostView);


		if (isEditable()) {

			// Each plan family adds its own extra item row ahead of the common data, call and
			// message rows; the rows appear in the order they are added here.
			if (PlanAdapter.getAdapter(getContext()).getClass() == KT_ITEEN.class || PlanAdapter.getAdapter(getContext()).getClass() == KT_AL_SMART.class)
				ll.addView(getCustom(NotificationService.NOTIFICATION_AL));
			if (PlanAdapter.getAdapter(getContext()).getClass() == KT_MatChum.class)
				ll.addView(getCustom(NotificationService.NOTIFICATION_MATCHUM_WON));
			if (PlanAdapter.getAdapter(getContext()).getClass() == LGU_RING.class)
				ll.addView(getCustom(NotificationService.NOTIFICATION_RING));
			if (PlanAdapter.getAdapter(getContext()).getClass() == SKT_TING_PLUS.class || PlanAdapter.getAdapter(getContext()).getClass() == SKT_TING_SMART.class || PlanAdapter.getAdapter(getContext()).getClass() == SKT_LTE_TING.class || PlanAdapter.getAdapter(getContext()).getClass() == SKT_ALLINONE_TING.class)
				ll.addView(getCustom(NotificationService.NOTIFICATION_TING));
			if (Cons.getSharedPreferences(getActivity()).getBoolean("wibro", false))
				ll.addView(getCustom(NotificationService.NOTIFICATION_WIBRO));
			ll.addView(getCustom(NotificationService.NOTIFICATION_DATA));
			ll.addView(getCustom(NotificationService.NOTIFICATION_CALL));
			ll.addView(getCustom(NotificationService.NOTIFICATION_MSG));

			// Must run before the Done listener or the icon-hide restore below reads
			// iconHideCheckBox.
			ll.addView(getIconStatus());

			Cons.log("mDisplayType " + mTickerItem + " length " + mTickerItem.length());
			Cons.log("mTickerContentType " + mTickerContentType  + "mTickerContentType" + mTickerContentType.length() );
			buttonReady = false;
			// Trace: with content "dcm" and types "01", row d gets mode 0, row c mode 1, and row m
			// mode 0 because its digit is missing. A code that has no row is skipped.
			for (int i = 0; i < mTickerItem.length(); i++) {
				String type = String.valueOf(mTickerItem.charAt(i));
				Cons.log("type " + type + " ");
				int tickerType;
				if (mTickerContentType.length() <= i) {
					tickerType = 0;
				} else {
					// A non-digit character here makes Integer.valueOf throw
					// NumberFormatException.
					tickerType = Integer.valueOf(String.valueOf(mTickerContentType.charAt(i)));
				}
				if (ll.findViewWithTag("check_" + type) != null) {
					((CheckBox) ll.findViewWithTag("check_" + type)).setChecked(true);
					((Spinner) ll.findViewWithTag("spinner_" + type)).setSelection(tickerType);
				}

			}

			iconHideCheckBox.setChecked(PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getBoolean("notification_icon_hide", false));
			// The value strings are read back from the rows, so a skipped code no longer counts
			// toward the limit of four.
			updateValue();
			// From here on, user changes go through onCheckedChanged and onItemSelected.
			buttonReady = true;
			setView(sv);

		} else {

			// When the theme cannot be edited, the preview is shown with a notice instead of item
			// rows.
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(R.string.setting_notification_content_not_available);
			ll.addView(tv);
			ll.addView(getIconStatus());
			setView(sv);

		}


	}

	/**
	 * Also assigns iconHideCheckBox, which is why it is called in both branches of onStart.
	 */
	private View getIconStatus() {
		iconHideCheckBox = new CheckBox(getActivity());
		iconHideCheckBox.setText(R.string.setting_notification_content_hide_icon);

		LinearLayout custom = new LinearLayout(getActivity());
		custom.setPadding(5, 7, 5, 7);
		custom.addView(iconHideCheckBox);
		return custom;
	}

	/**
	 * The old theme is the only theme whose content cannot be chosen.
	 */
	boolean isEditable() {
		return mNotificationTheme != NotificationService.NOTIFICATION_THEME_OLD;
	}

	/**
	 * Order follows this array, not click order: if m is checked before d, the result is still
	 * "dm". Example: d with mode 1 and m with mode 3 gives "dm" and "13".
	 */
	void updateValue() {
		mTickerItem = "";
		mTickerContentType = "";
		char[] posibility = {'a', 'u', 'r', 't', 'w', 'd', 'c', 'm'};
		for (int i = 0; i < posibility.length; i++) {
			String[] values = getValue(posibility[i]);
			mTickerItem += values[0];
			mTickerContentType += values[1];
		}
	}

	/**
	 * An unchecked row, or a code with no row, returns two empty strings, so it adds nothing to
	 * either string.
	 */
	private String[] getValue(char type) {
		CheckBox checkBox = ((CheckBox) ll.findViewWithTag("check_" + type));
		String[] result;
		if (checkBox != null && checkBox.isChecked()) {
			// A position from 0 to 3 always fits in the single digit stored per code.
			int selected = ((Spinner) ll.findViewWithTag("spinner_" + type)).getSelectedItemPosition();
			result = new String[]{String.valueOf(type), String.valueOf(selected)};
		} else {
			result = new String[]{"", ""};
		}
		return result;

	}

	/**
	 * Uses the current theme and the in-memory strings, so the preview changes before anything is
	 * saved.
	 */
	private void updateWidget() {
		//Data 는 여기서 의미가 없다.
		Notification noti = NotificationService.getNotification(getContext(), mNotificationTheme, mTickerItem, mTickerContentType, false);
		hostView.updateAppWidget(noti.contentView);

	}

	/**
	 * The checkbox and the spinner share the row width equally through weight 1. Their tags
	 * "check_"+type and "spinner_"+type link the pair for later lookups.
	 */
	private View getCustom(char type) {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		LinearLayout custom = new LinearLayout(getActivity());
		custom.setPadding(5, 7, 5, 7);

		CheckBox cb = new CheckBox(getActivity());
		cb.setText(NotificationService.getUnitString(getContext(), type));

		cb.setTag("check_" + String.valueOf(type));
		custom.addView(cb, lp);
		cb.setOnCheckedChangeListener(this);


		Spinner spinner = new Spinner(getActivity());
		spinner.setPromptId(R.string.setting_noteification_content);

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getTickerType());

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		custom.addView(spinner, lp);


		spinner.setTag("spinner_" + String.valueOf(type));
		spinner.setOnItemSelectedListener(this);
		return custom;

	}

	/**
	 * Order sets the meaning of each stored digit: 0 used, 1 left, 2 used %, 3 left %.
	 */
	String[] getTickerType() {
		Context context = getActivity();
		String[] strings = {context.getString(R.string.usage_used), context.getString(R.string.usage_left), context.getString(R.string.usage_used) + " % ", context.getString(R.string.usage_left) + " % "};
		return strings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonReady) {
			// Once four codes are chosen, a fifth check is undone. setChecked(false) re-enters
			// this method with isChecked false and goes to the else branch, which recomputes the
			// same four codes.
			if(mTickerItem.length() >= 4 && isChecked == true) {
				buttonView.setChecked(false);
				Toast.makeText(getContext(), R.string.setting_notification_content_no_more, Toast.LENGTH_SHORT).show();
			} else {
				updateValue();
				updateWidget();
			}
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		if(buttonReady) {
			updateValue();
			updateWidget();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
