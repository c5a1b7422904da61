/*
 * One setup step where the user taps a day on a calendar grid as the monthly reset date. Next
 * stores the day under "resetDate" in the shared table and opens FinishDialogFragment with the
 * same table and plan. Next stays disabled until a day is tapped.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.CalendarGridView;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class ResetDateDialogFragment extends GeneticDialogFragment {

	/**
	 * Not used for the choice here; it is passed on to FinishDialogFragment.
	 */
	private GeneticPlanAdapter plan;
	private CalendarGridView cgv;
	protected String key;
	protected String value;

	public ResetDateDialogFragment(Hashtable<String, String> dataParam, GeneticPlanAdapter planParam) {
		data = dataParam;
		plan = planParam;
	}

	public void onStart() {
		super.onStart();
		Cons.log(this, "loc " + plan);
		activity = getActivity();
		setTitle(R.string.monthly_reset_date);
		setPositiveButton(getString(R.string.popup_next), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Grid positions start at 0, so position 14 is stored as "15".
				String newValue = String.valueOf(cgv.getSelectedItemPosition() + 1);

				// The table is written only the first time or when a different day is chosen.
				if (value == null
						|| !value.equals(newValue)) {
					key = "resetDate";
					value = newValue;
					data.put(key, value);
				}

				GeneticDialogFragment nextDialog =  new FinishDialogFragment(data, plan);
				FragmentSupportActivity.showDialog(ResetDateDialogFragment.this, nextDialog);
			}
		});
		setNegativeButton(activity.getString(R.string.popup_back), null);

		// The item-click listener below is the only thing that enables Next.
		setEnablePositiveButton(false);

		cgv = new CalendarGridView(activity);
		cgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEnablePositiveButton(true);
			}
		});

		setView(cgv);

	}
}
