/*
 * Registers a technician account in two stages: an SMS code check through SMSSDK, then a
 * registration request to the server. OnGetCode asks the server whether the phone number is
 * already taken (request 0). If it is free, dataCallBack locks the number field and asks SMSSDK to
 * send a code. afterEvent forwards each SMSSDK result as a Message to handler, which moves flag
 * from 0 to 1 (code sent) and then to 2 (code verified). Once the code is verified, handler sends
 * the registration request (request 1), and dataCallBack fills the shared MyApp state from the
 * reply and closes the screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.City;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RegirestActivity extends BaseActivity {
	private static String APPKEY = "YOUR_SMSSDK_APP_KEY"; 
	private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET";
	private Button sendCode;
	private TextView phonenum=null;
	private TextView code=null;
	private TextView password=null;
	private TextView repassword=null;
	// 0：未发送验证码，1：验证码已发送，2：验证码已通过
	private int flag=0;
	private Spinner CitySpinner=null;
	/**
	 * Parsed from the cityInfo array of the "data" extra and used both as the spinner's backing
	 * list and for the index lookup in SpinnerSelectedListener; it stays null if that parse fails.
	 */
	List<City> listCity;
	/**
	 * Holds the number read by OnGetCode or by handler; OnRegiest works on its own local copy
	 * instead.
	 */
	private String phonestr="";
	/**
	 * Id of the city selected in the spinner, sent as CityId at registration; it stays 0 until the
	 * spinner reports a selection.
	 */
	int CityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regirest);
		
		setTitleInfo("注册","登陆", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnLogin();
			}
		});

		phonenum=(TextView) findViewById(R.id.shoujihao);
		password=(TextView) findViewById(R.id.mima);
		code=(TextView) findViewById(R.id.code);
		repassword=(TextView) findViewById(R.id.remima);
		sendCode = (Button) findViewById(R.id.sendCode);
		
		Intent intent=getIntent();
		try {
			// The extra must be a JSON object string holding a cityInfo array; on JSONException
			// only the stack trace is printed and listCity is left unset.
			JSONObject obj = new JSONObject(intent.getStringExtra("data"));
			listCity=Tools.toArrayCity(obj.getJSONArray("cityInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must run after listCity is assigned, because the adapter is built on that list.
		initCity();
		// 初始化短信验证平台
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		// afterEvent packs event, result and data into arg1, arg2 and obj so that handler can
		// branch on them.
		EventHandler eh=new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		// The handler stays registered until onDestroy removes all SMSSDK handlers.
		SMSSDK.registerEventHandler(eh);
		
	} 

	
	public void OnLogin() {
		L("登陆");
		jump(LoginActivity.class);
		finish();
	}

	/**
	 * Checks the form in a fixed order: phone present, code requested (flag not 0), code present,
	 * both passwords present, passwords equal, at least 6 characters. For example, "abc12" typed
	 * twice passes the equality check and then fails at length 5 < 6.
	 */
	public void OnRegiest(View view) {
		// This local hides the phonestr field, so the field is not updated here.
		String phonestr=phonenum.getText().toString();
		if(phonestr.isEmpty())
		{
			SayShort("请输入手机号");
			return;
		}
		if(flag==0)
		{
			ShowSureDlg("提示", "还没有发送验证码");
			return;
		}
		String codestr=code.getText().toString();
		if(codestr.isEmpty())
		{
			ShowSureDlg("提示", "请输入验证码");
			return;
		}
		String passwordstr=password.getText().toString();
		if(passwordstr.isEmpty())
		{
			ShowSureDlg("提示", "请输入密码");
			return;
		}
		String repasswordstr=repassword.getText().toString();
		if(repasswordstr.isEmpty())
		{
			ShowSureDlg("提示", "请输入重复密码");
			return;
		}
		if(!passwordstr.equals(repasswordstr))
		{
			ShowSureDlg("提示", "密码不相等");
			return;
		}
		if(passwordstr.length()<6)
		{
			ShowSureDlg("提示", "密码长度小于6位");
			return;
		}
		// With flag 2 the code has already been verified, so registration is sent directly.
		// Otherwise (flag 1) the code is submitted to SMSSDK with country code 86, and handler
		// sends the registration when verification succeeds.
		if(flag==2)
		{
			UrlMap url=new UrlMap("technician/regiest_WQEGN45DNDFE");
			url.put("Account", phonestr);
			url.put("PassWord", passwordstr);
			url.put("CityId", CityId);
			LoadingGet(url.toString(),1);
		}
		else
		SMSSDK.submitVerificationCode("86",
				phonestr, code.getText().toString());

	}

	/**
	 * successFlag is the request code given to LoadingGet: 0 for the account check from OnGetCode,
	 * 1 for registration.
	 */
	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if (successFlag == 0) {
			try {
				// true means the account already exists; this local hides the flag field.
				boolean flag=data.getBoolean("flag");
				if(flag)
				{
					SayDlg("该账号已经被注册，请您选择其他账户！");
				}
				else
				{
					//发送中
					sendCode.setEnabled(false);
					sendCode.setText("发送中");
					// The number field is locked so that the number that receives the code is the
					// one just checked. handlerTimer unlocks the field and the button when the
					// countdown reaches 0 or when sending fails.
					phonenum.setEnabled(false);
					SMSSDK.getVerificationCode("86",
					phonenum.getText().toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if(successFlag==1)
		{
			// The registration reply must carry myinfo, timeInfo, cityInfo, storeInfo,
			// technicianInfo, itemInfo and itemOrderInfo. The first city becomes the current one,
			// so cityInfo must not be empty or get(0) throws.
			MyApp myapp = getApp();
			try {
				myapp.setMyinfo(Tools.toObjectTechnicianInfo(data
						.getJSONObject("myinfo")));
				myapp.getMyinfo().setWorktimeFlag(data.getString("timeInfo"));
				List<City> listCity = Tools.toArrayCity(data
						.getJSONArray("cityInfo"));
				myapp.setListCity(listCity);
				myapp.setCurrentCityId(listCity.get(0).getId());
				myapp.setListStore(Tools.toArrayStore(data
						.getJSONArray("storeInfo")));
				myapp.setListTechnician(Tools.toArrayTechnician(data
						.getJSONArray("technicianInfo")));
				myapp.setListItem(Tools.toArrayItem(data
						.getJSONArray("itemInfo")));
				myapp.setListItemOrder(Tools.toArrayItemOrder(data
						.getJSONArray("itemOrderInfo")));

			// The typed phone and password are handed to setRestore as the account's credentials
			// before the screen closes.
			setRestore(phonenum.getText().toString(), password.getText().toString());
			
				
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing key stops the copying partway and leaves the screen open with this
				// dialog.
				ShowSureDlg("抱歉", "服务器数据异常");
			}
		}
	}
	
	/**
	 * Saves the number into phonestr, then rejects an empty or invalid number. A code is requested
	 * only after dataCallBack confirms that the account is free.
	 */
	public void OnGetCode(View view) {
		 phonestr=phonenum.getText().toString();
		if(phonestr.isEmpty())
		{
			SayShort("手机号为空");
			return;
		}
		if(!Tools.isPhoneNumberValid(phonestr))
		{
			SayShort("手机号格式不正确");
			return;
		}
		UrlMap url = new UrlMap("technician/existaccount");
		url.put("account", phonestr);
		LoadingGet(url,0);
	}
	
	/**
	 * The closed spinner uses the whitespanner layout and the open list uses the platform dropdown
	 * layout; ArrayAdapter shows each City through its toString.
	 */
	private void initCity() {
		CitySpinner = (Spinner) findViewById(R.id.CitySpinner);
		ArrayAdapter<City> cityAdapter = new ArrayAdapter<City>(this,
				R.layout.whitespanner, listCity);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		CitySpinner.setAdapter(cityAdapter);
		CitySpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		CitySpinner.setVisibility(View.VISIBLE);
	}

	class SpinnerSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long id) {
			// index is the adapter position, and the adapter uses listCity in the same order, so
			// it maps straight to a City.
			CityId=listCity.get(index).getId();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every registered SMSSDK handler so that no result is posted to this activity
		// once it is destroyed.
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * Runs SMSSDK results on the thread that created it. On a failed result, data is cast to
	 * Throwable and printed; a failed code request also sends handlerTimer a 0 so the user can
	 * resend.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 短信验证成功(点击提交按钮后代码执行的语句)
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// Setting flag to 2 lets a later OnRegiest send the registration again without
					// resubmitting the code.
					flag=2;
					phonestr=phonenum.getText().toString();
					String passwordstr=password.getText().toString();
					UrlMap url=new UrlMap("technician/regiest_WQEGN45DNDFE");
					url.put("Account", phonestr);
					url.put("PassWord", passwordstr);
					url.put("CityId", CityId);
					LoadingGet(url.toString(),1);
				}
				// 获取到验证码
				else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT)
							.show();
					sendCode.setText("发送成功");
					// Starts a countdown thread that stops early if the activity is finishing.
					flag=1;
					new Thread(new Runnable() {
						public void run() {
							// The loop runs 61 times, from 60 down to 0, and sleeps before each
							// send. The first label "60s" appears after one second, and the final
							// message carries 0, which handlerTimer treats as the end.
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
					handlerTimer.sendEmptyMessage(0);// 与倒计时结束一样, 可以重发
					Toast.makeText(RegirestActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(RegirestActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * msg.what is not checked; only arg1 matters. A value such as 42 shows "42s", while 0 (from
	 * the countdown end or from sendEmptyMessage, whose arg1 defaults to 0) unlocks the button and
	 * the number field.
	 */
	Handler handlerTimer = new Handler(){
		public void handleMessage(Message msg) {

			if (msg.arg1 != 0)
				// 显示倒计时秒数
				sendCode.setText(msg.arg1 + "s");
			else {
				sendCode.setEnabled(true);
				sendCode.setText("点击重发");
				phonenum.setEnabled(true);
			}
			
		};
	};
	
}
