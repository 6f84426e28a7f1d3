// Stand-in for the SMS code service (SMSSDK): sends a random 4-digit code by text message and checks it.
// The callers hop to the UI thread themselves, so handlers are called on the calling thread.
package cn.smssdk;

import android.content.Context;
import android.telephony.SmsManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	/**
	 * The key and secret are ignored here, while the real SDK uses them to reach its code server.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		// The code is texted from this device, which needs SEND_SMS, rather than sent by the
		// service's server.
		SmsManager.getDefault().sendTextMessage(phone, null, "您的验证码是" + code, null, null);
		synchronized (SMSSDK.class) {
			codes.put(country + phone, code);
		}
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String sent;
		synchronized (SMSSDK.class) {
			sent = codes.get(country + phone);
		}
		if (sent != null && sent.equals(code))
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		else
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong verification code for " + phone));
	}

	private static void report(int event, int result, Object data) {
		List<EventHandler> list;
		synchronized (SMSSDK.class) {
			list = new ArrayList<EventHandler>(handlers);
		}
		for (EventHandler h : list)
			h.afterEvent(event, result, data);
	}
}
