/*
 * Hosts the game's native library inside an Android activity and connects it to a login and
 * payment SDK, push messaging and analytics. Public wrapper methods such as userLogin, userPay and
 * userLogout forward through the static activityContext to methods that run SDK calls on the UI
 * thread. A successful login hands its authorization code to native code through sendToken. Token
 * and user info come either from the listener callbacks or from setUserInfo, and pay, real-name
 * and guarded anti-addiction requests fall back to login while either field is null. A screen wake
 * lock is held while in the foreground, and push alias and tag registration go through jHandler,
 * which retries on a timeout code.
 */
package com.dorvalor.qihoo;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;
import com.tendcloud.tenddata.TalkingDataGA;
import com.dorvalor.game.CGActivity;
import com.dorvalor.game.VideoActivity;
import com.dorvalor.qihoo.appserver.QihooUserInfo;
import com.dorvalor.qihoo.appserver.QihooUserInfoListener;
import com.dorvalor.qihoo.appserver.QihooUserInfoTask;
import com.dorvalor.qihoo.appserver.TokenInfo;
import com.dorvalor.qihoo.appserver.TokenInfoListener;
import com.dorvalor.qihoo.appserver.TokenInfoTask;
import com.dorvalor.qihoo.common.QihooPayInfo;
import com.dorvalor.qihoo.common.SdkUserBaseActivity;
import com.dorvalor.qihoo.utils.ProgressUtil;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.UUID;

@SuppressLint("Wakelock")
public class DorvalorGame extends SdkUserBaseActivity  implements QihooUserInfoListener,TokenInfoListener {
	/**
	 * Application context set in onCreate; getUUID reads it statically, so it needs at least one
	 * onCreate to have run first.
	 */
	private static Context mContext = null;
	private static final String TAG = DorvalorGame.class.getSimpleName();
	/**
	 * Overwritten by every onCreate, so all wrapper methods act on the latest created instance.
	 */
	private static DorvalorGame activityContext = null;
	private QihooUserInfoTask mUserInfoTask;
	private TokenInfoTask mTokenTask;
	private QihooUserInfo mQihooUserInfo;
	private TokenInfo mTokenInfo;
	private volatile float totalFees;
	private long exitTime = 0;
	private ProgressDialog mProgress = null;
	PowerManager.WakeLock mWakeLock ;
	/**
	 * Built while the activity is constructed, so its delayed runnables run on that thread's
	 * looper; newNotification uses it to schedule notifications.
	 */
	private  Handler mHandler = new WeakContextHandler(new WeakReference<DorvalorGame>(this));
	/**
	 * Static counter starting at 1000 and increased on each posted notification, so every
	 * notification gets its own id and none replaces an earlier one.
	 */
	private static int notificationId = 1000;
	/**
	 * Set true in onResume and false in onPause.
	 */
	public static boolean isForeground = false;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	//for jpush
	private final static int MSG_SET_ALIAS = 1001;
	private final static int MSG_SET_TAGS = 1002;
	private MessageReceiver mMessageReceiver;
	/**
	 * The only action MessageReceiver reacts to; registerMessageReceiver filters on it.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.dorvalor.game.MESSAGE_RECEIVED_ACTION";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "Platform: qihoo 360!");
		mContext = this.getApplicationContext();
		activityContext = this;
		
		// The SDK is initialised before any other SDK call in this activity; the callback only
		// logs the startup result.
		Matrix.init(this,false, new IDispatcherCallback(){
            @Override
            public void onFinished(String data) {
                Log.d(TAG, "matrix startup callback,result is " + data);
            }
        });
		PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		// The screen-bright wake lock keeps the screen on while the activity is in the foreground.
		// It is released in onPause and taken again in onResume.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire();
		
		
		//jpush
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// this instance.
		registerMessageReceiver();
	}
	
	static {
        // Runs once when the class is initialised, so the native sendToken method is resolvable
        // before any instance can call it.
        System.loadLibrary("iconv");
		System.loadLibrary("game");
	}
	/**
	 * Receives the login authorization code; onGotAuthorizationCode always passes 0 as primary.
	 */
	public native void sendToken(long primary,String code);
    public void qihoo_Loing()
    {
            // runOnUiThread makes the login dialog start on the UI thread whichever thread calls
            // this.
            runOnUiThread(new Runnable() {
                    public void run() {
                         doSdkLogin(true, true);
                    }
            });
    } 
    
