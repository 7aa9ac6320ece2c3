/*
 * Receives a TokenInfo that carries the signed-in user's access token.
 */
package com.dorvalor.qihoo.appserver;

public interface TokenInfoListener {
	void onGotTokenInfo(TokenInfo tokenInfo);
}
