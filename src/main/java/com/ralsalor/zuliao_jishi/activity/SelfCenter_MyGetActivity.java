/*
 * Shows the technician's earnings: money and order counts for this period, the last period and in
 * total, plus a list of orders. All of it is parsed from a JSON string in the Intent's "data"
 * extra. Each list row is filled by a CommonAdapter over listItemOrder. Tapping a row requests
 * technician/itemorderinfo for that order's id and jumps to SelfCenter_MyGetDetailActivity, whose
 * onCreate expects a JSON string in its own "data" extra.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.ItemOrder;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;
import com.ralsalor.zuliao_jishi.tool.commonadapter.CommonAdapter;
import com.ralsalor.zuliao_jishi.tool.commonadapter.ViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_MyGetActivity extends BaseActivity {

	private TextView thisget = null;
	private TextView totalget = null;
	private TextView thiscount = null;
	private TextView totalcount = null;
	private TextView lastget = null;
	private TextView lastcount = null;
	/**
	 * Holds the same list the adapter displays, so a clicked row's position indexes it directly.
	 */
	private List<ItemOrder> listItemOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_myget);
		setTitleInfo("我的收益");
		// Must run after setContentView, because it looks up views in that layout.
		initViews();
		// The zero defaults keep any value not yet parsed at 0 when a JSONException interrupts the
		// block.
		float thisMoney = 0;
		int thisReservedNum = 0;
		float lastMoney = 0;
		int lastReservedNum = 0;
		float totalMoney = 0;
		int totalReservedNum = 0;
		Intent intent = getIntent();
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			// getDouble is narrowed to float. getInt and getDouble throw JSONException when a key
			// is missing or not numeric.
			thisMoney = (float) data.getDouble("thisMoney");
			thisReservedNum = data.getInt("thisReservedNum");
			lastMoney = (float) data.getDouble("lastMoney");
			lastReservedNum = data.getInt("lastReservedNum");
			totalMoney = (float) data.getDouble("totalMoney");
			totalReservedNum = data.getInt("totalReservedNum");
			listItemOrder = Tools.toArrayItemOrder(data
					.getJSONArray("itemOrderInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
		}

		// A float concatenates in Java's float format: 12.5f gives "12.5元" and 100f gives
		// "100.0元".
		thisget.setText(thisMoney + "元");
		totalget.setText(totalMoney + "元");
		lastget.setText(lastMoney + "元");
		thiscount.setText(thisReservedNum + "单");
		totalcount.setText(totalReservedNum + "单");
		lastcount.setText(lastReservedNum + "单");

		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UrlMap url = new UrlMap("technician/itemorderinfo");
				// The id of the order at the tapped position becomes the request's "id" parameter.
				url.put("id", listItemOrder.get(position).getId());
				LoadingJump(url.toString(), SelfCenter_MyGetDetailActivity.class);
			}
		});
		listview.setAdapter(new CommonAdapter<ItemOrder>(this,
				listItemOrder, R.layout.myorderitem) {
			@Override
			public void convert(ViewHolder helper, ItemOrder item) {
				helper.setImageByUrl(R.id.ItemImg, item.getItemImgUrl());
				helper.setText(R.id.orderid, "订单号:" + item.getId());
				helper.setText(R.id.ItemName, item.getItemName());
				helper.setText(R.id.ItemTime, item.getServiceStartTime());
				helper.setText(R.id.CustomName, "客户姓名:" + item.getCustomName());
				helper.setText(R.id.Minute, "时长:" + item.getServiceTime() + "分钟");
				helper.setText(R.id.Price, "￥" + item.getPrice());
			}
		});

	}

	private void initViews() {
		thisget = (TextView) findViewById(R.id.thisget);
		totalget = (TextView) findViewById(R.id.totalget);
		thiscount = (TextView) findViewById(R.id.thiscount);
		totalcount = (TextView) findViewById(R.id.totalcount);
		lastget = (TextView) findViewById(R.id.lastget);
		lastcount = (TextView) findViewById(R.id.lastcount);
	}
}
