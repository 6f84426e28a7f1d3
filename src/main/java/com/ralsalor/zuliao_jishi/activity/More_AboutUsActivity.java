package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;

@SuppressLint("NewApi")
public class More_AboutUsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_us);
		setTitleInfo("关于我们");
	}
}
