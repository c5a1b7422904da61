/*
 * Runs the first-launch walkthrough: a ViewPager of five guide pages, while a background thread
 * clears the stored call, message and data tables and starts a fresh scan through
 * DataUpdateReceiver. Progress arrives as broadcasts, and their totals and done flags land in
 * static fields. updateUi copies those fields into the last page's views, which that page's
 * fragment publishes into other static fields when it is built. When the message scan reports
 * done, or checkFailure decides it is stuck, done() stops listening, starts PhoneUsageService,
 * restores a saved carrier plan if one exists and stores this month's data total. The start button
 * then hands over to FragmentSupportActivity, telling it whether a plan must still be set up.
 */
package kr.mirino.phoneusage.activity;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.LogHelper;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.phoneadapter.CallMsgLog;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.KT_I;
import kr.mirino.phoneusage.planadapter.KT_ITEEN;
import kr.mirino.phoneusage.planadapter.LGU_PAD;
import kr.mirino.phoneusage.planadapter.LGU_SMART;
import kr.mirino.phoneusage.planadapter.LGU_SMART_CGV;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_COUPLE;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_TING;
import kr.mirino.phoneusage.planadapter.SKT_FREE_VOICE;
import kr.mirino.phoneusage.planadapter.SKT_TABLET;
import kr.mirino.phoneusage.planadapter.SKT_TING_SMART;
import kr.mirino.phoneusage.service.DataUpdateReceiver;
import kr.mirino.phoneusage.service.NotificationService;
import kr.mirino.phoneusage.service.PhoneUsageService;

/**
 * Listens to its own pager so the page dots, the previous button and the next button's label stay
 * in step with the visible page.
 */
