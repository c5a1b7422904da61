/*
 * Hosts the app's main screen. A main ViewPager switches between the main and settings fragments
 * from the action bar, and a sub layout holds a two-tab ViewPager that fragments install through
 * setSubFragmentPager. onCreate first runs the version migrations, then either sends a user
 * without an "end" stamp to StartActivity or builds the UI, opens an analytics session and may
 * show setup or update dialogs. Each resume schedules an update broadcast and, if the UI was
 * built, an ad view through the Handler; pause removes the ad, and destroy stops ads and flushes
 * analytics. Dialogs go through showDialog under one tag, so a new one replaces the one on screen.
 */
package kr.mirino.phoneusage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mocoplex.adlib.AdlibManager;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Hashtable;

import kr.mirino.phoneusage.AdLib;
import kr.mirino.phoneusage.AnalyticsTask;
import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.VersionChecker;
import kr.mirino.phoneusage.activity.ui.ActionBar;
import kr.mirino.phoneusage.activity.ui.fragment.SubFragmentPagerAdapter;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.GeneticDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.UpdateInfoDialogFragment;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.DefaultPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class FragmentSupportActivity extends FragmentActivity implements View.OnClickListener {
	private static final String GOOGLE_ANALYTICS_ID = "UA-XXXXXXXX-X";
	/**
	 * Created on the first ad start and reused on later resumes.
	 */
	protected AdLib adLib;

	/**
	 * Message codes handled by the handler below.
	 */
	public static final int HANDLE_AD_START = 0;
	public static final int HANDLE_UPDATE = 1;

	private PagerAdapter mainPagerAdapter;

	private ViewPager mainPager, subPager;
	private ActionBar mActionBar;
	/**
	 * Stays null when onCreate takes the StartActivity path, which makes onResume, onPause and
	 * onDestroy skip all ad work.
	 */
	private AdlibManager adLibManager;
	private GoogleAnalyticsTracker mTracker;

	/**
	 * ActionBar의 타이틀을 설정하는 함수
	 * 
	 * @param string
	 */
	public void setActionBarTitle(String string) {
		// mActionBar is only assigned once onCreate has built the UI.
		mActionBar.setTitle(string);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();

		super.onCreate(null);

		// Version migrations run first, since one of them gives old installs their "end" stamp.
		boolean updated = VersionChecker.isUpdatedNewVersion(this);

		// With no "end" stamp the UI is not built here, so this instance's view, pager and ad
		// fields stay null.
		if (Cons.getSharedPreferences(this).getLong("end", -1) < 0) {
			startActivity(new Intent(this, StartActivity.class));
		} else {
			Theme.setTheme(this);
			setContentView(R.layout.fragment_support_activity);

			// Opens the analytics session and sends a start event through AnalyticsTask; onDestroy
			// flushes and stops the same tracker.
			mTracker = GoogleAnalyticsTracker.getInstance();
			mTracker.startNewSession(GOOGLE_ANALYTICS_ID, this);
			new AnalyticsTask(mTracker).execute(AnalyticsTask.TYPE_START, this);

			mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

			mainPager = (ViewPager) findViewById(R.id.main_pager);
			mainPager.setOnPageChangeListener(mainPageChangedListener);

			// Consumes every touch so the main pages cannot be swiped; they change only through
			// setMainPage and the back key.
			mainPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			mainPager.setAdapter(mainPagerAdapter);

			mActionBar = (ActionBar) findViewById(R.id.actionbar);

			subPager = (ViewPager) findViewById(R.id.sub_pager);
			subPager.setOnPageChangeListener(subPageChangedListener);

			// Only the two tab clicks are registered here.
			findViewById(R.id.tab_1).setOnClickListener(this);
			findViewById(R.id.tab_2).setOnClickListener(this);

			adLibManager = new AdlibManager();

			SharedPreferences pref = Cons.getSharedPreferences(this);
			// Shows the locale and update dialogs once, the first time the default plan is in use;
			// the flag is committed first so they never show again. Otherwise the update info shows
			// once after an upgrade.
			if (PlanAdapter.getAdapter(this).getClass() == DefaultPlanAdapter.class
					&& !pref.getBoolean("tried_to_setup_plan", false)) {
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("tried_to_setup_plan", true);
				edit.commit();
				Hashtable<String, String> hashTable = new Hashtable<String, String>();
				LocaleDialogFragment newFragment = new LocaleDialogFragment(hashTable, null);
				showDialog(newFragment);
				UpdateInfoDialogFragment updateInfoDialogFragment = new UpdateInfoDialogFragment();
				showDialog(updateInfoDialogFragment);
			} else if (updated) {
				showDialog(new UpdateInfoDialogFragment());
			}
		}
	}

	private void demo(Activity activity) {
		for (int i = 0; i < 5; i++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, -i);
			long curDate = DateUtil.getTime(cal, Calendar.MONTH);
			int usage = (int) (540 * Math.random());
			UsageUtil.updateDataUsage(this, DataUsageProvider.URI_DATA_MONTH, curDate, usage);

			usage = (int) (500 * Math.random());
			int usage2 = (int) (600 * Math.random());
			UsageUtil.updateCallUsage(this, CallUsageProvider.URI_CALL_MONTH, curDate, usage, usage2);

			usage = (int) (100 * Math.random());
			usage2 = (int) (100 * Math.random());
			UsageUtil.updateMessageUsage(this, MessageUsageProvider.URI_MSG_MONTH, curDate, usage, usage2);

			cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -i);
			curDate = DateUtil.getTime(cal, Calendar.DATE);
			usage = (int) (50 * Math.random());
			UsageUtil.updateDataUsage(this, DataUsageProvider.URI_DATA_DAY, curDate, usage);

			usage = (int) (66 * Math.random());
			usage2 = (int) (80 * Math.random());
			UsageUtil.updateCallUsage(this, CallUsageProvider.URI_CALL_DAY, curDate, usage, usage2);

			usage = (int) (33 * Math.random());
			usage2 = (int) (33 * Math.random());
			UsageUtil.updateMessageUsage(this, MessageUsageProvider.URI_MSG_DAY, curDate, usage, usage2);
		}
	}

	/**
	 * Action bar items return to the main fragment or open settings. Tab clicks move the sub
	 * pager, and the second tab moves it only when that tab has a label, since setSubFragmentPager
	 * leaves the label empty when the adapter has no second tab.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.actionbar_logo:
		case R.id.actionbar_home:
		case R.id.actionbar_title:
			setMainPage(MainPagerAdapter.FRAGMENT_MAIN);
			this.setActionBarTitle(null);
			break;
		case R.id.actionbar_setting:
			setMainPage(MainPagerAdapter.FRAGMENT_SETTINGS);
			this.setActionBarTitle(getString(R.string.settings));
			break;
		case R.id.tab_1:
			subPager.setCurrentItem(0);
			break;
		case R.id.tab_2:
			if (!TextUtils.isEmpty(((RadioButton) findViewById(R.id.tab_2)).getText().toString())) {
				subPager.setCurrentItem(1);
			}
			break;
		}
	}

	/**
	 * Main Page를 설정함
	 * 
	 * @param position
	 */
	private void setMainPage(int position) {
		// If the sub layout is showing, it is hidden and the main pager shown first, so the chosen
		// page is actually visible; the jump runs without a scroll animation.
		if (findViewById(R.id.sub_layout).getVisibility() == View.VISIBLE) {
			findViewById(R.id.main_pager).setVisibility(View.VISIBLE);
			findViewById(R.id.sub_layout).setVisibility(View.GONE);
			mainPager.setCurrentItem(position, false);
		} else {
			mainPager.setCurrentItem(position, false);
		}
	}

	/**
	 * Calls updateMainFragment each time the main fragment becomes the selected page, so it
	 * refreshes whenever the user comes back to it.
	 */
	private ViewPager.OnPageChangeListener mainPageChangedListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int positon) {
			switch (positon) {
			case MainPagerAdapter.FRAGMENT_MAIN:
				Cons.log("Fragment list main");
				((MainPagerAdapter) mainPagerAdapter).updateMainFragment();
				break;
			case MainPagerAdapter.FRAGMENT_SETTINGS:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Installs a new sub pager adapter and titles the action bar with the adapter's toString. It
	 * resets the tabs to the first one, checked and bold, because a fresh adapter starts on page
	 * 0. getTabName must return at least two entries, and an empty second name disables that tab.
	 * Last, the main pager is hidden and the sub layout shown.
	 */
	public void setSubFragmentPager(SubFragmentPagerAdapter pagerAdapter) {
		subPager.setAdapter(pagerAdapter);
		String name = pagerAdapter.toString();
		this.setActionBarTitle(name);

		RadioButton tab1 = (RadioButton) findViewById(R.id.tab_1);
		RadioButton tab2 = (RadioButton) findViewById(R.id.tab_2);
		tab1.setPaintFlags(tab1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		tab2.setPaintFlags(tab2.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
		tab1.setChecked(true);
		tab1.setText(pagerAdapter.getTabName()[0]);
		tab2.setText(pagerAdapter.getTabName()[1]);
		if (TextUtils.isEmpty(pagerAdapter.getTabName()[1])) {
			((RadioButton) findViewById(R.id.tab_2)).setEnabled(false);
		} else {
			((RadioButton) findViewById(R.id.tab_2)).setEnabled(true);
		}

		findViewById(R.id.main_pager).setVisibility(View.GONE);
		findViewById(R.id.sub_layout).setVisibility(View.VISIBLE);
	}


	/**
	 * Keeps the radio tabs in step with swipes: the selected page's tab is checked and bold, and
	 * the other is plain.
	 */
	private ViewPager.OnPageChangeListener subPageChangedListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int positon) {
			RadioButton tab1 = (RadioButton) findViewById(R.id.tab_1);
			RadioButton tab2 = (RadioButton) findViewById(R.id.tab_2);
			switch (positon) {
			case 0:
				((RadioButton) findViewById(R.id.tab_1)).setChecked(true);
				tab1.setPaintFlags(tab1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				tab2.setPaintFlags(tab2.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
				break;
			case 1:
				((RadioButton) findViewById(R.id.tab_2)).setChecked(true);
				tab2.setPaintFlags(tab2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				tab1.setPaintFlags(tab1.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	public ViewPager getSubPager() {
		return subPager;
	}

	/**
	 * Enables and labels the second tab, then passes the name to the adapter; the sub pager's
	 * adapter must be a SubFragmentPagerAdapter or the cast throws.
	 */
	public void updateSecondSubFragmentPager(String tabName) {
		((RadioButton) findViewById(R.id.tab_2)).setEnabled(true);
		((RadioButton) findViewById(R.id.tab_2)).setText(tabName);
		SubFragmentPagerAdapter subpagerAdapter = (SubFragmentPagerAdapter) getSubPager().getAdapter();
		subpagerAdapter.updateSecondTab(tabName);
	}

	/**
	 * Finishes the activity whenever the system reports the user is leaving it, such as by
	 * pressing Home, so a later return goes through onCreate again.
	 */
	@Override
	protected void onUserLeaveHint() {
		this.finish();
	}

	/**
	 * Back steps out one level at a time: from the sub layout to the main pager, then from
	 * settings to the main page, and only the main page lets the default action run. If the UI was
	 * never built, findViewById returns null, and the resulting exception falls through to the
	 * default back action.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (findViewById(R.id.sub_layout).getVisibility() == View.VISIBLE) {
				findViewById(R.id.main_pager).setVisibility(View.VISIBLE);
				findViewById(R.id.sub_layout).setVisibility(View.GONE);
				setActionBarTitle(null);
			} else if (mainPager.getCurrentItem() != MainPagerAdapter.FRAGMENT_MAIN) {
				mainPager.setCurrentItem(MainPagerAdapter.FRAGMENT_MAIN);
				setActionBarTitle(null);
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
		}
	}

	public void showDialog(DialogFragment newFragment) {
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction. We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}

		// Create and show the dialog.
		newFragment.show(ft, "dialog");
	}

	/**
	 * Dialog fragment에서 사용하기 위한 static method
	 * 
	 * @param oldFragment
	 * @param newFragment
	 */
	public static void showDialog(Fragment oldFragment, GeneticDialogFragment newFragment) {
		FragmentSupportActivity fragmentActivity = (FragmentSupportActivity) oldFragment.getActivity();
		// When the old fragment is a GeneticDialogFragment, the new dialog records it as its
		// back-stack entry.
		if (oldFragment instanceof GeneticDialogFragment && newFragment != null) {
			newFragment.setBackStack((GeneticDialogFragment) oldFragment);
		}
		// getActivity is null once the old fragment is detached, and then nothing is shown.
		if (fragmentActivity != null && newFragment != null) {
			fragmentActivity.showDialog(newFragment);
		}
	}

	/**
	 * 광고 시작과 업데이트 요청을 위한 핸들러.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		// HANDLE_AD_START removes any ad holder already in main_layout and inflates a fresh one,
		// so repeated resumes never stack ad views. It then binds the AdlibManager to that
		// container, initialises ads and resumes the manager. HANDLE_UPDATE sends the app's
		// update-request broadcast.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_AD_START:
				Cons.log("onResume - handleMessage");
				LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
				if (layout != null) {
					layout.removeView(findViewById(R.id.ad_holder));
				}
				LayoutInflater.from(FragmentSupportActivity.this).inflate(R.layout.ad_holder,
						(LinearLayout) findViewById(R.id.main_layout));

				adLibManager.onCreate(FragmentSupportActivity.this);
				adLibManager.setAdsContainer(R.id.ad_holder);
				if (adLib == null) {
					adLib = new AdLib(FragmentSupportActivity.this, adLibManager);
				}
				adLib.initAds();
				adLibManager.onResume(FragmentSupportActivity.this);
				break;
			case HANDLE_UPDATE:
				Intent intent = new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE");
				sendBroadcast(intent);
				break;
			}

			return false;
		}
	});

	@Override
	protected void onResume() {
		// The update request goes out one second after every resume, whether or not the UI was
		// built; the ad start follows after 300 ms and only for a built UI.
		handler.sendEmptyMessageDelayed(HANDLE_UPDATE, 1000);

		Cons.log("onResume " + Cons.isKorean(this));

		if (adLibManager != null) {
			handler.sendEmptyMessageDelayed(HANDLE_AD_START, 300);
		}
		Cons.log("onResume - END");
		super.onResume();
		Cons.log("onResume - ONRESUME");
	}

	@Override
	protected void onPause() {
		Cons.log("Query onPause");
		// Removes the ad view on pause, and an ad start still pending; HANDLE_AD_START inflates it
		// again on resume.
		if (adLibManager != null) {
			handler.removeMessages(HANDLE_AD_START);
			adLibManager.onPause();
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
			mainLayout.removeView(findViewById(R.id.ad_holder));
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Cons.log("Query onDestroy");
		if (adLibManager != null) {
			// Stops the ad manager and drops its container before the activity goes away.
			adLibManager.onDestroy(this);
			adLibManager.destroyAdsContainer();
		}

		// Flushes and stops the analytics session opened in onCreate.
		if (mTracker != null) {
			new AnalyticsTask(mTracker).execute(AnalyticsTask.TYPE_FLUSH_AND_STOP, this);
		}

		super.onDestroy();
	}

	/**
	 * Ad를 destroy
	 */
	public void destroyAdsContainer() {
		adLibManager.destroyAdsContainer();
	}
}
