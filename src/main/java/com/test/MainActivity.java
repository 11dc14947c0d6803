/*
 * Runs a manual test screen for TwOfflineSDK. onCreate registers the activity with the SDK, looks
 * up eight buttons and two text fields, and attaches a click listener to each button. Init, login,
 * pay and exit each pass a TwOfflineCallback; the JSON result is turned into a result bean by
 * Tools.ToObject, and the bean's code selects a toast. Declare reads and parses a JSON message
 * list directly. Set and get pass the text of the key and value fields to SDK storage, and redeem
 * sends a fixed code, each reporting through its own callback interface. The two text fields are
 * the only state the listeners share.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatec.rtbkTest.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Views are looked up once in onCreate. The key and value fields are read again on every set
	 * or get click, so text typed after onCreate is what gets used.
	 */
	private Button initBtn;
	private Button login;
	private Button btnPay;
	private Button declareBtn;
	private Button exitBtn;
	private Button setBtn;
	private Button getBtn;
	private EditText key;
	private EditText value;
	private Button redeem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The SDK is handed this activity before any listener exists, so no button can call into
		// it earlier.
		TwOfflineSDK.onCreate(this);
		initBtn = findViewById(R.string.g_class_name);
		btnPay = findViewById(R.string.action_settings);
		login = findViewById(R.string.app_name);
		declareBtn = findViewById(R.string.hello_world);
		exitBtn = findViewById(R.string.init);
		setBtn = findViewById(R.string.one_key_register);
		getBtn = findViewById(R.string.forgetPassword);
		key = findViewById(R.string.moblie_register);
		value = findViewById(R.string.register);
		redeem = findViewById(R.string.login);
		initBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string "109" is passed to init as it stands. Only codes 4000 and 4001
				// produce a toast; any other code is printed and otherwise ignored.
				TwOfflineSDK.init(MainActivity.this, "109",
						new TwOfflineCallback() {

							@Override
							public void onResponse(int eventCode, String result) {
								System.out.println("onResponse result is "
										+ result);
								InitResultBean initResultBean = (InitResultBean) Tools
										.ToObject(result, InitResultBean.class);
								switch (initResultBean.code) {
								case 4000:
									Toast.makeText(MainActivity.this,
											"Init game successful",
											Toast.LENGTH_LONG).show();
									break;
								case 4001:
									Toast.makeText(MainActivity.this,
											"Init game failed ",
											Toast.LENGTH_LONG).show();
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
						LoginResultBean loginResultBean = (LoginResultBean) Tools
								.ToObject(result, LoginResultBean.class);
						// Codes 3000 and 3006 are both reported as success, but only 3000 includes
						// userId. 3001 and 3002 get failed and cancel toasts, and other codes are
						// silent.
						switch (loginResultBean.code) {
						case 3000:
							Toast.makeText(
									MainActivity.this,
									"login success--uid==="
											+ loginResultBean.userId,
									Toast.LENGTH_SHORT).show();
							break;
						case 3006:
							Toast.makeText(MainActivity.this, "login success",
									Toast.LENGTH_SHORT).show();
							break;

						case 3001:
							Toast.makeText(MainActivity.this, "login failed",
									Toast.LENGTH_SHORT).show();
							break;
						case 3002:
							Toast.makeText(MainActivity.this, "login cancer",
									Toast.LENGTH_SHORT).show();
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
				TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU);
				String payCode = "40010904";
				// The order id is the first 17 characters of a random UUID. For example,
				// 123e4567-e89b-12d3-a456-426614174000 yields 123e4567-e89b-12d: eight hex digits,
				// a hyphen, four hex digits, a hyphen and three hex digits. This gives a fresh id
				// on each press alongside the fixed pay code.
				String orderNumber = UUID.randomUUID().toString()
						.substring(0, 17);
				System.out.println("orderNumber is " + orderNumber);
				TwOfflineSDK.pay(payCode, orderNumber,
						MainActivity.this,
						new TwOfflineCallback() {

							@Override
							public void onResponse(int eventCode,
									String result) {
								System.out.println("onResponse result is "
										+ result);
								PayResultBean payResultBean = (PayResultBean) Tools
										.ToObject(result,
												PayResultBean.class);
								// Codes 9999 and 2000 echo the bean's orderId. Code 1000 and every
								// unlisted code share the same failure toast showing msg, so no
								// pay result is silent.
								switch (payResultBean.code) {
								case 9999:
									System.err
											.println("支付成功了----------------");
									Toast.makeText(
											MainActivity.this,
											"successful orderNumber is "
													+ payResultBean.orderId,
											Toast.LENGTH_LONG).show();
									break;
								case 2000:
									Toast.makeText(
											MainActivity.this,
											"cancer orderNumber is "
													+ payResultBean.orderId,
											Toast.LENGTH_LONG).show();
									break;
								case 1000:
									Toast.makeText(
											MainActivity.this,
											"failed error msg is "
													+ payResultBean.msg,
											Toast.LENGTH_LONG).show();
									break;
								default:
									Toast.makeText(
											MainActivity.this,
											"failed error msg is "
													+ payResultBean.msg,
											Toast.LENGTH_LONG).show();
								}
							}
						});
			}
		});

		declareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msgList = TwOfflineSDK.getDeclareMsg();
				System.out.println(msgList);
				try {
					// The declaration list arrives as one JSON array string. Each element is cast
					// to JSONObject, and only entries whose type equals 1 are toasted; the rest
					// are just printed.
					JSONArray msgArray = new JSONArray(msgList);
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject msgJson = (JSONObject) msgArray.get(i);
						System.out.println(msgJson.toString());
						if (msgJson.getInt("type") == 1) {
							Toast.makeText(MainActivity.this,
									"declareMsg is " + msgJson.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// A JSONException from bad JSON, or from an entry missing type or msg, stops
					// the loop at that entry. Earlier toasts have already been shown.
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
						ExitResultBean exitResultBean = (ExitResultBean) Tools
								.ToObject(result, ExitResultBean.class);
						// Code 5000 ends the process with System.exit(0) after queuing the toast.
						// Code 5001 only toasts and leaves the screen running, and other codes do
						// nothing.
						switch (exitResultBean.code) {
						case 5000:
							Toast.makeText(MainActivity.this,
									"User exited games", Toast.LENGTH_LONG)
									.show();
							System.exit(0);
							finish();
							break;
						case 5001:
							Toast.makeText(MainActivity.this,
									"User canceled exit ", Toast.LENGTH_LONG)
									.show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
		setBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Key and value are both taken from the text fields at the moment of the click, so
				// the pair sent is whatever is typed then.
				TwOfflineSDK.set(key.getText().toString(), value.getText()
						.toString(), new TwStorageSetCallBack() {

					@Override
					public String onSuccess(String key) {
						System.out.println("onSuccess");
						Toast.makeText(MainActivity.this,
								"onSuccess key is " + key,
								2).show();
						return null;
					}

					@Override
					public String onError(String key, int errorCode) {
						System.out.println("onError");
						Toast.makeText(
								MainActivity.this,
								"onError key is " + key + " errorCode is "
										+ errorCode, 2)
								.show();
						return null;
					}

					@Override
					public String onConflict(String key, String localValue,
							String remoteValue) {
						System.out.println("onConflict");
						Toast.makeText(
								MainActivity.this,
								"onConflict key is " + key + " localValue is "
										+ localValue + " remoteValue is "
										+ remoteValue, 2)
								.show();
						return null;
					}
				});

			}
		});

		getBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Get reads only the key field; the value field plays no part in this request.
				TwOfflineSDK.get(key.getText().toString(),
						new TwStorageGetCallBack() {

							@Override
							public String onSuccess(String key, String value) {
								Toast.makeText(
										MainActivity.this,
										"onSuccess key is " + key
												+ " value is " + value,
										2).show();
								return null;
							}

							@Override
							public String onError(String key, int errorCode) {
								Toast.makeText(
										MainActivity.this,
										"onError key is " + key
												+ " errorCode is " + errorCode,
										2).show();
								return null;
							}
						});

			}
		});
		redeem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The redemption code is a fixed literal passed as it stands; the key and value
				// fields are not used by this button.
				TwOfflineSDK.redeemCode("012000169489",
						new TwRedeemCallback() {

							@Override
							public String onSuccess(String code, String product) {
								Toast.makeText(
										MainActivity.this,
										"onSuccess code " + code + " product is "
												+ product, 5)
										.show();
								return null;
							}

							@Override
							public String onError(int errorCode, String errorMsg) {
								Toast.makeText(
										MainActivity.this,
										"onError key is " + key
												+ " errorCode is " + errorCode
												+ " errorMsg:" + errorMsg,
										5).show();
								return null;
							}
						});

			}
		});
	}
}
