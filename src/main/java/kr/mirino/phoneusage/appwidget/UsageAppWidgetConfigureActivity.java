/*
 * Runs the configuration screen for a home-screen usage widget: it reads the widget id from the
 * launching intent, shows a live preview of the widget, and lets the user pick a theme and up to
 * four content items, each with a display mode. The state is three fields: a theme number, a
 * string of item letters, and a parallel string of mode digits. Every checkbox or spinner change
 * rebuilds that state and redraws the preview from it. onResume and every theme change rebuild the
 * whole content through updateContent, and the done button saves the three values under keys
 * prefixed with the widget id, refreshes the real widget and returns RESULT_OK.
 */
package kr.mirino.phoneusage.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.Theme;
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

public class UsageAppWidgetConfigureActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Id of the widget being configured, taken from EXTRA_APPWIDGET_ID and used in done() as the
	 * prefix of every preference key.
	 */
	private int mAppWidgetId;
	private ViewGroup mLayout;
	private LinearLayout mainLayout;

	private LinearLayout checkContent;
	/**
	 * Theme number chosen in the theme dialog, 0 by default; NOTIFICATION_THEME_OLD turns content
	 * editing off through isEditable.
	 */
	private int mNotificationTheme;
	/**
	 * Letters of the chosen content items, always in the fixed order that updateValue builds, e.g.
	 * "dm".
	 */
	private String mTickerItem;
	/**
	 * One mode digit per letter of mTickerItem at the same index, each a position in
	 * getTickerType(); with "dm", "01" shows data in mode 0 and messages in mode 1.
	 */
	private String mTickerContentType;
	/**
	 * Kept false while updateContent restores checkboxes and spinners, so their listeners don't
	 * rebuild the state from a half-restored screen.
	 */
	private boolean buttonReady;
	/**
	 * Preview on this screen, redrawn by updateWidget after every change.
	 */
	private AppWidgetHostView hostView;
	private LayoutParams lp;
	/**
	 * Size and margins of the preview for the "11" and "21" widget kinds, handed to the theme
	 * dialog; it stays null for other kinds.
	 */
	private LayoutParams hostViewLp;
	/**
	 * Class name of the provider behind mAppWidgetId; the substrings "11", "21" and "31" in it
	 * select the widget kind throughout.
	 */
	private String widgetClassName;
	/**
	 * Provider metadata matched in updateContent and used to create previews, here and in the
	 * theme dialog.
	 */
	private AppWidgetProviderInfo widgetProviderInfo=null;
	@Override
	protected void onCreate(Bundle icicle) {
		// A null state is passed, as in FragmentSupportActivity: the theme dialog needs this screen's
		// preview, so after a restart it is not made again and is opened anew from its button.
		super.onCreate(null);

		Theme.setTheme(this);

		// The dialog layout supplies the title, the content area and both buttons, and it becomes
		// the whole content view.
		mLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog, null, false);

		mLayout.setPadding(1, 5, 1, 10);
		mLayout.findViewById(R.id.content).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(mLayout);

		((TextView) mLayout.findViewById(R.id.title)).setText(R.string.select_theme);
		((TextView) mLayout.findViewById(R.id.button_positive)).setText(R.string.popup_done);
		((TextView) mLayout.findViewById(R.id.button_negative)).setText(R.string.popup_close);

		mLayout.findViewById(R.id.button_positive).setVisibility(View.VISIBLE);
		mLayout.findViewById(R.id.button_negative).setVisibility(View.VISIBLE);

		mLayout.findViewById(R.id.button_positive).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});

		mLayout.findViewById(R.id.button_negative).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// The provider's class name is looked up from the widget id, so the screen knows which
			// widget kind it configures.
			AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(this);
			AppWidgetProviderInfo ai=appWidgetManager.getAppWidgetInfo(mAppWidgetId);
			widgetClassName = ai.provider.getClassName();
		}


		lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1;

		mainLayout = new LinearLayout(this);

		// set default value
		mTickerItem=PlanAdapter.getAdapter(this).mTickerContentDefault;
		// An empty mode string makes every restored item start at mode 0 in updateContent.
		mTickerContentType="";
		mNotificationTheme=0;

		// mainLayout stays empty here; onResume fills it through updateContent.
		setView(mainLayout);
		// 너비를 매치페아런트로 설정
		((View) mainLayout.getParent().getParent()).setLayoutParams(lp);

	}

	// 다이얼로그에 넣을 뷰 (메뉴 뷰었다가 넣었다가 하는 것 )
	public void setView(View view) {
		// Clears the content area first, so each call shows exactly one view, stretched to fill
		// it.
		LinearLayout ll = (LinearLayout) mLayout.findViewById(R.id.content);
		ll.removeAllViews();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(view);
	}


	@Override
	protected void onResume() {
		super.onResume();
		updateContent();
	}

	void updateContent(){
		// Everything is rebuilt from the current fields on each call, so the preview, the rows and
		// their selections match mNotificationTheme, mTickerItem and mTickerContentType.
		mainLayout.removeAllViews();

		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sv.setFillViewport(true);

		checkContent=new LinearLayout(this);
		checkContent.setOrientation(LinearLayout.VERTICAL);
		checkContent.setGravity(Gravity.CENTER_HORIZONTAL);
		ComponentName componentName;
		// The widget kind picks which provider's metadata backs the preview; "11" is tested before
		// "21".
		if (widgetClassName.contains("11")) {
			componentName = new ComponentName(this, UsageAppWidgetProvider11.class);
		} else if (widgetClassName.contains("21")) {
			componentName = new ComponentName(this, UsageAppWidgetProvider21.class);
		} else {
			componentName = new ComponentName(this, UsageAppWidgetProvider.class);
		}
		List<AppWidgetProviderInfo> info = AppWidgetManager.getInstance(this).getInstalledProviders();
		// The last installed provider equal to componentName wins; if none matches,
		// widgetProviderInfo keeps its earlier value.
		for(AppWidgetProviderInfo mInfo : info){
			if(mInfo.provider.equals(componentName)){
				widgetProviderInfo = mInfo;
			}
		}
		// Each rebuild allocates a fresh id from host 10224 for the preview view.
		AppWidgetHost appWidgetHost = new AppWidgetHost(this,10224);
		int appWidgetId = appWidgetHost.allocateAppWidgetId();
		hostView = appWidgetHost.createView(this, appWidgetId, widgetProviderInfo);
		// Preview sizes follow the display width: at 1080 px the padding is 135, so a "21" preview
		// is 540 by 270 and an "11" preview 270 by 270, each with 50 px margins above and below.
		int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int padding = width/8;
		int topPadding = 50;
		// "31" gets padding only, not fixed layout params, so hostViewLp stays as it was. The
		// theme fragment reads hostViewLp only for "11" and "21".
		if(widgetClassName.contains("31")) {
			hostView.setPadding(padding, topPadding, padding, topPadding);
		}
		else if(widgetClassName.contains("21")){
			hostViewLp = new LinearLayout.LayoutParams(padding*4, padding*2);
			hostViewLp.topMargin = topPadding;
			hostViewLp.bottomMargin = topPadding;
			hostView.setLayoutParams(hostViewLp);
		}
		else if(widgetClassName.contains("11")){
			hostViewLp = new LinearLayout.LayoutParams(padding*2, padding*2);
			hostViewLp.topMargin=topPadding;
			hostViewLp.bottomMargin=topPadding;
			hostView.setLayoutParams(hostViewLp);
		}
		else{
			hostView.setPadding(0, topPadding, 0, topPadding);
		}
		// The preview is drawn with the current theme and content before it is added.
		updateWidget(hostView, mNotificationTheme);
		sv.addView(checkContent);
		Button button = new Button(this);
		button.setText(R.string.appwidget_configure_change_theme);
		button.setBackgroundResource(R.drawable.appwidget_configure_button);
		button.setTextColor(Color.WHITE);
		button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dialog gets this activity so it can read the preview settings and call
				// setWidgetTheme back.
				UsageAppWidgetConfigureThemeFragment f = new UsageAppWidgetConfigureThemeFragment(UsageAppWidgetConfigureActivity.this);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				f.show(ft,"dialog");
			}
		});
		checkContent.addView(hostView);
		LayoutParams lpl = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lpl.bottomMargin = topPadding;
		checkContent.addView(button,lpl);
		// The old theme disables content editing, and only a notice is shown.
		if (isEditable()) {

			// Extra rows depend on the class of the current plan adapter and on the "wibro"
			// preference; the data, call and message rows are always added.
			if(PlanAdapter.getAdapter(this).getClass()==KT_ITEEN.class||PlanAdapter.getAdapter(this).getClass()==KT_AL_SMART.class)
				checkContent.addView(getCustom(NotificationService.NOTIFICATION_AL));
			if(PlanAdapter.getAdapter(this).getClass()==KT_MatChum.class)
				checkContent.addView(getCustom(NotificationService.NOTIFICATION_MATCHUM_WON));

			if(PlanAdapter.getAdapter(this).getClass()==LGU_RING.class)
				checkContent.addView(getCustom(NotificationService.NOTIFICATION_RING));
			if(PlanAdapter.getAdapter(this).getClass()==SKT_TING_PLUS.class||PlanAdapter.getAdapter(this).getClass()==SKT_LTE_TING.class||PlanAdapter.getAdapter(this).getClass()==SKT_TING_SMART.class||PlanAdapter.getAdapter(this).getClass()==SKT_ALLINONE_TING.class)
				checkContent.addView(getCustom(NotificationService.NOTIFICATION_TING));
			if(Cons.getSharedPreferences(this).getBoolean("wibro", false))
				checkContent.addView(getCustom(NotificationService.NOTIFICATION_WIBRO));

			checkContent.addView(getCustom(NotificationService.NOTIFICATION_DATA));
			checkContent.addView(getCustom(NotificationService.NOTIFICATION_CALL));
			checkContent.addView(getCustom(NotificationService.NOTIFICATION_MSG));

			Cons.log("mDisplayType "+mTickerItem+" length "+mTickerItem.length());
			Cons.log("mTickerContentType "+mTickerContentType+"mTickerContentType"+mTickerContentType.length());
			buttonReady=false;

			// Restores the saved selections: for mTickerItem "dcm" and mTickerContentType "01", d
			// gets mode 0, c gets mode 1, and m gets mode 0 because the mode string is too short;
			// letters with no row on this screen are skipped.
			for (int i = 0; i < mTickerItem.length(); i++) {
				String type = String.valueOf(mTickerItem.charAt(i));
				Cons.log("type "+type+" ");
				int value=mTickerContentType.length()<=i?0:Integer.valueOf(String.valueOf(mTickerContentType.charAt(i)));
				if(checkContent.findViewWithTag("check_" + type)!=null){
					((CheckBox) checkContent.findViewWithTag("check_" + type)).setChecked(true);
					((Spinner) checkContent.findViewWithTag("spinner_" + type)).setSelection(value);
				}
			}
			// Listeners act again only after every row has been restored.
			buttonReady=true;
			mainLayout.addView(sv);

		} else {

			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setText(R.string.setting_notification_content_not_available);
			checkContent.addView(tv);
			mainLayout.addView(sv);
		}
	}

	boolean isEditable() {
		return mNotificationTheme != NotificationService.NOTIFICATION_THEME_OLD;
	}

	private void done() {
		final SharedPreferences pref = Cons.getWidgetSharedPreferences(this);
		final Editor edit = pref.edit();

		// Keys are the widget id plus a suffix, the same keys the provider's updateWidget reads.
		edit.putInt(mAppWidgetId+"_theme", mNotificationTheme);
		edit.putString(mAppWidgetId+"_content", mTickerItem);
		edit.putString(mAppWidgetId+"_content_type", mTickerContentType);
		edit.commit();

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		// The real widget is redrawn at once by the provider that matches its kind.
		if (widgetClassName.contains("11")) {
			UsageAppWidgetProvider11.updateWidget(this, appWidgetManager, mAppWidgetId);
		} else if (widgetClassName.contains("21")) {
			UsageAppWidgetProvider21.updateWidget(this, appWidgetManager, mAppWidgetId);
		} else {
			UsageAppWidgetProvider.updateWidget(this, appWidgetManager, mAppWidgetId);
		}

		// RESULT_OK with the widget id confirms the widget to the host; finishing with the default
		// canceled result, as the close button does, makes the host drop it.
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	/**
	 * Builds one row for a content type: a checkbox tagged check_<type> and a spinner tagged
	 * spinner_<type>, sharing the width equally; getValue and updateContent find them again by
	 * these tags.
	 */
	private View getCustom(char type) {
		LayoutParams lp = new LayoutParams(0,LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

		LinearLayout custom = new LinearLayout(this);
		custom.setPadding(5, 7, 5, 7);
		CheckBox cb = new CheckBox(this);
		cb.setText(NotificationService.getUnitString(this, type));
		cb.setTag("check_" + String.valueOf(type));
		custom.addView(cb, lp);
		cb.setOnCheckedChangeListener(this);

		Spinner spinner = new Spinner(this);
		spinner.setPromptId(R.string.select_content);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getTickerType());
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		custom.addView(spinner, lp);
		spinner.setTag("spinner_" + String.valueOf(type));
		spinner.setOnItemSelectedListener(this);

		return custom;
	}

	/**
	 * Spinner choices; their positions 0 to 3 are the mode digits stored in mTickerContentType.
	 */
	String[] getTickerType() {
		return new String[] { getString(R.string.usage_used), getString(R.string.usage_left),
		getString(R.string.usage_used) + " % ", getString(R.string.usage_left) + " % " };
	}

	//체크 박스
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking a fifth item is undone with a toast, because mTickerItem still holds the four
		// earlier letters when the new box fires; the unchecking calls back here with isChecked
		// false, and that call rebuilds the state from the remaining boxes.
		if(buttonReady)
			if(mTickerItem.length()>=4&&isChecked){
				buttonView.setChecked(false);
				Toast.makeText(this, R.string.setting_notification_content_no_more,Toast.LENGTH_SHORT).show();
			}else{
				updateValue();
				updateWidget(hostView, mNotificationTheme);
			}
	}

	//스피너 - 사용량 - 잔여량
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Ignored while updateContent restores selections.
		if(buttonReady){
			updateValue();
			updateWidget(hostView, mNotificationTheme);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Rebuilds both strings from the screen in the fixed order a, u, r, t, w, d, c, m, whatever
	 * order the boxes were checked in; checking m (mode 1) and then d (mode 0) gives "dm" and
	 * "10".
	 */
	void updateValue(){
		mTickerItem="";
		mTickerContentType="";
		char[] posibility=new char[]{'a','u','r','t','w','d','c','m'};
		for(int i=0;i<posibility.length;i++){
			String[] values= getValue(posibility[i]);
			mTickerItem += values[0];
			mTickerContentType += values[1];
		}
	}

	private String[] getValue(char type) {
		CheckBox checkBox = ((CheckBox) checkContent.findViewWithTag("check_" + type));

		// Rows that are missing or unchecked add nothing, so the two strings stay the same length.
		if (checkBox != null && checkBox.isChecked()) {
			int selected=((Spinner) checkContent.findViewWithTag("spinner_" + type)).getSelectedItemPosition();
			return new String[]{String.valueOf(type),String.valueOf(selected)};
		}
		return new String[]{"",""};
	}

	public void updateWidget(AppWidgetHostView widgetHostView, int theme) {
		RemoteViews rv;
		// Asks the provider matching the widget kind for views with the given theme and the
		// current content, so the theme dialog can draw each theme with the same content.
		if (widgetClassName.contains("11")) {
			rv = UsageAppWidgetProvider11.getRemoteView(this, theme, mTickerItem, mTickerContentType);
		} else if (widgetClassName.contains("21")) {
			rv = UsageAppWidgetProvider21.getRemoteView(this, theme, mTickerItem, mTickerContentType);
		} else {
			rv = UsageAppWidgetProvider.getRemoteView(this, theme, mTickerItem, mTickerContentType);
		}
		widgetHostView.updateAppWidget(rv);
	}

	public void setWidgetTheme(int theme) {
		// Called by the theme dialog; rebuilding also shows or hides the content rows, since
		// isEditable depends on the theme.
		this.mNotificationTheme = theme;
		Cons.log("widget theme "+mNotificationTheme);
		updateContent();
	}

	public String getWidgetClassName() {
		return this.widgetClassName;
	}

	public AppWidgetProviderInfo getWidgetProviderInfo() {
		return this.widgetProviderInfo;
	}

	/**
	 * Null for widget kinds other than "11" and "21".
	 */
	public LayoutParams getWidgetLayoutParams() {
		return this.hostViewLp;
	}
}
