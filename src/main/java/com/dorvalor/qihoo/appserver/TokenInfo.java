package com.dorvalor.qihoo.appserver;

/** The access token of the signed-in user. */
public class TokenInfo {
	private String mAccessToken;

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}
