/* Stand-in for the Duoku platform SDK's item to buy (see DKPlatform). */
package com.duoku.platform.single.item;

public class GamePropsInfo {

	private final String propsId, price, title, userdata;

	private String thirdPay;

	public GamePropsInfo(String propsId, String price, String title, String userdata) {
		this.propsId = propsId;
		this.price = price;
		this.title = title;
		this.userdata = userdata;
	}

	public String getPropsId() {
		return propsId;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getUserdata() {
		return userdata;
	}

	public String getThirdPay() {
		return thirdPay;
	}

	public void setThirdPay(String thirdPay) {
		this.thirdPay = thirdPay;
	}
}
