/*
 * Shows the detail screen for one service item, parsed from the Intent's "data" JSON extra into an
 * Item. After parsing, PicInit builds a four-page image pager with matching dot indicators.
 * initView binds the price, count, duration and description fields, and onCreate fills them from
 * the Item. OnShare is a click handler that opens the base class's share dialog.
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
import com.ralsalor.zuliao_jishi.entity.Item;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Index_XiangMuDetailActivity extends BaseActivity {
	/**
	 * Dot indicator ids, where entry i marks pager page i; there must be one for each of the four
	 * pages.
	 */
	private static final int[] ImageViewId = { R.id.page0, R.id.page1,
			R.id.page2, R.id.page3 };
	private ViewPager mViewPager;
	private List<ImageView> allPage = new ArrayList<ImageView>();
	private Item item;

	private TextView Price = null;
	private TextView Count = null;
	private TextView ItemTime = null;
	private TextView Description = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_xiangmu_detail);
		Intent intent = getIntent();

		// On a parse failure the activity finishes and returns, so no view code runs while item is
		// null.
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("data"));
			item = Tools.toObjectItemDetail(data);
		} catch (JSONException e) {
			e.printStackTrace();
			SayLong("数据异常");
			finish();
			return;
		}

		// PicInit needs item for its image URLs, and initView must bind the fields before the
		// setText calls below.
		PicInit();
		initView();
		setTitleInfo(item.getName());
		Price.setText("￥" + item.getPrice());
		Count.setText(item.getReservedNum() + "人做过");
		ItemTime.setText("耗时" + item.getMinutes() + "分钟");
		Description.setText(item.getDescription());

	}

	public void OnShare(View view) {
		ShowShareDlg();

	}

	private void initView() {
		Price = (TextView) findViewById(R.id.Price);
		Count = (TextView) findViewById(R.id.Count);
		Description = (TextView) findViewById(R.id.Description);
		ItemTime = (TextView) findViewById(R.id.ItemTime);
	}

	private void PicInit() {
		mViewPager = (ViewPager) findViewById(R.id.pic_pager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater mLi = LayoutInflater.from(this);

		ArrayList<View> views = new ArrayList<View>();
		// Image indices are one-based, so pages 0 to 3 show getImageUrl(1) to getImageUrl(4).
		for (int i = 0; i < 4; i++) {
			View view = mLi.inflate(R.layout.index_pic_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.itemimage);

			Tools.setImgurl(item.getImageUrl(i + 1), image);

			views.add(view);
			// The dots come from the activity layout, in the same order as the pages.
			allPage.add((ImageView) findViewById(ImageViewId[i]));
		}

		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page key is its own View, so an identity comparison matches it.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// Adds the prebuilt view and returns it as the key, and destroyItem removes the same
			// view, so views are reused.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);

			}

		});
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			// Resetting every dot before highlighting leaves only the selected page marked.
			for (int i = 0; i < allPage.size(); i++) {
				allPage.get(i).setImageDrawable(
						getResources().getDrawable(R.drawable.page));
			}

			// An out-of-range page falls back to the first dot.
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

}
