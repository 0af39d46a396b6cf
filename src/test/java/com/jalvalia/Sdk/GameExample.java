/*
 * Plays one whole session against MainActivity under Robolectric with a local LoginServer, then
 * opens the exit dialog with the back key and picks Continue. Each step waits for a log line,
 * since results show up only as logged Unity messages or UCGameSDK stub lines.
 */
package com.jalvalia.Sdk;

import static com.jalvalia.Sdk.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.jalvalia.loginserver.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: Android (Robolectric) starts MainActivity and this plays the game's scripts. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		LoginServer server = new LoginServer(0);
		MainActivity activity = MainActivityTest.launch().get();

		activity.Init(550550);
		waitFor("Unity", "InitCallBack");
		activity.Login(550550, server.getUrl());
		waitFor("Unity", "LoginCallBack(\"Hero");
		activity.UploadRoleInfo("1001_Arthur_12_300_1", "7_Lion_127.0.0.1");
		waitFor("UCGameSDK", "\"roleLevel\":\"12\"");
		activity.UploadRoleInfo(13, 500);
		// Billing is left unpaid here, because setPaidForTest is never called.
		activity.Payment(60, "order1", "http://127.0.0.1/pay", "0", "gem");
		waitFor("Unity", "PayCallBack");
		activity.logout(550550);
		waitFor("Unity", "GameLogout");

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("UCGameSDK", "exitSDK dialog shown");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets any work posted by the Continue click finish before the server stops.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}
}
