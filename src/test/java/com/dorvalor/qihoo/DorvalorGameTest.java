/*
 * Launches the manifest's launcher activity under Robolectric and checks its device, push, video
 * and SDK jobs against Matrix, JPushInterface and a local AppServer. Matrix posts every answer to
 * the main looper, so a test calls idle() after a request before it checks toasts or state. The
 * user request runs on its own thread, and awaitMain waits for its post. Matrix keeps its last
 * request and its registered users in static fields, so tests read lastFunction() right after the
 * call they check, and they reset the setPaid and setStay flags.
 */
package com.dorvalor.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorvalor.game.CGActivity;
import com.dorvalor.game.VideoActivity;
import com.dorvalor.qihoo.appserver.QihooUserInfo;
import com.dorvalor.qihoo.appserver.TokenInfo;
import com.qihoopay.insdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;

import appserver.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DorvalorGameTest {
	/**
	 * Toast text that the test expects after a successful login or account switch.
	 */
	private static final String LOGIN_SUCCESS = "登录成功";
	private ActivityController<DorvalorGame> controller;
	private DorvalorGame game;

	@Before
	public void launch() throws Exception {
		// Each test starts from an activity that has been created, started and resumed; work it
		// posted stays queued until idle() runs it.
		controller = Start.launch();
		game = controller.get();
	}

	// Start, device and push jobs

	@Test
	public void lifecycleHoldsWakeLockAndReceiverWhileAlive() {
		Application app = RuntimeEnvironment.getApplication();
		Intent message = new Intent(DorvalorGame.MESSAGE_RECEIVED_ACTION);
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		// The startup answer is posted to the main looper, so it is logged only after idling.
		idle();
		assertTrue(logged(Log.DEBUG, "matrix startup callback,result is {\"error_code\":0}"));
		assertTrue(wakeLock.isHeld());
		// Exactly one receiver for MESSAGE_RECEIVED_ACTION is expected while the activity is
		// alive, and none after it is destroyed.
		assertEquals(1, shadowOf(app).getReceiversForIntent(message).size());
		assertTrue(DorvalorGame.isForeground);
		// Pausing must release the wake lock and clear isForeground, and resuming must take the
		// lock again.
		controller.pause();
		assertFalse(DorvalorGame.isForeground);
		assertFalse(wakeLock.isHeld());
		controller.resume();
		assertTrue(wakeLock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(wakeLock.isHeld());
		assertTrue(shadowOf(app).getReceiversForIntent(message).isEmpty());
	}

	@Test
	public void messageBroadcastReachesReceiver() {
		Intent message = new Intent(DorvalorGame.MESSAGE_RECEIVED_ACTION).putExtra(DorvalorGame.KEY_MESSAGE, "hi");
		BroadcastReceiver receiver = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(message).get(0);
		assertTrue(receiver instanceof DorvalorGame.MessageReceiver);
		game.sendBroadcast(message);
		idle();
		assertNotNull(receiver.getPendingResult());
	}

	@Test
	public void uuidFollowsDeviceValues() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimSerialNumber("8991101200003204510");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The same device values must give the same UUID, and changing only ANDROID_ID must change
		// it.
		String uuid = DorvalorGame.getUUID();
		assertEquals(uuid, DorvalorGame.getUUID());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1f2e3d4c5b6a7980");
		assertNotEquals(uuid, DorvalorGame.getUUID());
	}

	@Test
	public void notificationsPostAfterDelayAndCancel() {
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		game.newNotification("first", 5);
		game.newNotification("second", 5);
		// Each notification is expected 5 s after its call: at 4 s none is shown, and at 5 s both
		// appear, under ids 1000 and 1001 in call order.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(0, shadowOf(nm).size());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Notification first = shadowOf(nm).getNotification(1000);
		assertEquals(R.drawable.icon, first.icon);
		assertEquals("first", first.tickerText);
		// Tapping the notification must reopen DorvalorGame.
		Intent opens = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(DorvalorGame.class.getName(), opens.getComponent().getClassName());
		assertEquals("second", shadowOf(nm).getNotification(1001).tickerText);
		game.cancelAllNotification();
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void downloadPageOpensUrl() {
		game.toDownLoadPage("http://example.com/game.apk");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/game.apk"), intent.getData());
	}

	@Test
	public void videosPlayClipAndCloseAtItsEnd() {
		game.playVideo();
		assertPlaysAndCloses(VideoActivity.class);
		game.playVideoCG();
		assertPlaysAndCloses(CGActivity.class);
	}

	@Test
	public void shockPhoneVibrates500ms() {
		game.shockPhone();
		assertEquals(500, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void pushAliasIsSetAndRetriedAfterTimeout() {
		// Every JPush answer is the timeout 6002 during the first call; the flag is reset after
		// idle, so the retry succeeds.
		JPushInterface.setTimeout(true);
		game.setJPushAlias(12345);
		idle();
		JPushInterface.setTimeout(false);
		// The int alias 12345 is expected to be stored as the decimal string "12345".
		assertEquals("12345", JPushInterface.getAlias());
		assertTrue(logged(Log.INFO, "Failed to set alias and tags due to timeout. Try again after 60s."));
		// At 59 s the retry has not run yet, and one more second runs it.
		shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
		assertFalse(logged(Log.INFO, "Set tag and alias success"));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(logged(Log.INFO, "Set tag and alias success"));
		// Reads the private callback by reflection and feeds it code 6001, which must be logged as
		// an error.
		TagAliasCallback callback = ReflectionHelpers.getField(game, "mAliasCallback");
		callback.gotResult(6001, "12345", null);
		assertTrue(logged(Log.ERROR, "Failed with errorCode = 6001"));
	}

	// Qihoo 360 SDK jobs

	@Test
	public void loginCodeReachesGameAndNativeEngine() {
		// The game's sendToken call is expected to print to standard output, so output is captured
		// while login runs.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			game.userLogin();
			idle();
		} finally {
			// System.out is restored in finally, so a failure does not leave it redirected for
			// later tests.
			System.setOut(stdout);
		}
		assertEquals(LOGIN_SUCCESS, ShadowToast.getTextOfLatestToast());
		// Matrix answers login with a random UUID of 36 hex digits and dashes, which must appear
		// as the second sendToken argument, after 0.
		assertTrue(out.toString(), out.toString().matches("(?s)sendToken\\(0, [-0-9a-f]{36}\\)\\s*"));
		// An empty authorization code must show get_code_fail.
		game.onGotAuthorizationCode("");
		assertToast(R.string.get_code_fail);
	}

	@Test
	public void userFromGameServerSendsRealNameAndQueryToSdk() {
		// With no user set, realnameReg is expected to ask the SDK for login instead.
		game.realnameReg();
		assertEquals("login", lastFunction());
		game.setQihooUserInfo("tok", "42", "alice");
		game.realnameReg();
		assertEquals("real_name_register", lastFunction());
		assertEquals("42", Matrix.getLastRequest().getStringExtra("qihoo_user_id"));
		game.AntiAddictionQuery();
		assertEquals("anti_addiction_query", lastFunction());
		assertEquals("tok", Matrix.getLastRequest().getStringExtra("access_token"));
	}

	@Test
	public void payHandsOrderToSdkOrLogsInFirst() {
		// With no user set, the order starts a login; once a user is set, the same call sends the
		// order.
		game.userPay(7, "Gems", "desc", 6, "order-1", "http://127.0.0.1/notify", "alice");
		idle();
		assertEquals("login", lastFunction());
		game.setQihooUserInfo("tok", "42", "alice");
		game.userPay(7, "Gems", "desc", 6, "order-1", "http://127.0.0.1/notify", "alice");
		idle();
		Intent pay = Matrix.getLastRequest();
		// The amount argument 6 is expected as the string "600", so it is sent multiplied by 100;
		// product id 7 becomes "7".
		assertEquals("600", pay.getStringExtra("amount"));
		assertEquals("7", pay.getStringExtra("product_id"));
		assertEquals("order-1", pay.getStringExtra("app_order_id"));
		assertEquals("42", pay.getStringExtra("qihoo_user_id"));
		assertEquals("alice", pay.getStringExtra("app_user_name"));
		assertEquals("tok", pay.getStringExtra("access_token"));
		// Matrix answers unpaid by default, so the toast carries its error_msg "unpaid".
		assertEquals(game.getString(R.string.pay_callback_toast, "unpaid"), ShadowToast.getTextOfLatestToast());
		// The flag is reset right after idle because Matrix keeps it in a static field that later
		// tests share.
		Matrix.setPaid(true);
		game.userPay(7, "Gems", "desc", 6, "order-2", "http://127.0.0.1/notify", "alice");
		idle();
		Matrix.setPaid(false);
		assertToast(R.string.pay_success);
	}

	@Test
	public void logoutShowsProgressUntilNewCode() {
		// Logout runs switch_account and shows a progress dialog that stays up until the new code
		// is handled.
		game.userLogout();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("switch_account", lastFunction());
		idle();
		// Once the switch_account answer runs, the dialog is closed and the login toast is shown.
		assertFalse(dialog.isShowing());
		assertEquals(LOGIN_SUCCESS, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void indulgingQueryLogsInFirstThenShowsStatus() {
		// With no user, lndulgingQuery starts a login; with user 8001, which no test registers,
		// Matrix answers status 0.
		game.lndulgingQuery();
		assertEquals("login", lastFunction());
		game.setQihooUserInfo("tok", "8001", "bob");
		game.lndulgingQuery();
		idle();
		assertToast(R.string.anti_addiction_query_result_0);
	}

	@Test
	public void realNameRegisterShowsInLaterQuery() {
		game.setQihooUserInfo("tok", "9001", "carol");
		// Once id 9001 is registered, Matrix answers status 2 for that id, which must map to
		// result_2.
		game.realnameReg();
		idle();
		assertEquals(game.getString(R.string.real_name_reg) + ": registered 9001", ShadowToast.getTextOfLatestToast());
		game.AntiAddictionQuery();
		idle();
		assertToast(R.string.anti_addiction_query_result_2);
	}

	@Test
	public void settingsRunOnUiThread() throws Exception {
		// showSetting called off the UI thread must only post the request, so nothing reaches
		// Matrix until the main looper idles.
		Thread engine = new Thread(() -> game.showSetting());
		engine.start();
		engine.join();
		assertNotEquals("settings", lastFunction());
		idle();
		assertEquals("settings", lastFunction());
	}

	@Test
	public void backRunsQuitFlow() {
		// Keys other than back are not consumed.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// setStay makes the quit answer false, so the game keeps running; the flag is reset before
		// the second back press, whose answer closes the game.
		Matrix.setStay(true);
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		idle();
		Matrix.setStay(false);
		assertEquals("quit", lastFunction());
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idle();
		assertTrue(game.isFinishing());
	}

	// Token and user from the app server

	@Test
	public void tokenBringsUserFromAppServer() throws Exception {
		// After logout and idle, the dialog is still held by the game, and onGotTokenInfo is
		// expected to retitle it for the user request.
		game.userLogout();
		idle();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The game's APP_SERVER_URL must point at port 8780 for the user request to reach this
		// server.
		HttpServer server = AppServer.start(8780);
		try {
			game.onGotTokenInfo(token("tok-17"));
			assertEquals(game.getString(R.string.get_user_title), shadowOf(dialog).getTitle());
			assertEquals(game.getString(R.string.get_user_message), shadowOf(dialog).getMessage());
			// The user request answers through a post from its own thread, so the test waits for
			// that post before idling.
			awaitMain();
		} finally {
			// stop(0) runs in finally, so a failed assertion does not leave the port bound for the
			// next test.
			server.stop(0);
		}
		QihooUserInfo user = ReflectionHelpers.getField(game, "mQihooUserInfo");
		assertTrue(user.isValid());
		// With the server stopped the request fails and the listener gets null; the earlier user
		// must be kept while the token is still replaced.
		game.onGotTokenInfo(token("tok-18"));
		awaitMain();
		assertToast(R.string.get_user_fail);
		assertSame(user, ReflectionHelpers.getField(game, "mQihooUserInfo"));
		assertEquals("tok-18", ReflectionHelpers.<TokenInfo>getField(game, "mTokenInfo").getAccessToken());
		// An empty token must be rejected at once with get_token_fail, without waiting for any
		// request.
		game.onGotTokenInfo(token(""));
		assertToast(R.string.get_token_fail);
	}

	@Test
	public void cancellingDialogCancelsUserRequest() throws Exception {
		game.userLogout();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		HttpServer server = AppServer.start(8780);
		try {
			game.onGotTokenInfo(token("tok-19"));
			// Cancelling the dialog must cancel the user request: the post still arrives, but no
			// user is stored.
			dialog.cancel();
			idle();
			awaitMain();
		} finally {
			server.stop(0);
		}
		assertNull(ReflectionHelpers.getField(game, "mQihooUserInfo"));
	}

	private static TokenInfo token(String accessToken) {
		TokenInfo tokenInfo = new TokenInfo();
		tokenInfo.setAccessToken(accessToken);
		return tokenInfo;
	}

	/**
	 * Checks that the started activity has the given class, loads the raw clip, is in the start
	 * state, and finishes when completion is reported; CGActivity must also play R.raw.cg.
	 */
	private void assertPlaysAndCloses(Class<? extends Activity> type) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity video = Robolectric.buildActivity(type, intent).setup().get();
		ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.VideoView01));
		assertEquals("android.resource://com.dorvalor.qihoo/" + R.raw.cg, view.getVideoURIString());
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
		// A null MediaPlayer is enough here, because onCompletion only calls finish.
		view.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
	}

	private void assertToast(int resId) {
		assertEquals(game.getString(resId), ShadowToast.getTextOfLatestToast());
	}

	private static String lastFunction() {
		// Returns null while Matrix has received no request in this run.
		return Matrix.getLastRequest() == null ? null : Matrix.getLastRequest().getStringExtra("function");
	}

	private static boolean logged(int type, String msg) {
		// Only entries under the tag DorvalorGame count, and each must match both type and message
		// exactly.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DorvalorGame")) {
			if (item.type == type && item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 5 s for a post from another thread to reach the main looper, then runs it. */
	private static void awaitMain() throws InterruptedException {
		// Polls every 50 ms, at most 100 times; if the looper is still idle after that, the assert
		// fails the test instead of idling on nothing.
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		idle();
	}
}
