/*
 * Plan whose data, call and message limits, reset day and outgoing-only flags are all user-entered
 * and kept in the SharedPreferences file named after the class. init(Context) loads them and then
 * runs the base init, which reads the same file again. init(Hashtable) fills the same fields from
 * string values instead.
 */
package kr.mirino.phoneusage.planadapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Hashtable;

import kr.mirino.phoneusage.Cons;

public class CustomPlanAdapter extends GeneticPlanAdapter {

    public CustomPlanAdapter() {

    }

    private String planName = "Custom";

    @Override
    public String toString() {
        return planName;
    }

    /**
     * Writes to the same file that getPlanSharedPreferences opens, but stores no "type". commit is
     * synchronous, so the values are on disk when it returns.
     */
    @Override
    public void saveSetting(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("resetDate", resetDate);
        edit.putInt("data", data);
        edit.putInt("call", call);
        edit.putInt("message", message);
        edit.putBoolean("call_outgoing_only", callOutgoingOnly);
        edit.putBoolean("message_outgoing_only", messageOutgoingOnly);
        edit.commit();
    }

    @Override
    public void init(Context context) {
        SharedPreferences pref = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
        resetDate = pref.getInt("resetDate", 1);

        // -1 marks a limit never saved. That differs from the NO_LIMIT sentinel that
        // getPlanInfo tests, so an unsaved limit is shown as -1.
        data = pref.getInt("data", -1);
        call = pref.getInt("call", -1);
        callOutgoingOnly = pref.getBoolean("call_outgoing_only", false);
        messageOutgoingOnly = pref.getBoolean("message_outgoing_only", false);
        Cons.log("calloutgoi " + callOutgoingOnly + " messageoutgoing " + messageOutgoingOnly);
        message = pref.getInt("message", -1);
        // Runs last so the base init copies the just-loaded limits into the original fields and
        // then lets any saved custom_* values replace them.
        super.init(context);
    }

    @Override
    public int getResetDate() {
        return resetDate;
    }

    /**
     * Each Integer.valueOf throws NumberFormatException if its key is missing, while a missing or
     * unparsable flag just becomes false.
     */
    @Override
    public void init(Hashtable<String, String> series) {
        resetDate = Integer.valueOf(series.get("resetDate"));

        data = Integer.valueOf(series.get("data"));
        call = Integer.valueOf(series.get("call"));
        message = Integer.valueOf(series.get("message"));

        callOutgoingOnly = Boolean.valueOf(series.get("call_outgoing_only"));
        messageOutgoingOnly = Boolean.valueOf(series.get("message_outgoing_only"));
    }
}
