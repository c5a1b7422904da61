/*
 * Lets the user overwrite the current month's recorded usage for one kind: data, call, message or
 * the extra TYPE_WIBRO data. onStart loads that month's usage from UsageManager and shows it in a
 * read-only row above an editable row for the new value. Save passes the number, keyed by the
 * shown usage's date, to the matching UsageUtil update and broadcasts REQUEST_UPDATE with
 * clear_cache.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.DateUtil;
import kr.mirino.phoneusage.UsageManager;
import kr.mirino.phoneusage.UsageUtil;
import kr.mirino.phoneusage.activity.ui.TitleUnitEditText;
import kr.mirino.phoneusage.datausage.DataUsageProvider;

public class AdjustUsageDialogFragment extends GeneticDialogFragment {

    /**
     * These values choose the usage source, title, unit and update call in onStart and in the Save
     * handler.
     */
    public static final int TYPE_DATA = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_MSG = 2;
    public static final int TYPE_WIBRO = 3;
    private int type;
    private String unit;
    private TitleUnitEditText editText;
    /**
     * This field is reassigned at the start of onStart, and that later value is what builds the
     * views.
     */
    private Activity activity = getActivity();

    public AdjustUsageDialogFragment(int type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();

        activity = getActivity();
        UsageManager manager = UsageManager.getInstance(activity);
        UsageManager.Usage usage = null;
        int title = 0;
        // Only the four TYPE_ values are handled; usage must end up non-null, because the lines
        // after the switch dereference it.
        switch (type) {
            case TYPE_DATA:
                title = R.string.setting_adjust_data_usage;
                usage = manager.getDataMonthUsage(null);
                unit = "MB";
                break;
            case TYPE_CALL:
                usage = manager.getCallMonthUsage(null);
                title = R.string.setting_adjust_call_usage;
                unit = getString(R.string.unit_call_min);
                break;
            case TYPE_MSG:
                usage = manager.getMessageMonthUsage(null);
                title = R.string.setting_adjust_message_usage;
                unit = getString(R.string.unit_msg_count);
                break;
            case TYPE_WIBRO:
                title = R.string.setting_adjust_wibro_usage;
                usage = manager.getExtraMonthData(0);
                unit = "MB";
                break;
        }
        // A final copy lets the anonymous Save listener reach the usage date.
        final UsageManager.Usage finalUsage = usage;
        String monthString = DateUtil.getMonthString(usage);

        // current usage
        String[] currentUsage = usage.usedString;
        TitleUnitEditText oldEditText = new TitleUnitEditText(activity);
        oldEditText.setTitle(getString(R.string.datausage_activity_month_title) + "\n( "
                + monthString + ")");
        oldEditText.setText(currentUsage[0]);
        oldEditText.setUnit(currentUsage[1]);
        oldEditText.setEnabled(false);

        setTitle(title);

        // new usage
        editText = new TitleUnitEditText(activity);
        setPositiveButton(activity.getString(R.string.dialog_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save becomes enabled only after the watcher saw an integer of 0 or more, so this
                // parse expects numeric text.
                int value = Integer.valueOf(editText.getText());

                // Every branch writes against finalUsage.date, so the value replaces the same
                // month that the read-only row displays.
                switch (type) {
                    case TYPE_DATA:
                        UsageUtil.updateDataUsage(getContext(), DataUsageProvider.URI_DATA_MONTH,
                                finalUsage.date, value);
                        break;
                    case TYPE_CALL:
                        UsageUtil.updateCallMonthUsage(getContext(), finalUsage.date, value);
                        break;
                    case TYPE_MSG:
                        UsageUtil.updateMessageMonthUsage(getContext(), finalUsage.date, value);
                        break;
                    case TYPE_WIBRO:
                        UsageUtil.updateWibroMonthUsage(getContext(), finalUsage.date, value);
                        break;
                }
                Intent intent = new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE");
                intent.putExtra("clear_cache", true);
                getActivity().sendBroadcast(intent);
                dismiss();
            }
        });
        setNegativeButton(activity.getString(R.string.popup_close), null);
        // Save stays disabled until the watcher accepts an input.
        setEnablePositiveButton(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTitle(getString(R.string.usage_used) + "\n( " + monthString + " )");
        editText.setUnit(unit);
        editText.showSoftKeyboard();
        editText.setTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A number of 0 or more, e.g. "0", enables Save; empty or non-numeric text throws
                // NumberFormatException and disables it.
                try {
                    if (Integer.valueOf(s.toString()) >= 0) {
                        setEnablePositiveButton(true);
                    }
                } catch (Exception e) {
                    setEnablePositiveButton(false);
                }
            }
        });

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(oldEditText);
        ll.addView(editText);
        setView(ll);
    }
}
