/*
 * Lets the technician pick their bank from a fixed list of names. The spinner position acts as the
 * bank flag: it is sent to the server as "bank", stored as bankNameFlag, and used to index
 * bankNames for the stored display name.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_BankNameActivity extends BaseActivity {
	/**
	 * Positions carry meaning, because the index is sent and stored as the flag; for example,
	 * position 2 maps to 中国银行. Reordering these entries changes what stored flags refer to.
	 */
	private static final String[] bankNames = { "中国工商银行", "中国农业银行", "中国银行",
			"中国建设银行" };

	private Spinner BankNameSpinner = null;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_bankname);
		
		setTitleInfo("开户行名称");
		BankInit();
		
		Technician myinfo=getApp().getMyinfo();
		// BankInit must run first so the spinner has an adapter; the stored flag is expected to
		// fall within 0 to 3.
		BankNameSpinner.setSelection(myinfo.getBankNameFlag());
		
	}

	public void OnSave(View view) {
		UrlMap url=new UrlMap("technician/changebank");
		url.put("bank", BankNameSpinner.getSelectedItemPosition());
		LoadingGet(url.toString());
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		getApp().getMyinfo().setBankNameFlag(BankNameSpinner.getSelectedItemPosition());
		// Both the flag and the name are updated from the same position, so they stay in step.
		getApp().getMyinfo().setBankName(bankNames[BankNameSpinner.getSelectedItemPosition()]);
		finish();
	}

	private void BankInit() {
		BankNameSpinner = (Spinner) findViewById(R.id.BankNameSpinner);
		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, bankNames);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter 添加到spinner中
		BankNameSpinner.setAdapter(adapter);

		// 设置为可见
		BankNameSpinner.setVisibility(View.VISIBLE);

	}

}
