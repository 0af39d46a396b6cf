/*
 * Puts a UnityPlayer in as the whole content view in onCreate and sends the back key to the
 * subclass's onCancelBtnClick. SDK results go back to the game through SenMessageByMethodName,
 * which always targets the Unity object SdkCallback and passes one string to the named script
 * method.
 */
package com.jalvalia.heroonline;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

/**
 * 各渠道SDK的Activity基类：显示Unity画面，把SDK的回调交给游戏
 */
public abstract class GTMainActivity extends Activity {

	//接收SDK回调的游戏对象
	private static final String CALLBACK_OBJECT = "SdkCallback";

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onCancelBtnClick();
			// Returning true marks the back key as handled, so Activity's own back handling in
			// super.onKeyDown is skipped and what back does is left entirely to onCancelBtnClick.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void SenMessageByMethodName(String message, String callbackName) {
		UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, callbackName, message);
	}

	//以下由游戏脚本调用
	public abstract int Init(int gameid);

	public abstract int Login(int gameid, String str);

	public abstract int logout(int gameid);

	public abstract int Payment(int money, String orderid, String payCallBackUrl, String isTest, String productName);

	public abstract int UploadRoleInfo(String roleInfo, String serverInfo);

	//返回键
	public abstract void onCancelBtnClick();
}
