/*
 * Shows a purchase screen, fetches the user's account balance, and builds a signed payment string
 * once an order id comes back. onCreate picks a portrait or landscape layout and fills the labels
 * from intent extras and the "abc" preferences. It then calls initData, which wires the buttons
 * and starts the balance request. Results arrive through the ResultCallback methods, keyed by
 * request type: 30 is the balance request and 2 the order request. A balance result is stored in
 * money and reported to handler as message 3 or 4, while an order result leads to requestPayment,
 * which signs the order text and hands it to a PayRequestTask on a new thread.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pay.sdk.rsa.sign.SignUtils;
import com.belnedor.sdk.account.PayWebDialog;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.ResultCallback;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity implements ResultCallback
{
	/**
	 * Static reference set in onCreate; ApiRequests receives it as both context and callback, so
	 * results reach the most recently created screen.
	 */
	public static PayActivity instance = null;
	private TextView rmbText;
	private TextView rmbPriceText;
	private TextView userText;
	private TextView userLabelText;
	private TextView goodsNameText;
	private TextView goodsLabelText;
	private TextView productText;
	TextView payMoneyText;
	private TextView payMoneyLabelText;
	private TextView balanceText;
	private TextView balanceLabelText;
	CheckBox useBalanceBox;
	private Button backButton;
	private Button payButton;
	/**
	 * Balance from the last successful type 30 response; it stays 0 until one arrives.
	 */
	float money;
	float rmbAmount;
	String productName;
	String serverId;
	String cpOrderId;
	String charId;
	String callbackInfo;
	PayWebDialog floatWindow;
	private RelativeLayout imageContainer;
	private GMcenter gmCenter;
	/**
	 * Set when a balance request starts and cleared by both onSuccess and onError for type 30, so
	 * initData never sends a second request while one is pending.
	 */
	private boolean requesting;
	boolean orderRequesting;

	private TextView findTextView(String name, String id)
	{
		return (TextView) findViewById(ResourceUtils.getIdByName(getApplication(), name, id));
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		this.gmCenter = GMcenter.getInstance(instance);
		
		String orientation;
		// Both branches load the same base layout name, and landscape only appends "_hp", giving
		// "game_sdk_activity_main2_hp".
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			orientation = "_hp";
			setContentView(ResourceUtils.getIdByName(getApplication(), "layout", "game_sdk_activity_main2"+orientation));
		}else{
			orientation = "";
			setContentView(ResourceUtils.getIdByName(getApplication(), "layout", "game_sdk_activity_main2"+orientation));
		}
		this.rmbText = findTextView("id", "game_sdk_tv_rmb");
		this.rmbPriceText = findTextView("id", "game_sdk_tv_rmb1");
		this.userText = findTextView("id", "game_sdk_tv_user");
		this.userLabelText = findTextView("id", "game_sdk_tv_user1");
		this.productText = findTextView("id", "game_sdk_tv_spm");
		this.goodsNameText = findTextView("id", "game_sdk_tv_goodsName");
		this.goodsLabelText = findTextView("id", "game_sdk_tv_goodsName1");
		this.payMoneyLabelText = findTextView("id", "game_sdk_tv_paymoney1");		
		this.payMoneyText = findTextView("id", "game_sdk_tv_paymoney");
		this.balanceText = findTextView("id", "game_sdk_tv_yue");
		this.balanceLabelText = findTextView("id", "game_sdk_tv_yue1");
		
		
		// A missing "rmb" extra shows the default 1.0, the same default initData uses for
		// rmbAmount.
		this.rmbText.setText(Float.toString(this.getIntent().getFloatExtra("rmb",1f)) + "元");
		this.rmbPriceText.setText("商品价格:");
		this.userText.setText(this.getSharedPreferences("abc", MODE_PRIVATE).getString("u", null));
		this.userLabelText.setText("当前账号:");
		this.productText.setText(this.getIntent().getStringExtra("productname"));
		this.goodsNameText.setText(this.getIntent().getStringExtra("productname"));
		this.goodsLabelText.setText("商品名称:");
		this.payMoneyLabelText.setText("还需支付:");
		this.balanceLabelText.setText("账户余额:");

		initData();

	}

	private void initData()
	{
		this.backButton = ((Button)findViewById(ResourceUtils.getIdByName(getApplication(), "id", "game_sdk_btn_back")));
		this.payButton = ((Button)findViewById(ResourceUtils.getIdByName(getApplication(), "id", "game_sdk_btn_pay")));
		this.useBalanceBox = ((CheckBox)findViewById(ResourceUtils.getIdByName(getApplication(), "id", "game_sdk_tv_useyue")));
		imageContainer = (RelativeLayout)findViewById(ResourceUtils.getIdByName(getApplication(), "id", "game_sdk_rlimg"));
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.useBalanceBox.setOnClickListener(new UseBalanceClickListener(this));
		this.payButton.setOnClickListener(new PayClickListener(this));
		// A missing appid defaults to 0, which still passes the appid >= 0 check below; only a
		// negative extra is rejected, and even then a toast appears only in debug mode.
		int appid = getIntent().getIntExtra("appid",0);
		this.rmbAmount = getIntent().getFloatExtra("rmb", 1f);
		this.productName = getIntent().getStringExtra("productname");
		this.serverId = getIntent().getStringExtra("serverid");
		this.charId = getIntent().getStringExtra("charId");
		this.callbackInfo = getIntent().getStringExtra("callbackInfo");
		this.cpOrderId = getIntent().getStringExtra("cporderid");
		String sessionid = getSharedPreferences("abc", MODE_PRIVATE).getString("sessionid", null);
		// The balance request needs a non-empty session id saved in preferences; without one only
		// a login toast is shown.
		if ((sessionid != null) && (sessionid.length() > 0))
		{
			if (appid >= 0)
			{
				if (!this.requesting)
				{
					// The loading dialog opens after the request starts; whichever callback
					// arrives dismisses it.
					ApiRequests.getBalance(instance,instance,appid+"",sessionid);
					LoadingDialog.showLoading(instance, "");
					this.requesting = true;
				}
			}else if(Utils.sDebug){
  				ToastUtils.showToast(instance, "AppId有误,请检查");
			}
		}else{
			ToastUtils.showToast(instance, "您还未登陆,请先登录");
		}
	}

	public String sign(String content) {
		return SignUtils.sign(content, "XXXXXXXXXXXXX");
	}
	
	/**
	 * Joins key="value" pairs with '&', wrapping each value in double quotes, so subject "Gold",
	 * price "6.0" and orderNo "A1" give
	 * ...&out_trade_no="A1"&subject="Gold"&body=...&total_fee="6.0"...
	 */
	public String buildOrderInfo(String subject, String body, String price,
			String orderNo) {
	
		String orderInfo = "partner=" + "\"XXXXX\"";
	
		orderInfo += "&seller_id=" + "\"XXXX@seller.example\"";
	
		orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";
	
		orderInfo += "&subject=" + "\"" + subject + "\"";
		
		orderInfo += "&body=" + "\"" + body + "\"";
		
		orderInfo += "&total_fee=" + "\"" + price + "\"";
	
		orderInfo += "&notify_url=" + "\"http://api.sdk.example/sdkapi.php?sdkversion=4.1?ac=notify\"";
	
		orderInfo += "&service=\"mobile.securitypay.pay\"";
	
		orderInfo += "&payment_type=\"1\"";
	
		orderInfo += "&_input_charset=\"utf-8\"";
	
		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=" + "\"m.alipay.com\"";

		return orderInfo;
	}
	
	/**
	 * Appended last to the payment string, after the sign pair.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Shows the balance and the amount still due, so rmbAmount 6 and money 2.5 show "3.50元", and
	 * any balance at or above the price shows "0元"; it also re-enables the pay button with its
	 * active background.
	 */
	public void updatePayView(){
		this.balanceText.setText(this.money+"元");
		if(rmbAmount>money){
			this.payMoneyText.setText(String.format("%.2f", rmbAmount-money)+"元");
		}else{
			this.payMoneyText.setText("0元");
		}
		LoadingDialog.dismissLoading();
		
		this.payButton.setClickable(true);
		this.payButton.setBackgroundResource(ResourceUtils.getIdByName(this, "drawable", "game_sdk_bg_pay"));
	}

	Handler handler = new PayHandler(this);

	/**
	 * Signs exactly the order text, URL-encodes the signature as UTF-8, quotes it and appends the
	 * sign type, giving order&sign="..."&sign_type="RSA". If encoding throws, the raw signature is
	 * used; the price comes from Float.toString, so 6 becomes "6.0".
	 */
	private void requestPayment(String cpOrderId) {

		String orderInfo = buildOrderInfo(this.productName, "PRODUCT INFO",
				Float.toString(this.rmbAmount), cpOrderId);
		String sign = sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
				+ getSignType();
		PayRequestTask payRunnable = new PayRequestTask(this, payInfo);
		// The task runs off the UI thread and gets the activity and the finished payment string.
		new Thread(payRunnable).start();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		LoadingDialog.dismissLoading();
		PayWebDialog.init(instance).onHide();
	}

	/**
	 * Only types 2 and 30 change state, and type 30 also posts message 4, just as a failed balance
	 * response does in onSuccess.
	 */
	public void onError(int type, int code)
	{
		LoadingDialog.dismissLoading();
		switch (type)
		{
		default:
			break;
		case 2:
			this.orderRequesting = false;
			break;
		case 30:
			this.requesting = false;
			this.handler.sendEmptyMessage(4);
		}
	}

	/**
	 * On back press, notifies the pay listener if one is set, hides the dialog and closes the
	 * screen; false is returned for every key.
	 */
	public boolean onKeyDown(int code,KeyEvent event){
		if (code == KeyEvent.KEYCODE_BACK ){
			PayListener listener= GMcenter.getPayListener();
			if(listener!=null){
				listener.payGoBack();
			}
			PayWebDialog.init(instance).onHide();
			finish();
		}
		return false;
	}
	
	protected void onPause(){
		super.onPause();
		PayWebDialog.init(instance).onHide();
	}
	
	protected void onResume(){
		super.onResume();
		PayWebDialog.init(instance).onShow();
	}

	public void onSuccess(int type, Object result)
	{
		LoadingDialog.dismissLoading();
		switch (type)
		{
		default:
			break;
		case 2:
			this.orderRequesting = false;
			// An empty order response returns without calling requestPayment; orderRequesting has
			// already been cleared.
			if ((result == null)||(result.toString().length()<=0))return;
			try
			{				
				// The raw response goes through Utils.jsonDecoder before parsing; a null result or
				// a missing "orderid" ends the flow with only a stack trace.
				String jsonStr = Utils.jsonDecoder(result.toString());
				if(jsonStr!=null){
					try 
					{						
						JSONObject json = new JSONObject(jsonStr);
						String orderId = json.getString("orderid");
						requestPayment(orderId);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 30:
			this.requesting = false;
			if ((result == null)||(result.toString().length()<=0)) {
				this.handler.sendEmptyMessage(4);
				return;
			}
			try {
				JSONObject jsonObj = new JSONObject(result.toString());
			
				// Only code 1 counts as success. In that case "money" is read as a double and
				// narrowed to float before message 3 is sent, while any other code, a parse error
				// or a missing field sends message 4.
				if (jsonObj.getInt("code")==1){
					this.money = (float) jsonObj.getDouble("money");
					Message msg = new Message();
					msg.what=3;
					this.handler.sendMessage(msg);
				}else{
					this.handler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.handler.sendEmptyMessage(4);
			}
		}
	}
}
