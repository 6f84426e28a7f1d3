/*
 * Edits the technician's motto. The field starts with the value from the app's cached Technician.
 * OnSave rejects empty text, encodes it with Tools.getUTF8XMLString and sends it to
 * technician/changeinfo. dataCallBack copies the text back into the cached profile and closes the
 * screen.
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
public class SelfCenter_InfoActivity extends BaseActivity {

	private TextView info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_info);
		setTitleInfo("我的格言");

		info = (TextView) findViewById(R.id.info);
		Technician myinfo = getApp().getMyinfo();
		info.setText(myinfo.getInfo());

	}

	public void OnSave(View view) {
		String infostr = info.getText().toString();
		if (infostr.isEmpty()) {
			SayShort("不允许为空");
		} else {
			UrlMap url = new UrlMap("technician/changeinfo");
			url.put("info", Tools.getUTF8XMLString(infostr));
			LoadingGet(url.toString());
		}

	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// The cache is updated from the field's current text, not from the response body.
		getApp().getMyinfo().setInfo(info.getText().toString());
		finish();
	}
}
