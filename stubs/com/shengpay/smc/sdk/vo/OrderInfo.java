/* Stand-in for Shengpay's SMC SDK: an order's details. */
package com.shengpay.smc.sdk.vo;

public class OrderInfo {

	private boolean signFromClient;

	public void setSignFromClient(boolean signFromClient) {
		this.signFromClient = signFromClient;
	}
}
