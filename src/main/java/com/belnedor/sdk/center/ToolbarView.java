/*
 * Builds the floating menu's horizontal button bar from switches fetched from the server. The
 * constructor sends a key-rights request. onSuccess copies the returned flags into the shared
 * ConfigInfo, then posts message 200 so ToolbarHandler calls initParams on the view's thread.
 * initParams turns the flags into an ordered list of short tags, and buildButtons makes one
 * drawable-backed button per tag. Each button's text holds its tag, and onClick reads it back to
 * choose which web page to open.
 */
package com.belnedor.sdk.center;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torbedor.RunningManArrow.baidu.R;
import com.belnedor.sdk.account.ToolBarWebPopup;
import com.belnedor.sdk.data.ConfigInfo;
import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ScreenUtils;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/*
 * Horizontal toolbar of the floating menu; the items shown depend on the
 * switches returned by the server.
 */
public class ToolbarView extends LinearLayout implements  View.OnClickListener , ResultCallback {

    /**
     * Decides which end holds which arrow: right layout puts "e" first and "r" last, left layout
     * the reverse.
     */
    private boolean isLeftLayout;
    private static final int[] titleResIds = new int[]{R.string.bdp_account_autologin_now_logining, R.string.bdp_account_autologin_now_loading,  R.string.bdp_account_autologin_switch_account, R.string.bdp_account_autologin_type_baidu,R.string.bdp_account_autologin_guest};
    private Button[] buttons = null;
    private float density;
    private GMcenter center;
    private Button anchorButton;
    /**
     * Static, so every ToolbarView instance shares it; buildButtons reads it right after
     * initParams fills it.
     */
    private static String[] itemTags = null;
    /**
     * Message count from the server; above zero it switches the manage icon to its letter variant.
     */
    private int letterNum=0;
    private ActionBarlistener actionBarListener;
    private List tagList = new LinkedList();
    private List buttonList = new LinkedList();
    private ConfigInfo configInfo;
    private Context context;
    public ToolbarView(Context context,ActionBarlistener actionBarListener, boolean isLeftLayout) {
        super(context);
        this.isLeftLayout=isLeftLayout;
        this.actionBarListener = actionBarListener;
        this.context=context;
        this.center = GMcenter.getInstance(context);
        ScreenUtils.init();
        density = ScreenUtils.getDensity(context);
        configInfo = GMcenter.getConfigInfo();
        // requesting starts out false, so each new view sends one request; a type-0 result in
        // onSuccess or onError clears it.
        if(!requesting){
            ApiRequests.getLoginKeyRight(context, this, center.getUid()+"",isLeftLayout);
            requesting=true;
        }
    }
    private boolean requesting;

    /**
     * Posting through this handler lets the rebuild run on the view's thread, whichever thread
     * delivers onSuccess.
     */
    private Handler handler = new ToolbarHandler(this);

    /**
     * Example: right layout with moreapp=1 and bbs=1, all else 0, gives tags e, a, b, r.
     */
    final void initParams(){
        Utils.E("initParams" + String.valueOf(isLeftLayout));
        tagList.clear();
        buttonList.clear();
        if(!isLeftLayout){
            tagList.add("e");
            // The button entries only give the array its length; buildButtons replaces every slot
            // with a new Button.
            buttonList.add(anchorButton);
        }else{
            tagList.add("r");
            buttonList.add(anchorButton);
        }
        
        // The switches are read through GMcenter.getConfigInfo(), the same source the constructor
        // used to get configInfo, which onSuccess updates.
        if(GMcenter.getConfigInfo().getMoreApp()==1){
        	tagList.add("a");
        	buttonList.add(anchorButton);
        }
        
        if(GMcenter.getConfigInfo().getPaylog()==1){
        	tagList.add("p");
        	buttonList.add(anchorButton);
        }
         
        if(GMcenter.getConfigInfo().getManage()==1){
        	tagList.add("m");
        	buttonList.add(anchorButton);
        }
      
        if(GMcenter.getConfigInfo().getBbs()==1){
        	tagList.add("b");
        	buttonList.add(anchorButton);
        }
        
        if(GMcenter.getConfigInfo().getPack()==1){
        	tagList.add("ps");
        	buttonList.add(anchorButton);
        }
        
        if(!isLeftLayout){
            tagList.add("r");
            buttonList.add(anchorButton);
        }else{
            tagList.add("e");
            buttonList.add(anchorButton);
        }
        
        Button[] btn = new Button[0];
        String[] str = new String[0];
        itemTags = (String[]) tagList.toArray(str);
        buttons = null;
        buttons = (Button[]) buttonList.toArray(btn);
        Utils.E("BUTTONS:" + buttonList.size());
        // Runs after both arrays are set, since buildButtons indexes itemTags by the buttons
        // array.
        buildButtons();
    }

