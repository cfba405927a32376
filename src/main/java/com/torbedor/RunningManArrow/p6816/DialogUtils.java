/*
 * Builds and shows a full-width payment dialog from an inflated layout. Pressing the pay button
 * reads the checked radio button's label, converts it from yuan to fen and hands the result to the
 * listener; the back button only closes the dialog.
 */
package com.torbedor.RunningManArrow.p6816;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mgame.onesdk.R;

public class DialogUtils {
	
	public static Dialog createDialog(Activity activity, final OnSubmitListener onSubmitListener) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity) ;
		// The view is final so the pay button's click handler can search it later.
		final View view = View.inflate(activity, R.layout.getui_notification, null);
		
				
		final AlertDialog dialog = builder.create() ;
		dialog.setTitle("支付中心") ;
		dialog.setView(view) ;
		dialog.setButton2("支付",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				RadioGroup radioGroup = (RadioGroup)view.findViewById(R.string.gc_leaderboard_player);
				RadioButton radioButton =(RadioButton)view.findViewById(radioGroup.getCheckedRadioButtonId());
				String amountText=radioButton.getText().toString();
				//金额由元换算为分
				Float yuan=Float.parseFloat(amountText.replace("元", ""));
				// Example: a label of "6元" parses to 6.0 and becomes 600; the cast drops any
				// fraction of a fen.
				long fen=(long)(yuan*100);
				onSubmitListener.onSubmit(String.valueOf(fen));
			}
		});
		dialog.setButton3("返回游戏",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				
			}
		});
		
		WindowManager manager = activity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// Sets the window width to the display width before the dialog is shown.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
		dialog.show();
		
		return dialog;
	}
	
	public interface OnLoginListener {
		public void login(String username,String pwd);	
	}
	/**
	 * Receives the amount in fen as a decimal string.
	 */
	public interface OnSubmitListener {
		public void onSubmit(String money);
	}
}
