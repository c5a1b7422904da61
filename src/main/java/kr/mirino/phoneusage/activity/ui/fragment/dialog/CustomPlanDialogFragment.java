/*
 * A dialog that lets the user split one fixed allowance, total, among data, call minutes and
 * messages using three seek bars whose progress is counted in allowance units. onStart builds the
 * views and runs the start method for the current plan, which sets total and the per-unit rates.
 * startPlan then sets each bar's max and its first progress from the plan's current limits. Each
 * user drag goes through updateValues, which first moves the other bars to take up the difference,
 * honouring the lock check boxes, and then turns progress back into units. The done button saves
 * those units through the plan adapter and broadcasts an update.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.planadapter.GeneticPlanAdapter;
import kr.mirino.phoneusage.planadapter.KT_AL_SMART;
import kr.mirino.phoneusage.planadapter.KT_ITEEN;
import kr.mirino.phoneusage.planadapter.KT_LTE_AL;
import kr.mirino.phoneusage.planadapter.KT_MatChum;
import kr.mirino.phoneusage.planadapter.LGU_RING;
import kr.mirino.phoneusage.planadapter.PlanAdapter;
import kr.mirino.phoneusage.planadapter.SKT_ALLINONE_TING;
import kr.mirino.phoneusage.planadapter.SKT_LTE_TING;
import kr.mirino.phoneusage.planadapter.SKT_TING_PLUS;
import kr.mirino.phoneusage.planadapter.SKT_TING_SMART;

public class CustomPlanDialogFragment extends GeneticDialogFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
  /**
   * Allowance shared by the three bars. startPlan makes it the data and call bars' max, and the
   * message bar's max unless a start method already set another. It stays 0 when the plan matches
   * no start method.
   */
  private int total;
  private int dataDefault;
  private int callDefault;
  private int msgDefault;
  /**
   * Set true only at the end of startPlan and false in onPause. Until then onProgressChanged
   * ignores drags, so no rebalancing runs before the rates, defaults and max values are in place.
   */
  boolean readyForUser = false;
  /**
   * Allowance units per minute, MB and message. Progress is divided by these to get units, and
   * units are multiplied by them to get progress. They stay 1 for a plan that no start method
   * handles.
   */
  private int callAlPerMin = 1;
  private int dataAlPerMB = 1;
  private int msgAlPerMsg = 1;

  private TextView description;

  /**
   * The fragment is not attached yet when constructed, so getActivity() gives null here; onStart
   * assigns activity again.
   */
  public CustomPlanDialogFragment() {
    activity = this.getActivity();
  }

  @Override
  public void onStart() {
    super.onStart();
    activity = this.getActivity();
    // The adapter's string form names the plan in the dialog title.
    String title = PlanAdapter.getAdapter(this.getContext()).toString();
    setTitle(title + " 요금제 계산기");
    setPositiveButton(getString(R.string.popup_done),
        new View.OnClickListener() {
          @Override
          public void onClick(View arg0) {
            // Each bar's tag holds the value last computed by updateValues, not its raw
            // progress.
            int data = (Integer) dataSeekBar.getTag();
            int call = (Integer) callSeekBar.getTag();
            int msg = (Integer) msgSeekBar.getTag();
            // All three at zero counts as nothing set, so the dialog closes without saving or
            // broadcasting.
            if (data == 0 && call == 0 && msg == 0) {
              dismiss();
            } else {
              GeneticPlanAdapter adapter = PlanAdapter.getAdapter(getContext());
              // The saved values are units (MB, minutes, messages) converted from progress, with
              // the plan defaults already added.
              adapter.saveCustomLimit(getContext(), data, call, msg);
              getContext().sendBroadcast(new Intent("demo.galmoori.datausage.action.REQUEST_UPDATE"));
              getContext().sendBroadcast(new Intent("demo.galmoori.datausage.action.DATA_UPDATED"));
              dismiss();
            }
          }
        });

    setNegativeButton(activity.getString(R.string.popup_close), null);
    LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_plan, null);

    description = (TextView) mainLayout.findViewById(R.id.description);
    dataValue = (TextView) mainLayout.findViewById(R.id.data_value);
    callValue = (TextView) mainLayout.findViewById(R.id.call_value);
    msgValue = (TextView) mainLayout.findViewById(R.id.msg_value);

    dataCheckBox = (CheckBox) mainLayout.findViewById(R.id.data_lock);
    callCheckBox = (CheckBox) mainLayout.findViewById(R.id.call_lock);
    msgCheckBox = (CheckBox) mainLayout.findViewById(R.id.msg_lock);

    dataCheckBox.setOnCheckedChangeListener(this);
    callCheckBox.setOnCheckedChangeListener(this);
    msgCheckBox.setOnCheckedChangeListener(this);

    dataSeekBar = (SeekBar) mainLayout.findViewById(R.id.data_seekbar);
    callSeekBar = (SeekBar) mainLayout.findViewById(R.id.call_seekbar);
    msgSeekBar = (SeekBar) mainLayout.findViewById(R.id.msg_seekbar);

    dataSeekBar.setOnSeekBarChangeListener(this);
    callSeekBar.setOnSeekBarChangeListener(this);
    msgSeekBar.setOnSeekBarChangeListener(this);

    setView(mainLayout);
    // Picks the rates and total by the plan's exact class, and any class whose simple name starts
    // with SKT goes to startTING. This must run before startPlan, which reads total and the rates.
    Class<? extends GeneticPlanAdapter> planClass = PlanAdapter.getAdapter(getContext()).getClass();
    if (planClass == KT_ITEEN.class) {
      startKTIteen();
    }
    if (planClass == KT_AL_SMART.class) {
      startKTAlSmart();
    }
    if (planClass == KT_LTE_AL.class) {
      startKTLTEAL();
    }
    if (planClass == KT_MatChum.class) {
      startKTMatChum();
    }
    if (planClass == LGU_RING.class) {
      startLGU_RING();
    }
    if (planClass.getSimpleName().startsWith("SKT")) {
      startTING();
    }
    startPlan();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops drag handling until startPlan runs again in the next onStart.
    readyForUser = false;
  }

  /**
   * For SKT_LTE_TING the message max is set to 3000 here, and startPlan keeps it because it only
   * replaces a max of 100. An SKT-named class outside the four checked gets the rates but leaves
   * total unchanged.
   */
  void startTING() {
    GeneticPlanAdapter mPlan = PlanAdapter.getAdapter(getContext());
    if (mPlan.getClass() == SKT_LTE_TING.class) {
      total = ((SKT_LTE_TING) mPlan).freeQuota;
      msgSeekBar.setMax(3000);
      description.setText(" - 문자 최대 3천원(SMS 200건) 차감");
    }
    if (mPlan.getClass() == SKT_TING_SMART.class) {
      total = ((SKT_TING_SMART) mPlan).freeQuota;
    }
    if (mPlan.getClass() == SKT_TING_PLUS.class) {
      total = ((SKT_TING_PLUS) mPlan).freeQuota;
    }
    if (mPlan.getClass() == SKT_ALLINONE_TING.class) {
      total = ((SKT_ALLINONE_TING) mPlan).freeQuota;
    }
    callAlPerMin = 150;
    dataAlPerMB = 51;
    msgAlPerMsg = 15;
  }

  private void startKTLTEAL() {
    callAlPerMin = 150;
    dataAlPerMB = 21;
    msgAlPerMsg = 15;
    total = ((KT_LTE_AL) PlanAdapter.getAdapter(getContext())).totalAl;

  }

  void startKTIteen() {
    callAlPerMin = 150;
    dataAlPerMB = 41;
    msgAlPerMsg = 15;
    // KT_ITEEN uses a fixed allowance instead of reading one from the adapter.
    total = 29000;
  }

  private void startKTMatChum() {
    callAlPerMin = 108;
    dataAlPerMB = 512;
    msgAlPerMsg = 20;
    total = ((KT_MatChum) PlanAdapter.getAdapter(getContext())).totalWon;
  }

  private void startLGU_RING() {
    LGU_RING plan = (LGU_RING) PlanAdapter.getAdapter(getContext());
    // Basic, premium and mini allow free trading between all three. Other types lock data and
    // disable every lock box, so only call and message are adjusted. LTE junior 42 locks messages
    // as well.
    if (plan.type == LGU_RING.RING_BASIC || plan.type == LGU_RING.RING_MOONJA_PREMIUM || plan.type == LGU_RING.RING_MINI) {
      callAlPerMin = 180;
      dataAlPerMB = 512;
      msgAlPerMsg = 10;
    } else {
      callAlPerMin = 150;
      msgAlPerMsg = 15;

      dataSeekBar.setEnabled(false);
      dataCheckBox.setChecked(true);

      dataCheckBox.setEnabled(false);
      callCheckBox.setEnabled(false);
      msgCheckBox.setEnabled(false);

      if (plan.type == LGU_RING.LTE_JUNIOR_42) {
        msgSeekBar.setEnabled(false);
        msgCheckBox.setEnabled(false);
        msgCheckBox.setChecked(true);
      }
    }
    // Both branches take the allowance from totalRing. The second branch leaves dataAlPerMB as it
    // was while the data bar is disabled.
    total = plan.totalRing;
  }

  void startKTAlSmart() {
    callAlPerMin = 150;
    dataAlPerMB = 41;
    msgAlPerMsg = 15;
    total = ((KT_AL_SMART) PlanAdapter.getAdapter(getContext())).totalAl;
  }

  /**
   * Runs once per onStart, after the plan's start method. Each bar's progress is the amount above
   * the plan default times its rate: a 600 MB data limit over a 500 MB default at 51 units per MB
   * gives progress 5,100. A NO_LIMIT current value leaves that bar's progress untouched.
   */
  private void startPlan() {
    GeneticPlanAdapter plan = PlanAdapter.getAdapter(getContext());

    // An unset value becomes a default of 0.
    dataDefault = plan.originalData == PlanAdapter.NO_LIMIT ? 0 : plan.originalData;
    callDefault = plan.originalCall == PlanAdapter.NO_LIMIT ? 0 : plan.originalCall;
    msgDefault = plan.originalMessage == PlanAdapter.NO_LIMIT ? 0 : plan.originalMessage;

    dataSeekBar.setMax(total);
    callSeekBar.setMax(total);
    // 100 is SeekBar's default max, so this skips only a max that a start method set, such as 3000
    // for SKT_LTE_TING.
    if (msgSeekBar.getMax() == 100) {
      msgSeekBar.setMax(total);
    }

    int data = PlanAdapter.getAdapter(getContext()).data;
    if (data != PlanAdapter.NO_LIMIT) {
      dataSeekBar.setProgress((-dataDefault + data) * dataAlPerMB);
    }

    int call = PlanAdapter.getAdapter(getContext()).call;
    if (call != PlanAdapter.NO_LIMIT) {
      callSeekBar.setProgress((-callDefault + call) * callAlPerMin);
    }

    int msg = PlanAdapter.getAdapter(getContext()).message;
    if (msg != PlanAdapter.NO_LIMIT) {
      msgSeekBar.setProgress((-msgDefault + msg) * msgAlPerMsg);
    }
    // Null fills the labels and tags without rebalancing. The setProgress calls above report
    // fromUser false while readyForUser is still false, so none of them reach updateValues.
    updateValues(null);
    readyForUser = true;
  }

  private TextView dataValue;
  private TextView callValue;
  private TextView msgValue;

  private CheckBox dataCheckBox;
  private CheckBox callCheckBox;
  private CheckBox msgCheckBox;

  /**
   * Progress is in allowance units, not MB, minutes or messages; updateValues puts the converted
   * value in each bar's tag.
   */
  private SeekBar dataSeekBar;
  private SeekBar callSeekBar;
  private SeekBar msgSeekBar;

  /**
   * Rebalances around the bar that moved, then turns each progress back into units and stores them
   * in that bar's tag, which the done button reads. Integer division drops partial units: progress
   * 5,120 at 51 per MB gives 100 MB plus the default.
   */
  void updateValues(SeekBar seekBar) {
    updateSeekBar(seekBar);

    int data = dataSeekBar.getProgress() / dataAlPerMB + dataDefault;
    dataValue.setText(data + "MB");
    dataSeekBar.setTag(data);

    int call = callSeekBar.getProgress() / callAlPerMin + callDefault;
    callValue.setText(call + getString(R.string.unit_call_min));
    callSeekBar.setTag(call);

    int msg = msgSeekBar.getProgress() / msgAlPerMsg + msgDefault;
    msgValue.setText(msg + " " + getString(R.string.unit_msg_count));
    msgSeekBar.setTag(msg);

  }

  /**
   * changed is the allowance left over after the move: negative when the dragged bar took more
   * than was free, positive when it gave some back. If the other two bars share one lock state and
   * both boxes are enabled, both are unlocked and changed is split between them. Otherwise the
   * single unlocked bar takes whatever the locked one leaves. The setProgress calls here report
   * fromUser false, so onProgressChanged does not re-enter.
   */
  private void updateSeekBar(SeekBar seekBar) {
    int changed = total - dataSeekBar.getProgress() - callSeekBar.getProgress() - msgSeekBar.getProgress();
    if (seekBar != null) {
      switch (seekBar.getId()) {
        case R.id.data_seekbar:
          dataCheckBox.setChecked(false);
          if (callCheckBox.isChecked() == msgCheckBox.isChecked() && callCheckBox.isEnabled() && msgCheckBox.isEnabled()) {
            callCheckBox.setChecked(false);
            msgCheckBox.setChecked(false);

            Cons.log("change " + changed);
            // Example: with total 29,000 and data 10,000, call 10,000, msg 9,000, dragging data to
            // 13,000 gives changed −3,000. Call drops by 1,500 to 8,500 and msg takes the other
            // −1,500 to 7,500. Java division truncates, so for −3,001 call gets −1,500 and msg
            // −1,501. If call cannot cover its half, it goes to 0 and msg absorbs the rest.
            if (-(changed / 2) <= callSeekBar.getProgress()) {
              callSeekBar.setProgress(callSeekBar.getProgress() + changed / 2);
              changed = changed - changed / 2;
            } else {
              changed = changed - callSeekBar.getProgress();
              callSeekBar.setProgress(0);
            }
            msgSeekBar.setProgress(msgSeekBar.getProgress() + changed);
          } else {
            if (callCheckBox.isChecked()) {
              // Call is locked, so message alone takes what data and call leave; a negative rest
              // clears the call lock.
              int rest = total - dataSeekBar.getProgress() - callSeekBar.getProgress();
              if (rest < 0) {
                callCheckBox.setChecked(false);
              }
              msgSeekBar.setProgress(rest);
            } else if (msgCheckBox.isChecked()) {
              int rest = total - dataSeekBar.getProgress() - msgSeekBar.getProgress();
              if (rest < 0) {
                msgCheckBox.setChecked(false);
              }
              callSeekBar.setProgress(rest);
            }
          }
          break;
        case R.id.call_seekbar:
          callCheckBox.setChecked(false);
          // Same split as for the data bar, with data taking the first half and message the
          // remainder.
          if (dataCheckBox.isChecked() == msgCheckBox.isChecked() && dataCheckBox.isEnabled() && msgCheckBox.isEnabled()) {
            dataCheckBox.setChecked(false);
            msgCheckBox.setChecked(false);

            if (-(changed / 2) <= dataSeekBar.getProgress()) {
              dataSeekBar.setProgress(dataSeekBar.getProgress() + changed / 2);
              changed = changed - changed / 2;
            } else {
              changed = changed - dataSeekBar.getProgress();
              dataSeekBar.setProgress(0);
            }
            msgSeekBar.setProgress(msgSeekBar.getProgress() + changed);
          } else {
            // The bar that takes the rest must not be locked itself, as data and message both are
            // in a plan that trades only calls.
            if (msgCheckBox.isChecked() && !dataCheckBox.isChecked()) {
              int rest = total - callSeekBar.getProgress() - msgSeekBar.getProgress();
              if (rest < 0) {
                msgCheckBox.setChecked(false);
              }
              dataSeekBar.setProgress(rest);
            } else if (dataCheckBox.isChecked() && !msgCheckBox.isChecked()) {
              int rest = total - callSeekBar.getProgress() - dataSeekBar.getProgress();
              if (rest < 0) {
                dataCheckBox.setChecked(false);
              }
              msgSeekBar.setProgress(rest);
            }
          }
          break;
        case R.id.msg_seekbar:
          msgCheckBox.setChecked(false);
          // Same split again, with data first and call taking the remainder.
          if (dataCheckBox.isChecked() == callCheckBox.isChecked() && dataCheckBox.isEnabled() && callCheckBox.isEnabled()) {
            dataCheckBox.setChecked(false);
            callCheckBox.setChecked(false);

            if (-(changed / 2) <= dataSeekBar.getProgress()) {
              dataSeekBar.setProgress(dataSeekBar.getProgress() + changed / 2);
              changed = changed - changed / 2;
            } else {
              changed = changed - dataSeekBar.getProgress();
              dataSeekBar.setProgress(0);
            }
            callSeekBar.setProgress(callSeekBar.getProgress() + changed);
          } else {
            // Data's lock is checked first; when it is set, call takes the rest whatever its own
            // box shows.
            if (dataCheckBox.isChecked()) {
              int rest = total - dataSeekBar.getProgress() - msgSeekBar.getProgress();
              if (rest < 0) {
                dataCheckBox.setChecked(false);
              }
              callSeekBar.setProgress(rest);
            } else if (callCheckBox.isChecked()) {
              int rest = total - callSeekBar.getProgress() - msgSeekBar.getProgress();
              if (rest < 0) {
                callCheckBox.setChecked(false);
              }
              dataSeekBar.setProgress(rest);
            }
          }
          break;
      }
    }

  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only drags made after setup cause rebalancing; programmatic moves report fromUser false.
    if (fromUser && readyForUser) {
      updateValues(seekBar);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  /**
   * Toggling a lock needs no handling here; updateSeekBar reads the boxes only when a bar moves.
   */
  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
  }


}
