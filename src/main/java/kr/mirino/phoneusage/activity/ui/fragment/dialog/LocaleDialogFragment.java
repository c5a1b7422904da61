/*
 * Shows a one-choice list, Korea or another locale, as a step of the setup chain and stores the
 * pick under "locale" in the shared data table. Korea leads to CareerDialogFragment. Any other
 * choice replaces plan with a new CustomPlanAdapter and opens CustomDataCallMsgDialogFragment for
 * data. The next dialog records this one as its back stack entry.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.planadapter.CustomPlanAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class LocaleDialogFragment extends GeneticDialogFragment {

	/**
	 * Read again in onStart, since at construction the fragment is not yet attached and
	 * getActivity returns null.
	 */
	private FragmentActivity activity = getActivity();
	private SelectListView list;
	private GeneticPlanAdapter plan;

	/**
	 * data is the table shared along the chain; plan may be null, as InitializeDialogFragment
	 * passes it.
	 */
	public LocaleDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan) {
		this.data = data;
		this.plan = plan;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		setTitle(R.string.select_locale);

		Cons.log(this, "activity " + activity);

		setPositiveButton(activity.getString(R.string.popup_next), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = "locale";
				String value = list.getValue();

				data.put(key, value);
				GeneticDialogFragment nextDialog = null;
				// Korea's country code is "KR", so that value picks the carrier path; "other"
				// picks the custom plan path.
				if (value.equals(Locale.KOREA.getCountry())) {
					nextDialog = new CareerDialogFragment(data, null);
				}else{
					plan = new CustomPlanAdapter();
					nextDialog = new CustomDataCallMsgDialogFragment(data, plan, CustomDataCallMsgDialogFragment.TYPE_DATA);
				}
				nextDialog.setBackStack(LocaleDialogFragment.this);
				FragmentSupportActivity.showDialog(LocaleDialogFragment.this, nextDialog);

			}
		});

		setNegativeButton(activity.getString(R.string.popup_close), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

		
		
		// Next stays disabled until an item is clicked, so list.getValue() has a selection when
		// Next runs.
		setEnablePositiveButton(false);

		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ArrayList<KeyValue> strings = new ArrayList<KeyValue>();

		strings.add(new KeyValue(Locale.KOREA.getDisplayCountry(), Locale.KOREA.getCountry()));
		strings.add(new KeyValue(getString(R.string.other_locale), "other"));

		list = new SelectListView(activity);
		list.setItems(strings);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setEnablePositiveButton(true);

			}
		});
		ll.addView(list);
		setView(ll);
	}

}
