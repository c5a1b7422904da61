/*
 * First step of plan setup: the user picks a carrier from a fixed list. The data table received in
 * the constructor is passed on, so each later dialog adds its entries to the same table. A known
 * carrier is stored under "carrier" and leads to PlanDialogFragment. The "custom" entry swaps in a
 * new CustomPlanAdapter and starts CustomDataCallMsgDialogFragment at its data step.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.support.v4.app.FragmentActivity;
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
import kr.mirino.phoneusage.planadapter.CustomPlanAdapter;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class CareerDialogFragment extends GeneticDialogFragment {

    private FragmentActivity activity = getActivity();
    private SelectListView list;
    private GeneticPlanAdapter plan;
    /**
     * key and value remember the carrier last written to data, so a repeated Next with the same
     * choice skips the write.
     */
    private String key;
    private String value;

    public CareerDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan) {
        this.data = data;
        this.plan = plan;
    }


    @Override
    public void onStart() {
        super.onStart();

        activity = getActivity();
        setTitle(R.string.select_carrier);
        setPositiveButton(activity.getString(R.string.popup_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list.getValue() yields the value half of the selected KeyValue, e.g. "kt" for
                // "KT".
                String newValue = list.getValue();
                if (!newValue.equals("custom")) {
                    // Writes only on the first choice or a changed one: picking "kt" twice stores
                    // it once.
                    if (value == null || !value.equals(newValue)) {
                        key = "carrier";
                        value = newValue;
                        data.put(key, value);
                    }
                    PlanDialogFragment newDialog = new PlanDialogFragment(data);
                    FragmentSupportActivity.showDialog(CareerDialogFragment.this, newDialog);
                } else {
                    // The custom branch replaces plan with a fresh CustomPlanAdapter and writes no
                    // "carrier" entry.
                    plan = new CustomPlanAdapter();
                    CustomDataCallMsgDialogFragment nextDialog = new CustomDataCallMsgDialogFragment(data, plan,
                            CustomDataCallMsgDialogFragment.TYPE_DATA);
                    FragmentSupportActivity.showDialog(CareerDialogFragment.this, nextDialog);
                }
            }
        });
        setNegativeButton(activity.getString(R.string.popup_back), null);
        // Next stays disabled until an item is tapped in the list.
        setEnablePositiveButton(false);

        TextView tv = new TextView(activity);
        tv.setText("Carrier");

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
        strings.add(new KeyValue("SKT", "skt"));
        strings.add(new KeyValue("KT", "kt"));
        strings.add(new KeyValue("LG U+", "lgu"));
        // The entry with value "custom" is the one that routes to manual limit entry.
        strings.add(new KeyValue("기타 (수동 설정)", "custom"));

        list = new SelectListView(activity);
        list.setItems(strings);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Any tap enables Next; the selection itself is read only when Next is pressed.
                setEnablePositiveButton(true);
            }
        });
        ll.addView(list);

        setView(ll);
    }
}
