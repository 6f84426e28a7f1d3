/*
 * Static "more" tab that inflates its layout and, once the activity is created, sets the title
 * through the base fragment. It has no other behavior.
 */
package com.ralsalor.zuliao_jishi.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseFragment;

@SuppressLint("NewApi")
public class MoreTab extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.more, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitleInfo("更多");
	}
}
