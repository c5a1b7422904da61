/*
 * Runs a three-page volunteer translation dialog: an introduction, an email entry page, and a page
 * that sends the typed address to a web endpoint and reports the outcome. Each page is a separate
 * instance built with its step number, and the email for step 2, and each page's Next button opens
 * the next instance through FragmentSupportActivity.showDialog. onStart picks the page builder
 * through getLayout; each builder sets the dialog's buttons and returns a scroll view of white
 * text. The address typed on step 1 is kept in the email field and handed to the step-2
 * constructor.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.mirino.phoneusage.Cons;
import kr.mirino.phoneusage.InternetAsyncTask;
import kr.mirino.phoneusage.activity.FragmentSupportActivity;

public class TranslationDialogFragment extends GeneticDialogFragment {
	/**
	 * Page shown by this instance: 0 introduction, 1 email entry, 2 sending; any other value makes
	 * getLayout return null.
	 */
	private int step;
	/**
	 * Set by the two-argument constructor for step 2 and overwritten on every edit in step 1; if
	 * it is null, String.valueOf turns it into the text "null" for the query.
	 */
	private String email;
	/** The dialog view that step 2 was built into, and so sent its request from. */
	private View sentInto;

	public TranslationDialogFragment(int step) {
		this.step = step;
	}

	public TranslationDialogFragment(int step, String email) {
		this.step = step;
		this.email = email;
	}

	public static String getTitle(Context context) {
		return "Volunteer Translation";
	}
	
	/**
	 * Reads the count of strings still needing translation as a string resource and parses it; "0"
	 * picks description 1, while a value such as "12" fills description 2 with 12 and the locale's
	 * display language, e.g. "French"; a non-numeric resource makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static String getDescription(Context context){
		String lang = context.getResources().getConfiguration().locale.getDisplayLanguage();
		String trans_needed = context.getResources().getString(R.string.mirino_trans_prop_need_translation);
		String description = null;
		if(Integer.valueOf(trans_needed) == 0){
			description = context.getString(R.string.setting_volunteer_translation_description_1);
		}
		else{
			description = context.getString(R.string.setting_volunteer_translation_description_2, trans_needed, lang);
		}
		return description;
	}

	public static void checkUpdate(Activity activity) {
		return;
	}

	/**
	 * An instance made this way keeps step at its default 0, so it shows the introduction page.
	 */
	public TranslationDialogFragment() {
		super();
		activity = getActivity();
	}

	@Override
	public void onStart() {
		Cons.log("step " + step);
		super.onStart();
		// Fetched again here because the fragment is attached by onStart, and the page builders
		// use it for views and strings.
		activity = getActivity();
		setTitle(R.string.setting_volunteer_translation_title);
		// Step 2 sends its request once for the view it is built into; a restart, such as the
		// screen going off and on, keeps what it shows.
		if (step != 2 || sentInto != mLayout) {
			setView(getLayout(step));
			// Recorded for every step, though only the step-2 check reads it.
			sentInto = mLayout;
		}
	}

	/**
	 * Chooses the builder by the step field; an unknown step leaves the view null.
	 */
	private View getLayout(int dialog) {
		View view = null;
		switch (step) {
		case 0:
			view = step0Introduction();
			break;
		case 1:
			view = step1Email();
			break;
		case 2:
			view = step2Send();
			break;

		default:
			break;
		}
		return view;
	}

	private View step2Send() { // sending
		setNegativeButton(activity.getString(R.string.popup_back), null);
		setPositiveButton(getString(R.string.popup_done), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Done stays disabled until the request callback has written either the success or the
		// failure text.
		setEnablePositiveButton(false);
		ScrollView sv;
		sv = new ScrollView(getContext());
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(activity);
		tv.setLineSpacing(2, 1.23f);
		tv.setPadding(0, 10, 0, 0);
		tv.setTextColor(Color.WHITE);
		tv.setText(getString(R.string.setting_volunteer_translation_enter_email_sending, email));
		ll.addView(tv);

		sv.addView(ll);

		// toString gives a locale code such as "fr_FR", unlike the display language used on the
		// other pages.
		String lang = getActivity().getResources().getConfiguration().locale.toString();
		String packageName = getActivity().getPackageName();
		// the typed address is user input, so it is encoded before going into the query
		String from;
		try {
			from = URLEncoder.encode(String.valueOf(email), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			from = email;
		}
		String stringUrl = "http://langhelp.example/send?type=volunteer&package=" + packageName + "&lang=" + lang + "&from=" + from;
		Cons.log("lang " + lang);
		Cons.log("url " + stringUrl);
		InternetAsyncTask check = new InternetAsyncTask(stringUrl);
		check.execute(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				String result = (String) msg.obj;
				// A non-null body containing "ok" anywhere counts as success; null or any other
				// body shows the failure text.
				if(result != null && result.contains("ok")){
					tv.setText(getString(R.string.setting_volunteer_translation_enter_email_sending_result_success, email));
				}
				else{
					tv.setText(getString(R.string.setting_volunteer_translation_enter_email_sending_result_fail, email));
				}
	            setEnablePositiveButton(true);
	            return false;
	        }

		});
		
		return sv;
	}

	private View step0Introduction() {// intro
		setNegativeButton(getString(R.string.popup_close), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isDetached is true once the fragment is detached from its UI, and then Close
				// does nothing.
				if(!isDetached())
					dismiss();
			}
		});
		setPositiveButton(getString(R.string.popup_next), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a fresh instance at step 1 rather than rebuilding this one.
				FragmentSupportActivity.showDialog(TranslationDialogFragment.this, new TranslationDialogFragment(1));
			}
		});
		String lang = getResources().getConfiguration().locale.getDisplayLanguage();
		final String st = getString(R.string.setting_volunteer_translation_instruction, lang);
		ScrollView sv;
		sv = new ScrollView(getContext());
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(activity);
		tv.setLineSpacing(2, 1.23f);
		tv.setPadding(0, 10, 0, 0);
		tv.setTextColor(Color.WHITE);

		tv.setText(st);
		ll.addView(tv);

		sv.addView(ll);
		
		return sv;
	}

	private View step1Email() {// enter email
		setNegativeButton(activity.getString(R.string.popup_back), null);
		
		setPositiveButton(getString(R.string.popup_next), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step-2 instance takes the address as it stands at the moment of the click.
				FragmentSupportActivity.showDialog(TranslationDialogFragment.this, new TranslationDialogFragment(2, email));
			}
		});
		
		// Next stays off until the typed text contains something matching the address pattern.
		setEnablePositiveButton(false);
		
		ScrollView sv;
		sv = new ScrollView(getContext());
		
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(activity);
		tv.setLineSpacing(2, 1.23f);
		tv.setPadding(0, 10, 0, 0);
		tv.setTextColor(Color.WHITE);
		tv.setText(R.string.setting_volunteer_translation_enter_email_instruction);
		ll.addView(tv);
		
		final Pattern pattern = Pattern.compile("\\b[\\w\\.-]+@[\\w\\.-]+\\.\\w{2,4}\\b");
		
		EditText et = new EditText(activity);
		et.setHint(R.string.setting_volunteer_translation_enter_email_here);
		
		et.addTextChangedListener(new TextWatcher() {
			  public void onTextChanged(CharSequence s, int start, int before, int count){
				  Matcher m = pattern.matcher(s);
				  
				  setEnablePositiveButton(m.find());
				  // Stored on every change, matching or not; only the button state depends on the
				  // match.
				  email = s.toString();
			  }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			});
		ll.addView(et);
		
		sv.addView(ll);
		
		return sv;
	}

}
