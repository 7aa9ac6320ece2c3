/*
 * Each doSdk* method builds an intent that names the SDK function and the orientation, adds its
 * own extras, and passes it to Matrix.execute. The callback reads the function extra back from
 * that same intent and routes the answer to onAnswer. onAnswer parses the answer once, falls back
 * to error code -1 when none is given, and then branches on the function.
 */
package com.dorvalor.qihoo.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorvalor.qihoo.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity the game extends: each doSdk* call hands its request to the Qihoo 360 game SDK (Matrix) and
 * reads the SDK's JSON answer. Login and switch account end in onGotAuthorizationCode, or onGotError with the
 * answer's error code; the other answers are shown to the player, and quit closes the game or keeps it.
 */
public abstract class SdkUserBaseActivity extends Activity {
	private static final String TAG = SdkUserBaseActivity.class.getSimpleName();
	/**
	 * Indexed by the status the SDK reports: status 0, 1 or 2 picks one of these messages, and any
	 * other value shows the exception message.
	 */
	private static final int[] ANTI_ADDICTION_RESULTS = { R.string.anti_addiction_query_result_0,
			R.string.anti_addiction_query_result_1, R.string.anti_addiction_query_result_2 };

	public abstract void onGotAuthorizationCode(String authorizationCode);

	public abstract void onGotError(int errCode);

	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		execute(request("login", isLandScape).putExtra("bg_transparent", isBgTransparent));
	}

	protected void doSdkSwitchAccount(boolean isLandScape, boolean isBgTransparent) {
		execute(request("switch_account", isLandScape).putExtra("bg_transparent", isBgTransparent));
	}

	protected void doSdkPay(boolean isLandScape, boolean isFixed, boolean isBgTransparent, QihooPayInfo payInfo) {
		execute(request("pay", isLandScape).putExtra("fixed", isFixed).putExtra("bg_transparent", isBgTransparent)
				.putExtras(payInfo.toBundle()));
	}

	/**
	 * Always asks for landscape, whatever orientation the game uses.
	 */
	protected void doSdkAntiAddictionQuery(String qihooUserId, String accessToken) {
		execute(request("anti_addiction_query", true).putExtra("qihoo_user_id", qihooUserId)
				.putExtra("access_token", accessToken));
	}

	protected void doSdkRealNameRegister(boolean isLandScape, boolean isBgTransparent, String qihooUserId) {
		execute(request("real_name_register", isLandScape).putExtra("bg_transparent", isBgTransparent)
				.putExtra("qihoo_user_id", qihooUserId));
	}

	protected void doSdkSettings(boolean isLandScape) {
		execute(request("settings", isLandScape));
	}

	protected void doSdkQuit(boolean isLandScape) {
		execute(request("quit", isLandScape));
	}

	/**
	 * Every request carries function and landscape, and onAnswer relies on the function extra to
	 * choose its branch.
	 */
	private Intent request(String function, boolean isLandScape) {
		return new Intent().putExtra("function", function).putExtra("landscape", isLandScape);
	}

	/**
	 * The intent is final so that the callback can read its function extra when the answer arrives
	 * later.
	 */
	private void execute(final Intent intent) {
		Matrix.execute(this, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				onAnswer(intent.getStringExtra("function"), data);
			}
		});
	}

	private void onAnswer(String function, String data) {
		Log.d(TAG, function + " callback, result is " + data);
		JSONObject json;
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			// An answer that cannot be read counts as a failed one.
			json = new JSONObject();
		}
		// A missing error_code becomes -1 and counts as a failure, and so does the empty object
		// left by an unreadable answer; for login, that ends in onGotError(-1).
		int errorCode = json.optInt("error_code", -1);
		JSONObject content = json.optJSONObject("data");
		// A function with no branch here, such as settings, is only logged.
		switch (function) {
		case "login":
		case "switch_account":
			if (errorCode == 0) {
				// A successful answer without a data object passes a null code rather than
				// throwing.
				onGotAuthorizationCode(content == null ? null : content.optString("code"));
			} else {
				onGotError(errorCode);
			}
			break;
		case "pay":
			toast(errorCode == 0 ? getString(R.string.pay_success)
					: getString(R.string.pay_callback_toast, json.optString("error_msg")));
			break;
		case "anti_addiction_query":
			// For example, {"data":{"status":2}} shows result_2, while status 3 or a missing
			// status (-1) shows the exception message.
			int status = content == null ? -1 : content.optInt("status", -1);
			toast(getString(status >= 0 && status < ANTI_ADDICTION_RESULTS.length ? ANTI_ADDICTION_RESULTS[status]
					: R.string.anti_addiction_query_exception));
			break;
		case "real_name_register":
			toast(getString(R.string.real_name_reg) + ": " + json.optString("error_msg"));
			break;
		case "quit":
			// Only an explicit true closes the activity; false or a missing key keeps the game
			// running.
			if (json.optBoolean("quit")) {
				finish();
			}
			break;
		}
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
