/*
 * Handles technician sign-in. OnLogin checks that both fields are non-empty, sends a
 * "technician/login" request with the account and password through LoadingGet, and the response
 * arrives in dataCallBack. dataCallBack stores the profile, work-time flag, cities, stores,
 * technicians, items and item orders on the shared MyApp object, makes the first city current, and
 * closes the screen. The title's right button calls OnRegiest, which loads the city list before
 * registration, and OnForgetPassword opens password recovery.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
public class LoginActivity extends BaseActivity {

	private TextView phonenum = null;
	private TextView password = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitleInfo("登陆", "注册", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRegiest();
			}
		});

		phonenum = (TextView) findViewById(R.id.shoujihao);
		password = (TextView) findViewById(R.id.mima);
	}

	public void OnLogin(View view) {

		String phonestr = phonenum.getText().toString();
		String passwordstr = password.getText().toString();

		// Empty input stops here with a short message, and no request is sent.
		if (phonestr.isEmpty()) {
			SayShort("请输入手为空");
			return;
		}

		if (passwordstr.isEmpty()) {
			SayShort("请输入密码");
			return;
		}

		UrlMap url = new UrlMap("technician/login");
		url.put("Account", phonestr);
		url.put("PassWord", passwordstr);

		LoadingGet(url.toString());
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		MyApp myapp = getApp();

		try {
			// Order matters here: myinfo must be set before the next line reads it back through
			// getMyinfo.
			myapp.setMyinfo(Tools.toObjectTechnicianInfo(data.getJSONObject("myinfo")));
			myapp.getMyinfo().setWorktimeFlag(data.getString("timeInfo"));
			List<City> listCity = Tools.toArrayCity(data
					.getJSONArray("cityInfo"));
			myapp.setListCity(listCity);
			// get(0) expects cityInfo to hold at least one city; that first city becomes the
			// current one.
			myapp.setCurrentCityId(listCity.get(0).getId());
			myapp.setListStore(Tools.toArrayStore(data
					.getJSONArray("storeInfo")));
			myapp.setListTechnician(Tools.toArrayTechnician(data
					.getJSONArray("technicianInfo")));
			myapp.setListItem(Tools.toArrayItem(data.getJSONArray("itemInfo")));
			myapp.setListItemOrder(Tools.toArrayItemOrder(data
					.getJSONArray("itemOrderInfo")));
			finish();
			setRestore(phonenum.getText().toString(), password.getText()
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			ShowSureDlg("抱歉", "服务器数据异常");
		}
	}

	public void OnRegiest() {
		L("注册");
		UrlMap url = new UrlMap("technician/cityList");

		 // The city-list request is passed along with RegirestActivity as the target class.
		 LoadingJumpFinish(url.toString(), RegirestActivity.class, "载入中");
	}

	public void OnForgetPassword(View view) {
		L("忘记密码");
		// Opens the recovery screen and then finishes this one, so login is no longer in the back
		// stack.
		jump(ForgetPasswordActivity.class);
		finish();
	}
}
