/*
 * Changes the technician's contact phone number after an SMS code check through SMSSDK. OnGetCode
 * checks the number, locks the input and asks the SDK to send a code. SDK results reach
 * afterEvent, which forwards them as a Message to handler. When a code is sent, handler sets flag
 * to 1 and starts a 60-second countdown drawn by handlerTimer. When the code is accepted, handler
 * sets flag to 2 and sends the change request. dataCallBack then stores phonestr in the cached
 * profile and shows a dialog that leads to doCallBack, which closes the screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_ContactActivity extends BaseActivity {
	private static String APPKEY = "YOUR_SMSSDK_APP_KEY";
	private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET";
	private TextView phonenum = null;
	private TextView code = null;
	private Button sendCode;

	/**
	 * Verification stage: 0 means no code has been sent yet, 1 means a code was sent and is
	 * waiting to be checked, and 2 means the SDK accepted the code.
	 */
	private int flag = 0;
	/**
	 * Number that dataCallBack saves to the profile; OnGetCode and the verification handler both
	 * set it.
	 */
	private String phonestr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_contact);
		setTitleInfo("修改联系方式");

		phonenum = (TextView) findViewById(R.id.shoujihao);
		code = (TextView) findViewById(R.id.code);
		sendCode = (Button) findViewById(R.id.sendCode);
		// The SDK must be initialised before the handler is registered and before any code is
		// requested.
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {

				// Packs event, result and data into arg1, arg2 and obj so that handler can process
				// the result on its own looper, where views may be changed.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh);
	}

	public void OnSave(View view) {
		// This local shadows the field; the field is what dataCallBack saves.
		String phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("请输入手机号");
		} else {
			if (flag == 0) {
				ShowSureDlg("提示", "还没有发送验证码");
				return;
			}
			String codestr = code.getText().toString();
			if (codestr.isEmpty()) {
				ShowSureDlg("提示", "请输入验证码");
			} else {
				// After verification the code is not sent again; the change request is only
				// repeated.
				if (flag == 2) {
					UrlMap url = new UrlMap("technician/changetelephone");
					url.put("telephone", phonestr);
					LoadingGet(url.toString(), 1);
				} else {
					// The outcome arrives later in handler as EVENT_SUBMIT_VERIFICATION_CODE.
					SMSSDK.submitVerificationCode("86",
							phonestr,
							code.getText().toString());
				}
			}
		}
	}

	@Override
	public void doCallBack() {
		L("对话框返回child");
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops SDK events from reaching handler once the screen is gone.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		getApp().getMyinfo().setContact(phonestr);
		ShowSureDlgCallBack("恭喜您", "修改联系方式成功");
	}

	/**
	 * arg1 holds the seconds left. Any nonzero value is shown on the button. Zero unlocks the
	 * button and the phone field so the number can be edited and a code sent again.
	 */
	Handler handlerTimer = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 != 0) {
				sendCode.setText(msg.arg1 + "s");
			} else {
				sendCode.setEnabled(true);
				sendCode.setText("点击重发");
				phonenum.setEnabled(true);
			}
		};
	};

	public void OnGetCode(View view) {
		phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("手机号为空");
		} else {
			if (!Tools.isPhoneNumberValid(phonestr)) {
				SayShort("手机号格式不正确");
			} else {
				// Locks both controls so no duplicate request or number change can happen while
				// waiting; handlerTimer unlocks them at zero.
				sendCode.setEnabled(false);
				sendCode.setText("发送中");
				phonenum.setEnabled(false);
				SMSSDK.getVerificationCode("86",
						phonenum.getText().toString());
			}
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					flag = 2;
					phonestr = phonenum.getText().toString();
					UrlMap url = new UrlMap("technician/changetelephone");
					url.put("telephone", phonestr);
					LoadingGet(url.toString(), 1);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送",
							Toast.LENGTH_SHORT).show();
					sendCode.setText("发送成功");
					flag = 1;
					new Thread(new Runnable() {
						public void run() {
							// Counts i from 60 down to 0, sleeping one second before each post: 61
							// messages over about 61 s. The final 0 unlocks the button. The loop
							// stops early if the activity is finishing.
							for (int i = 60; i >= 0 && !isFinishing(); i--) {
								try {
									Thread.sleep(1000);

									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = i;
									handlerTimer.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						};
					}).start();
				}
			} else {
				((Throwable) data).printStackTrace();
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					// An empty message has arg1 0, so it takes the unlock branch.
					handlerTimer.sendEmptyMessage(0);// 与倒计时结束一样, 可以重发
					Toast.makeText(SelfCenter_ContactActivity.this, "验证码发送失败",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(SelfCenter_ContactActivity.this, "验证码错误",
							Toast.LENGTH_SHORT).show();

			}
		}
	};
}