public class StartActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	static final int NUM_ITEMS = 10;
	MyAdapter mAdapter;
	private static ViewPager mPager;
	private static Thread thread; // 앱 페이지 시작시 단한번만 들어오게하기위함
	/**
	 * Call and message counts from the latest broadcasts; both stay 0 until a count arrives.
	 */
	private static int totalCallLog;
	private static int totalMessageLog;
	/**
	 * This month's data use in whole megabytes, set by done(); while it is 0, updateUi shows the
	 * data warning instead.
	 */
	private static int data;
	private static Button previousButton;
	private static Button nextButton;
	BroadcastReceiver receiver;
	/**
	 * True when no saved plan could be restored; it is passed on as the setup_plan extra when the
	 * start button is pressed.
	 */
	private boolean needNewPlan;

	private static TextView title;
	private static TextView content;
	private static TextView callText;
	private static TextView messageText;
	private static TextView dataText;

	/**
	 * These flags and views are static so updateUi can be called from StartFragment and the
	 * receiver without an activity reference.
	 */
	private static boolean messageDone = false;
	private static boolean callLogDone = false;
	private static boolean problem = false;
	private static ProgressBar progressCall;
	private static ProgressBar progressMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);

		previousButton = (Button) findViewById(R.id.goto_previous);
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			}

		});

		nextButton = (Button) findViewById(R.id.goto_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next button doubles as the start button: updateUi relabels it popup_start on
				// the last page once the message scan is done, and only that label makes a click
				// leave this activity.
				if (((TextView) v).getText().equals(getString(R.string.popup_start))) {
					Intent intent = new Intent(StartActivity.this, FragmentSupportActivity.class);
					intent.putExtra("setup_plan", needNewPlan);
					// Finishing before starting the next activity keeps the walkthrough off the
					// back stack.
					finish();
					startActivity(intent);
				} else {
					mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				}
			}
		});
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A total of -1 marks a broadcast without a total, so the stored count is kept. A
				// total of 0 also counts as finished, since there is nothing left to scan.
				int total = intent.getIntExtra("total", -1);
				boolean checkFinished = intent.getBooleanExtra("done", false);
				Cons.log("BroadCast " + intent.getAction() + " " + total + " checkFinished " + checkFinished);

				// Actions are matched by substring, so each full action name added to the filter
				// below reaches its branch here.
				if (intent.getAction().contains("dataupdate")) {
					updateUi(context);
				}
				if (intent.getAction().contains("callupdate")) {
					if (total > -1)
						totalCallLog = total;
					if (checkFinished || total == 0)
						callLogDone = true;
					Cons.log("BroadCast " + callLogDone);
					updateUi(context);
				}

				if (intent.getAction().contains("msgupdate")) {
					if (total > -1)
						totalMessageLog = total;
					if (checkFinished || total == 0) {
						messageDone = true;
						// Saving the end time stops checkFailure from treating the scan as stuck
						// on a later resume.
						SharedPreferences pref = Cons.getSharedPreferences(StartActivity.this);
						SharedPreferences.Editor edit = pref.edit();
						edit.putLong("end", System.currentTimeMillis());
						edit.commit();
						// Only the message scan's completion finishes setup here; a finished call
						// scan just refreshes the view.
						done(context);
					}
					updateUi(context);
				}

			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("demo.galmoori.datausage.dataupdate");
		filter.addAction("demo.galmoori.datausage.callupdate");
		filter.addAction("demo.galmoori.datausage.msgupdate");
		// Registered before startApp launches the scan thread; it is later unregistered either by
		// done() or by onDestroy.
		registerReceiver(receiver, filter);

		startApp(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// checkFailure runs first so a stuck scan's problem flag and done state appear in the same
		// refresh.
		checkFailure();
		updateUi(this);
	}

	/**
	 * If more than 5 minutes (300000 ms) have passed since "start" was saved and the scan has not
	 * ended, the message scan is treated as stuck: a marker log row and error counts are stored and
	 * setup is finished anyway.
	 */
	private void checkFailure() {

		SharedPreferences pref = Cons.getSharedPreferences(this);
		long start = pref.getLong("start", -1);
		long difference = System.currentTimeMillis() - start;
		if (start > 0 && pref.getLong("end", -1) < 0 && difference > 1000 * 60 * 5) {
			problem = true;
			messageDone = true;
			CallMsgLog cml = new CallMsgLog(0, "0", System.currentTimeMillis(), "#mirino fail to retrive previous msg log");
			getContentResolver().insert(MessageUsageProvider.URI_MSG_LOG, cml.getContentValuesForSMS());

			String err = "log Count: " + UsageUtil.getContentProviderCount(this, MessageUsageProvider.URI_MSG_LOG) + " day count: " + UsageUtil.getContentProviderCount(this, MessageUsageProvider.URI_MSG_DAY) + " month count: " + UsageUtil.getContentProviderCount(this, MessageUsageProvider.URI_MSG_MONTH) + " time: " + System.currentTimeMillis();
			SharedPreferences.Editor edit = pref.edit();
			edit.putInt("err", 1);
			edit.putString("err_start_problem", err);
			edit.putLong("end", System.currentTimeMillis());
			edit.commit();

			done(this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// done() unregisters the receiver and sets it to null, so this check avoids unregistering
		// it a second time.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the home screen instead of finishing, so this activity stays alive behind it
		// while the scan runs.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * Supplies one StartFragment per StartContent entry; the last entry, which has no image,
	 * becomes the search progress page.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {

		/**
		 * Order matters. Only the final entry has image -1, which is what StartFragment.isLastPage
		 * tests. A compound id of -1 means no drawable beside the title.
		 */
		private static StartContent[] content = {
				new StartContent(R.string.start_welcome_title, -1, R.drawable.start_img01, R.string.start_welcome_content),
				new StartContent(R.string.start_things2know_data_title, R.drawable.start_no1, R.drawable.start_img02, R.string.start_things2know_data_content),
				new StartContent(R.string.start_things2know_taskkiller_title, R.drawable.start_no2, R.drawable.start_img03, R.string.start_things2know_taskkiller_content),
				new StartContent(R.string.start_things2know_log_title, R.drawable.start_no3, R.drawable.start_img04, R.string.start_things2know_log_content),
				new StartContent(R.string.start_things2know_last_wait_title, -1, -1, R.string.start_things2know_last_wait_content) };

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return content.length;
		}

		@Override
		public Fragment getItem(int position) {
			return StartFragment.newInstance(content[position]);
		}
	}

	public static class StartContent {
		int titleResId;
		int imageResId;
		int contentResId;
		int compoundResId;

		/**
		 * The constructor takes the compound drawable second and the image third, unlike the field
		 * order; -1 in either means none.
		 */
		StartContent(int titleResId, int compoundResId, int imageResId, int contentResId) {
			this.titleResId = titleResId;
			this.imageResId = imageResId;
			this.contentResId = contentResId;
			this.compoundResId = compoundResId;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public static class StartFragment extends Fragment {
		int mTitleResId;
		int mImageResId;
		int mContentResId;
		int mCompoundId;

		/**
		 * Resource ids travel in the arguments Bundle so the FragmentManager can rebuild the
		 * fragment with the same page.
		 */
		static StartFragment newInstance(StartContent content) {
			StartFragment f = new StartFragment();

			Bundle args = new Bundle();
			args.putInt("title", content.titleResId);
			args.putInt("image", content.imageResId);
			args.putInt("content", content.contentResId);
			args.putInt("compound", content.compoundResId);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mTitleResId = getArguments().getInt("title");
			mImageResId = getArguments().getInt("image");
			mContentResId = getArguments().getInt("content");
			mCompoundId = getArguments().getInt("compound");

		}

		/**
		 * Only the wait page is built without an image, so a non-positive image id marks the last
		 * page.
		 */
		private boolean isLastPage() {
			return mImageResId <= 0;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.start_fragment, container, false);
			((TextView) view.findViewById(R.id.title)).setText(mTitleResId);
			((TextView) view.findViewById(R.id.content)).setText(mContentResId);

			Cons.log("Compouind " + mCompoundId);
			// setCompoundDrawables uses the drawable's own bounds, so they are set first: a 40 by
			// 40 box starting 5 px from the left.
			if (mCompoundId > 0) {
				Drawable drawable = getResources().getDrawable(mCompoundId);
				drawable.setBounds(new Rect(5, 0, 45, 40));
				((TextView) view.findViewById(R.id.title)).setCompoundDrawables(null, null, drawable, null);
			} else {
				((TextView) view.findViewById(R.id.title)).setCompoundDrawables(null, null, null, null);
			}

			if (!isLastPage()) {
				((ImageView) view.findViewById(R.id.image)).setImageResource(mImageResId);
			} else {
				((ImageView) view.findViewById(R.id.image)).setVisibility(View.GONE);
				// The search page publishes its views into the static fields so broadcasts can
				// refresh them; updateUi stays a no-op until then.
				view.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);

				// These static fields are what updateUi and done() write to; if the page is
				// rebuilt, they are overwritten with the new views.
				dataText = (TextView) view.findViewById(R.id.data_text);
				callText = (TextView) view.findViewById(R.id.call_text);
				progressMsg = (ProgressBar) view.findViewById(R.id.start_progress_msg);
				progressCall = (ProgressBar) view.findViewById(R.id.start_progress_call);
				messageText = (TextView) view.findViewById(R.id.message_text);
				title = (TextView) view.findViewById(R.id.title);
				content = (TextView) view.findViewById(R.id.content);

				// Refreshes at once so counts that arrived before this page existed show up.
				updateUi(getActivity());
			}
			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every page change resets the next button to popup_next. The updateUi call below turns it
		// back into the start button when the last page is shown and scanning is done.
		nextButton.setEnabled(true);
		nextButton.setText(R.string.popup_next);
		RadioGroup rg = (RadioGroup) findViewById(R.id.start_page_progress);
		// The page-indicator RadioGroup must hold at least one child per page, since position
		// indexes it directly.
		RadioButton rbtn = (RadioButton) rg.getChildAt(position);
		rbtn.setChecked(true);
		updateUi(this);
		// On the last page, going back is blocked: the previous button is removed and a touch
		// listener that consumes every event stops swiping. The listener is never removed, so the
		// pager stays locked from then on.
		if (mPager.getAdapter().getCount() - 1 == position) {
			previousButton.setVisibility(View.GONE);

			mPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			if (position == 0) {
				// INVISIBLE rather than GONE keeps the button's space in the layout on the first
				// page.
				previousButton.setVisibility(View.INVISIBLE);
			} else {
				previousButton.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Finishes setup; it is reached from the message broadcast or from checkFailure. Unregistering
	 * is wrapped because the receiver may already be gone, and the field is nulled so onDestroy
	 * skips it.
	 */
	private void done(Context context) {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		receiver = null;
		this.startService(new Intent(this, PhoneUsageService.class));

		SharedPreferences dataPref = getSharedPreferences("data", MODE_PRIVATE);
		int plan = dataPref.getInt("system_plan", -1);
		int carrier = dataPref.getInt("system_carrier", -1);
		// Plan and carrier default to -1, meaning nothing was saved; with either missing, no plan
		// is restored and needNewPlan stays true.
		long resetDate = dataPref.getLong("system_reset", 1);
		needNewPlan = true;

		if (plan != -1 && carrier != -1) {

			needNewPlan = !restorePlan(this, carrier, plan, resetDate);

			// show data usage
			SharedPreferences dataLog = getSharedPreferences("datalog", MODE_PRIVATE);
			long rx = dataLog.getLong("data_month_rx", 0);
			long tx = dataLog.getLong("data_month_tx", 0);
			// Integer megabytes, truncated: rx 3145728 plus tx 1572864 bytes is 4718592, which
			// divides down to 4.5 and is stored as 4.
			int mb = (int) ((rx + tx) / 1024 / 1024);
			data = mb;

			if (dataText != null)
				dataText.setText(context.getString(R.string.start_data_text_search_complete, data));

			// The month total is written into the data month table, keyed by DateUtil.getTime for
			// the current month.
			UsageUtil.updateDataUsage(this, DataUsageProvider.URI_DATA_MONTH, DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH), mb);
		}

		// The DATA_UPDATED broadcast goes out only when a plan adapter was installed.
		if (!needNewPlan)
			sendBroadcast(new Intent("demo.galmoori.datausage.action.DATA_UPDATED"));
	}

	/**
	 * Maps the saved carrier and plan codes to a plan adapter and installs it, returning true only
	 * when an adapter was built. An unknown carrier returns false at once. An unknown plan code
	 * leaves adapter null, which also ends in false.
	 */
	private boolean restorePlan(FragmentActivity activity, int carrier, int plan, long resetDate) {
		GeneticPlanAdapter adapter = null;
		switch (carrier) {
		case 1: // skt

			switch (plan) {
			case 1:
				adapter = new SKT_ALLINONE(34);
				break;
			case 2:
				adapter = new SKT_ALLINONE(44);
				break;
			case 3:
				adapter = new SKT_ALLINONE(54);
				break;
			case 4:
				adapter = new SKT_ALLINONE(64);
				break;
			case 5:
				adapter = new SKT_ALLINONE(79);
				break;
			case 6:
				adapter = new SKT_ALLINONE(94);
				break;
			case 7:
				adapter = new SKT_FREE_VOICE(44);
				break;
			case 8:
				adapter = new SKT_FREE_VOICE(54);
				break;
			case 9:
				adapter = new SKT_FREE_VOICE(64);
				break;
			case 10:
				adapter = new SKT_FREE_VOICE(79);
				break;
			case 11:
				adapter = new SKT_FREE_VOICE(94);
				break;
			case 22:
				adapter = new SKT_ALLINONE_COUPLE(44);
				break;
			case 23:
				adapter = new SKT_ALLINONE_COUPLE(54);
				break;
			case 24:
				adapter = new SKT_ALLINONE_COUPLE(64);
				break;
			case 25:
				adapter = new SKT_ALLINONE_COUPLE(79);
				break;
			case 26:
				adapter = new SKT_ALLINONE_COUPLE(94);
				break;
			case 27:
				adapter = new SKT_ALLINONE_TING(34);
				break;
			case 28:
				adapter = new SKT_ALLINONE_TING(44);
				break;
			case 29:
				adapter = new SKT_TING_SMART(19);
				break;
			case 30:
				adapter = new SKT_TING_SMART(24);
				break;
			case 31:
				adapter = new SKT_TING_SMART(29);
				break;
			case 32:
				adapter = new SKT_TABLET(29);
				break;
			case 33:
				adapter = new SKT_TABLET(45);
				break;
			}
			break;
		case 2: // kt

			switch (plan) {
			case 1:
				adapter = new KT_I(6);
				break;
			case 2:
				adapter = new KT_I(0);
				break;
			case 4:
				adapter = new KT_I(1);
				break;
			case 5:
				adapter = new KT_I(2);
				break;
			case 6:
				adapter = new KT_I(3);
				break;
			case 7:
				adapter = new KT_I(5);
				break;
			case 8:
				adapter = new KT_ITEEN();
				break;
			case 9:
				adapter = new KT_I(4);
				break;
			}

			// Only the KT branch passes the saved reset date, as a string under the key resetDate,
			// through init.
			if (adapter != null) {
				Hashtable<String, String> series = new Hashtable<String, String>();
				series.put("resetDate", String.valueOf(resetDate));
				adapter.init(series);
			}
			break;
		case 3: // lguplus

			switch (plan) {
			case 1:
				adapter = new LGU_SMART(34);
				break;
			case 2:
				adapter = new LGU_SMART(44);
				break;
			case 3:
				adapter = new LGU_SMART(54);
				break;
			case 4:
				adapter = new LGU_SMART(64);
				break;
			case 5:
				adapter = new LGU_SMART(74);
				break;
			case 6:
				adapter = new LGU_SMART(94);
				break;
			case 10:
				adapter = new LGU_SMART_CGV(54);
				break;
			case 11:
				adapter = new LGU_SMART_CGV(64);
				break;
			case 12:
				adapter = new LGU_SMART_CGV(74);
				break;
			case 13:
				adapter = new LGU_SMART_CGV(94);
				break;
			case 8:
				adapter = new LGU_PAD(2);
				break;
			case 9:
				adapter = new LGU_PAD(4);
				break;

			}

			break;
		default:
			return false;
		}

		// On success, the adapter's settings are saved and it becomes the current adapter. A call
		// exception for number 114 is then stored for both directions, with discountRate 100 and
		// discountMax 0.
		if (adapter != null) {
			adapter.saveSetting(activity);
			PlanAdapter.setNewAdapter(activity, adapter);
			CallUsageException ce = new CallUsageException();
			ce.date = System.currentTimeMillis();
			ce.number = "114";
			ce.discountRate = 100;
			ce.discountMax = 0;
			ce.type = CallUsageException.TYPE_INCOMING_AND_OUTGOING;
			ce.insert(activity);

			// The notification cache is cleared before a fresh notification is built from this
			// month's data, call and message usage.
			PlanAdapter.getAdapter(this).clearNotificationCache();
			UsageManager usageManager = UsageManager.getInstance(activity);
			UsageManager.Usage dataUsage = usageManager.getDataMonthUsage(null);
			UsageManager.Usage callUsage = usageManager.getCallMonthUsage(null);
			UsageManager.Usage msgUsage = usageManager.getMessageMonthUsage(null);
			Notification noti = PlanAdapter.getAdapter(this).getNotification(this, dataUsage, callUsage, msgUsage);
			NotificationService.showNotification(this, noti);
			return true;
		}

		return false;
	}


	public static void updateUi(Context context) {
		// 검색 화면이 아직 만들어지지 않았으면 아무것도 하지 않는다.
		if (dataText == null || messageText == null || callText == null || progressMsg == null || progressCall == null)
			return;

		// data stays 0 until done() reads the saved totals, so the warning shows until then, and
		// also when the month total is under 1 MB.
		if (data > 0) {
			dataText.setText(context.getString(R.string.start_data_text_search_complete, data));
		} else {
			dataText.setText(R.string.data_warning);
		}

		if (callLogDone) {
			callText.setText(context.getString(R.string.start_call_text_search_complete, totalCallLog));
			// When calls finish, the spinner moves from the call row to the message row.
			progressCall.setVisibility(View.INVISIBLE);
			progressMsg.setVisibility(View.VISIBLE);
		} else {
			// 통화기록 검색, -> 통화기록 검색 완료..
			if (totalCallLog == 0) {
				callText.setText(R.string.start_call_text_search);
			} else {
				callText.setText(context.getString(R.string.start_call_text_search_processing, totalCallLog));
				progressCall.setVisibility(View.VISIBLE);
			}
		}

		if (messageDone) {
			messageText.setText(context.getString(R.string.start_message_text_search_complete, totalMessageLog));
			progressMsg.setVisibility(View.INVISIBLE);
		} else {
			// 복가기록 검색, -> 복가기록 검색완료..
			if (totalMessageLog == 0) {
				messageText.setText(R.string.start_message_text_search);
			} else {
				messageText.setText(context.getString(R.string.start_message_text_search_processing, totalMessageLog));
			}
		}

		// On the last page the body text is hidden, and the next button appears, as the start
		// button, only after the message scan is done.
		if (mPager.getAdapter().getCount() - 1 == mPager.getCurrentItem()) {
			content.setVisibility(View.GONE);
			if (messageDone) {
				nextButton.setText(R.string.popup_start);
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
		if (messageDone) {
			title.setText(R.string.start_things2know_last_complete_title);
			// 모두 검색 완료..!
		}

		// Checked last so the problem text replaces any message count written above.
		if (problem) {
			messageText.setText(R.string.start_message_text_problem);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One menu item; onOptionsItemSelected does not check which item was picked and sends the
		// log for any selection.
		menu.add(0, 1, 0, R.string.setting_to_developer).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogHelper.send(this);
		return true;
	}

	/**
	 * thread is static, so it outlives this activity being recreated in the same process. A later
	 * start skips the scan and jumps to the last page, where the static counts still hold.
	 */
	private void startApp(Activity activity) {
		SharedPreferences pref = Cons.getSharedPreferences(activity);

		if (thread != null) {
			mPager.setCurrentItem(mPager.getAdapter().getCount() - 1);
			return;
		} else {
			SharedPreferences.Editor edit = pref.edit();
			// The start time lets checkFailure measure how long the scan has been running.
			edit.putLong("start", System.currentTimeMillis());
			edit.commit();
			NotificationService.showWorkingNotification(activity);

			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// All stored call, message and data rows are cleared before the rescan; a
						// failure is only printed, and the scan still starts.
						StartActivity.this.getContentResolver().delete(kr.mirino.phoneusage.callusage.CallUsageProvider.URI_CALL_DAY, null, null);
						StartActivity.this.getContentResolver().delete(kr.mirino.phoneusage.callusage.CallUsageProvider.URI_CALL_MONTH, null, null);
						StartActivity.this.getContentResolver().delete(kr.mirino.phoneusage.callusage.CallUsageProvider.URI_CALL_LOG, null, null);

						StartActivity.this.getContentResolver().delete(kr.mirino.phoneusage.msgusage.MessageUsageProvider.URI_MSG_DAY, null, null);
						StartActivity.this.getContentResolver().delete(kr.mirino.phoneusage.msgusage.MessageUsageProvider.URI_MSG_LOG, null, null);
						StartActivity.this.getContentResolver().delete(kr.mirino.phoneusage.msgusage.MessageUsageProvider.URI_MSG_MONTH, null, null);

						StartActivity.this.getContentResolver().delete(DataUsageProvider.URI_DATA_DAY, null, null);
						StartActivity.this.getContentResolver().delete(DataUsageProvider.URI_DATA_HOUR, null, null);
						StartActivity.this.getContentResolver().delete(DataUsageProvider.URI_DATA_LAST, null, null);
						StartActivity.this.getContentResolver().delete(DataUsageProvider.URI_DATA_MONTH, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Cons.log(this, "startapp");

					// The receiver is called directly on this background thread, with the init
					// extra set, rather than through a broadcast.
					DataUpdateReceiver rec = new DataUpdateReceiver();
					Intent intent = new Intent();
					intent.putExtra("init", true);
					rec.onReceive(activity, intent);
				}
			});
			thread.start();
		}
	}

}
