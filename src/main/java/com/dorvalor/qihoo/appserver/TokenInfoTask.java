package com.dorvalor.qihoo.appserver;

/** The token request; the game names it only as a field type, and the token reaches it through onGotTokenInfo. */
public class TokenInfoTask {
}
