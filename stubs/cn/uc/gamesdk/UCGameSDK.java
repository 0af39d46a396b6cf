/*
 * Stand-in for the UC game SDK (sign-in, billing, floating button, exit dialog are not rebuilt here):
 * only what MainActivity calls. Billing answers unpaid unless a test's own call sets it to pay.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

public class UCGameSDK {

	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sInstance = new UCGameSDK();

	private UCCallbackListener<String> mLogoutListener;
	private UCOrientation mOrientation;
	private UCLoginFaceType mLoginFaceType;
	private boolean mInited;
	private String mSid;
	private boolean mPaid;
	private int mOrderCount;

	public static UCGameSDK defaultSDK() {
		return sInstance;
	}

	private static void checkListener(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("listener is null");
		}
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		mLogoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
		mOrientation = orientation;
	}

	public void setLoginUISwitch(UCLoginFaceType loginFaceType) {
		mLoginFaceType = loginFaceType;
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParamInfo,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.i(TAG, "initSDK " + gameParamInfo + "," + logLevel + "," + mOrientation + "," + mLoginFaceType);
		mInited = true;
		listener.callback(0, "init success");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		// Sign-in finishes at once with a random UUID as the sid and no UI or network call, unlike
		// the real SDK, which shows its sign-in screen first.
		mSid = UUID.randomUUID().toString();
		Log.i(TAG, "login sid=" + mSid);
		listener.callback(0, "login success");
	}

	public String getSid() {
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException {
		checkListener(mLogoutListener);
		Log.i(TAG, "logout sid=" + mSid);
		mSid = null;
		mLogoutListener.callback(0, "logout success");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (!mInited) {
			throw new UCFloatButtonCreateException("initSDK has not succeeded");
		}
		Log.i(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCCallbackListenerNullException {
		Log.i(TAG, "showFloatButton x=" + x + ",y=" + y + ",visible=" + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.i(TAG, "destoryFloatButton");
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.i(TAG, "submitExtendData " + type + " " + data);
	}

	/** Billing answers unpaid; only a test sets it to pay. */
	public void setPaidForTest(boolean paid) {
		mPaid = paid;
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		Log.i(TAG, "pay " + paymentInfo + ",paid=" + mPaid);
		// There is no payment screen, unlike the real SDK: it answers at once with code 0 and
		// order ids UC1, UC2 and so on after setPaidForTest(true), and otherwise with -500 and
		// null data.
		if (mPaid) {
			listener.callback(0, new OrderInfo("UC" + (++mOrderCount), paymentInfo.getAmount()));
		} else {
			listener.callback(-500, null);
		}
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "exit dialog: exit");
						listener.callback(-702, "exit");
					}
				})
				.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "exit dialog: continue");
						listener.callback(-703, "continue");
					}
				})
				.show();
		Log.i(TAG, "exitSDK dialog shown");
	}
}
