/*
 * Shows the detail screen for one store, built from a JSON string passed in the launching Intent's
 * "data" extra. onCreate parses that string into a Store. PicInit then fills a four-page image
 * pager and its four dot indicators, and initView binds the text fields before onCreate fills
 * them. The store field is shared by every later handler: onGukeJudge requests the store's reviews
 * only when its judge count is positive, and OnMap hands the Store to a map screen through the
 * "store" extra.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Store;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Index_MeDianDetailActivity extends BaseActivity {
	/**
	 * Dot indicator ids, one per pager page, where entry i marks page i; the length must match the
	 * four pages PicInit builds.
	 */
	private static final int[] ImageViewId = { R.id.page0, R.id.page1,
			R.id.page2, R.id.page3 };
	private ViewPager mViewPager;
	/**
	 * PicInit fills this in the same order as ImageViewId, and the page listener indexes it by
	 * page number.
	 */
	private List<ImageView> allPage = new ArrayList<ImageView>();
	private Store store;

	private TextView ItemName = null;
	private TextView CustomCount = null;
	private TextView ItemTime = null;
	private TextView ItemInfo = null;
	private TextView JiShiCount = null;
	private TextView Contact = null;
	private TextView Address = null;
	private TextView JudgeCount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_mendian_detail);
		Intent intent = getIntent();

		// A parse failure ends the activity and returns before any view code reads store, which
		// would still be null.
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			store = Tools.toObjectStoreDetail(data);
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}

		// PicInit must run after store is set because it reads the store's image URLs, and
		// initView must run before the setText calls below.
		PicInit();
		initView();
		setTitleInfo(store.getName());

		ItemName.setText(store.getName());
		CustomCount.setText(store.getReservedNum() + "人下单");
		ItemTime.setText("营业时间(含周末):11:00-:23:30");
		ItemInfo.setText("门店简介:" + store.getDescription());
		JiShiCount.setText("技师人数:" + store.getTechnicianNum() + "人");
		Contact.setText("联系方式:" + store.getTelephone());
		Address.setText("地址:" + store.getAddress());
		JudgeCount.setText("(" + store.getJudgeCount() + ")");

	}

	public void onGukeJudge(View view)
	{
		
		// A count of zero or less stops here with a message, and no request is sent.
		if(store.getJudgeCount() <= 0)
		{
			SayLong("该门店暂时没有评论");
			return;
		}
		// The request carries the store id, and the target screen, Index_MeDianJudgeActivity,
		// reads the response JSON from its "data" extra.
		UrlMap url = new UrlMap("technician/storejudgeinfo");
		url.put("id", store.getId());
		LoadingJump(url.toString(), Index_MeDianJudgeActivity.class);
	}
	public void OnMap(View view)
	{
		Intent intent = new Intent();
		// Passing the Store through putExtra requires it to be Serializable or Parcelable.
		intent.putExtra("store", store);
		intent.setClass(this,Map_LocateActivity_SingleMenDian.class);
		startActivity(intent);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			// Every dot is first reset to the normal drawable, so only the selected page's dot
			// shows page_now afterwards.
			for (int i = 0; i < allPage.size(); i++) {
				allPage.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.page));
			}

			// An out-of-range page falls back to the first dot instead of throwing.
			if (page < 0 || page >= allPage.size()) {
				page = 0;
			}

			allPage.get(page).setImageDrawable(
					getResources().getDrawable(R.drawable.page_now));
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
		}
	}

	private void initView() {
		ItemName = (TextView) findViewById(R.id.ItemName);
		CustomCount = (TextView) findViewById(R.id.CustomCount);
		ItemTime = (TextView) findViewById(R.id.ItemTime);
		ItemInfo = (TextView) findViewById(R.id.ItemInfo);
		JiShiCount = (TextView) findViewById(R.id.JiShiCount);
		Contact = (TextView) findViewById(R.id.Contact);
		Address = (TextView) findViewById(R.id.Address);
		JudgeCount = (TextView) findViewById(R.id.JudgeCount);
	}

	private void PicInit() {
		mViewPager = (ViewPager) findViewById(R.id.pic_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(this);

		ArrayList<View> views = new ArrayList<View>();
		// Image indices are one-based: page 0 shows getImageUrl(1), and page 3 shows
		// getImageUrl(4).
		for (int i = 0; i < 4; i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.itemimage);

			Tools.setImgurl(store.getImageUrl(i + 1), image);

			views.add(view);
			// Dots are looked up in the activity layout, not in the inflated page view.
			allPage.add((ImageView) findViewById(ImageViewId[i]));
		}

		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page key is the View that instantiateItem returns, so an identity
				// comparison is enough.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Adds the prebuilt view for this position and returns it as the key; destroyItem
			// removes that same view, so pages are reused rather than inflated again.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);

			}

		});
	}

}
