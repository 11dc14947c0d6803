/*
 * Drives a manual test screen for TwOfflineSDK. onCreate registers the activity with the SDK,
 * looks up five buttons and gives each one a click listener. Four buttons call an SDK operation
 * (init, login, pay, destory) with a TwOfflineCallback. Each callback prints the raw result
 * string, turns it into the matching result bean with Tools.ToObject, and picks a toast from the
 * bean's code. The fifth button reads the declaration messages at once and parses them as a JSON
 * array. The listeners share no state beyond the activity and its button fields.
 */
package com.qualatec.unicom.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.qualatec.rtbkTest.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
	/**
	 * The button fields are assigned once in onCreate and are only read by the listeners attached
	 * there.
	 */
	private Button initBtn;
	private Button login;
	private Button btnPay;
	private Button declareBtn;
	private Button exitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// TwOfflineSDK.onCreate runs before any listener is attached, so the SDK has already been
		// given this activity by the time any button can call into it.
		TwOfflineSDK.onCreate(this);
		initBtn = findViewById(R.style.AppBaseTheme);
		btnPay = findViewById(R.style.UnityThemeSelector);
		login = findViewById(R.style.AppTheme);
		declareBtn = findViewById(R.style.AsyncTaskDialog);
		exitBtn = findViewById(R.style.Splash);
		initBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The string "109" is passed to init as it stands. In the callback only codes 4000
				// and 4001 produce a toast; any other code is printed and otherwise ignored.
				TwOfflineSDK.init(MainActivity.this, "109", new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						InitResultBean initResultBean = (InitResultBean)Tools.ToObject(result, InitResultBean.class);
						switch (initResultBean.code) {
						case 4000:
							Toast.makeText(MainActivity.this, "Init game successful", Toast.LENGTH_LONG).show();
							break;
						case 4001:
							Toast.makeText(MainActivity.this, "Init game failed ", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
				});
				
			}
		});
		
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						LoginResultBean loginResultBean = (LoginResultBean)Tools.ToObject(result, LoginResultBean.class);
						// Codes 3000 and 3006 are both shown as success, but only 3000 adds the
						// bean's userId to the toast. 3001 and 3002 get the failed and cancel
						// toasts, and any other code is silent.
						switch (loginResultBean.code) {
						case 3000:
							Toast.makeText(MainActivity.this, "login success--uid===" + loginResultBean.userId, Toast.LENGTH_SHORT).show();
							break;
						case 3006:
							Toast.makeText(MainActivity.this, "login success",  Toast.LENGTH_SHORT).show();
							break;
							
						case 3001:
							Toast.makeText(MainActivity.this, "login failed",  Toast.LENGTH_SHORT).show();
							break;
						case 3002:
							Toast.makeText(MainActivity.this, "login cancer",  Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
		
		btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String paycode = "40010901";
				// The order id is the first 17 characters of a random UUID. For example,
				// 123e4567-e89b-12d3-a456-426614174000 gives 123e4567-e89b-12d: eight hex digits,
				// a hyphen, four hex digits, a hyphen and three hex digits. Each press therefore
				// sends a new id alongside the fixed pay code.
				String orderId = UUID.randomUUID().toString().substring(0, 17);
				System.out.println("orderNumber is " + orderId);
				
				TwOfflineSDK.pay(paycode, orderId, MainActivity.this , new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						PayResultBean payResultBean = (PayResultBean)Tools.ToObject(result, PayResultBean.class);
						// Unlike the other callbacks, the default branch here is not silent. Any
						// code other than 9999, 2000 or 1000 gets the same failure toast as 1000,
						// showing msg. Codes 9999 and 2000 show the orderId carried back in the
						// bean.
						switch (payResultBean.code) {
						case 9999://支付成功
							System.err.println("支付成功了----------------");
							Toast.makeText(MainActivity.this, "successful orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						case 2000://支付取消
							Toast.makeText(MainActivity.this, "cancer orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						case 1000://支付失败
							Toast.makeText(MainActivity.this, "failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						default://支付失败
							Toast.makeText(MainActivity.this,  "failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		
		declareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msgList  =  TwOfflineSDK.getDeclareMsg();
				System.out.println(msgList);
				try {
					// getDeclareMsg returns one JSON array string. Each element is cast to
					// JSONObject, and only entries whose type is 1 show their msg in a toast;
					// entries of other types are only printed.
					JSONArray msgArray = new JSONArray(msgList);
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject msgJson = (JSONObject)msgArray.get(i);
						System.out.println(msgJson.toString());
						if (msgJson.getInt("type") == 1) {
							Toast.makeText(MainActivity.this, "declareMsg is " +  msgJson.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// A JSONException, from a malformed array or from an entry lacking type or
					// msg, ends the loop at that entry. Toasts for earlier entries have already
					// been shown.
					e.printStackTrace();
				}
			}
		});
		
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {
					
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						ExitResultBean exitResultBean = (ExitResultBean)Tools.ToObject(result, ExitResultBean.class);
						// On 5000 the process ends with System.exit(0) right after the toast is
						// queued. On 5001 only a toast is shown and the activity keeps running.
						switch (exitResultBean.code) {
						case 5000:
							Toast.makeText(MainActivity.this, "User exited games", Toast.LENGTH_LONG).show();
							System.exit(0);
							finish();
							break;
						case 5001:
							Toast.makeText(MainActivity.this, "User canceled exit ", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
	}
}
