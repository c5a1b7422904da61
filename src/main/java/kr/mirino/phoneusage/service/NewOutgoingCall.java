/*
 * Logs the action of each broadcast it receives and does nothing else with it.
 */
package kr.mirino.phoneusage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.mirino.phoneusage.Cons;

public class NewOutgoingCall extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Cons.log(this, "ogc outgoing " + intent.getAction());
  }
}
