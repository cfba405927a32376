/*
 * Shows short text messages in a styled toast near the top of the screen. One instance is kept in
 * a static field, and its text views are built once in the constructor with sizes scaled by screen
 * density. Before display, showMessage replaces empty messages and any message containing "java"
 * with a fixed text.
 */
package com.belnedor.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.StringUtil;

public class ErrorToast extends Toast{
    private Context context;
	private TextView textView;
	private TextView messageView;
	private float density;
	/**
	 * Created by the first getInstance call; later calls ignore their context and return this same
	 * object.
	 */
	private static ErrorToast instance=null;
	private ErrorToast(Context context) {
		super(context);
		this.context = context;
		density = ScreenUtils.getDensity(context);
		initViews();
	}
	
	public static ErrorToast getInstance(Context context){
		if (instance==null)instance=new ErrorToast(context);
		return instance;
	}
	
	private void initViews(){
		// Sizes are pixels scaled by density, so density 2 gives 60px text and 160px left padding
		// on messageView.
		int textSize = (int) (30*density);
		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#047fef"));
		messageView.setGravity(Gravity.CENTER);
		messageView.setSingleLine();
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		messageView.setPadding((int)(80*density), (int)(8*density), (int)(30*density), (int)(8*density));		
		Drawable drawable = context.getResources().getDrawable(
				ResourceUtils.getIdByName(context,"drawable", "game_sdk_toastbackground"));
		
		messageView.setBackground(drawable);
		
		textView=new TextView(context);
		textView.setTextColor(Color.parseColor("#047fef"));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		textView.setPadding((int)(50*density), (int)(8*density), (int)(30*density), (int)(8*density));		
		textView.setBackground(drawable);
	}

	
	private String formatMessage(String message){
		// Empty input, or text with "java" anywhere in it, is replaced, so
		// "java.net.SocketException" shows as "SERVER ERROR".
		if(StringUtil.isEmpty(message)|| message.matches(".*java.*"))message="SERVER ERROR";
		return message;
	}
	
	public void showMessage(String message) {
		try{	
			setView(textView); 
			textView.setText("  "+formatMessage(message));
			// The y offset of 30 is in pixels from the top edge.
			this.setGravity(Gravity.TOP, 0, 30);
			this.setDuration(Toast.LENGTH_SHORT);
			// Any exception while showing is swallowed, so callers never see a failure.
			this.show();
		}catch(Exception e){
		}
	}
}
