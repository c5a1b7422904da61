/*
 * One step of a setup sequence that lists the plans of the carrier stored under "carrier" in the
 * shared data table. Picking a plan enables Next. Next records the plan's toString under "plan"
 * and opens the next step: ExceptionPeopleDialogFragment for plans whose class name contains
 * "COUPLE", ResetDateDialogFragment otherwise. Both get the same table and the chosen plan.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class PlanDialogFragment extends GeneticDialogFragment {
	/**
	 * Null until a list item is tapped; Next stays disabled until then.
	 */
	private GeneticPlanAdapter plan;
	protected String key;
	protected String value;

	/**
	 * The table is shared with the other steps, so values put here are read by the later ones.
	 */
	public PlanDialogFragment(Hashtable<String, String> dataParam) {
		data = dataParam;
	}

	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.select_plan);

		setPositiveButton(activity.getString(R.string.popup_next), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same toString serves as the list label and as the stored value.
				String newValue = plan.toString();

				// The table is written only the first time or when a different plan is chosen.
				if (value == null
						|| !value.equals(newValue)) {
					key = "plan";
					value = newValue;
					data.put(key, value);
				}
				GeneticDialogFragment nextDialog;
				// Chooses by class name: a class whose simple name contains "COUPLE" goes to the
				// exception-people step.
				if(plan.getClass().getSimpleName().contains("COUPLE")) {
					nextDialog =  new ExceptionPeopleDialogFragment(data, plan);
				} else {
					nextDialog =  new ResetDateDialogFragment(data, plan);
				}
				FragmentSupportActivity.showDialog(PlanDialogFragment.this, nextDialog);
			}
		});
		setNegativeButton(activity.getString(R.string.popup_back), null);
		setEnablePositiveButton(false);

		TextView tv = new TextView(activity);
		tv.setText("Plan");
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);

		// Reads the carrier stored by an earlier step.
		final ArrayList<PlanAdapter> planList = PlanAdapter.getPlanList(data.get("carrier"));
		ArrayList<KeyValue> strings = new ArrayList<KeyValue>();

		for (PlanAdapter adapter : planList) {
			strings.add(new KeyValue(adapter.toString(), adapter));
		}

		SelectListView list = new SelectListView(activity);
		list.setItems(strings);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEnablePositiveButton(true);
				// position indexes planList directly, since the labels were added in the same
				// order; the cast expects every listed adapter to be a GeneticPlanAdapter.
				plan = (GeneticPlanAdapter) planList.get(position);
			}
		});
		ll.addView(list);

		setView(ll);
	}

}
