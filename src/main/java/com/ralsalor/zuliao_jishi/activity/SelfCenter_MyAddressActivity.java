/*
 * Edits the technician's address. It is prefilled from the cached Technician. A non-empty value is
 * encoded with Tools.getUTF8XMLString and sent to technician/changeaddress. When the response
 * arrives, dataCallBack writes the field's text into the cached profile and finishes.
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
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_MyAddressActivity extends BaseActivity {

	private TextView address = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_myaddress);
		setTitleInfo("我的地址");
		address = (TextView) findViewById(R.id.address);
		Technician myinfo = getApp().getMyinfo();
		address.setText(myinfo.getAddress());

	}

	public void OnSave(View view) {
		String addressstr = address.getText().toString();
		if (addressstr.isEmpty()) {
			SayShort("不允许为空");
		} else {
			UrlMap url = new UrlMap("technician/changeaddress");
			url.put("address", Tools.getUTF8XMLString(addressstr));
			LoadingGet(url.toString());
		}

	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// The stored value is the text as typed, not the encoded form that was sent, and nothing
		// is read from data.
		getApp().getMyinfo().setAddress(address.getText().toString());
		finish();
	}
}
