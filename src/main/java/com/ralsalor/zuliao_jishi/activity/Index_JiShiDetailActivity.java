/*
 * Shows one technician's profile, parsed from the JSON string in the intent extra "data". It fills
 * the header views and lists the technician's service items. Tapping an item requests that item's
 * details and opens the item detail screen. The review button loads reviews unless the count is
 * zero, and the other buttons open sharing or the qualification screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Item;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;
import com.ralsalor.zuliao_jishi.tool.commonadapter.CommonAdapter;
import com.ralsalor.zuliao_jishi.tool.commonadapter.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Index_JiShiDetailActivity extends BaseActivity {

	// 头部控件
	private ImageView ItemImg = null;
	private TextView ItemName = null;
	private RatingBar Star = null;
	private TextView Price = null;
	private TextView Count = null;
	private TextView Distance = null;
	private TextView WorkTime = null;
	private TextView Range = null;
	private TextView JudgeCount = null;

	// 服务控件
	private ListView xiangmuListView = null;

	// 额外
	private Technician technician;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_jishidetail);

		// Runs after setContentView so findViewById can find the views. It registers the item
		// click listener before technician is set, which works because the listener reads
		// technician only when an item is tapped.
		initViews();
		
		Intent intent = getIntent();
		
		// A missing or malformed extra finishes the activity and returns here, before any view
		// reads technician.
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			technician = Tools.toObjectTechnicianDetail(data);
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}
		
		//对于父类上的控件进行初始化
		setTitleInfo(technician.getName());
		
		//头部信息
		Tools.setImgurl(technician.getImgUrl(), ItemImg);
		ItemName.setText(technician.getName());
		Star.setRating(technician.getAverageScore());
		Price.setText("均价:￥" + technician.getAveragePrice());
		Count.setText("接单数:" + technician.getTotalReservedNum());
		Distance.setText("距我:" + getDistance(technician));
		// The working hours are fixed text, not taken from the data.
		WorkTime.setText("上班时间:9点-21点(含周末)");
		Range.setText(technician.getServiceRange());
		JudgeCount.setText("(" + technician.getJudgeCount() + ")");
		
		// The adapter shows the same list the click listener indexes, so a row's position maps
		// directly to its item.
		xiangmuListView.setAdapter(new CommonAdapter<Item>(this, technician.getItemInfo(),
				R.layout.index_xiangmu_item) {

			@Override
			public void convert(ViewHolder helper, Item item) {
				helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
				helper.setText(R.id.ItemName, item.getName());
				helper.setText(R.id.Price, "" + item.getPrice());
				helper.setText(R.id.CustomCount, item.getReservedNum() + "人做过");
				helper.setText(R.id.Description, item.getDescription());
				helper.setText(R.id.Minutes, item.getMinutes() + "分钟");
			}
		});
	}

	private void initViews() {

		// 头部初始化
		ItemImg = (ImageView) findViewById(R.id.ItemImg);
		ItemName = (TextView) findViewById(R.id.ItemName);
		Star = (RatingBar) findViewById(R.id.Star);
		Price = (TextView) findViewById(R.id.Price);
		Count = (TextView) findViewById(R.id.Count);
		Distance = (TextView) findViewById(R.id.Distance);
		WorkTime = (TextView) findViewById(R.id.WorkTime);
		Range = (TextView) findViewById(R.id.Range);
		JudgeCount = (TextView) findViewById(R.id.JudgeCount);

		initFuWu();
	}

	private void initFuWu() {
		xiangmuListView = (ListView) findViewById(R.id.fuwulist);

		// 设置点击事件
		xiangmuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				UrlMap url = new UrlMap("technician/iteminfo");
				// position indexes technician.getItemInfo(), the list handed to the adapter in
				// onCreate.
				url.put("id", technician.getItemInfo().get(position).getId());

				LoadingJump(url.toString(), Index_XiangMuDetailActivity.class,
						"载入中");
			}
		});
	}

	/*
	 * ---------------上面是初始化---------------
	 */


	// 顾客评价===跳转
	public void onGukeJudge(View view) {
		// A zero or negative review count shows a message instead of requesting the review page.
		if (technician.getJudgeCount() <= 0) {
			SayLong("该技师暂时没有评论");
		} else {
			UrlMap url = new UrlMap("technician/technicianjudgeinfo");
			url.put("id", technician.getId());
			LoadingJump(url.toString(), Index_JiShiJudgeActivity.class);
		}

	}

	// 分享跳转
	public void OnShare(View view) {
		ShowShareDlg();
	}

	// 资格查询==跳转

	public void onZigeSure(View view) {
		jump(Index_JiShiSureActivity.class);
	}

}
