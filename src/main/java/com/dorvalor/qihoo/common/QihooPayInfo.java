/*
 * Collects pay fields in a Bundle under the key names the SDK reads. doSdkPay merges this Bundle
 * into its request intent, so each setter's key becomes an extra on that intent.
 */
package com.dorvalor.qihoo.common;

import android.os.Bundle;

/** The fields of a pay request, which doSdkPay hands on to the SDK. */
public class QihooPayInfo {
	/**
	 * Setting a field twice keeps only the last value, and a field that is never set is absent
	 * from the request.
	 */
	private final Bundle mFields = new Bundle();

	public void setAccessToken(String accessToken) {
		mFields.putString("access_token", accessToken);
	}

	public void setAppName(String appName) {
		mFields.putString("app_name", appName);
	}

	public void setAppUserName(String appUserName) {
		mFields.putString("app_user_name", appUserName);
	}

	public void setAppUserId(String appUserId) {
		mFields.putString("app_user_id", appUserId);
	}

	public void setExchangeRate(String exchangeRate) {
		mFields.putString("exchange_rate", exchangeRate);
	}

	public void setMoneyAmount(String moneyAmount) {
		mFields.putString("amount", moneyAmount);
	}

	public void setNotifyUri(String notifyUri) {
		mFields.putString("notify_uri", notifyUri);
	}

	public void setProductName(String productName) {
		mFields.putString("product_name", productName);
	}

	public void setProductId(String productId) {
		mFields.putString("product_id", productId);
	}

	public void setQihooUserId(String qihooUserId) {
		mFields.putString("qihoo_user_id", qihooUserId);
	}

	public void setAppOrderId(String appOrderId) {
		mFields.putString("app_order_id", appOrderId);
	}

	/**
	 * Returns the live Bundle, not a copy, so setter calls made afterwards change it as well.
	 */
	Bundle toBundle() {
		return mFields;
	}
}
