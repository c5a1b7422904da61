/*
 * Shows a keypad lock screen: each one-character button press shifts into a four-character
 * display. When the display matches the fixed code, the "lock" preference is cleared and the main
 * activity starts.
 */
package kr.mirino.phoneusage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import kr.mirino.phoneusage.Cons;

/**
 * 1220 입력하여 넘어 갈수 있는 Lock Screen 화면을 가진 Activity 입니다.
 *
 */
public class LockScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_activity);
	}

	/**
	 * Only the last four characters are kept, e.g. "1234" followed by "5" gives "2345". Buttons
	 * with longer labels leave the display unchanged, but the code is still checked.
	 */
	public void onClick(View v) {
		TextView key = (TextView) findViewById(R.id.key);
		Button btn = ((Button) v);
		String keyStr = btn.getText().toString();
		if (keyStr.length() == 1) {
			keyStr = key.getText().toString() + keyStr;

			if (keyStr.length() > 4) {
				keyStr = keyStr.substring(1, keyStr.length());
			}
			key.setText(keyStr);
		}

		if (key.getText().toString().equals("1220")) {
			SharedPreferences pref = Cons.getSharedPreferences(LockScreenActivity.this);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("lock", false);
			edit.commit();

			startActivity(new Intent(this, FragmentSupportActivity.class));
		}
	}

}
