/*
 * Receives the user from QihooUserInfoTask, or null when the request fails.
 */
package com.dorvalor.qihoo.appserver;

public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo userInfo);
}