    public void playVideo(){
    		Intent intent = new Intent(activityContext, VideoActivity.class);
    		activityContext.startActivity(intent);
    }
    public void playVideoCG(){
    		Intent intent = new Intent(activityContext, CGActivity.class);
    		activityContext.startActivity(intent);
    }
    
    public void shockPhone(){
    		Vibrator vibrator = (Vibrator)activityContext.getSystemService(Context.VIBRATOR_SERVICE);
    		// Vibrates for 500 milliseconds.
    		vibrator.vibrate(500);
    			
    }
    
	/**
	 * The constructor reads the weak reference once and keeps the result in an ordinary field.
	 * handleMessage logs msg.obj cast to String; a non-String obj throws ClassCastException, which
	 * is caught and printed, and when the stored activity is null the message is dropped.
	 */
	private static class WeakContextHandler extends Handler {
        private  DorvalorGame mContext ;
        public WeakContextHandler(WeakReference<DorvalorGame> contextRef) {
            mContext = contextRef.get();
        }
        @Override
        public void handleMessage(Message msg) {
            if (mContext != null) {
            	try {
	                Log.e(TAG, (String)msg.obj);
	                super.handleMessage(msg);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        }
    };

	public void userLogin(){
		// Calls are routed through activityContext, the most recently created instance, so they
		// work from any DorvalorGame reference.
		activityContext.qihoo_Loing();
	}
	
	public void userPay(int pid,String subject,String desc,long money,String out_trade_no,String url,String username){
		activityContext.qihoo_Pay(pid,subject,desc,money, out_trade_no,url,username);
	}
	public void qihoo_Pay(final int pid,final String subject,final String desc,final long money,final String out_trade_no,final String url,final String username){
		// Posted to the main looper so the SDK pay screen starts on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {       
	        @Override
	        public void run() {
	            // Without both token and user info, the payment is not queued: login starts
	            // instead and the caller must request the payment again.
	            if ((mQihooUserInfo != null) && (mTokenInfo != null)) {
	                    QihooPayInfo payInfo = new QihooPayInfo();
	                	payInfo.setAccessToken(mTokenInfo.getAccessToken());
	                	payInfo.setAppName("爱情公寓-卡通版手游");
	                	payInfo.setAppUserName(username);
	                	payInfo.setAppUserId(mQihooUserInfo.getId());
	                	payInfo.setExchangeRate("1");
	                        // money is multiplied by 100 before being sent as text, so money 6
	                        // becomes "600".
	                        payInfo.setMoneyAmount(String.valueOf((money*100)));
	                        payInfo.setNotifyUri(url);
	                        payInfo.setProductName(subject);
	                        payInfo.setProductId(String.valueOf(pid));
	                        payInfo.setQihooUserId(mQihooUserInfo.getId());
	                        payInfo.setAppOrderId(out_trade_no);
	                        doSdkPay(true, true, true, payInfo);
	            } else {
	                    doSdkLogin(true, true);
	            }
	        }
		});
	}
	public void qihoo_Logout(){
        runOnUiThread(new Runnable() {
                public void run() {     
                        // The dialog is stored in mProgress so that the later login callbacks can
                        // dismiss it.
                        mProgress = ProgressUtil.show(activityContext, "请稍后", "账号登出中。。。");
                        doSdkSwitchAccount(true, true);
                }
        }); 
	}
	public void userLogout(){
		activityContext.qihoo_Logout();
	}
	
