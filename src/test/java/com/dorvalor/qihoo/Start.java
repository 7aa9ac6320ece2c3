package com.dorvalor.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric, the host here, launches the manifest's launcher activity through onCreate, onStart
 * and onResume, then pauses and destroys it, with its log on standard output. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The manifest's launcher activity, set up as Android starts it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		launch().pause().stop().destroy();
	}
}
