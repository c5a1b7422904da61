/*
 * Shows the last step of the plan setup: a warning and a summary view built by `plan.init(data)`
 * followed by `plan.getPlanInfo`. Done clears the stored plan preferences, saves `plan`, installs
 * it as the current adapter and broadcasts `DATA_UPDATED`. When `data`'s `locale` is the Korean
 * country code, it also adds an exception for number `114`. Finally it rebuilds and shows the
 * notification from the new plan.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;
import java.util.Locale;

import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.service.NotificationService;

public class FinishDialogFragment extends GeneticDialogFragment {
	
	private GeneticPlanAdapter plan;

	public FinishDialogFragment(Hashtable<String, String> data,
			GeneticPlanAdapter plan) {
		activity = getActivity();
		this.data = data;
		this.plan = plan;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();

		setTitle(R.string.popup_finish);
		setPositiveButton(getString(R.string.popup_done),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dismiss();
						
						//delete data
						SharedPreferences shared = PlanAdapter.getAdapter(activity).getPlanSharedPreferences(activity);
						SharedPreferences.Editor e = shared.edit();
						// Cleared before `saveSetting` so keys from the previous plan do not
						// survive next to the new ones.
						e.clear();
						e.commit();
						plan.saveSetting(activity);
						PlanAdapter.setNewAdapter(activity,plan);
						activity.sendBroadcast(new Intent(
								"demo.galmoori.datausage.action.DATA_UPDATED"));
						// Compared against the country code, for example `KR`, taken from
						// `Locale.KOREA`.
						if (data.get("locale").equals(Locale.KOREA.getCountry())) {
							CallUsageException news = new CallUsageException();
							news.date = System.currentTimeMillis();
							news.number = "114";
							news.discountRate = 100;
							// -1 is stored here, unlike the 0 that
							// `ExceptionSettingDialogFragment` writes when its limit box is
							// unchecked.
							news.discountMax = -1;
							news.type = CallUsageException.TYPE_INCOMING_AND_OUTGOING;
							news.insert(activity);
						}
						
						// Show notification
						PlanAdapter.getAdapter(getContext()).clearNotificationCache();
						Notification noti = PlanAdapter.getAdapter(getContext()).getNotification(getContext());
						NotificationService.showNotification(getContext(),noti);

					}
				});
		setNegativeButton(activity.getString(R.string.popup_back), null);

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(activity);
		tv.setText(R.string.data_warning);
		ll.addView(tv);

		// Must run before `getPlanInfo`, which builds its summary from the state this sets.
		plan.init(data);
		View planView = plan.getPlanInfo(activity);

		if (planView != null) {
			((TextView) planView.findViewById(R.id.title)).setTextColor(Color.LTGRAY);
			planView.setBackgroundDrawable(null);
			ll.addView(planView);
		}

		this.setView(ll);

	}
}
