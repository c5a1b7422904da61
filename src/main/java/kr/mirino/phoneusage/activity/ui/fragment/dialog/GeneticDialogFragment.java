/*
 * Supplies every setup dialog's frame: a frameless dialog inflated from `R.layout.dialog` with a
 * title, a content area, positive, neutral and negative buttons and a close button. Each setter
 * looks views up in `mLayout`, so subclasses call them from `onStart`, after `onCreateView`.
 * Whether the dialog can be cancelled is held only as the close button's visibility. A negative
 * button given no listener dismisses the dialog and reopens the dialog stored by `setBackStack`.
 */
package kr.mirino.phoneusage.activity.ui.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.galmoori.datausage.R;

import java.util.Hashtable;

import kr.mirino.phoneusage.activity.FragmentSupportActivity;

public class GeneticDialogFragment extends DialogFragment {
	protected FragmentActivity activity;
	/**
	 * Values shared between the steps of one setup flow; each step reads and adds keys and passes
	 * the same table on.
	 */
	protected Hashtable<String, String> data;
	private DialogInterface.OnDismissListener mDismissListener;

	/**
	 * Null until `onCreateView`; every setter below dereferences it.
	 */
	protected View mLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(STYLE_NO_FRAME, R.style.dialog);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.dialog, container, false);
		
		// Having a click listener makes the frame clickable, so taps on its body are consumed
		// there rather than passed to the parent.
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//do nothing
			}
		});
		
		mLayout.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					GeneticDialogFragment.this.dismiss();						
			}
		});
		return mLayout;
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener lis){
		mDismissListener = lis;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(mDismissListener != null){
			// Listeners receive null rather than the dialog.
			mDismissListener.onDismiss(null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void dismiss() {
		try {
			// Any exception from the framework dismiss is printed and swallowed, so callers carry
			// on.
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	protected Context getContext() {
		return this.getActivity();
	}
	
	public void setTitle(String title){
		((TextView)mLayout.findViewById(R.id.title)).setText(title);
	}
	public void setTitle(int title){
		((TextView)mLayout.findViewById(R.id.title)).setText(title);
	}
	public void setEnablePositiveButton(boolean enable){
		mLayout.findViewById(R.id.button_positive).setEnabled(enable);
	}
	public void setEnableNeutralButton(boolean enable){
		mLayout.findViewById(R.id.button_neutral).setEnabled(enable);
	}
	public void setEnableNegativeButton(boolean enable){
		mLayout.findViewById(R.id.button_negative).setEnabled(enable);
	}
	public void setPositiveButton(String text, View.OnClickListener onClickListener){
		setButton(R.id.button_positive, text, onClickListener);
	}
	public void setNeutralButton(String text, View.OnClickListener onClickListener){
		setButton(R.id.button_neutral, text, onClickListener);
	}
	

	/**
	 * The dialog to reopen when the negative button closes this one.
	 */
	private GeneticDialogFragment mBackStack;
	
	/**
	 * The default closing listener is chosen only when no listener is given and the dialog is
	 * cancelable at this moment. Otherwise the given listener, possibly null, is used as is.
	 */
	public void setNegativeButton(String text, View.OnClickListener onClickListener){
		setButton(R.id.button_negative, text,
				onClickListener==null && isCancelable()?
						new View.OnClickListener() {
							@SuppressWarnings("deprecation")
							public void onClick(View v) {
								//close action when onClickListener == null.
								if(isCancelable()){
									try{
										dismiss();																					
									}catch(Exception e){
										return;
									}
									if(mBackStack != null){
										FragmentSupportActivity.showDialog(GeneticDialogFragment.this,mBackStack);
									}
								}else{
									// Reached if the dialog became non-cancelable after the button
									// was set; it then closes only when there is a dialog to
									// return to.
									if(mBackStack != null){
										dismiss();
										FragmentSupportActivity.showDialog(GeneticDialogFragment.this,mBackStack);
									}
								}
							}
						}	
						:onClickListener);
	}
	/**
	 * Only the first call has effect, so the earliest previous dialog is kept.
	 */
	public void setBackStack(GeneticDialogFragment df){
		if(mBackStack == null){
			mBackStack = df;
		}
	}
	/**
	 * Changes only the close button's visibility; the negative button is disabled only when its
	 * label is the `popup_close` string.
	 */
	public void setCancelable(boolean cancel) {
		if(!cancel){
			mLayout.findViewById(R.id.button_close).setVisibility(View.INVISIBLE);
			if(((Button)mLayout.findViewById(R.id.button_negative)).getText().toString().equals(getString(R.string.popup_close))){
				this.setEnableNegativeButton(false);
			}
		}else{
			mLayout.findViewById(R.id.button_close).setVisibility(View.VISIBLE);
		}
	}
	
	public boolean isCancelable() {
		// Cancelability is read back from the close button, so it follows `setCancelable` above.
		return mLayout.findViewById(R.id.button_close).getVisibility() == View.VISIBLE;
	}
	
	private void setButton(int resId, String text, View.OnClickListener onClickListener){
		Button button = ((Button)mLayout.findViewById(resId));
		// Buttons start hidden in the layout until they are given text and a listener here.
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		button.setOnClickListener(onClickListener);
	}
	public void setView(View view){
		LinearLayout ll = ((LinearLayout)mLayout.findViewById(R.id.content));
		// Each call replaces the whole content area, which then takes all remaining height through
		// weight 1.
		ll.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		ll.setLayoutParams(lp);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(view);
	}
	
	
	

}
