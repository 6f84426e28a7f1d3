/*
 * Shows the full details of one order. The detail is parsed by Tools.toObjectItemOrderDetail from
 * a JSON string in the Intent's "data" extra. Views are looked up by initViews right after
 * setContentView, and then each one is filled from itemOrder with a Chinese label prefix. If
 * parsing throws for any reason, including a missing extra, the screen shows an error message and
 * closes before touching itemOrder.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.ItemOrder;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_MyGetDetailActivity extends BaseActivity {
	private ItemOrder itemOrder;

	private ImageView ItemImg = null;
	private TextView CustomName = null;
	private TextView ItemName = null;
	private TextView Orderid = null;
	private TextView Price = null;
	private TextView Minute = null;

	private TextView ItemKind = null;
	private TextView Phone = null;
	private TextView OrderTime = null;
	private TextView ItemTime = null;
	private TextView Address = null;
	private TextView State = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_mygetdetail);
		setTitleInfo("我的收益详情");
		initViews();
		Intent intent = getIntent();
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			itemOrder = Tools.toObjectItemOrderDetail(data);
		} catch (Exception e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			// finish() does not end onCreate. Without this return, itemOrder would still be null
			// and the getters below would throw.
			return;
		}

		// Tools.setImgurl puts the image from the order's URL into ItemImg.
		Tools.setImgurl(itemOrder.getItemImgUrl(), ItemImg);
		CustomName.setText("客户名:" + itemOrder.getCustomName());
		OrderTime.setText("下单时间:" + itemOrder.getOrderTime());
		ItemName.setText(itemOrder.getItemName());
		Orderid.setText("订单号:" + itemOrder.getId());
		Price.setText("￥" + itemOrder.getPrice());
		Minute.setText("时长:" + itemOrder.getServiceTime() + "分钟");
		ItemKind.setText("方式:" + itemOrder.getServiceKind());
		Phone.setText("联系方式:" + itemOrder.getTelephone());
		ItemTime.setText("服务时间:" + itemOrder.getServiceStartTime());
		Address.setText("地址:" + itemOrder.getAddressDetail()); 
		// The state is shown as received, with no label.
		State.setText(itemOrder.getState()); 

	}

	/**
	 * Must run after setContentView; the fields stay null otherwise.
	 */
	void initViews() {
		ItemImg = (ImageView) findViewById(R.id.ItemImg);
		CustomName = (TextView) findViewById(R.id.CustomName);
		ItemName = (TextView) findViewById(R.id.ItemName);
		Orderid = (TextView) findViewById(R.id.Orderid);
		Price = (TextView) findViewById(R.id.Price);
		Minute = (TextView) findViewById(R.id.Minute);

		ItemKind = (TextView) findViewById(R.id.ItemKind);
		Phone = (TextView) findViewById(R.id.Phone);
		OrderTime = (TextView) findViewById(R.id.OrderTime);
		ItemTime = (TextView) findViewById(R.id.ItemTime);
		Address = (TextView) findViewById(R.id.Address);
		State = (TextView) findViewById(R.id.State);
		
	}
}
