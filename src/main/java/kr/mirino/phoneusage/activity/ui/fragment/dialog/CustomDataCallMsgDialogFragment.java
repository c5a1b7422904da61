/*
 * One step of a manual plan chain that runs data, then call, then message, and ends in
 * ResetDateDialogFragment. Each instance asks for one monthly limit, with a "no limit" box and,
 * for call and message, an outgoing-only box that starts checked when data's "locale" equals
 * Locale.KOREA's country. Next stores the limit under "data", "call" or "message" and the box
 * state under that key plus "_outgoing_only" in the shared table. The next step receives the same
 * table and plan.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import java.util.Hashtable;
import java.util.Locale;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.TitleUnitEditText;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class CustomDataCallMsgDialogFragment extends GeneticDialogFragment {

    /**
     * Each TYPE_ value names its successor in onStart, which fixes the order data, call, message.
     */
    public static final int TYPE_DATA = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_MSG = 2;

    private int type;
    private TitleUnitEditText tuet;
    private String unit;
    /**
     * key is the table key for this step; value is the text last stored under it, compared again
     * on each Next.
     */
    private String key;
    private String value;
    private Activity activity = getActivity();
    private GeneticPlanAdapter plan;
    private Hashtable<String, String> data;

    public CustomDataCallMsgDialogFragment(Hashtable<String, String> data, GeneticPlanAdapter plan,
            int type) {
        this.data = data;
        this.plan = plan;
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();

        activity = getActivity();

        // Only the three TYPE_ values are handled, and key must be set by the switch because
        // key.equals is called on it further down.
        int title = -1;
        int nextPopupTmp = -1;
        Cons.log(this, "loc " + data.get("locale"));

        Cons.log(this, "data? " + type);
        switch (type) {
            case TYPE_DATA:
                title = R.string.data_limit;
                nextPopupTmp = TYPE_CALL;
                unit = "MB";
                key = "data";
                break;
            case TYPE_CALL:
                title = R.string.call_limit;
                nextPopupTmp = TYPE_MSG;
                unit = getString(R.string.unit_call_min);
                key = "call";
                break;
            case TYPE_MSG:
                title = R.string.msg_limit;
                // -1 marks the last step, so Next opens ResetDateDialogFragment instead of another
                // limit step.
                nextPopupTmp = -1;
                unit = getString(R.string.unit_msg_count);
                key = "message";
                break;
        }

        final int nextPopup = nextPopupTmp;
        setTitle(title);

        final CheckBox outgoing = new CheckBox(activity);
        String locale = data.get("locale");
        // Locale.KOREA.getCountry() is "KR"; the box starts checked only for that exact country
        // code.
        if (locale != null && locale.equals(Locale.KOREA.getCountry())) {
            outgoing.setChecked(true);
        } else {
            outgoing.setChecked(false);
        }

        setPositiveButton(activity.getString(R.string.popup_next), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newValue = tuet.getText();
                GeneticDialogFragment nextDialog = null;
                // A value unchanged since the last confirm is kept as it was stored.
                if (value == null || !value.equals(newValue)) {
                    value = tuet.getText();
                    // Empty text, as left by the "no limit" box, is stored as
                    // String.valueOf(PlanAdapter.NO_LIMIT).
                    if (value.length() == 0) {
                        value = String.valueOf(PlanAdapter.NO_LIMIT);
                    }
                    data.put(key, value);
                }
                // The flag is written on every step, including data, where the box is hidden but
                // keeps the state set from locale.
                data.put(key + "_outgoing_only", String.valueOf(outgoing.isChecked()));

                if (nextPopup < 0) {
                    nextDialog = new ResetDateDialogFragment(data, plan);
                } else {
                    nextDialog = new CustomDataCallMsgDialogFragment(data, plan, nextPopup);
                }
                FragmentSupportActivity.showDialog(CustomDataCallMsgDialogFragment.this, nextDialog);
            }
        });
        setNegativeButton(activity.getString(R.string.popup_back), null);
        setEnablePositiveButton(false);

        CheckBox noLimit = new CheckBox(activity);
        noLimit.setText(R.string.no_limit);
        noLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking hides the field and enables Next. Unchecking shows the now empty field
                // and disables Next until the watcher sees a valid limit.
                tuet.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                if (isChecked) {
                    tuet.setText("");
                    // Next compares this "-1" with the cleared text "", finds them different, and
                    // so replaces it with NO_LIMIT.
                    value = String.valueOf(-1);
                }
                setEnablePositiveButton(isChecked);
            }
        });

        tuet = new TitleUnitEditText(activity);
        // The outgoing box is hidden for data and given a call- or message-specific label for the
        // other two steps.
        if (key.equals("data"))
            outgoing.setVisibility(View.GONE);
        if (key.equals("call"))
            outgoing.setText(R.string.calculate_outgoing_call_only);
        if (key.equals("message"))
            outgoing.setText(R.string.calculate_outgoing_msg_only);
        tuet.setInputType(InputType.TYPE_CLASS_NUMBER);
        tuet.setTitle(R.string.monthly_limit);
        tuet.setUnit(unit);
        tuet.setTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A typed limit must be above 0, so "0" disables Next; no limit is chosen
                    // through the checkbox instead.
                    setEnablePositiveButton(Integer.valueOf(s.toString()) > 0);
                } catch (Exception e) {
                    setEnablePositiveButton(false);
                }
            }
        });

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(tuet);
        ll.addView(noLimit);
        ll.addView(outgoing);

        setView(ll);
    }
}
