/* Stand-in for the Qihoo 360 game SDK's entry (sign-in and billing; no registry serves it). It shows no UI:
 * every request is answered at once, in JSON, on the main thread. Pay answers unpaid and quit answers quit,
 * unless a test's own call says otherwise. */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Matrix {
	private static final Set<String> sRegisteredUsers = new HashSet<String>();
	private static boolean sPaid = false;
	private static boolean sStay = false;
	private static Intent sLastRequest;

	public static void init(Activity activity, boolean isLandScape, IDispatcherCallback callback) {
		answer(callback, "{\"error_code\":0}");
	}

	public static void destroy(Context context) {
	}

	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("MATRIX_APP_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		sLastRequest = intent;
		String function = intent.getStringExtra("function");
		String userId = intent.getStringExtra("qihoo_user_id");
		if ("login".equals(function) || "switch_account".equals(function)) {
			answer(callback, "{\"error_code\":0,\"data\":{\"code\":\"" + UUID.randomUUID() + "\"}}");
		} else if ("pay".equals(function)) {
			answer(callback, sPaid ? "{\"error_code\":0,\"error_msg\":\"paid\"}" : "{\"error_code\":1,\"error_msg\":\"unpaid\"}");
		} else if ("real_name_register".equals(function)) {
			sRegisteredUsers.add(userId);
			answer(callback, "{\"error_code\":0,\"error_msg\":\"registered " + userId + "\"}");
		} else if ("anti_addiction_query".equals(function)) {
			answer(callback, "{\"error_code\":0,\"data\":{\"status\":" + (sRegisteredUsers.contains(userId) ? 2 : 0) + "}}");
		} else if ("quit".equals(function)) {
			answer(callback, "{\"error_code\":0,\"quit\":" + !sStay + "}");
		} else {
			answer(callback, "{\"error_code\":0}");
		}
	}

	/** The last request the SDK received. */
	public static Intent getLastRequest() {
		return sLastRequest;
	}

	/** For a test's own call: the pay answer is paid. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/** For a test's own call: the player chooses to stay in the quit flow. */
	public static void setStay(boolean stay) {
		sStay = stay;
	}

	private static void answer(final IDispatcherCallback callback, final String data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(data);
			}
		});
	}
}
