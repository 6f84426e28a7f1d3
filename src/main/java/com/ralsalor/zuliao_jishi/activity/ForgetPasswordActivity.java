/*
 * Resets a technician's password by phone in stages that share the flag field. OnGetCode asks the
 * server whether the account exists (request 0). dataCallBack then requests an SMS code, and a
 * successful send sets flag to 1 and starts a 60-second resend countdown. OnFind validates the
 * form and submits the code; once the SMS service confirms it, flag becomes 2 and the reset
 * request (request 1) goes out. Its reply loads the returned profile and lists into the
 * application object, remembers the credentials and shows a dialog whose confirmation finishes the
 * activity.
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
import com.ralsalor.zuliao_jishi.entity.City;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ForgetPasswordActivity extends BaseActivity {

	private static String APPKEY = "YOUR_SMSSDK_APPKEY";

	private static String APPSECRET = "YOUR_SMSSDK_APPSECRET";

	private TextView phonenum = null;
	private TextView code = null;
	private TextView password = null;
	private TextView repassword = null;
	private Button sendCode;
	
	/**
	 * OnFind branches on this value: 0 blocks submission, 1 sends the code for checking, and 2
	 * sends the reset request directly.
	 */
	private int flag=0;// 0:还没发送验证码 ,1:验证码发送成功，2：验证码检验通过

	/**
	 * Written by OnGetCode and by the submit-success branch of handler; OnFind reads its own local
	 * copy from the field instead.
	 */
	private String phonestr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);

		setTitleInfo("找回密码", "登陆", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnLogin();
			}
		});

		phonenum = (TextView) findViewById(R.id.shoujihao);
		password = (TextView) findViewById(R.id.mima);
		code = (TextView) findViewById(R.id.code);
		repassword = (TextView) findViewById(R.id.remima);
		sendCode = (Button) findViewById(R.id.sendCode);
		
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		// afterEvent packs the event into arg1, the result into arg2 and the payload into obj.
		// handler was created on the main thread with the activity, so it unpacks them there,
		// where the views can be touched.
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}
	
	public void OnLogin() {
		L("登陆");
		jump(LoginActivity.class);
		finish();
	}
	
	/**
	 * Checks run in order and stop at the first problem with a dialog: phone, whether a code was
	 * sent, code, password, repeat, equality, then a length of at least 6. For example "12345"
	 * entered twice passes the equality check but fails the length check.
	 */
	public void OnFind(View view) {
		String phonestr = phonenum.getText().toString();
		if (phonestr.isEmpty()) {
			SayShort("请输入手机号");
		}
		else {
			if(flag==0){
				ShowSureDlg("提示", "还没有发送验证码");
			}
			else{
				String codestr = code.getText().toString();
				if (codestr.isEmpty()) {
					ShowSureDlg("提示", "请输入验证码");
				} else {
					String passwordstr = password.getText().toString();
					if (passwordstr.isEmpty())
						ShowSureDlg("提示", "请输入密码");
					else {
						String repasswordstr = repassword.getText().toString();
						if (repasswordstr.isEmpty())
							ShowSureDlg("提示", "请输入重复密码");
						else {
							if(!passwordstr.equals(repasswordstr)){
								ShowSureDlg("提示", "密码不相等");
							}
							else{
								if(passwordstr.length()<6)
									ShowSureDlg("提示", "密码长度小于6位");
								else{
									// With flag 2 the code is already confirmed, so the reset
									// request is sent again without rechecking. With flag 1 the
									// code goes to the SMS service, and handler continues on
									// success.
									if(flag==2){
										
										UrlMap url = new UrlMap("technician/forget_TT2IGEEE5DWWEDFE");
										url.put("Account", phonestr);
										url.put("PassWord", passwordstr);
										
										LoadingGet(url.toString(), 1);
									}
									else{
										//提交验证码进行校验
										  SMSSDK.submitVerificationCode("86", phonestr, code.getText().toString());
									}
								}
							}
						}
					}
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
		// Drops every registered SMS callback so that no event reaches handler after the activity
		// is destroyed.
		SMSSDK.unregisterAllEventHandler();
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		if (successFlag == 0) {
			try {
				boolean flag = data.getBoolean("flag");
				
				if (!flag) {
					SayDlg("该账号不存在");
				}	 
				else {
					// The button and phone field stay disabled until the countdown reaches 0 or
					// the send fails, so the number cannot change while a code is pending.
					sendCode.setEnabled(false);
					sendCode.setText("发送中");
					phonenum.setEnabled(false);
					
					SMSSDK.getVerificationCode("86", phonenum.getText().toString());
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (successFlag == 1) {
			MyApp myapp = getApp();
			try {
				myapp.setMyinfo(Tools.toObjectTechnicianInfo(data
						.getJSONObject("myinfo")));
				myapp.getMyinfo().setWorktimeFlag(data.getString("timeInfo"));
				List<City> listCity = Tools.toArrayCity(data
						.getJSONArray("cityInfo"));
				myapp.setListCity(listCity);
				// cityInfo must hold at least one city, and the first one becomes current. An
				// empty array throws IndexOutOfBoundsException, which the JSONException catch does
				// not handle.
				myapp.setCurrentCityId(listCity.get(0).getId());
				myapp.setListStore(Tools.toArrayStore(data
						.getJSONArray("storeInfo")));
				myapp.setListTechnician(Tools.toArrayTechnician(data
						.getJSONArray("technicianInfo")));
				myapp.setListItem(Tools.toArrayItem(data
						.getJSONArray("itemInfo")));
				myapp.setListItemOrder(Tools.toArrayItemOrder(data
						.getJSONArray("itemOrderInfo")));

				// Saves the entered phone and new password through setRestore. Confirming the
				// dialog calls doCallBack, which finishes the activity.
				setRestore(phonenum.getText().toString(), password.getText()
						.toString());//记住
				ShowSureDlgCallBack("恭喜您", "密码找回成功，登陆");
			} catch (JSONException e) {
				e.printStackTrace();
				ShowSureDlg("抱歉", "服务器数据异常");
			}
		}
	}

	/**
	 * An empty or badly formatted number stops here with a toast. Only a valid number reaches the
	 * existence check, whose reply arrives in dataCallBack as successFlag 0.
	 */
	public void OnGetCode(View view) {
		phonestr = phonenum.getText().toString();

		if (phonestr.isEmpty()) {
			SayShort("手机号为空");
		} else {
			if (!Tools.isPhoneNumberValid(phonestr)) {
				SayShort("手机号格式不正确");
			} else {//手机号格式正确，判断是否存在
				UrlMap url = new UrlMap("technician/existaccount");
				url.put("account", phonestr);
				LoadingGet(url, 0);
			}
		}
	}

	
	/*
	 * ------------------------------以下是ui事件和异步回调等处理------------------------------
	 */
	
	Handler handlerTimer = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
		    // arg1 carries the seconds left; msg.what is not read. A value of 0 comes from the
		    // countdown's last step or from a failed send, and it re-enables the button and phone
		    // field with a resend label.
		    if (msg.arg1 != 0) {
		      sendCode.setText(msg.arg1 + "s");
		    } else {
		      sendCode.setEnabled(true);
		      sendCode.setText("点击重发");
		      phonenum.setEnabled(true);
		    }
		  }
		};
		/**
		 * 异步处理
		 * 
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
		      if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
		       

		          // Marks the code as confirmed before sending the reset, so a later tap on OnFind
		          // skips resubmitting the code.
		          flag = 2;
			      phonestr = phonenum.getText().toString();
				  String passwordstr = password.getText().toString();
			      UrlMap url = new UrlMap("technician/forget_TT2IGEEE5DWWEDFE");
				  url.put("Account", phonestr);
				  url.put("PassWord", passwordstr);
				
				  LoadingGet(url.toString(), 1);
		       
		          
		      } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
		        Toast.makeText(getApplicationContext(), "验证码已经发送",
		            Toast.LENGTH_SHORT).show();
		        sendCode.setText("发送成功");
		        
		        flag = 1;
		        
		        new Thread(new Runnable() {

		          @Override
		          public void run() {

		            // Counts from 60 down to 0 and sleeps one second before each post. The label
		            // therefore reads 60s after the first second and resets about 61 seconds after
		            // the send. The loop stops early once the activity is finishing.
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
		          }
		        }).start();

		      }
		    } else {
		      ((Throwable) data).printStackTrace();

		      if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
		        // An empty message has arg1 0, so this takes the same re-enable path as the end of
		        // the countdown.
		        handlerTimer.sendEmptyMessage(0);// 与倒计时结束一样, 可以重发
		        Toast.makeText(ForgetPasswordActivity.this, "验证码发送失败", Toast.LENGTH_SHORT)
		            .show();
		      } else
		        Toast.makeText(ForgetPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT)
		            .show();
		    }

		  }

		};
}
