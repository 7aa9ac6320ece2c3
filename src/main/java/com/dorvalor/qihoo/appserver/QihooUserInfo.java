package com.dorvalor.qihoo.appserver;

import android.text.TextUtils;

/** The user behind an access token; valid only with an id. */
public class QihooUserInfo {
	private String mId;
	private String mName;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setName(String name) {
		mName = name;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(mId);
	}
}
