/*
 * Edits the technician's bank card number. The field is filled from MyApp, OnSave rejects empty
 * input and sends technician/changebanknumber, and dataCallBack copies the field into MyApp and
 * closes the screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_BankCardActivity extends BaseActivity {
	private TextView num = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_bankcard);

		setTitleInfo("银行卡号");
		num = (TextView) findViewById(R.id.number);

		Technician myinfo = getApp().getMyinfo();
		num.setText(myinfo.getBankNumber());
	}

	public void OnSave(View view) {
		String number = num.getText().toString();
		if (number.isEmpty()) {
			SayShort("不允许为空");
			return;
		}
		else
		{
			UrlMap url=new UrlMap("technician/changebanknumber");
			url.put("banknumber", number);
			LoadingGet(url.toString());
		}

	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// successFlag is not checked; the value stored is whatever the field holds when the reply
		// arrives.
		getApp().getMyinfo().setBankNumber(num.getText().toString());
		finish();
	}
}
