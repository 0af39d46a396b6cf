/*
 * Tests MainActivity's SDK glue under Robolectric by calling its game-facing methods and then
 * checking log lines from the UnityPlayer stub, the UCGameSDK stub and the app's HeroOnline tag.
 * Each test gets a fresh LoginServer on a free port and an activity started through the package's
 * launcher intent. GameExample reuses launch and waitFor. UCGameSDK is a static singleton, so
 * state such as its sid or paid flag carries from one call to the next within a test.
 */
package com.jalvalia.Sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import com.jalvalia.loginserver.LoginServer;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private LoginServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** Starts the activity as the launcher does, from the manifest's launcher entry. */
	static ActivityController<MainActivity> launch() {
		// Resolving the launch intent checks that the manifest's launcher entry for
		// com.jalvalia.Sdk names MainActivity; with no such entry the intent is null and the next
		// line throws.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalvalia.Sdk");
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup drives create, start, postCreate, resume and visible, so the activity is resumed
		// when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/**
	 * True if any line under tag contains text as a substring; lines dropped by ShadowLog.clear no
	 * longer count.
	 */
	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the line is logged, as the app waits for the SDK's threads. */
	static void waitFor(String tag, String text) throws InterruptedException {
		// Makes up to 400 rounds of idling plus a 25 ms sleep, about 10 seconds in all, before
		// failing. Idling runs work posted to the main thread, and sleeping gives other threads
		// time to log.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (logged(tag, text)) {
				return;
			}
			Thread.sleep(25);
		}
		fail(tag + " never logged " + text);
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 binds any free port; getUrl reports the one actually bound.
		server = new LoginServer(0);
		controller = launch();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startShowsUnityPlayerAndResumesIt() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// The UnityPlayer stub records the Activity it was built with in currentActivity.
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(logged("Unity", "resume"));
	}

	@Test
	public void initAnswersInitOverThenOver() throws Exception {
		activity.Init(1);
		waitFor("Unity", "InitCallBack(\"InitOver\")");
		assertTrue(logged("UCGameSDK", "createFloatButton"));
		assertTrue(logged("UCGameSDK", "showFloatButton"));
		activity.Init(1);
		waitFor("Unity", "InitCallBack(\"over\")");
	}

	@Test
	public void loginOnlyAfterInitSendsUcidThenNickName() throws Exception {
		// Called before Init, Login is expected to log the HeroOnline line without ever reaching
		// the SDK's login.
		activity.Login(1, server.getUrl());
		waitFor("HeroOnline", "UC===登录");
		assertFalse(logged("UCGameSDK", "login"));
		activity.Init(1);
		activity.Login(1, server.getUrl());
		waitFor("UCGameSDK", "login sid=");
		// The stub makes a fresh random sid for each login, and the server derives ucid and
		// nickName from it, so the expected callbacks are computed from the same sid.
		String sid = UCGameSDK.defaultSDK().getSid();
		waitFor("Unity", "LoginCallBack(\"" + LoginServer.ucid(sid) + "\")");
		waitFor("Unity", "LoginCallBack(\"" + LoginServer.nickName(sid) + "\")");
		// A further Login after success is expected to log only and keep the same sid, with no new
		// SDK login.
		activity.Login(1, server.getUrl());
		waitFor("HeroOnline", "UC===登录");
		assertEquals(sid, UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void failedLoginCheckAnswersFailedAndAllowsRetry() throws Exception {
		activity.Init(1);
		// the fragment keeps the sid from the server, which then answers code 0
		activity.Login(1, server.getUrl() + "#");
		waitFor("HeroOnline", "UC===Request Login Failed");
		waitFor("Unity", "LoginCallBack(\"Failed\")");
		// Clearing the log makes the second Failed wait count only the retry.
		ShadowLog.clear();
		// With the server stopped, the check request cannot connect, so the retry still logs an
		// SDK login but answers Failed.
		server.stop();
		activity.Login(1, server.getUrl());
		waitFor("UCGameSDK", "login sid=");
		waitFor("Unity", "LoginCallBack(\"Failed\")");
	}

	@Test
	public void logoutSendsGameLogoutAndNeedsInitAgain() throws Exception {
		activity.Init(1);
		activity.Login(1, server.getUrl());
		waitFor("Unity", "LoginCallBack(\"Hero");
		activity.logout(1);
		waitFor("Unity", "GameLogout");
		// Clearing the log keeps the earlier login line from satisfying the check below.
		ShadowLog.clear();
		activity.Login(1, server.getUrl());
		waitFor("HeroOnline", "UC===登录");
		assertFalse(logged("UCGameSDK", "login"));
	}

	@Test
	public void paymentUnpaidClosesPaidAnswersOrderAndAmount() throws Exception {
		// Role info is uploaded first, so the payment log is expected to carry roleId 1001 and
		// roleName Arthur.
		activity.UploadRoleInfo("1001_Arthur_12_300_0", "7_Lion_127.0.0.1");
		activity.Payment(1000, "o1", "http://pay", "0", "gem");
		waitFor("Unity", "PayCallBack(\"Close\")");
		// From here the stub's pay answers code 0 with orders UC1, UC2 and so on; the finally
		// resets the singleton's flag even when a wait fails.
		UCGameSDK.defaultSDK().setPaidForTest(true);
		try {
			activity.Payment(1000, "o2", "http://pay", "0", "gem");
			waitFor("UCGameSDK", "customInfo=o2,serverId=0,roleId=1001,roleName=Arthur");
			// The expected endings of the two PayCallBack messages differ only by the isTest
			// argument, "0" and then "1".
			waitFor("Unity", "-100\")");
			activity.Payment(1000, "o3", "http://pay", "1", "gem");
			waitFor("Unity", "-1\")");
		} finally {
			UCGameSDK.defaultSDK().setPaidForTest(false);
		}
	}

	@Test
	public void uploadRoleInfoSubmitsExtendDataAndKeepsFieldsOnShortInput() throws Exception {
		activity.UploadRoleInfo("1001_Arthur_12_300_0", "7_Lion_127.0.0.1");
		waitFor("UCGameSDK", "loginGameRole {\"roleId\":\"1001\",\"roleName\":\"Arthur\",\"roleLevel\":\"12\",\"zoneId\":7,\"zoneName\":\"Lion\"}");
		ShadowLog.clear();
		// Input with too few parts is expected to leave the stored fields as they were, so the
		// submitted data still shows 1001, Arthur, level 12 and zone 7.
		activity.UploadRoleInfo("1002_Bob", "8");
		waitFor("UCGameSDK", "{\"roleId\":\"1001\",\"roleName\":\"Arthur\",\"roleLevel\":\"12\",\"zoneId\":7,");
	}

	@Test
	public void uploadRoleLevelSubmitsNewLevel() throws Exception {
		activity.UploadRoleInfo("1001_Arthur_12_300_0", "7_Lion_127.0.0.1");
		// The int overload is expected to change only the level, 12 to 13, keeping the role id and
		// name from the earlier upload.
		activity.UploadRoleInfo(13, 500);
		waitFor("UCGameSDK", "{\"roleId\":\"1001\",\"roleName\":\"Arthur\",\"roleLevel\":\"13\"");
	}

	@Test
	public void backKeyShowsExitDialogAndContinueKeepsGame() throws Exception {
		// Going through dispatchKeyEvent lets the activity's onKeyDown handle back, as a real key
		// press would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("UCGameSDK", "exitSDK dialog shown");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor("UCGameSDK", "exit dialog: continue");
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rotationShowsFloatButtonWithoutRecreating() throws Exception {
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric keeps the same instance only when the manifest declares this change as
		// handled and otherwise recreates the activity, so assertSame checks that declaration.
		controller.configurationChange(landscape);
		assertSame(activity, controller.get());
		waitFor("UCGameSDK", "showFloatButton");
	}

	@Test
	public void destroyDestroysFloatButton() throws Exception {
		// Walking the lifecycle down to destroy is expected to make MainActivity remove the float
		// button.
		controller.pause().stop().destroy();
		waitFor("UCGameSDK", "destoryFloatButton");
	}

	@Test
	public void appOnForegroundOnlyWhileProcessIsForeground() {
		assertTrue(activity.isAppOnForeground());
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = activity.getPackageName();
		// Listing the package's own process with cached importance must make it report that it is
		// not in the foreground.
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
		assertFalse(activity.isAppOnForeground());
	}
}
