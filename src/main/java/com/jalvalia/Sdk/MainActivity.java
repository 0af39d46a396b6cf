/*
 * Connects a Unity game to the UCGameSDK. The game calls Init, Login, logout, Payment and
 * UploadRoleInfo; each stores its arguments in fields and posts a HANDLERMESSAGETYPE ordinal to
 * SdkHandler, which runs the matching ucSdk* method on the handler's thread. Results go back to
 * the game through SenMessageByMethodName under the names InitCallBack, LoginCallBack, PayCallBack
 * and GameLogout. Login depends on init: ucSdkLogin does nothing until the init callback sets
 * mInitFlag. A successful SDK login starts a background session check against the URL given to
 * Login, and only that check reports the user to the game.
 */
package com.jalvalia.Sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.jalvalia.heroonline.GTMainActivity;
import com.jalvalia.heroonline.LogManager;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MainActivity extends GTMainActivity {
	
	private Activity mActivity;
	/**
	 * Built in onCreate with the no-argument constructor, so it is bound to the looper of the
	 * thread that ran onCreate. Entry points post here, so SDK work runs on that thread whichever
	 * thread the game calls from.
	 */
	private SdkHandler myHandler;
	private boolean mSwitchLog = false;

	int appid = 34105;       //appid需要替换成为申请的appid
	int gameId = 550550; //gameId需要替换成申请的gameId
	int serverId = 0;           //服务器列表ID  0为开发测试用的
	
	/**
	 * Set true only by the initSDK callback on code 0 and cleared by ucSdkLogout. It gates
	 * ucSdkLogin and lets a repeated Init answer at once.
	 */
	private Boolean mInitFlag = false;
	private Boolean mIsLoginOut = false;
	private String mLoginTokenUrl;
	/**
	 * True from a code-0 SDK login callback until a logout notification, ucSdkLogout or a failed
	 * session check. While it is set, Login requests are dropped.
	 */
	private boolean isLoginFlage = false;
	private String mOrderid;
	private int mMoney;
	private String mPayCallurl;
	private String mIsTest;
	private String mName;

	//角色信息
	private String mRoleId;
	private String mRoleName;
	private int mRoleLevel;
	private int mRoleMoney;
	private String mIsNewRole;
	//区服信息
	private int mServerId;
	private String mServerName;
	private String mServerIp;

	public boolean isOpenndExit = false;
	public static String CheckSidUrl = "";
	static HttpClient httpclient = new DefaultHttpClient();
	static HttpPost httppost = new HttpPost(CheckSidUrl);
	static String strGap = String.valueOf((char)6);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Every SDK call uses the activity Unity reports as current, not this reference. It is
		// null until onCreate has run.
		mActivity = UnityPlayer.currentActivity;
		myHandler = new SdkHandler();
	}
	

	@Override
	public void onDestroy() {

		// The destroy is queued on the UI thread before the superclass tears the activity down.
		this.ucSdkDestoryFloatButton();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onResume() {

		super.onResume();
		// Resumes the inherited Unity player after the activity's own resume.
		mUnityPlayer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Re-shows the float button at the same position used elsewhere (100, 50) after
			// changes such as rotation.
			UCGameSDK.defaultSDK().showFloatButton(mActivity, 100, 50, true);
		} catch (UCCallbackListenerNullException e) {

			e.printStackTrace();
		}
		
		LogManager.i("UC===onConfigurationChanged");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);	
	}

	@Override
	public void onCancelBtnClick() {
		// The thread only posts SHOWEXITDIALOG, so the exit dialog itself is opened from the
		// handler thread.
		MyThread m = new MyThread();
        new Thread(m).start();
	}
	
	private void ucSdkExit(){
		// Only status -702 acts: it destroys the float button and ends the process. Status -703
		// and any other code leave the game running.
		UCGameSDK.defaultSDK().exitSDK(mActivity, new UCCallbackListener<String>() {
            @Override
            public void callback(int statusCode, String data) {
                    if (-703 == statusCode) {
                            //取消
                    } else if (-702 == statusCode) {
                            //游戏开发者可以在此处执行斩断网络连接，清除游戏数据等操作
                    	LogManager.i("UC===退出SDK");
                    	ucSdkDestoryFloatButton();
                        System.exit(0);
                    }
            }
		});
	}
	
	private void ucSdkDestoryFloatButton()
	{
		runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	LogManager.i("UC===悬浮按钮销毁功能");
				UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
            }
		});
	}


    /**
     * Scans running processes for one named after this package with foreground importance. It
     * returns false if the list is null or nothing matches.
     */
    public boolean isAppOnForeground() {  
        boolean result = false;  
        
        // Returns a list of application processes that are running on the device  
        ActivityManager activityManager = (ActivityManager) getApplicationContext().  
        getSystemService(Context.ACTIVITY_SERVICE);  
        
        String packageName = getApplicationContext().getPackageName(); 
        
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager 
             .getRunningAppProcesses();  
        
        if (appProcesses == null)  
          return result;  
        
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
          
          //The name of the process that this object is associated with.  
          if (appProcess.processName.equals(packageName)  
                  && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)  
	          {  
	          	result = true;  
	          	break;  
	          }
        }  
        return result;  
	  }  	

	//初始化
	@Override
	public int Init(int gameid)
	{
		LogManager.i("初始化");
		// The gameid argument is ignored; initialisation uses the appid, gameId and serverId
		// fields. This returns 1, while the other entry points return 0.
		myHandler.sendEmptyMessage(HANDLERMESSAGETYPE.INITSDK.ordinal());
		return 1;
	}

	//登录
	@Override
	public int Login(int gameid,String str)
	{
		// mLoginTokenUrl is set before the message is posted because CheckSid later builds the
		// verification URL from it.
		mLoginTokenUrl = str;
		myHandler.sendEmptyMessage(HANDLERMESSAGETYPE.LOGIN.ordinal());
		LogManager.i("UC===登录----" + gameid + "/" + mLoginTokenUrl);
		CheckSidUrl = str;
		return 0;
	}

	//注销
	@Override
	public int logout(int gameid)
	{
		myHandler.sendEmptyMessage(HANDLERMESSAGETYPE.LOGINOUT.ordinal());
		LogManager.i("UC===登录----" + gameid);
		return 0;		
	}

	//支付
	@Override
	public int Payment(int money, String orderid, String payCallBackUrl, String isTest,String productName)
	{
		mPayCallurl = payCallBackUrl;
		mMoney = money;
		mOrderid = orderid;
		mIsTest = isTest;
		mName = productName;
		myHandler.sendEmptyMessage(HANDLERMESSAGETYPE.PAY.ordinal());
		LogManager.i("UC===支付----orderid=" + orderid + "/money=" + money);
		return 0;		
	}

	//角色信息上报
	@Override
	public int UploadRoleInfo(String roleInfo, String serverInfo) 
	{
		// roleInfo is read as id_name_level_money_newflag. For example, "1001_Hero_12_500_0" gives
		// id "1001", level 12 and money 500. Fewer than five parts keeps the previous values, and
		// a non-numeric level or money throws NumberFormatException to the caller.
		String []roleStrs = roleInfo.split("_");
		if (roleStrs != null && roleStrs.length >= 5){
			mRoleId = roleStrs[0];
			mRoleName = roleStrs[1];
			mRoleLevel = Integer.parseInt(roleStrs[2]);
			mRoleMoney = Integer.parseInt(roleStrs[3]);
			mIsNewRole = roleStrs[4];
		}

		// serverInfo is read as id_name_host. For example, "3_East_host" sets mServerId 3. Fewer
		// than three parts keeps the old zone.
		String []serverStrs = serverInfo.split("_");
		if (serverStrs != null && serverStrs.length >= 3){
			mServerId = Integer.parseInt(serverStrs[0]);
			mServerName = serverStrs[1];
			mServerIp = serverStrs[2];
		}
		
		myHandler.sendEmptyMessage(HANDLERMESSAGETYPE.UPLOADROLEINFO.ordinal());
		return 0;
	}
	
	
	// 上传用户数据			
	private void ucSdkSubmitExtendData() {
		// Sends role id, name, level and zone under "loginGameRole". Money and the new-role flag
		// are not included. Any exception is swallowed, and the game gets no reply either way.
		try {

			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", mRoleId);// 必须
			jsonExData.put("roleName", mRoleName);// 必须
			jsonExData.put("roleLevel", String.valueOf(mRoleLevel));// 必须
			jsonExData.put("zoneId", mServerId);// 必须，分区ID
			jsonExData.put("zoneName", mServerName);// 必须，分区 的名称
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			LogManager.i("UC===提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
		}
	}

	// 上报角色等级
	public void UploadRoleInfo(int nRoleLevel,int nRoleMoney) 
	{
		// Updates only level and money, then resubmits them with the stored role id, name and
		// zone.
		mRoleLevel = nRoleLevel;
		mRoleMoney = nRoleMoney;
		myHandler.sendEmptyMessage(HANDLERMESSAGETYPE.UPLOADROLEINFO.ordinal());
	}

	/**
	 * UCGameSDK初始化接口，全局一次即可
	 */
	private void ucSdkInit() {
		// Once initialised, the method just answers "over"; otherwise the logout listener is
		// registered before initSDK runs.
		if (mInitFlag)
		{
			SenMessageByMethodName("over","InitCallBack");
		}
		else 
		{
			// 设置退出监听，在初始化接口前调用。
			try {
	
				UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
	
	                @Override
	                public void callback(int statuscode, String data) {
	                        String s = "游戏接收到用户退出通知。" + data + statuscode;
	
	                        LogManager.i("UC===s" + s);
	                        // Status -10 reruns initialisation. Status 0 tells the game GameLogout
	                        // and clears the login flag, so the next Login reaches the SDK again.
	                        if (statuscode == -10) {
	                        	ucSdkInit();
	                        }
	                        if (statuscode == 0) {
	                        	SenMessageByMethodName("","GameLogout");
	                            LogManager.i("UC===InitSuccess");
	                            isLoginFlage = false;
	                        }
	                }
				});
			} catch (UCCallbackListenerNullException e1) {}
	
			try { 
				GameParamInfo gpi = new GameParamInfo();
				gpi.setCpId(appid);
				gpi.setGameId(gameId);
				gpi.setServerId(serverId);
				gpi.setFeatureSwitch(new FeatureSwitch(true, true));
	            UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
				UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
				
				if (mInitFlag == false)
				{
					UCGameSDK.defaultSDK().initSDK(mActivity, UCLogLevel.DEBUG,
							false, gpi,	new UCCallbackListener<String>() {
	
					           @Override
					           public void callback(int code, String msg) {
					                   LogManager.i("UC===UCGameSDK初始化接口返回数据 msg:" + msg + ",code:" + code);
					                   switch (code) {
					                   case 0:
					                           // Only code 0 answers the game (InitOver), sets the
					                           // flag and creates the float button. Other codes are
					                           // just logged, so no InitCallBack arrives.
					                           SenMessageByMethodName("InitOver","InitCallBack");
					                           mInitFlag = true;
					                           ucSdkCreateFloatButton();
					                           ucSdkShowFloatButton();
					                           break;
	
					                   default:
					                           break;
					                   }
					           }
	
					   });
				}
			} catch (UCCallbackListenerNullException e1) {
	                   
	                    e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
	}

	
	private void ucSdkLogin(){
		// If init has not finished or a login is already active, the request is dropped with no
		// callback.
		if (isLoginFlage == false && mInitFlag == true)
		{
			LogManager.i("UC===UCGameSdk  Login");
			UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
	
				@Override
				public void callback(int code, String msg) {
					
					LogManager.i("UC===UCGameSdk登录接口返回数据:" + "code=" + code + ",msg="+msg);
					// Code 0 starts NetThread to fetch and verify the session id. Code -10 reruns
					// init but does not retry the login.
					if (code == 0) {
						isLoginFlage = true;
						Thread netThread = new Thread(new NetThread());
						netThread.start();
					}
					if (code == -10 ) {
						ucSdkInit();
					}
				}
	
			};
			
			if (isLoginFlage == false)
			{
				try {
					UCGameSDK.defaultSDK().login(mActivity, loginCallbackListener);
					
				} catch (UCCallbackListenerNullException e) {
	
					e.printStackTrace();
				}
			}
			
		}
	}
	
	private void ucSdkPay(){
		// The game's order id travels as custom info. The server id comes from the serverId field,
		// not the reported mServerId.
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(mOrderid);
		pInfo.setServerId(serverId);
		pInfo.setRoleId(mRoleId);
		pInfo.setRoleName(mRoleName);
		pInfo.setGrade(String.valueOf(mRoleLevel));// 用户角色等级
		pInfo.setNotifyUrl(mPayCallurl);
		// isTest "1" charges 1. Otherwise money is divided by 10 with integer division, so 60
		// gives 6 and 65 also gives 6. A non-numeric isTest throws on the handler thread.
		int payamount = 0;
		if (Integer.parseInt(mIsTest) == 1)
			payamount = 1;
		else{
			payamount = mMoney/10;
		}
		pInfo.setAmount(payamount);
		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
		
	}

	/**
	 * Code 0 with an order sends "orderId-amount", with the amount cut to an int: order "A1" for
	 * 6.0 gives "A1-6". Code -500 sends "Close"; other codes send nothing.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {

        @Override
        public void callback(int statuscode, OrderInfo orderInfo) {
                if (statuscode == 0
                                && orderInfo != null) {
                        String ordereId = orderInfo.getOrderId();
                        float orderAmount = orderInfo.getOrderAmount();

                		SenMessageByMethodName(ordereId + "-" + (int)orderAmount, "PayCallBack");
                		LogManager.i("UC===SpySuccess====");
                        
                }
                else if (statuscode == -500) {
                	SenMessageByMethodName("Close", "PayCallBack");
                }
        }
	};
	
	private void ucSdkCreateFloatButton() //创建须在初始化接口成功之后
	{
		// Runs on the UI thread and must follow a successful init. Creation and show errors are
		// only printed.
		runOnUiThread(new Runnable() {

            @Override
            public void run() {

				try {
				        UCGameSDK.defaultSDK().createFloatButton(mActivity,
				                        new UCCallbackListener<String>() {

				                                @Override
				                                public void callback(int statuscode, String data) {
				                                	LogManager.i("UC===SelectServerActivity`floatButton Callback:statusCode =="
				                                                                + statuscode + "data ==" + data);
				                                }
				        });
					UCGameSDK.defaultSDK().showFloatButton(mActivity, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {

					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {

					e.printStackTrace();
				}
            }
		});
	}
	
	private void ucSdkShowFloatButton()
	{
        runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
							LogManager.i("UC===显示悬浮图标，游戏可在某些场景选择隐藏此图标，避免影响游戏体验");
							UCGameSDK.defaultSDK().showFloatButton(mActivity, 100, 50, true);
						} catch (UCCallbackListenerNullException e) {

							e.printStackTrace();
						}
                }
        });
	}  
	
	private void ucSdkLogout()
	{
        // All three flags are cleared, including mInitFlag, so a later Login waits for a new Init.
        // If logout throws, the flags keep their values.
        try {
                UCGameSDK.defaultSDK().logout();
                mInitFlag = false;
                mIsLoginOut = false;
                isLoginFlage = false;
                LogManager.i("UC===注销了游戏");
        } catch (UCCallbackListenerNullException e) {
                
        }
	}

	private void CheckSid(String strSid)
	{

		// Runs on its own thread with its own DefaultHttpClient, which is shut down in finally.
		// The sid is appended as the SID query parameter without encoding.
		final String strUrl = mLoginTokenUrl + "?SID=" + strSid;
		new Thread(new Runnable() {
			public void run() {
				LogManager.i("UC===url = " + strUrl);

		        HttpGet getMethod = new HttpGet(strUrl);
		        HttpClient httpClient = new DefaultHttpClient();
		        boolean loginOk = false;
		        
		        try {
					HttpResponse response=httpClient.execute(getMethod);	
					
					int retCode = response.getStatusLine().getStatusCode();
					LogManager.i("retCode = " + retCode);
					//200表示连接成功
					if(retCode==200)
					{
						String resultStr = EntityUtils.toString(response.getEntity(), "utf-8");
						LogManager.i("UC===resultStr = " + resultStr);
                        //权限验证
						if (resultStr != null && resultStr.length() != 0) {
							try {
								JSONObject retJson = new JSONObject(resultStr);
								JSONObject retCodeJson = retJson.getJSONObject("state");
								int nRet = retCodeJson.getInt("code");
								if (nRet == 1) // 成功
								{
									LogManager.i("UC===Request Login Success");
									JSONObject userJson = retJson.getJSONObject("data");
									if (userJson != null) {
										String ucid = userJson.getString("ucid");
										if (ucid != null && ucid.length() != 0) {
											LogManager.i("UC===ucid = " + ucid);
											// On success the game gets two LoginCallBack messages:
											// the ucid first, then the nickname. A missing
											// nickName throws after the ucid was sent, and the
											// catch leaves loginOk true.
											SenMessageByMethodName(ucid,"LoginCallBack");
											loginOk = true;
										}
										String ucname = userJson.getString("nickName");
										if (ucname != null && ucname.length() != 0) {
											LogManager.i("UC===ucname = " + ucname);
											SenMessageByMethodName(ucname,"LoginCallBack");
										}
									}
								} else {
									// 失败
									LogManager.i("UC===Request Login Failed");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				} catch (ClientProtocolException e) {

				} catch (IOException e) {

					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				// Non-200 status, empty body, parse or IO errors, a state code other than 1 and an
				// empty ucid all end here. The flag is cleared and "Failed" lets the game call
				// Login again.
				if (!loginOk) {
					isLoginFlage = false;
					SenMessageByMethodName("Failed", "LoginCallBack");
				}
			}
		}).start();
	}

	
	class NetThread implements Runnable{

		public void run()
		{
			// Reads the session id off the login callback. CheckSid then starts one more thread
			// for the HTTP request.
			String strid = UCGameSDK.defaultSDK().getSid();

			LogManager.i("UC===CheckSid ===" + strid);
			CheckSid(strid);
		}
	}

	class MyThread implements Runnable {   
	    public void run() {   
	    	myHandler.sendEmptyMessage( HANDLERMESSAGETYPE.SHOWEXITDIALOG.ordinal());   
	    }   
	}
	
	/**
	 * Each constant's ordinal is the Message.what value, and handleMessage maps it back with
	 * values(). A what outside 0 to 5 would throw ArrayIndexOutOfBoundsException there.
	 */
	public enum HANDLERMESSAGETYPE{
		INITSDK,
		LOGIN,
		LOGINOUT,
		PAY,
		UPLOADROLEINFO,
		SHOWEXITDIALOG
	}
	
	class SdkHandler extends Handler{

        /**
         * With no looper argument, the handler binds to the looper of the thread that constructs
         * it.
         */
        @SuppressLint("HandlerLeak")
		public SdkHandler() {
			
		}
        
        @SuppressLint("HandlerLeak")
		public SdkHandler(Looper L) {
			super(L);
		}

		public void handleMessage(Message msg) {   
            if (mSwitchLog)
            	Log.d("LYX","handleMessage......");
            // The base Handler implementation does nothing, so dispatch depends only on the switch
            // below.
            super.handleMessage(msg);   
			HANDLERMESSAGETYPE type = HANDLERMESSAGETYPE.values()[msg.what];
        	switch(type) {
        	case INITSDK:
        		ucSdkInit();
                    break;
            case LOGIN:
            	ucSdkLogin();
                    break;
            case PAY:
                    ucSdkPay();
                    break;
            case LOGINOUT:
                    ucSdkLogout();
            		break;
            case UPLOADROLEINFO:
            		ucSdkSubmitExtendData();
    				break;
    		case SHOWEXITDIALOG:
    				LogManager.i("UC===6");
    			    ucSdkExit();
					break;
                    default:
                    LogManager.i("UC===7");
                    break;
    		}

        }
	}

}
