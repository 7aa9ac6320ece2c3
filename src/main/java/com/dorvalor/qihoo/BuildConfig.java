package com.dorvalor.qihoo;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
