/*
 * Placeholder plan used when none is chosen, with fixed limits of 500, 200 and 200. Its plan info
 * card replaces its text with a setup prompt that opens a locale dialog when tapped.
 */
package kr.mirino.phoneusage.planadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.LocaleDialogFragment;

public class DefaultPlanAdapter extends GeneticPlanAdapter {
    public DefaultPlanAdapter(Context context) {
        mContext = context;
        data = 500;
        call = 200;
        message = 200;
    }

    @Override
    public String toString() {
        return mContext.getString(R.string.plan_no_plan);
    }

    @Override
    public View getPlanInfo(final Activity activity) {
        // Relies on the base view carrying its content TextView as the tag. The text the base
        // built from the limits is overwritten below.
        LinearLayout view = (LinearLayout) super.getPlanInfo(activity);
        TextView tv = (TextView) view.getTag();

        tv.setTextColor(Color.BLACK);
        tv.setPadding(10, 4, 4, 4);
        tv.setText(R.string.plan_no_plan_setup);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the dialog with an empty table and null. The cast needs the hosting
                // activity to be a FragmentSupportActivity.
                LocaleDialogFragment newFragment = new LocaleDialogFragment(new Hashtable<String, String>(), null);
                ((FragmentSupportActivity)activity).showDialog(newFragment);
            }
        });
        return view;

    }

}
