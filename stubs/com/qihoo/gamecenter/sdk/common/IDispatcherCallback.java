/* Stand-in for the Qihoo 360 game SDK (no registry serves it): the callback through which it answers, in JSON. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
