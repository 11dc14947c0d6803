package com.qualatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alipay.apmobilesecuritysdk.task.TaskRunner;
import com.calnolor.heepay.device.DeviceIdHelper;
import com.calnolor.heepay.exception.DeviceIdException;
import com.qualatec.sdk.orm.model.AppInfo;
import com.qualatec.sdk.orm.model.PaywayInfo;
import com.qualatec.sdk.util.HttpClientUtil;
import com.qualatec.sdk.util.HttpClientUtil2;
import com.qualatec.sdk.util.PropertyUtil;
import com.qualatec.sdk.util.SFTUtil;
import com.qualatec.sdk.vo.AppPayWay;
import com.qualatec.sdk.vo.CardValueVo;
import com.qualatec.sdk.vo.ReturnObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;

/** The libraries that nothing in the tree calls, each used as its README example uses it. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

	@Test
	public void smsHelpersPostToTheGatewayOfTheSettings() throws Exception {
		ReplacementServer server = ReplacementServer.start(80);
		server.clear();
		String sendUrl = PropertyUtil.getSMSConfigProperty("sendUrl");

		Map<String, String> sms = new HashMap<String, String>();
		sms.put("mobileNo", "13800000001");
		sms.put("mt", "验证码1225");
		assertEquals("0", HttpClientUtil.post(sendUrl, sms));
		assertEquals("0", HttpClientUtil2.post(PropertyUtil.getSMSConfigProperty("batchUrl"), sms, "UTF-8"));
		assertEquals("-1", HttpClientUtil.get(sendUrl + "?mobileNo=1"));
		assertEquals(List.of("验证码1225", "验证码1225"), List.of(server.smsSent().get(0).get("mt"), server.smsSent().get(1).get("mt")));
		sms.put("mt", "a=1&b=2");
		assertEquals("0", HttpClientUtil2.post(PropertyUtil.getSMSConfigProperty("batchUrl"), sms, "UTF-8"));
		assertEquals("a=1&b=2", server.smsSent().get(2).get("mt"));

		// nothing listens there: post answers null, get throws after its tries
		assertNull(HttpClientUtil.post("http://127.0.0.1:9/sms", sms));
		assertThrows(Exception.class, () -> new HttpClientUtil2().get("http://127.0.0.1:9/sms"));
	}

	@Test
	public void prepaidCardsAreClassifiedByChannel() {
		assertEquals(card("8013123456789012_abcd1234", "42"), SFTUtil.getSTFChannel("8013123456789012", "abcd1234", "50").encode());
		assertEquals(card("YA123_abcd1234", "27"), SFTUtil.getSTFChannel("YA123", "abcd1234", "50").encode());
		assertEquals(card("S12345678901234_abcd1234", "03"), SFTUtil.getSTFChannel("S12345678901234", "abcd1234", "50").encode());
		assertEquals(card("YC1_abcd1234", "31"), SFTUtil.getSTFChannel("YC1", "abcd1234", "50").encode());
		assertEquals(card("12345678901234567_123456789012345678_50", "75"),
				SFTUtil.getSTFChannel("12345678901234567", "123456789012345678", "50").encode());
		assertEquals(card("123456789012345_1234567890123456789_30", "76"),
				SFTUtil.getSTFChannel("123456789012345", "1234567890123456789", "30").encode());
		assertEquals(card("1234567890123456789_123456789012345678_50", "77"),
				SFTUtil.getSTFChannel("1234567890123456789", "123456789012345678", "50").encode());
		assertNull(SFTUtil.getSTFChannel("8013123456789012", "short", "50"));
	}

	private static String card(String data, String channel) {
		return new CardValueVo(data, channel).encode();
	}

	@Test
	public void valueObjectsRoundTripThroughJsonAndDes() {
		PaywayInfo alipay = new PaywayInfo();
		alipay.setPayWayId("1");
		alipay.setPayWayName("支付宝");
		AppInfo app = new AppInfo();
		app.setAppName("rtbk");
		AppPayWay payWay = new AppPayWay();
		payWay.setAppInfo(app);
		payWay.setPaywayInfos(List.of(alipay));

		AppPayWay decoded = new AppPayWay().decode(payWay.encode());
		assertEquals("rtbk", decoded.getAppInfo().getAppName());
		assertEquals("1", new AppPayWay().<AppPayWay>formJson(payWay.toJson()).getPaywayInfos().get(0).getPayWayId());
		assertNull(new AppPayWay().decode("not des"));

		ReturnObject result = new ReturnObject();
		result.setResultCode("0055");
		assertEquals("兑换码已过期", result.getContent());
	}

	@Test
	public void taskQueueRunsTasksInOrderOnOneWorker() throws Exception {
		List<String> ran = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch enqueued = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(3);
		for (String name : new String[] { "a", "b", "c" }) {
			TaskRunner.getInstance().enqueue(() -> {
				try {
					enqueued.await(5, TimeUnit.SECONDS); // the first task holds the worker while the others queue
				} catch (InterruptedException e) {
					return;
				}
				ran.add(name + Thread.currentThread().getId());
				done.countDown();
			});
		}
		enqueued.countDown();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(ran.get(0).substring(1), ran.get(2).substring(1));
		assertEquals(List.of("a", "b", "c"), List.of(ran.get(0).substring(0, 1), ran.get(1).substring(0, 1), ran.get(2).substring(0, 1)));
	}

	@Test
	public void deviceIdComesFromTheFirstSourceThatHasOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		forgetCachedId();
		assertThrows(DeviceIdException.class, () -> DeviceIdHelper.getDeviceId(app, false));

		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		forgetCachedId();
		assertEquals("a1b2", DeviceIdHelper.getDeviceId(app, false));

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		forgetCachedId();
		assertEquals("860000000000001", DeviceIdHelper.getDeviceId(app, false));
	}

	private static void forgetCachedId() throws Exception {
		Field cached = DeviceIdHelper.class.getDeclaredField("cachedId");
		cached.setAccessible(true);
		cached.set(null, null);
	}
}