    private void buildButtons(){
        // Clears the old buttons, so calling it again rebuilds the bar rather than appending.
        removeAllViews();
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(density*120)));
        String buttonIconName = "";
        setOrientation(LinearLayout.HORIZONTAL);
        for(int i = 0; i < buttons.length; i++){
            final Button button = buttons[i] = new Button(context);
            button.setBackgroundColor(Color.TRANSPARENT);
            // The tag goes into the button text at size 1; onClick later reads it back to route
            // the click.
            button.setText(itemTags[i]);
            button.setTextSize(1);
            button.setPadding(Utils.dip2px(context, 10), 0, 0, 0);
            button.setGravity(Gravity.CENTER_VERTICAL);

            buttons[i].setTextColor(Color.parseColor("#444444"));
            buttons[i].setOnClickListener(this);
            // Comparing references works here because every tag is one of the string literals
            // above, and Java interns string literals. With a density of 2, the arrow ends are 120
            // px wide and the other buttons 240 px, all 240 px high.
            if (itemTags[i] == "r" || itemTags[i] == "e") {
            	buttons[i].setLayoutParams(new LinearLayout.LayoutParams( (int)(density * 60), (int)(density * 120)));
            } else {
            	buttons[i].setLayoutParams(new LinearLayout.LayoutParams( (int)(density * 120), (int)(density * 120)));
            } 

            if(itemTags[i] == "r"){
                if(!isLeftLayout){
                    buttonIconName = "end";
                }else{
                    buttonIconName = "rightend";
                }
            }else if(itemTags[i] == "b"){
                buttonIconName = "bbs";
            }else if(itemTags[i] == "a"){
                buttonIconName = "moreapp";
            }else if(itemTags[i] == "m"){
            	if(letterNum>0){
            		buttonIconName = "manage_letter";
            	}else{
            		buttonIconName = "manage";
            	} 
            }else if(itemTags[i] == "p"){
            	buttonIconName = "paylog";
            }else if(itemTags[i]=="ps"){
            	buttonIconName = "pack";
            }else if(itemTags[i] == "e"){
                if(!isLeftLayout){
                    buttonIconName = "left";
                }else{
                    buttonIconName = "right";
                }
            }

            // Every tag initParams creates matches a branch above, so the icon name is always set
            // before this point.
            if(buttonIconName=="") buttonIconName="logo";
            // Example: tag "m" with letterNum 3 loads drawable game_sdk_toolbaricon_manage_letter.
            button.setBackgroundResource( ResourceUtils.getIdByName(context, "drawable", "game_sdk_toolbaricon_" + buttonIconName));
            addView(button);
        }
    }

    @Override
    public void onClick(View v){
        // The tag comes from the button text set in buildButtons; "r" and "e" match no branch
        // below, so their clicks do nothing here.
        String tag = ((Button)v).getText().toString();
        PopupDismissListener dismissListener=new PopupDismissListener(this); 
        if(tag.equals("b")){ 
        	actionBarListener.changeBar(0); 
        	ToolBarWebPopup.getInstance(context).openPage("bbs", dismissListener);
        }else if(tag.equals("a")){
        	actionBarListener.changeBar(0); 
        	ToolBarWebPopup.getInstance(context).openPage("moreapp", dismissListener); 
        }else if(tag.equals("m")){
        	// Manage needs a login: a logged-in user gets changeBar(1) and the page, anyone else
        	// gets changeBar(0) and a toast asking them to log in first.
        	if(center.getIsLogin()==1){ 
                 actionBarListener.changeBar(1); 
                 ToolBarWebPopup.getInstance(context).openPage("manage", dismissListener);
            }else{
                 actionBarListener.changeBar(0); 
                 ToastUtils.show(context, "您还未登陆,请先登录");
            } 
        }else if(tag.equals("p")){
        	actionBarListener.changeBar(0); 
           ToolBarWebPopup.getInstance(context).openPage("payorder", dismissListener);
        }else if(tag.equals("ps")){
        	actionBarListener.changeBar(0); 
           ToolBarWebPopup.getInstance(context).openPage("pack", dismissListener);
        } 
    }

	@Override
	public void onError(int type, int errorcode) {
		switch (type) {
        case 0:
        	// Clearing the flag on a failed type-0 request lets a later check send the request
        	// again.
        	requesting=false; 
            break;
        default:
            break;
    }
	} 

	@Override
	public void onSuccess(int type, Object data) {
		switch (type) {
        case 0:
        	requesting=false; 
        	// Empty or null data leaves the config unchanged and posts no rebuild.
        	if(data!=null && data.toString().length()>0){
        		try{
        			JSONObject configobj = new JSONObject(data.toString());
        			// get and getInt throw on a missing key. The catch then skips the remaining
        			// setters and the rebuild message, but keeps the values already set.
        			letterNum=Utils.checkInt(configobj.get("letternum"));
        			configInfo.setThirdStatus(configobj.getInt("thirdstatus"));
        			configInfo.setBbs(Utils.checkInt(configobj.get("bbs")));
        			configInfo.setMoreApp(Utils.checkInt(configobj.get("moreapp")));
        			configInfo.setManage(Utils.checkInt(configobj.get("manage")));                   
                    configInfo.setPaylog(Utils.checkInt(configobj.get("paylog")));
                    configInfo.setPack(Utils.checkInt(configobj.get("pack")));
                    configInfo.setQqAppId(Utils.checkEmpty(configobj.get("qq_appid")));
                    configInfo.setQqAppSecret(Utils.checkEmpty(configobj.get("qq_appsecret"))) ;
                    configInfo.setSinaAppId(Utils.checkEmpty(configobj.get("sina_appid")));
                    configInfo.setSinaAppSecret(Utils.checkEmpty(configobj.get("sina_appsecret"))); 
                    // Sent last, so the rebuild sees every flag already written into configInfo.
                    Message msg = new Message();
                    msg.what = 200;
                    handler.sendMessage(msg);
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
            break;
        default:
            break;
    }
	}
     
}
