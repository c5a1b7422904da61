/*
 * Runs the first-time import behind a non-cancelable progress dialog, then restores or sets up the
 * user's plan. startApp launches a background thread that drives DataUpdateReceiver with an "init"
 * flag. A "start" timestamp and the static thread keep it to one launch per process. The receiver
 * registered in onAttach turns dataupdate, callupdate and msgupdate broadcasts into progress and
 * checkbox changes for three rows. The msgupdate "done" broadcast ends the import: it records
 * "end", starts PhoneUsageService and calls done(), which either rebuilds a saved carrier plan
 * through restorePlan or opens LocaleDialogFragment so one can be picked.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Calendar;
import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.datausage.DataUsageProvider;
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

public class InitializeDialogFragment extends GeneticDialogFragment {

	/**
	 * Progress bars and checkboxes for the data, call and message rows, in that order; the
	 * receiver picks one pair per broadcast by its action.
	 */
	private ProgressBar progress1;
	private ProgressBar progress2;
	private ProgressBar progress3;
	private CheckBox cb3;
	private CheckBox cb2;
	private CheckBox cb1;
	/** The import of this process; a "start" saved by a process that was killed does not count. */
	private static Thread thread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inherited activity field is set here because the receiver and done() use it after
		// the import finishes.
		mLayout = inflater.inflate(R.layout.dialog_initialsetup, container, false);
		activity = getActivity();
		return mLayout;
	}

	private TextView dataWarning;

	@Override
	public void onStart() {
		super.onStart();
		// Not cancelable, so the user cannot leave before the msgupdate broadcast finishes the
		// import and done() dismisses the dialog.
		setCancelable(false);
		progress1 = (ProgressBar) mLayout.findViewById(R.id.progress1);
		progress2 = (ProgressBar) mLayout.findViewById(R.id.progress2);
		progress3 = (ProgressBar) mLayout.findViewById(R.id.progress3);
		cb1 = (CheckBox) mLayout.findViewById(R.id.check1);
		cb2 = (CheckBox) mLayout.findViewById(R.id.check2);
		cb3 = (CheckBox) mLayout.findViewById(R.id.check3);
		dataWarning = (TextView) mLayout.findViewById(R.id.detail1);

		setTitle(R.string.initializing);
		// The import starts once the views are looked up, so its broadcasts find them.
		startApp(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter filter = new IntentFilter();
		// Registering here, before onStart launches the import, means the first progress
		// broadcasts already have a receiver.
		filter.addAction(activity.getPackageName() + ".dataupdate");
		filter.addAction(activity.getPackageName() + ".callupdate");
		filter.addAction(activity.getPackageName() + ".msgupdate");
		activity.registerReceiver(receiver, filter);
	}

	@Override
	public void onDetach() {
		// Pairs with the registration in onAttach so the activity keeps no receiver once the
		// dialog is gone.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// done() has unregistered it already.
		}
		super.onDetach();
	}

	private void startApp(final Activity activity) {
		SharedPreferences pref = Cons.getSharedPreferences(activity);
		// A stored "start" time greater than 1 means the import has already been launched in this
		// process. Returning here keeps the import from running twice when the fragment starts again.
		long start = pref.getLong("start", -1);
		if (start > 1 && thread != null) {
			return;
		}
		SharedPreferences.Editor edit = pref.edit();
		// The start time is committed before the thread runs, so a restart during the import
		// returns early.
		edit.putLong("start", System.currentTimeMillis());
		edit.commit();
		// The import runs off the main thread, calling DataUpdateReceiver.onReceive directly
		// instead of sending a broadcast; this dialog hears of progress only through the
		// broadcasts its receiver listens for.
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Cons.log(this, "startapp");
				DataUpdateReceiver update = new DataUpdateReceiver();
				Intent intent = new Intent();
				intent.putExtra("init", true);
				update.onReceive(activity, intent);
			}
		});
		thread.start();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1 and false, so a broadcast without a total leaves the
			// progress values alone.
			int total = intent.getIntExtra("total", -1);
			int count = intent.getIntExtra("count", -1);
			boolean check = intent.getBooleanExtra("done", false);
			CheckBox cb = null;
			ProgressBar p = null;
			// The action's suffix selects the row: dataupdate the first, callupdate the second,
			// msgupdate the third.
			if (intent.getAction().contains("dataupdate")) {
				cb = cb1;
				p = progress1;
			}
			if (intent.getAction().contains("callupdate")) {
				cb = cb2;
				p = progress2;
			}

			if (intent.getAction().contains("msgupdate")) {
				cb = cb3;
				p = progress3;
			}
			Cons.log(this, "action " + intent.getAction() + " check " + cb1);
			// A done flag fills the row completely, e.g. a max of 250 shows 250 of 250.
			if (check) {
				cb.setChecked(check);
				p.setProgress(p.getMax());
				// Only the message row finishes the whole import; the "end" time stored here sits
				// next to the "start" written by startApp.
				if (intent.getAction().contains("msgupdate")) {
					SharedPreferences pref = Cons.getSharedPreferences(activity);
					SharedPreferences.Editor edit = pref.edit();
					edit.putLong("end", System.currentTimeMillis());
					edit.commit();
					// A ProgressBar's max defaults to 100 and only a total above zero changes it,
					// so 100 here means no data broadcast set another total, or one set exactly
					// 100; the warning text is then shown.
					if (progress1.getMax() == 100) {
						dataWarning.setVisibility(View.VISIBLE);
					}
					setEnableNegativeButton(true);
					activity.startService(new Intent(activity, PhoneUsageService.class));
					done();

				}

			}
			// E.g. total 40 and count 10 set max 40 and progress 10, a quarter of the bar.
			if (total > 0) {
				p.setMax(total);
				p.setProgress(count);
				Cons.log(this, "progress " + intent.getAction() + " progress " + count + " max " + total);
			}
		}
	};

	private void done() {
		// Unregistered before dismiss, so no later broadcast reaches this dialog's views; onDetach
		// then finds it already gone.
		getContext().unregisterReceiver(receiver);
		dismiss();
		SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Plan and carrier default to -1, and a restore is tried only when both were saved; the
		// reset value defaults to 1.
		int system_plan = data.getInt("system_plan", -1);
		int system_carrier = data.getInt("system_carrier", -1);
		long system_reset = data.getLong("system_reset", 1);
		// restore stays true when no plan was saved or restorePlan finds no adapter, which sends
		// the user to the locale dialog; it becomes false only after a successful restore.
		boolean restore = true;
		if (system_plan != -1 && system_carrier != -1) {
			boolean restorePlan = restorePlan(activity, system_carrier, system_plan, system_reset);
			if (restorePlan) {
				restore = false;
			} else {
				restore = true;
			}
			SharedPreferences sp = activity.getSharedPreferences("datalog", Context.MODE_PRIVATE);
			long rx = sp.getLong("data_month_rx", 0);
			long tx = sp.getLong("data_month_tx", 0);
			// The monthly rx and tx byte counts are added and cut to whole megabytes by integer
			// division, e.g. 3,145,728 + 1,572,864 = 4,718,592 bytes, 4.5 MB, stored as 4.
			int totalData = (int) ((rx + tx) / 1024 / 1024);
			Cons.log(this, "restore_month " + totalData);
			// This month entry is written whether or not restorePlan succeeded.
			UsageUtil.updateDataUsage(getContext(), DataUsageProvider.URI_DATA_MONTH, DateUtil.getTime(Calendar.getInstance(), Calendar.MONTH), totalData);
		}

		if (restore) {
			Hashtable<String, String> initData = new Hashtable<String, String>();
			// An empty table starts the setup chain; LocaleDialogFragment adds the chosen locale
			// to it and passes it on.
			LocaleDialogFragment newFragment = new LocaleDialogFragment(initData, null);
			FragmentSupportActivity.showDialog(this, newFragment);
		} else {
			// The data-updated broadcast goes out only on the restore path.
			activity.sendBroadcast(new Intent("demo.galmoori.datausage.action.DATA_UPDATED"));
		}
	}

	/**
	 * Maps a saved carrier code (1, 2 or 3) and plan code to a plan adapter built with the
	 * argument in its case, e.g. carrier 1, plan 3 builds SKT_ALLINONE(54). An unknown pair leaves
	 * adapter null, and the method returns false without saving anything. On a match it saves and
	 * installs the adapter, stores a call usage exception and shows a new notification.
	 */
	private boolean restorePlan(FragmentActivity activity, int system_carrier, int system_plan, long system_reset) {
		GeneticPlanAdapter adapter = null;
		switch (system_carrier) {
		case 1:
			switch (system_plan) {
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
			case 32:
				adapter = new SKT_TABLET(29);
				break;
			case 33:
				adapter = new SKT_TABLET(45);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (system_plan) {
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
			default:
				break;
			}
			// Only carrier 2's adapters get the saved reset value, passed to init as a string
			// under "resetDate", e.g. 15 becomes "15".
			if (adapter != null) {
				Hashtable<String, String> d = new Hashtable<String, String>();
				d.put("resetDate", String.valueOf(system_reset));
				adapter.init(d);
			}
			break;
		case 3:
			switch (system_plan) {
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
			case 8:
				adapter = new LGU_PAD(2);
				break;
			case 9:
				adapter = new LGU_PAD(4);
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
			default:
				break;
			}
		default:
			break;
		}
		if (adapter != null) {
			// saveSetting runs before setNewAdapter; the later calls reach the adapter through
			// PlanAdapter.getAdapter rather than the local variable.
			adapter.saveSetting(activity);
			PlanAdapter.setNewAdapter(activity, adapter);

			// Stores an exception for number "114" with a discount rate of 100 and a cap of 0, for
			// incoming and outgoing calls, dated now.
			CallUsageException news = new CallUsageException();
			news.date = System.currentTimeMillis();
			news.number = "114";
			news.discountRate = 100;
			news.discountMax = 0;
			news.type = CallUsageException.TYPE_INCOMING_AND_OUTGOING;
			news.insert(activity);
			// The cache is cleared before the notification is built below, so that notification
			// cannot come from the cache.
			PlanAdapter.getAdapter(getContext()).clearNotificationCache();
			// 노티를 띄워준다.
			UsageManager usage = UsageManager.getInstance(activity);
			UsageManager.Usage du = usage.getDataMonthUsage(null);
			UsageManager.Usage cu = usage.getCallMonthUsage(null);
			UsageManager.Usage mu = usage.getMessageMonthUsage(null);
			// The data, call and message month totals feed one notification built by the installed
			// adapter.
			Notification notification = PlanAdapter.getAdapter(getContext()).getNotification(getContext(), du, cu, mu);

			NotificationService.showNotification(getContext(), notification);
			return true;
		}
		return false;
	}
}
