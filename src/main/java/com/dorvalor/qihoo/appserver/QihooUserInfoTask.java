package com.dorvalor.qihoo.appserver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the game's app server, at the APP_SERVER_URL that the manifest carries, for the user behind an access
 * token, off the UI thread. The listener gets the user on the UI thread, or null when the request fails or the
 * answer cannot be read, unless doCancel came first.
 */
public class QihooUserInfoTask {
	private static final String TAG = QihooUserInfoTask.class.getSimpleName();
	private volatile boolean mCancelled = false;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(final Context context, final String accessToken, final String appKey,
			final QihooUserInfoListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final QihooUserInfo userInfo = request(context, accessToken, appKey);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!mCancelled) {
							listener.onGotUserInfo(userInfo);
						}
					}
				});
			}
		}).start();
	}

	public void doCancel() {
		mCancelled = true;
	}

	private static QihooUserInfo request(Context context, String accessToken, String appKey) {
		try {
			String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("APP_SERVER_URL");
			InputStream in = new URL(Uri.parse(url).buildUpon().appendQueryParameter("access_token", accessToken)
					.appendQueryParameter("app_key", appKey).build().toString()).openStream();
			try {
				JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				QihooUserInfo userInfo = new QihooUserInfo();
				userInfo.setId(json.optString("id"));
				userInfo.setName(json.optString("name"));
				return userInfo;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "user info request failed", e);
			return null;
		}
	}
}
