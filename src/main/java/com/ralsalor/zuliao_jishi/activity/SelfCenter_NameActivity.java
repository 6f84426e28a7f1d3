/*
 * Changes the technician's name. OnSave rejects empty input, encodes the name with
 * Tools.getUTF8XMLString and passes the UrlMap for technician/changename to LoadingGet. The reply
 * must contain "name". That value, not the typed text, is stored in the cached profile before the
 * screen closes.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_NameActivity extends BaseActivity {
	private TextView name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_name);
		setTitleInfo("姓名");

		// The field is not prefilled from the cached profile.
		name = (TextView) findViewById(R.id.name);

	}

	public void OnSave(View view) {
		String namestr = name.getText().toString();
		if (namestr.isEmpty()) {
			SayShort("不允许为空");
		} else {
			UrlMap url = new UrlMap("technician/changename");
			url.put("name", Tools.getUTF8XMLString(namestr));
			LoadingGet(url);
		}
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		try {
			// If the response has no "name" key, the JSONException leaves the screen open with an
			// error dialog, and the profile stays unchanged.
			String name = data.getString("name");
			getApp().getMyinfo().setName(name);
			SayShort("修改成功！");
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			SayDlg("数据异常");
		}
	}
}
