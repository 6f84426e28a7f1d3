package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;

@SuppressLint("NewApi")
public class More_InfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_info);
		setTitleInfo("使用须知");
	}
}
