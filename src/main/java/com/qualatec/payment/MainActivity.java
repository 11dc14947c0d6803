/*
 * Hosts the Unity player and bridges it to the offline payment SDK and to analytics. onCreate
 * registers the device's analytics account, overlays an animated splash, then initialises the SDK,
 * whose success callback starts login; HideSplash removes the overlay when called. Purchases flow
 * from BuyProduct, sometimes through a confirmation dialog, to payInfo, which records the order,
 * calls the SDK and sends Success, Failed or Cancel back to a Unity object. The static activity
 * reference, the static providerID and the sRet and sMsgString fields are shared by these
 * callbacks, and each lifecycle method is forwarded to the SDK.
 */
package com.qualatec.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.rtbkTest.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	
    /**
     * 返回给Unity脚本的平台类的名称
     */
	private static final String stwPayObject = "twPayManager";

    /**
     * 当前Activity
     */
    private static Activity m_sActivity;
	
    /**
     * Product ID of the purchase in progress. BuyProduct sets it and payInfo reads it later on the
     * UI thread, so payInfo charges whichever product was requested most recently.
     */
    private static String providerID = "";

	/**
	 * App ID passed to TwOfflineSDK.init in onCreate.
	 */
	private static final String appid = "109";
	
    /**
     * Result keyword of the last pay or exit callback; payInfo forwards it to Unity unchanged.
     */
    private String sRet;
    private String sMsgString;
    private static final String ACTIVITY_TAG = "com.qualatec.rtbk.cn";
    private ImageView bgView = null;
    private View view = null;
    /**
     * Splash frame animation, started in onCreate and stopped and cleared by HideSplash.
     */
    AnimationDrawable animationDrawable = null;
    public static TDGAAccount account;
    private Context m_context;
    public static String pkName;
	/**
	 * Read through PackageManager in onCreate; it stays empty if the try block there fails before
	 * it is set, and then showConfirmDialog never swaps labels.
	 */
	public static String packageName = "";
    
    // setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Forwarded first, before the analytics account and the SDK init further down.
        TwOfflineSDK.onCreate(this);
        
        try {
            // Analytics account keyed by device ID, with its name and level taken from HttpUtil;
            // an exception here is logged and also skips the packageName lookup below.
            account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(MainActivity.this));  
            account.setAccountName(HttpUtil.getUserId(this));
            account.setAccountType(TDGAAccount.AccountType.ANONYMOUS); // 游戏帐号类型，一般有 匿名 和实名两种
            account.setLevel(HttpUtil.getUserLevel(this));
            
            packageName = getMyPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        pkName = getPackageName();
        m_context = this;
        m_sActivity = this;

        // A background image is layered onto the Unity view, and the animated splash layout is
        // added on top of it; both stay until HideSplash runs.
        bgView =new ImageView(this);
        String bgName = "splash_bg_en1_xxx";
        int splash_bg=getResources().getIdentifier(bgName,"drawable",getPackageName());
        bgView.setBackgroundResource(splash_bg);
        mUnityPlayer.addView(bgView);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scales the animation frame from a 1024x600 design size to the real screen, e.g.
        // 2048x1200 pixels gives scaleX 2.0 and scaleY 2.0.
        final float scaleX=dm.widthPixels/1024.0f;
        final float scaleY=dm.heightPixels/600.0f;
        Log.d(ACTIVITY_TAG, "Screen Width:"+dm.widthPixels+";Screen Height:"+dm.heightPixels);
        LayoutInflater flater=LayoutInflater.from(this);
        int layoutID=getResources().getIdentifier("activity_splash","layout",getPackageName());
        view = flater.inflate(layoutID, null);
        int frame_id=view.getResources().getIdentifier("splash_frame","id",getPackageName());
        ImageView frameView=view.findViewById(frame_id);
        frameView.setBackgroundResource(R.anim.splash_gif);
        mUnityPlayer.addView(view);
        frameView.setScaleX(scaleX);
        frameView.setScaleY(scaleY);
        // The background set from R.anim.splash_gif is an AnimationDrawable, so the cast holds and
        // start() plays its frames.
        animationDrawable = (AnimationDrawable)frameView.getBackground();
        animationDrawable.start();

        // Init result 4000 starts login, 4001 is only logged, and any other code is ignored.
        TwOfflineSDK.init(MainActivity.this, appid, new TwOfflineCallback() {
			@Override
			public void onResponse(int eventCode, String result) {
				System.out.println("onResponse result is " + result);
				InitResultBean initResultBean = (InitResultBean) Tools.ToObject(result, InitResultBean.class);
				switch (initResultBean.code) {
					case 4000 :
						Log.d(ACTIVITY_TAG, "Init game successful");
						CallSDKLogin();
						break;
					case 4001 :
						Log.d(ACTIVITY_TAG, "Init game failed ");
						break;
				}
			}
		});
    }


    /**
     * Posts to the main looper because views may only be removed on the UI thread; the bgView null
     * check makes later calls do nothing once the splash is gone.
     */
    public void HideSplash()
    {
    	Log.d(ACTIVITY_TAG, "HideSplash");
    	try {
    		new Handler(Looper.getMainLooper()).post(new Runnable() {
        		@Override
        		public void run() {
        			Log.d(ACTIVITY_TAG, "HideSplash run");
        			if(bgView!=null)
        			{
        				animationDrawable.stop();
        				mUnityPlayer.removeView(bgView);
        				mUnityPlayer.removeView(view);
        				bgView=null;
        				view=null;
        				animationDrawable=null;
        			}
        		}
        	});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public void CallSDKLogin() {
		System.out.println("CallSDKLogin android");
		// Login is started on the UI thread through the static activity reference.
		m_sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TwOfflineSDK.login(m_sActivity, new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("login onResponse result is "
								+ result);
						LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(
								result, LoginResultBean.class);
						// 3000 and 3006 count as success; 3001, 3002 and every other code show the
						// failure dialog.
						switch (loginResultBean.code) {
							case 3000 :
								OnLoginSuccess();
								break;
							case 3006 :
								OnLoginSuccess();
								break;
							case 3001 :
								OnLoginFailed();
								break;
							case 3002 :
								OnLoginFailed();
								break;
							default :
								OnLoginFailed();
								break;
						}
					}
				});
			}
		});
	}
    
    private void OnLoginSuccess() {
    }
    
    private void OnLoginFailed() {
    	// Modal prompt whose only button ends the process.
    	new AlertDialog.Builder(m_context)   
		.setTitle("提示").setMessage("登录失败，请检查网络设置和重新启动游戏!").setPositiveButton("退出程序", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {   
				System.exit(0);
				m_sActivity.finish();   
			}   
		}).show();
    }
    
    /**
     * Unity SendMessage调用方法
     */
    public static void SendMessageToUnity(String sParam) {
        // Delivers sParam to the HandleShowPayResult method of the Unity object named by
        // stwPayObject.
        UnityPlayer.UnitySendMessage(stwPayObject,
                "HandleShowPayResult", sParam);
    }
    
    public static void SendQuitMessageToUnity(String sParam)
    {
      
    }
    
    //购买道具
    public void BuyProduct(String sProviderID)
    {
        // Kept statically so payInfo, which may run later from the confirmation dialog's pay
        // button, charges this product.
        providerID = sProviderID;
        Log.e(ACTIVITY_TAG, "准备进行支付调用..." );
        
        // 进行支付调用
        m_sActivity.runOnUiThread(new Runnable() {
       		public void run() {
                try {
                    // Inside the calendar window checked by isDisplayConfirmDialog, five known
                    // product IDs get a confirmation dialog showing a label and a price; any other
                    // ID, or any date outside the window, goes straight to payment.
                    boolean isDisplay = MainActivity.isDisplayConfirmDialog();
                    if (isDisplay) {
                        if ("poncho01".equals(providerID)) {
                            showConfirmDialog("购买普通披风", "4元");
                        } else if ("poncho02".equals(providerID)) {
                            showConfirmDialog("购买稀有披风", "6元");
                        } else if ("hero03".equals(providerID)) {
                            showConfirmDialog("购买普通角色", "5元");
                        } else if ("hero02".equals(providerID)) {
                            showConfirmDialog("购买稀有角色", "8元");
                        } else if ("hero01".equals(providerID)) {
                            showConfirmDialog("购买限量角色", "12元");
                        } else {
                            payInfo();
                        }
                    } else {
                        payInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
       	});
    }

    private void payInfo() {
        // The order number is the first 17 characters of a random UUID string: 8 hex digits, a
        // hyphen, 4 hex digits, a hyphen and 3 hex digits.
        String orderNumber = UUID.randomUUID().toString().substring(0, 17);
        // Charge maps the product ID to the SDK pay code.
        final String PayCode = Charge.getPayCode(providerID);
        Log.e(ACTIVITY_TAG, "支付PayCode ...=" + PayCode );
        
        try {
            // The order is recorded before payment starts; if this throws, the error is logged and
            // payment still goes ahead.
            Charge.saveUserMoneyBehaviorRequest(orderNumber, providerID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        TwOfflineSDK.pay(PayCode, orderNumber, MainActivity.this, new TwOfflineCallback() {
            @Override
            public void onResponse(int eventCode, String result) {
                System.out.println("CallPay onResponse result is " + result);
                PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
                // 9999 is success and also reports the order to analytics; 1000 and unknown codes
                // become Failed, 2000 becomes Cancel, and only the keyword is sent to Unity.
                switch (payResultBean.code) {
                    case 9999:
                    	try {
                            TDGAVirtualCurrency.onChargeSuccess(orderNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sRet = "Success";
                        sMsgString = "支付成功";
                        Log.d(ACTIVITY_TAG, sMsgString);
                        break;
                    case 1000:
                        sRet = "Failed";
                        sMsgString = "支付失败,  sdk msg: " + payResultBean.msg;
                        Log.d(ACTIVITY_TAG, sMsgString);
                        break;
                    case 2000:
                        sRet = "Cancel";
                        sMsgString = "取消支付";
                        Log.d(ACTIVITY_TAG, sMsgString);
                        break;
                    default:
                        sRet = "Failed";
                        sMsgString = "未知支付状态,  sdk msg: " + payResultBean.msg;
                        Log.d(ACTIVITY_TAG, sMsgString);
                        break;
                }
                SendMessageToUnity(sRet);
            }
        });
    }



    /**
     * 2017年4月21日至5月31日期间显示二次确认支付弹框
     */
    private static boolean isDisplayConfirmDialog() {

        try {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DAY_OF_MONTH);

            // Returns true only for the month-and-day range tested below, within the single year
            // checked. One is added to Calendar.MONTH because it counts from zero.
            if (2017 == year) {
                if (4 == month) {
                    if (date >= 21) {
                        return true;
                    }
                    return false;
                } else if (5 == month) {
                    if (date >= 1 && date <= 31) {
                        return true;
                    }
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }
    
    // 获取包名
  	private String getMyPackageName() {  
  	    // Stays empty if the package lookup throws.
  	    String s = "";  
  	    try {  
  	    	PackageManager packageManager = getPackageManager();  
  			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);  
  			s = packInfo.packageName; 
  	    } catch (Exception e) {} 
  	      
  	    return s;  
  	}
  	
  	/**
     * 二次确认支付 弹框显示入口
     */
  	public void showConfirmDialog(String strGold, String strMoney) {
  		// For the package name checked here, the three character labels are replaced by other
  		// names; cape labels and prices stay the same.
  		if (packageName.equals("com.qualatec.rtbk.cu")) {
  			if ("购买限量角色".equals(strGold)) {
				strGold = "购买功夫之王";
			} else if ("购买稀有角色".equals(strGold)) {
				strGold = "购买忍者大师";
			} else if ("购买普通角色".equals(strGold)) {
				strGold = "购买精灵射手";
			}
		}
        View layout = getLayoutInflater().inflate(R.layout.pop_confirm, null);
        final Dialog dialog  = new Dialog(m_context,R.style.AsyncTaskDialog);
        // The window background is transparent, and touches outside the dialog do not dismiss it,
        // so the buttons below are the way out.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView gold = layout.findViewById(R.id.pop_gold);
        gold.setText(strGold);
        TextView moneyView = layout.findViewById(R.id.pop_money);
        moneyView.setText(strMoney);

        Button cancelButton = layout.findViewById(R.id.pop_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Cancelling tells Unity "Cancel" without contacting the SDK.
            	MainActivity.SendMessageToUnity("Cancel");
                dialog.dismiss();
            }
        });

        Button payButton = layout.findViewById(R.id.pop_pay_btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts payment for the product held in providerID.
                payInfo();
                dialog.dismiss();
            }
        });
  	}
    
    public void CallAppExit()
    {
     // 进行退出调用
    	m_sActivity.runOnUiThread(new Runnable() {
       		@Override
			public void run() {
           TwOfflineSDK.destory(MainActivity.this,new TwOfflineCallback() {
          		@Override
	       		public void onResponse(int eventCode,String result) {
		           System.out.println("CallAppExit onResponse result is " + result);
		           ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result,ExitResultBean.class);
		           // 5000 passes a retcode JSON to SendQuitMessageToUnity and ends the process;
		           // 5001 only records the cancel keyword, and other codes do nothing.
		           switch (exitResultBean.code) {
		            case 5000:
		           	      sRet = "DESTORY_MSG_SUCCESS";
		               JSONObject msg = new JSONObject();
		               try {
		                msg.put("retcode",sRet);
		               } catch (Exception e) {
		               }
		               SendQuitMessageToUnity(msg.toString());
		                System.exit(0);
		                finish();
		                break;
		            case 5001:
		               sRet = "DESTORY_MSG_CANCEL";
		               break;
		             }
	             }});
           	}});
	}

    // 从各个生命周期中打点并调用渠道的生命周期函数
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-binds the analytics account to the device ID on each resume, before forwarding
            // the event to the SDK and analytics.
            account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(MainActivity.this));  
            TwOfflineSDK.onResume(this);
            TalkingDataGA.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        TwOfflineSDK.onPause(this);
        TalkingDataGA.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onRestart() {
        try {
            account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(MainActivity.this));
            // On restart the account level is refreshed as well, and the SDK hook runs before
            // super.onRestart.
            account.setLevel(HttpUtil.getUserLevel(this));
            TwOfflineSDK.onRestart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestart();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // In this and the following overrides, the SDK hook runs before the superclass call.
        TwOfflineSDK.onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TwOfflineSDK.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        TwOfflineSDK.onDestroy(this);
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        TwOfflineSDK.onStart(this);
        super.onStart();
    }
}
