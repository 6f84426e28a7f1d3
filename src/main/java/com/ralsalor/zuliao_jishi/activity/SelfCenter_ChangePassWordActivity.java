/*
 * Changes the account password: password0 holds the current one, password1 the new one and
 * password2 its repeat. OnSave checks the input and sends the old and new passwords to
 * technician/changepassword. dataCallBack then stores the new password alongside the saved
 * username so the remembered credentials match.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_ChangePassWordActivity extends BaseActivity {
	private TextView password1 = null;
	private TextView password2 = null;
	private TextView password = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_changepassword);

		setTitleInfo("修改密码");
		password = (TextView) findViewById(R.id.password0);
		password1 = (TextView) findViewById(R.id.password1);
		password2 = (TextView) findViewById(R.id.password2);

	}

	/**
	 * All three fields must be filled, and the new password must match its repeat.
	 */
	public void OnSave(View view) {
		String password1str = password1.getText().toString();
		String password2str = password2.getText().toString();
		String passwordstr = password.getText().toString();
		if (password1str.isEmpty() || passwordstr.isEmpty()
				|| password2str.isEmpty()) {
			SayShort("不允许为空");
			return;
		}
		if (!password1str.equals(password2str)) {
			SayShort("不相等");
			return;
		}
		// Only the new password's length is checked; for example, "12345" is rejected because 5 <
		// 6.
		if (password1str.length() < 6) {
			SayShort("密码位数小于6位");
			return;
		}
		UrlMap url = new UrlMap("technician/changepassword");
		url.put("password", passwordstr);
		url.put("newpassword", password1str);
		LoadingGet(url.toString());

	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		// successFlag is not checked. The username is taken from getRestore, and the password from
		// the field as it stands when the reply arrives.
		setRestore(getRestore().getUsername(), password1.getText().toString());
		SayLong("密码修改成功");
		finish();
	}
}
