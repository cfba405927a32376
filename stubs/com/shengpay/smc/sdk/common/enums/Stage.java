/* Stand-in for Shengpay's SMC SDK: the server stage a payment goes to. */
package com.shengpay.smc.sdk.common.enums;

public enum Stage {
	PROD
}
