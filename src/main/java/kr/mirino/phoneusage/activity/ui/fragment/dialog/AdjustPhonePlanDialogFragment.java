/*
 * Edits the plan's limits for data in MB, call minutes and message count, plus the monthly reset
 * day, all kept in the plan's SharedPreferences. onStart builds four number rows through getItem,
 * each prefilled from the plan, with NO_LIMIT shown as 0. The dialog is its own TextWatcher, so
 * every edit reruns afterTextChanged, which enables Save only when all four fields pass. Save
 * writes the values, turning 0 back into NO_LIMIT, reinitialises the plan and regenerates month
 * usage if the reset day moved, then broadcasts the update actions. Reset removes only the three
 * custom limits.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.activity.ui.TitleUnitEditText;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.PlanAdapter;

public class AdjustPhonePlanDialogFragment extends GeneticDialogFragment implements
        TextWatcher {

    private TitleUnitEditText dataTextView, callTextView, msgTextView, resetDateTextView;

    public AdjustPhonePlanDialogFragment() {
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitle(R.string.setting_adjust_phone_plan);
        setPositiveButton(getContext().getString(R.string.dialog_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneticPlanAdapter plan = PlanAdapter.getAdapter(getContext());
                SharedPreferences pref = plan.getPlanSharedPreferences(getContext());
                SharedPreferences.Editor edit = pref.edit();
                // Save becomes enabled only after afterTextChanged has parsed all four fields, so
                // these parses expect numeric text.
                int resetDate = Integer.valueOf(resetDateTextView.getText());
                int data = Integer.valueOf(dataTextView.getText());
                int call = Integer.valueOf(callTextView.getText());
                int msg = Integer.valueOf(msgTextView.getText());

                edit.putInt("resetDate", resetDate);
                // A typed 0 means no limit and is stored as PlanAdapter.NO_LIMIT, the reverse of
                // the 0 that getItem shows for NO_LIMIT.
                edit.putInt("custom_data", data == 0 ? PlanAdapter.NO_LIMIT : data);
                edit.putInt("custom_call", call == 0 ? PlanAdapter.NO_LIMIT : call);
                edit.putInt("custom_msg", msg == 0 ? PlanAdapter.NO_LIMIT : msg);

                // commit writes synchronously, so the plan.init call below reads the new values.
                edit.commit();

                // The comparison is taken before plan.init, against the reset day the plan held
                // until now.
                boolean resetDateChanged = resetDate != plan.resetDate;

                plan.init(getContext());

                if (resetDateChanged) {
                    // Month usage is rebuilt only when the day actually differs, e.g. 1 changed to
                    // 15; the same day skips the rebuild.
                    PlanAdapter.regenerateMonthUsage(getContext());
                }

                // REQUEST_UPDATE carries clear_cache true; DATA_UPDATED follows it as a second
                // broadcast.
                Intent intent = new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE");
                intent.putExtra("clear_cache", true);
                getActivity().sendBroadcast(intent);
                getActivity().sendBroadcast(new Intent("demo.galmoori.datausage.action.DATA_UPDATED"));
                dismiss();
            }
        });

        setNegativeButton(getContext().getString(R.string.popup_close), null);
        setNeutralButton(getString(R.string.reset), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset removes custom_data, custom_call and custom_msg but keeps resetDate, and
                // it sends only REQUEST_UPDATE, not DATA_UPDATED.
                GeneticPlanAdapter plan = PlanAdapter.getAdapter(getContext());
                SharedPreferences pref = plan.getPlanSharedPreferences(getContext());
                SharedPreferences.Editor edit = pref.edit();

                edit.remove("custom_data");
                edit.remove("custom_call");
                edit.remove("custom_msg");
                edit.commit();

                plan.init(getContext());

                Intent intent = new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE");
                intent.putExtra("clear_cache", true);
                getActivity().sendBroadcast(intent);

                dismiss();
            }
        });
        // Save starts disabled until an edit passes afterTextChanged.
        setEnablePositiveButton(false);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(getItem(R.string.data));
        ll.addView(getItem(R.string.call));
        ll.addView(getItem(R.string.msg));
        ll.addView(getItem(R.string.monthly_reset_date));

        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);
        tv.setText(" 0 = " + getString(R.string.no_limit));
        ll.addView(tv);

        setView(ll);
    }

    /**
     * Creates one row for the given string id and stores it in the matching field, which
     * afterTextChanged and Save read later. Only the four ids handled below are valid, because any
     * other leaves editText null. Each of the four is requested once in onStart before any watcher
     * fires.
     */
    private View getItem(int resId) {
        GeneticPlanAdapter plan = PlanAdapter.getAdapter(getContext());
        TitleUnitEditText editText = null;

        switch (resId) {
            case R.string.data:
                dataTextView = new TitleUnitEditText(getContext());
                editText = dataTextView;
                editText.setTitle(R.string.data);
                editText.setUnit("MB");
                editText.setText(String.valueOf(plan.data != PlanAdapter.NO_LIMIT
                        ? plan.data
                        : 0));
                break;
            case R.string.call:
                callTextView = new TitleUnitEditText(getContext());
                editText = callTextView;
                editText.setTitle(R.string.call);
                editText.setUnit(R.string.unit_call_min);
                editText.setText(String.valueOf(plan.call != PlanAdapter.NO_LIMIT
                        ? plan.call
                        : 0));
                break;
            case R.string.msg:
                msgTextView = new TitleUnitEditText(getContext());
                editText = msgTextView;
                editText.setTitle(R.string.msg);
                editText.setUnit(R.string.unit_msg_count);
                editText.setText(String.valueOf(plan.message != PlanAdapter.NO_LIMIT
                        ? plan.message
                        : 0));
                break;
            case R.string.monthly_reset_date:
                resetDateTextView = new TitleUnitEditText(getContext());
                editText = resetDateTextView;
                editText.setTitle(R.string.monthly_reset_date);
                editText.setUnit("1 ~ 31");
                // The reset row reads getResetDate(), not the resetDate field that Save compares
                // against.
                editText.setText(String.valueOf(plan.getResetDate()));
                break;
        }

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTag(resId);
        editText.showSoftKeyboard();
        editText.setTextWatcher(this);

        return editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four fields must parse as non-negative ints, checked with short-circuit evaluation,
        // and the reset day must also fall within 1..31. For example, a reset day of "0" passes
        // checkInteger but fails the range, so Save stays disabled; "31" enables it.
        if (checkInteger(dataTextView)
                && checkInteger(callTextView)
                && checkInteger(msgTextView)
                && checkInteger(resetDateTextView)) {
            int resetDate = Integer.valueOf(resetDateTextView.getText());
            setEnablePositiveButton(resetDate > 0 && resetDate <= 31);
        } else {
            setEnablePositiveButton(false);
        }
    }

    /**
     * Returns true only for text that parses to a value of 0 or more. "120" gives true, while ""
     * or "abc" throws inside the try and falls through to false.
     */
    private boolean checkInteger(TitleUnitEditText editText) {
        try {
            Integer value = Integer.valueOf(editText.getText());
            if (value >= 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