	public void setJPushAlias(long uid){
		// The uid becomes a string and goes to jHandler as MSG_SET_ALIAS, which sets the alias
		// with null tags.
		activityContext.jHandler.sendMessage(activityContext.jHandler.obtainMessage(MSG_SET_ALIAS, String.valueOf(uid)));
	}
	public void AntiAddictionQuery(){
		activityContext.qihoo_AntiAddictionQuery();
	}
	public void qihoo_AntiAddictionQuery(){
	        // Unlike qihoo_lndulgingQuery this has no null check and no UI-thread post, so both
	        // mQihooUserInfo and mTokenInfo must already be set.
	        doSdkAntiAddictionQuery(mQihooUserInfo.getId(), mTokenInfo.getAccessToken());
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean ret = true;
        
            // The back key is consumed (true is returned) and handed to the SDK quit flow; other
            // keys keep their default handling.
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                    doSdkQuit(true);
                    break;
            default:
                    ret = super.onKeyDown(keyCode, event);
                    break;
            }
            
            return ret;
    }
	
	public static String getUUID(){
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefixing "" turns a null result into the text "null", so the hashCode calls below never
		// see null.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The Android ID hash forms the high 64 bits; the device ID hash is shifted into the upper
		// 32 bits of the low half and ORed with the serial hash, so hashes 0x1 and 0x2 give a low
		// half of 0x0000000100000002.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.v(TAG, deviceId);
		return deviceId;
	}

	public void newNotification(final String content,int seconds){
        final NotificationManager nm = (NotificationManager)activityContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is built now but shown only after the delay; tapping it reopens this
        // activity.
        final Notification notification = new Notification(R.drawable.icon, content, System.currentTimeMillis());
        Intent notificationIntent = new Intent(activityContext,DorvalorGame.class);
        PendingIntent contentIntent = PendingIntent.getActivity(activityContext, 0, notificationIntent, 0);
        notification.setLatestEventInfo(activityContext, content, content, contentIntent);
        // A delay of 0 seconds still posts through mHandler, so the notification appears on the
        // next pass of its looper.
        activityContext.mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				nm.notify(notificationId++,notification);
			}
		}, seconds*1000);
	}
	
	public void cancelAllNotification(){
		NotificationManager nm = (NotificationManager)activityContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes notifications already shown; runnables still waiting on mHandler are not removed
		// and will show later.
		nm.cancelAll();
	}
	
	@Override  
	protected void onDestroy() {  
		super.onDestroy();  
		// The SDK is torn down first, then the wake lock and the receiver taken in onCreate are
		// released.
		Matrix.destroy(this);
		if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
		mProgress = null;
		unregisterReceiver(mMessageReceiver);
	}  
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics are re-initialised on every start with platform type 1 and channel "360".
		TalkingDataGA.sPlatformType = 1;
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "360");
	}
	
	@Override
	protected void onPause() {
		// The flag is cleared before super.onPause, and the wake lock is released so the screen
		// can turn off while in the background.
		isForeground = false;
		super.onPause();
		TalkingDataGA.onPause(this);
		JPushInterface.onPause(this);
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}
	
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
		// onCreate already acquires the lock, so a new one is made here only if mWakeLock is null;
		// the lock that onPause released is taken again.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
			mWakeLock.acquire();
		} else if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		 TalkingDataGA.onResume(this);
		 JPushInterface.onResume(this);
	}
	
	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
		ProgressUtil.dismiss(mProgress);
        // An empty or null code shows a failure toast and native code is not told.
        if ( TextUtils.isEmpty(authorizationCode)) {
        		Toast.makeText(this, R.string.get_code_fail, Toast.LENGTH_LONG)
        				.show();
        } else {
        	Toast.makeText(this, "登录成功", Toast.LENGTH_LONG)
			.show();
        	// Native code receives the authorization code with primary 0.
        	sendToken(0,authorizationCode);
        }
	}

	@Override
	public void onGotError(int errCode) {
	}

	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		 // The token is kept only when its access token is non-empty; the open progress dialog is
		 // reused for the user-info request, whose result arrives in onGotUserInfo.
		 if (null != tokenInfo && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
	        	mTokenInfo = tokenInfo;
	        	mUserInfoTask = QihooUserInfoTask.newInstance();
	        	ProgressUtil.setText(mProgress, getString(R.string.get_user_title),
						getString(R.string.get_user_message),
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the dialog cancels the user-info request if one
								// exists.
								if (null != mUserInfoTask) {
									mUserInfoTask.doCancel();
								}
							}
						});
	            mUserInfoTask.doRequest(this, tokenInfo.getAccessToken(), Matrix.getAppKey(this), this);
	        } else {
	        	ProgressUtil.dismiss(mProgress);
	        	Toast.makeText(this, R.string.get_token_fail, Toast.LENGTH_LONG)
   				.show();
	        }
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		// The dialog is dismissed on both branches; an invalid user leaves any earlier
		// mQihooUserInfo unchanged.
		ProgressUtil.dismiss(mProgress);
        if (null != userInfo && userInfo.isValid()) {
        	mQihooUserInfo = userInfo;
        } else {
        	Toast.makeText(this, R.string.get_user_fail, Toast.LENGTH_LONG)
			.show();
        }
	}
	
	public void setQihooUserInfo(String qihooToken,String uid,String uname){
		activityContext.setUserInfo(qihooToken, uid, uname);
	}
	
	/**
	 * Both fields are replaced together. After this, pay, real-name and anti-addiction calls go to
	 * the SDK instead of falling back to login.
	 */
	public void  setUserInfo(String qihooToken,String uid,String uname){
		TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setAccessToken(qihooToken);
        this.mTokenInfo = tokenInfo;
        this.mQihooUserInfo = new QihooUserInfo();
        mQihooUserInfo.setName(uname);
        mQihooUserInfo.setId(uid);
	}
	
	public void toDownLoadPage(String url){
		// The URL is opened with ACTION_VIEW from the latest instance, so the system picks a
		// handler such as a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activityContext.startActivity(intent);
	}
	
	public void showSetting(){
		activityContext.qihooSettingShow();
	}
	
	public void qihooSettingShow(){
		runOnUiThread(new Runnable() {
            public void run() {
                // Shown on the UI thread via runOnUiThread.
                doSdkSettings(true);    
            }
		});
	}
	
	
	public void realnameReg(){
		activityContext.qihoo_realnameReg();
	}
	
	public void qihoo_realnameReg(){
		runOnUiThread(new Runnable() {
            public void run() {
            	// Real-name registration needs the user id, so without a login it starts login
            	// instead.
            	if ((mQihooUserInfo != null) && (mTokenInfo != null)) {    
                    doSdkRealNameRegister(true, true, mQihooUserInfo.getId());
                } else {
                    doSdkLogin(true, true);
                }
            }
		});
	}
	
	public void lndulgingQuery(){
		activityContext.qihoo_lndulgingQuery();
	}
	
	public void qihoo_lndulgingQuery(){
		runOnUiThread(new Runnable() {
            public void run() {
		        // Guarded version of the anti-addiction query: with token or user info missing it
		        // starts login instead.
		        if ((mQihooUserInfo != null) && (mTokenInfo != null)) {
                    doSdkAntiAddictionQuery(mQihooUserInfo.getId(),
                            mTokenInfo.getAccessToken());
		        } else {
		        	doSdkLogin(true, true);
		        }
            }
		});
	} 
	
	public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + message + "\n");
            }
        }
    }
	
	public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered at runtime with high priority, so it receives broadcasts only while this
        // instance exists.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Code 0 only logs; 6002 resends the same alias to jHandler after 60000 ms, so
            // repeated timeouts retry every minute; other codes are logged and not retried.
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                jHandler.sendMessageDelayed(jHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
            }
            
        }
        
    };
    
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Same handling as the alias callback, but a 6002 timeout resends the tag set as
            // MSG_SET_TAGS.
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                jHandler.sendMessageDelayed(jHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
            }
            
        }
        
    };
    
  //jHandler
    private final Handler jHandler = new Handler() {
        // Created without a looper argument, so messages run on the thread that constructs the
        // activity; each branch calls setAliasAndTags with only one of alias or tags set.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                Log.d(TAG, "Set alias in handler.");
                JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj,null,mAliasCallback);
                break;
            case MSG_SET_TAGS:
                Log.d(TAG, "Set tags in handler.");
                // msg.obj must be a Set of String, as sent by mTagsCallback.
                JPushInterface.setAliasAndTags(getApplicationContext(),null,(Set<String>) msg.obj,mTagsCallback);
                break;
            default:
                Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
	
}
