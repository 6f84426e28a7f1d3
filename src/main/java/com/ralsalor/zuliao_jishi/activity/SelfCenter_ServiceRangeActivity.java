/*
 * Edits the technician's service range. It is prefilled from the app's cached Technician. OnSave
 * rejects empty text, encodes it with Tools.getUTF8XMLString and sends it as "servicerange" to
 * technician/changeservicerange. When the response arrives, dataCallBack copies the field's text
 * into the cached profile and finishes the activity, so other screens that read getMyinfo see the
 * new range.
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
public class SelfCenter_ServiceRangeActivity extends BaseActivity {

	private TextView servicerange = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_servicerange);
		setTitleInfo("我的服务范围");
		servicerange = (TextView) findViewById(R.id.servicerange);
		Technician myinfo = getApp().getMyinfo();
		servicerange.setText(myinfo.getServiceRange());

	}

	public void OnSave(View view) {
		String servicerangestr = servicerange.getText().toString();
		if (servicerangestr.isEmpty()) {
			SayShort("不允许为空");
		} else {
			UrlMap url = new UrlMap("technician/changeservicerange");
			url.put("servicerange", Tools.getUTF8XMLString(servicerangestr));
			LoadingGet(url.toString());
		}

	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// The raw text from the field is stored. The response data and successFlag are not read
		// here.
		getApp().getMyinfo().setServiceRange(servicerange.getText().toString());
		finish();
	}
}
