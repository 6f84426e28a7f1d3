/*
 * Shows a store's customer reviews in four tabs, read from a JSON "data" extra that holds the
 * arrays "judgeinfo" through "judgeinfo3". onCreate labels each tab with the size of its list,
 * creates one JudgeTab fragment per list, and adds all four to the content container in one
 * transaction before selecting tab 0. Tab clicks go through onClick to setTabSelection, which
 * restyles all labels and shows only the chosen fragment. ViewId, allView and allFragment share
 * the same index order.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Judge;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.tab.JudgeTab;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Index_MeDianJudgeActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Tab label ids; a tab's position in this array is its index in allView and allFragment.
	 */
	private static final int[] ViewId = { R.id.tab1, R.id.tab2, R.id.tab3,
			R.id.tab4 };

	private FragmentManager fragmentManager;
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<TextView> allView = new ArrayList<TextView>();

	List<Judge> list1;
	List<Judge> list2;
	List<Judge> list3;
	List<Judge> list4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.index_judge);
		setTitleInfo("门店顾客评价");
	

		// initViews runs before parsing so that allView is filled when the labels are set below.
		initViews();
		Intent intent = getIntent();
		try {
			String jsonStr = intent.getStringExtra("data");
			L(jsonStr);
			JSONObject data = new JSONObject(jsonStr);
			// A missing array key throws JSONException, which closes the activity before any
			// fragment is created.
			list1 = Tools.toArrayJudge(data.getJSONArray("judgeinfo"));
			list2 = Tools.toArrayJudge(data.getJSONArray("judgeinfo1"));
			list3 = Tools.toArrayJudge(data.getJSONArray("judgeinfo2"));
			list4 = Tools.toArrayJudge(data.getJSONArray("judgeinfo3"));

		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}

		allView.get(0).setText("全部评论" + list1.size());
		allView.get(1).setText("好评" + list2.size());
		allView.get(2).setText("中评" + list3.size());
		allView.get(3).setText("差评" + list4.size());

		allFragment.add(new JudgeTab(list1));
		allFragment.add(new JudgeTab(list2));
		allFragment.add(new JudgeTab(list3));
		allFragment.add(new JudgeTab(list4));

		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// All four fragments are added at once and later hidden or shown rather than replaced, so
		// each one keeps its state across tab switches.
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.add(R.id.content, allFragment.get(i));
		}

		transaction.commit();
		// After the add transaction all four fragments are visible, and selecting tab 0 here hides
		// the other three.
		setTabSelection(0);
	}

	private void initViews() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.add((TextView) findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the clicked view's id to its tab index, and ids not in ViewId are ignored.
		for (int i = 0; i < ViewId.length; i++) {
			if (v.getId() == ViewId[i]) {
				setTabSelection(i);
				break;
			}
		}
	}

	/**
	 * Each call uses a new transaction that hides every fragment and then shows the selected one,
	 * so only one is visible after commit.
	 */
	private void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		// An out-of-range index falls back to the first tab.
		if (index < 0 || index >= ViewId.length) {
			index = 0;
		}

		allView.get(index).setBackgroundResource(R.drawable.red_text);
		allView.get(index).setTextColor(Color.RED);
		transaction.show(allFragment.get(index));
		transaction.commit();
	}

	private void clearSelection() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.get(i).setBackgroundResource(R.drawable.gray_text);
			allView.get(i).setTextColor(Color.parseColor("#82858b"));
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < allFragment.size(); i++) {
			transaction.hide(allFragment.get(i));
		}
	}

}
