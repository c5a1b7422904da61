/*
 * Lists the per-number discount exceptions for either calls or messages; the constructor flag
 * picks which, along with the provider URIs. onStart builds the buttons and a SelectListView
 * filled by loadExceptionList. That method reads the exception rows newest first, looks up a
 * contact name for each number and builds a multi-line description keyed by the number. Clicking a
 * row enables delete, which removes that number from both the exception and monthly exception
 * URIs, clears the matching cache, regenerates monthly exception usage, reloads the list and
 * broadcasts an update. The add button opens ExceptionPeopleDialogFragment from this dialog.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import demo.galmoori.datausage.R;

import java.util.ArrayList;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.ContactUtil;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.KeyValue;
import kr.mirino.phoneusage.activity.ui.SelectListView;
import kr.mirino.phoneusage.callusage.CallUsageException;
import kr.mirino.phoneusage.callusage.CallUsageExceptionUtil;
import kr.mirino.phoneusage.callusage.CallUsageProvider;
import kr.mirino.phoneusage.msgusage.MessageUsageException;
import kr.mirino.phoneusage.msgusage.MessageUsageExceptionUtil;
import kr.mirino.phoneusage.msgusage.MessageUsageProvider;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;

public class ExceptionDialogFragment extends GeneticDialogFragment {

    /**
     * Assigned in onStart; at construction the fragment is not attached, so getActivity() gives
     * null there.
     */
    private FragmentActivity activity;
    private SelectListView list;

    private GeneticPlanAdapter plan;
    private boolean isCallException;
    /**
     * Both URIs are deleted from by number, while the list reads only exceptionUri.
     */
    private Uri exceptionUri;
    private Uri monthExceptionUri;

    private ArrayList<CallUsageException> callUsageExceptionList;
    private ArrayList<MessageUsageException> msgUsageExceptionList;

    /**
     * The flag fixes, for the dialog's whole life, whether the call or message URIs, titles and
     * loaders are used.
     */
    public ExceptionDialogFragment(boolean isCallException) {
        activity = getActivity();
        this.isCallException = isCallException;
        if (this.isCallException) {
            exceptionUri = CallUsageProvider.URI_EXCEPTION;
            monthExceptionUri = CallUsageProvider.URI_EXCEPTION_MONTH;
        } else {
            exceptionUri = MessageUsageProvider.URI_EXCEPTION;
            monthExceptionUri = MessageUsageProvider.URI_EXCEPTION_MONTH;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activity = getActivity();
        if (isCallException) {
            setTitle(R.string.dialog_title_exception_call);
        } else {
            setTitle(R.string.dialog_title_exception_msg);
        }

        Cons.log(this, "activity " + activity);

        setPositiveButton(activity.getString(R.string.dialog_add_new), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneticDialogFragment nextDialog;
                // The add dialog gets the same call or message flag, and setBackStack is given
                // this dialog before the new one is shown.
                nextDialog = new ExceptionPeopleDialogFragment(isCallException);

                nextDialog.setBackStack(ExceptionDialogFragment.this);
                FragmentSupportActivity.showDialog(ExceptionDialogFragment.this, nextDialog);
            }
        });

        setNeutralButton(activity.getString(R.string.dialog_delete), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected row's key is its stripped number, so both deletes match on that
                // number. An empty list shows a placeholder whose key is "-1".
                if (list != null && list.getValue() != null) {
                    Cons.log("numberd " + list.getValue());
                    String where = "number = ?";
                    String[] whereArgs = new String[] { list.getValue() };

                    activity.getContentResolver().delete(exceptionUri, where, whereArgs);
                    activity.getContentResolver().delete(monthExceptionUri, where, whereArgs);

                    // The matching cache is cleared first, then monthly exception usage is
                    // regenerated.
                    if (isCallException) {
                        CallUsageExceptionUtil.clearCache();
                        CallUsageExceptionUtil.regenerateCallExceptionMonthUsage(getActivity());
                    } else {
                        MessageUsageException.clearCache();
                        MessageUsageExceptionUtil.regenerateMsgExceptionMonthUsage(getActivity());
                    }

                    // The reload replaces the items, so delete stays off until another row is
                    // clicked.
                    setEnableNeutralButton(false);

                    loadExceptionList();
                    activity.sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));

                }

            }
        });

        setNegativeButton(activity.getString(R.string.popup_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Delete starts disabled; only a row click enables it.
        setEnableNeutralButton(false);

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        // The list must exist before loadExceptionList, which calls setItems on it.
        list = new SelectListView(activity);
        loadExceptionList();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setEnableNeutralButton(true);
            }
        });
        ll.addView(list);

        setView(ll);
    }

    private void loadExceptionList() {
        if (isCallException) {
            loadCallExceptionList();
        } else {
            loadMsgExceptionList();
        }
    }

    /**
     * Reads every row of exceptionUri into callUsageExceptionList and closes the cursor, then
     * builds one entry for each row whose number is non-empty. Each label starts with the contact
     * name, or the number when no name is found. The formatted number follows in parentheses only
     * when a name was found.
     */
    private void loadCallExceptionList()
    {
        callUsageExceptionList = new ArrayList<CallUsageException>();
        // Rows come newest first, sorted by date DESC.
        Cursor cur = getActivity().getContentResolver().query(exceptionUri, null, null, null, "date DESC");
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            callUsageExceptionList.add(new CallUsageException(cur));
        }
        cur.close();
        ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
        for (CallUsageException item : callUsageExceptionList) {
            if (!TextUtils.isEmpty(item.number)) {
                // item.number is overwritten with its stripped form, which becomes the entry's key
                // and so the value the delete button matches.
                item.number = Cons.stripPhoneNumber(item.number);
                String name = ContactUtil.getName(getActivity(), item.number);
                if (TextUtils.isEmpty(name)) name = item.number;

                StringBuilder sb = new StringBuilder();
                sb.append(name);
                sb.append(item.number.equals(name) ? "" : " (" + PhoneNumberUtils.formatNumber(item.number) + ")");
                sb.append("\n");
                // The second line gives the discount rate, and adds the cap with the minute unit
                // only when discountMax is above 0.
                sb.append("  " + item.discountRate + " " + getString(R.string.setting_call_exception_discount));
                if (item.discountMax > 0) {
                    sb.append(",  " + getString(R.string.setting_call_exception_maximum) + " " + item.discountMax + getString(R.string.unit_call_min));
                }
                // Any type other than both directions is treated as outgoing only.
                if (item.type == CallUsageException.TYPE_INCOMING_AND_OUTGOING) {
                    if (isCallException) {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_call_type_outgoing_incoming));
                    } else {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_msg_type_outgoing_incoming));
                    }

                } else {
                    if (isCallException) {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_call_type_outgoing));
                    } else {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_msg_type_outgoing));
                    }
                }
                strings.add(new KeyValue(sb.toString(), item.number));
            }
        }
        // When nothing is listed, a single placeholder row keyed "-1" is shown instead of an empty
        // list.
        if (strings.size() == 0) {
            strings.add(new KeyValue(getString(R.string.no_exception_found), "-1"));
        }
        list.setItems(strings);
    }

    /**
     * Same steps as the call list, over MessageUsageException rows, with the cap shown in message
     * units.
     */
    private void loadMsgExceptionList()
    {
        msgUsageExceptionList = new ArrayList<MessageUsageException>();
        Cursor cur = getActivity().getContentResolver().query(exceptionUri, null, null, null, "date DESC");
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            msgUsageExceptionList.add(new MessageUsageException(cur));
        }
        cur.close();
        ArrayList<KeyValue> strings = new ArrayList<KeyValue>();
        for (MessageUsageException item : msgUsageExceptionList) {
            if (!TextUtils.isEmpty(item.number)) {
                item.number = Cons.stripPhoneNumber(item.number);
                String name = ContactUtil.getName(getActivity(), item.number);
                if (TextUtils.isEmpty(name)) name = item.number;

                StringBuilder sb = new StringBuilder();
                sb.append(name);
                sb.append(item.number.equals(name) ? "" : " (" + PhoneNumberUtils.formatNumber(item.number) + ")");
                sb.append("\n");
                sb.append("  " + item.discountRate + " " + getString(R.string.setting_call_exception_discount));
                if (item.discountMax > 0) {
                    sb.append(",  " + getString(R.string.setting_call_exception_maximum) + " " + item.discountMax + getString(R.string.unit_msg_count));
                }
                // As with calls, any type other than both directions is shown as outgoing only.
                if (item.type == MessageUsageException.TYPE_INCOMING_AND_OUTGOING) {
                    if (isCallException) {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_call_type_outgoing_incoming));
                    } else {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_msg_type_outgoing_incoming));
                    }
                } else {
                    if (isCallException) {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_call_type_outgoing));
                    } else {
                        sb.append("\n  " + getString(R.string.setting_exception_discount_msg_type_outgoing));
                    }
                }
                strings.add(new KeyValue(sb.toString(), item.number));
            }
        }
        if (strings.size() == 0) {
            strings.add(new KeyValue(getString(R.string.no_exception_found), "-1"));
        }
        list.setItems(strings);
    }
}
