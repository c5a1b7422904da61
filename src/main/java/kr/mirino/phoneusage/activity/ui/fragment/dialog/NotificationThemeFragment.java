/*
 * Shows one preview of the ongoing notification for each of seven themes, numbered 0 to 6, built
 * from the saved item and mode strings. Two swatches above the list switch the list background
 * between black and light grey so the previews can be judged on either. Tapping a preview closes
 * the dialog and saves its theme number. It then rebuilds the notification with this month's data,
 * call and message usage and posts it.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Notification;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.List;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.appwidget.UsageAppWidgetProvider;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.service.NotificationService;

public class NotificationThemeFragment extends GeneticDialogFragment implements View.OnClickListener {

	/**
	 * Its background is replaced by whichever swatch is tapped.
	 */
	private LinearLayout widgetHolderLinearLayout;
	/**
	 * Defaults to "dcm" here, unlike the plan-specific default in NotificationContentFragment.
	 */
	private String mDisplayType;
	private String mTickerContentType;
	private int mNotificationTheme;

	public NotificationThemeFragment() {
		activity = getActivity();
	}


	@Override
	public void onStart() {
		super.onStart();

		activity = getActivity();

		setTitle(R.string.notification_theme);

		setNegativeButton(getString(R.string.popup_close), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDetached())
					dismiss();
			}
		});

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(getContext());
		sv.setScrollbarFadingEnabled(false);
		widgetHolderLinearLayout = new LinearLayout(getContext());
		widgetHolderLinearLayout.setOrientation(LinearLayout.VERTICAL);
		widgetHolderLinearLayout.setPadding(0, 0, 15, 0);

		// Width 0 with weight 1 splits the swatch row evenly between the two swatches.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 75);
		lp.weight = 1;

		LinearLayout bgColor = new LinearLayout(getContext());
		// Copies the tapped swatch's background onto the preview list, so previews are seen
		// against black or light grey.
		View.OnClickListener bgClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				widgetHolderLinearLayout.setBackgroundDrawable(v.getBackground());
			}
		};
		TextView view = new TextView(getContext());
		view.setBackgroundColor(Color.BLACK);
		view.setTextColor(Color.LTGRAY);
		view.setOnClickListener(bgClick);
		view.setText(R.string.bg_color_black);
		view.setGravity(Gravity.CENTER);
		bgColor.addView(view, lp);

		TextView view1 = new TextView(getContext());
		view1.setBackgroundColor(Color.LTGRAY);
		view1.setTextColor(Color.BLACK);
		view1.setText(R.string.bg_color_grey);
		view1.setOnClickListener(bgClick);
		view1.setGravity(Gravity.CENTER);
		bgColor.addView(view1, lp);
		mainLayout.addView(bgColor);
		mainLayout.addView(sv);

		// If the app's own widget provider is not found, widgetProviderInfo stays null.
		ComponentName componentName = new ComponentName(getActivity(), UsageAppWidgetProvider.class);
		List<AppWidgetProviderInfo> list = AppWidgetManager.getInstance(getActivity()).getInstalledProviders();
		AppWidgetProviderInfo widgetProviderInfo = null;
		for (AppWidgetProviderInfo info : list) {
			if (info.provider.equals(componentName)) {
				widgetProviderInfo = info;
			}
		}

		// Uses the same host id as NotificationContentFragment.
		AppWidgetHost appWidgetHost = new AppWidgetHost(getActivity(), 10224);

		mDisplayType = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getString("notification_ticker_content", "dcm");
		mTickerContentType = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getString("notification_ticker_content_type", "000");
		mNotificationTheme = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(getContext()).getInt("notification_theme", 0);
				
		// Covers themes 0 to 6 inclusive; the tag i is read back in onClick as the chosen theme
		// number.
		for (int i = 0; i <= 6; i++) {
			Notification noti = NotificationService.getNotification(getContext(), i, mDisplayType, mTickerContentType, false);
			AppWidgetHostView hostView = appWidgetHost.createView(getContext(), appWidgetHost.allocateAppWidgetId(), widgetProviderInfo);

			hostView.updateAppWidget(noti.contentView);

			hostView.setPadding(0, 0, 0, 15);
			hostView.setTag(i);
			hostView.setOnClickListener(this);
			widgetHolderLinearLayout.setGravity(Gravity.CENTER);
			widgetHolderLinearLayout.addView(hostView);

		}
		sv.addView(widgetHolderLinearLayout);

		setView(mainLayout);

	}

	@Override
	public void onClick(View v) {

		if (!isDetached())
			dismiss();

		// The tag is always the boxed int set in the loop of onStart.
		int i = (Integer) v.getTag();
		SharedPreferences pref = PlanAdapter.getAdapter(getContext()).getPlanSharedPreferences(v.getContext());
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("notification_theme", i);
		edit.commit();

		// Runs after the commit, so the notification built below uses the new theme.
		PlanAdapter.getAdapter(getContext()).clearNotificationCache();
		
		UsageManager usageManager = UsageManager.getInstance(activity);
        // Unlike the previews, the posted notification is built from this month's usage figures.
        UsageManager.Usage dataUsage = usageManager.getDataMonthUsage(null);
        UsageManager.Usage callUsage = usageManager.getCallMonthUsage(null);
        UsageManager.Usage msgUsage = usageManager.getMessageMonthUsage(null);
        
		// Uses the item and mode strings read in onStart; they are not read again here.
		Notification noti = NotificationService.getNotification(getContext(), dataUsage, callUsage, msgUsage, i, mDisplayType, mTickerContentType, false);
		NotificationService.showNotification(getContext(), noti);
		Cons.log("c " + i);
	}
}
