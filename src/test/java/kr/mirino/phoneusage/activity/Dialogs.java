package kr.mirino.phoneusage.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import demo.galmoori.datausage.R;
import kr.mirino.phoneusage.activity.ui.fragment.dialog.GeneticDialogFragment;

/** Drives the app's dialogs as a user does: the list, the field and the buttons of the one shown. */
public class Dialogs {

	private final FragmentSupportActivity activity;

	public Dialogs(FragmentSupportActivity activity) {
		this.activity = activity;
	}

	/** The main screen after setup, turned to its Settings page. */
	public static Dialogs openSettings() {
		// Setting "end" marks setup as done, and setting the flag keeps the main screen from
		// opening the Update dialog. Without these the settings page is never reached.
		kr.mirino.phoneusage.Cons.getSharedPreferences(kr.mirino.phoneusage.TestDevice.context()).edit().putLong("end", 1)
				.putBoolean("tried_to_setup_plan", true).commit();
		Dialogs dialogs = new Dialogs(org.robolectric.Robolectric.buildActivity(FragmentSupportActivity.class).setup().get());
		// Runs the screen's posted work before the action bar is tapped.
		idle();
		dialogs.activity.findViewById(R.id.actionbar_setting).performClick();
		idle();
		return dialogs;
	}

	public FragmentSupportActivity activity() {
		return activity;
	}

	/** Taps the Settings row with this text. */
	public void setting(int text) {
		// Looks the row up by its displayed text, so the row must be on screen. The failure
		// message names that text.
		View row = kr.mirino.phoneusage.TestDevice.withText(activity.getWindow().getDecorView(), activity.getString(text));
		assertNotNull(activity.getString(text), row);
		row.performClick();
		idle();
	}

	public static void idle() {
		// Moves the paused main looper's clock 2 seconds on, running every post that falls due in
		// that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	public GeneticDialogFragment shown() {
		// Every dialog is shown under the tag "dialog", so this finds whichever one is up.
		GeneticDialogFragment dialog = (GeneticDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		assertNotNull(dialog);
		return dialog;
	}

	public View view() {
		return shown().getView();
	}

	public String title() {
		return ((TextView) view().findViewById(R.id.title)).getText().toString();
	}

	public void pick(int position) {
		AdapterView<?> list = find(view(), AdapterView.class);
		// Passes a null row view, so the dialog's item listener must not depend on the view.
		list.performItemClick(null, position, 0);
		idle();
	}

	/** The text of row position of the dialog's list. */
	public String row(int position) {
		android.widget.ListView list = find(view(), android.widget.ListView.class);
		// Builds a fresh row from the adapter instead of reading a laid-out child, so rows below
		// the visible part can be read too.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.item)).getText().toString();
	}

	/** Runs the background work the dialog started (such as a search) and what it posts back. */
	public static void settle() throws InterruptedException {
		// Forty rounds of 25 ms give about one second of real time for background threads. The
		// main looper is drained after each round. The loop only stops at its count.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
	}

	public void type(String text) {
		// Sets text with no key events. Text watchers still fire, so the positive button can
		// change state.
		find(view(), EditText.class).setText(text);
	}

	public void click(String text) {
		View v = kr.mirino.phoneusage.TestDevice.withText(view(), text);
		assertNotNull(text, v);
		v.performClick();
		idle();
	}

	public void positive() {
		// a user can only press it when it is enabled
		org.junit.Assert.assertTrue(title(), positiveEnabled());
		view().findViewById(R.id.button_positive).performClick();
		idle();
	}

	public void negative() {
		view().findViewById(R.id.button_negative).performClick();
		idle();
	}

	public boolean positiveEnabled() {
		return view().findViewById(R.id.button_positive).isEnabled();
	}

	/** The view under root with this tag, looking into widget hosts too (findViewWithTag does not). */
	public static View withTag(View root, Object tag) {
		// Tag is compared on the left, so views without a tag are fine, but tag itself must not be
		// null. The search is depth first and the first match wins.
		if (tag.equals(root.getTag())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withTag(((ViewGroup) root).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every text under root that stands on a plain colour has a contrast of at least 3 to it. */
	public static void assertReadable(View root) {
		assertReadable(root, null);
	}

	/**
	 * background is the colour of the nearest ancestor with an opaque plain colour, or null if
	 * none.
	 */
	private static void assertReadable(View view, Integer background) {
		android.graphics.drawable.Drawable drawable = view.getBackground();
		// Only a fully opaque colour counts. A translucent one mixes with whatever lies behind it.
		if (drawable instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) drawable).getAlpha() == 255) {
			background = ((android.graphics.drawable.ColorDrawable) drawable).getColor();
		} else if (drawable != null) {
			// a picture or a widget's own background: not judged here
			background = null;
		}
		// A hidden view and everything under it are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && background != null && ((TextView) view).getText().length() > 0) {
			double text = luminance(((TextView) view).getCurrentTextColor()), back = luminance(background);
			// Contrast is (lighter + 0.05) / (darker + 0.05). Black on white gives 1.05 / 0.05 =
			// 21, and 3 is the least allowed.
			org.junit.Assert.assertTrue(((TextView) view).getText().toString(), (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 3);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				assertReadable(((ViewGroup) view).getChildAt(i), background);
			}
		}
	}

	/**
	 * Relative luminance of the sRGB channels, linearised and weighted. White gives 1.0 and black
	 * gives 0.
	 */
	private static double luminance(int color) {
		double l = 0;
		double[] weights = { 0.2126, 0.7152, 0.0722 };
		int[] channels = { android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			double c = channels[i] / 255.0;
			l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	public static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
