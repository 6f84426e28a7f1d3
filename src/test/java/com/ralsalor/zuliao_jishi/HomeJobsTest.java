package com.ralsalor.zuliao_jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ralsalor.zuliao_jishi.activity.Index_JiShiDetailActivity;
import com.ralsalor.zuliao_jishi.activity.Index_JiShiJudgeActivity;
import com.ralsalor.zuliao_jishi.activity.Index_JiShiSureActivity;
import com.ralsalor.zuliao_jishi.activity.Index_MeDianDetailActivity;
import com.ralsalor.zuliao_jishi.activity.Index_MeDianJudgeActivity;
import com.ralsalor.zuliao_jishi.activity.Index_XiangMuDetailActivity;
import com.ralsalor.zuliao_jishi.activity.MainActivity;
import com.ralsalor.zuliao_jishi.activity.Map_LocateActivity_AllJiShi;
import com.ralsalor.zuliao_jishi.activity.Map_LocateActivity_SingleMenDian;
import com.ralsalor.zuliao_jishi.activity.SelfCenter_MyGetDetailActivity;
import com.ralsalor.zuliao_jishi.support.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The home tab, the detail screens, reviews, maps, share, working hours and my orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
	@Before
	public void backend() {
		AppDriver.startBackend();
	}

	/** A GPS fix from the device. */
	private static AppDriver locate(AppDriver app, double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
		return app.settle();
	}

	/** The text of view textId in each row of the list or grid listId. */
	private static List<String> rows(AppDriver app, int listId, int textId) {
		AbsListView list = (AbsListView) app.view(listId);
		Adapter a = list.getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			l.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		return l;
	}

	private static View tabView(AppDriver app, int tab, int id) {
		return ((MainActivity) app.top()).getFragment(tab).getView().findViewById(id);
	}

	/** One character a cell of the working-hours grid: '1' where it shows its check mark. */
	private static String marked(AppDriver app) {
		GridView grid = (GridView) app.view(R.id.GridView1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			sb.append(grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemCheckImage).getVisibility() == View.VISIBLE ? '1' : '0');
		return sb.toString();
	}

	private static boolean dotOn(AppDriver app, int id) {
		return ((ImageView) app.view(id)).getDrawable().getConstantState() == app.top().getResources()
				.getDrawable(R.drawable.page_now).getConstantState();
	}

	@Test
	public void homeTabHeaderCitySwitchAndSorts() {
		AppDriver app = AppDriver.login("13800000001", "123456");
		assertEquals("李明", app.text(R.id.name));
		assertEquals("13800000001", app.text(R.id.phone));
		assertEquals(Arrays.asList("李明", "王芳", "赵强"), rows(app, R.id.jishilist, R.id.ItemName));
		locate(app, 39.935, 116.420).click(R.id.tab_1_button_1);
		assertEquals(Arrays.asList("赵强", "李明", "王芳"), rows(app, R.id.jishilist, R.id.ItemName));
		app.click(R.id.tab_1_button_1);
		assertEquals(Arrays.asList("王芳", "李明", "赵强"), rows(app, R.id.jishilist, R.id.ItemName));
		app.click(R.id.tab_1_button_2);
		assertEquals(Arrays.asList("李明", "赵强", "王芳"), rows(app, R.id.jishilist, R.id.ItemName));
		app.click(R.id.tab_1_button_2);
		assertEquals(Arrays.asList("王芳", "赵强", "李明"), rows(app, R.id.jishilist, R.id.ItemName));
		app.click(R.id.tab_1_button_1);
		assertEquals("another sort starts again ascending", Arrays.asList("赵强", "李明", "王芳"),
				rows(app, R.id.jishilist, R.id.ItemName));

		app.select(R.id.CitySpinner, 1);
		assertEquals(Arrays.asList("陈静"), rows(app, R.id.jishilist, R.id.ItemName));
		app.clickText("门店");
		assertEquals(Arrays.asList("静安足浴会所", "浦东康足堂"), rows(app, R.id.mendianlist, R.id.ItemName));
	}

	@Test
	public void technicianDetailReviewsQualificationAndItem() {
		AppDriver app = AppDriver.login("13800000001", "123456").clickRow(R.id.jishilist, 0);
		app.top(Index_JiShiDetailActivity.class);
		assertEquals("均价:￥91.5", app.text(R.id.Price));
		assertEquals("接单数:4", app.text(R.id.Count));
		assertEquals("(4)", app.text(R.id.JudgeCount));
		assertEquals(Arrays.asList("足底按摩", "全身推拿", "中药泡脚"), rows(app, R.id.fuwulist, R.id.ItemName));
		app.clickText("顾客评价").top(Index_JiShiJudgeActivity.class);
		assertEquals(Arrays.asList("全部评论4", "好评2", "中评1", "差评1"),
				Arrays.asList(app.text(R.id.tab1), app.text(R.id.tab2), app.text(R.id.tab3), app.text(R.id.tab4)));
		app.click(R.id.tab4);
		assertTrue(app.screenText().contains("迟到了二十分钟。"));
		assertFalse(app.screenText().contains("手法专业，非常舒服。"));
		app.rotate().top(Index_JiShiJudgeActivity.class);
		assertEquals("全部评论4", app.text(R.id.tab1));
		assertTrue(app.screenText().contains("手法专业，非常舒服。"));
		app.clickText("返回").clickText("资格认证").top(Index_JiShiSureActivity.class);
		app.clickText("返回").clickRow(R.id.fuwulist, 1).top(Index_XiangMuDetailActivity.class);
		assertEquals("全身推拿", app.text(R.id.title));
	}

	@Test
	public void itemDetailWithPicturePager() {
		AppDriver app = AppDriver.login("13800000001", "123456").clickText("项目").clickRow(R.id.xiangmulist, 0);
		app.top(Index_XiangMuDetailActivity.class);
		assertEquals("足底按摩", app.text(R.id.title));
		assertEquals("￥88.0", app.text(R.id.Price));
		assertEquals("5人做过", app.text(R.id.Count));
		assertEquals("耗时60分钟", app.text(R.id.ItemTime));
		assertEquals("舒缓足底穴位，缓解疲劳。", app.text(R.id.Description));
		assertTrue(dotOn(app, R.id.page0));
		((ViewPager) app.view(R.id.pic_pager)).setCurrentItem(2);
		app.settle();
		assertTrue(dotOn(app, R.id.page2));
		assertFalse(dotOn(app, R.id.page0));
	}

	@Test
	public void storeListDetailReviewsAndMap() {
		AppDriver app = AppDriver.login("13800000001", "123456").clickText("门店");
		assertEquals(Arrays.asList("康乐足道(朝阳店)", "悠然养生馆"), rows(app, R.id.mendianlist, R.id.ItemName));
		assertEquals(Arrays.asList("320人下单", "150人下单"), rows(app, R.id.mendianlist, R.id.CustomCount));
		app.clickRow(R.id.mendianlist, 0).top(Index_MeDianDetailActivity.class);
		assertEquals("康乐足道(朝阳店)", app.text(R.id.ItemName));
		assertEquals("技师人数:2人", app.text(R.id.JiShiCount));
		assertEquals("联系方式:010-65000001", app.text(R.id.Contact));
		assertEquals("门店简介:老字号足疗店，环境安静。", app.text(R.id.ItemInfo));
		assertEquals("(3)", app.text(R.id.JudgeCount));
		((View) app.view(R.id.JudgeCount).getParent()).performClick();
		app.settle().top(Index_MeDianJudgeActivity.class);
		assertEquals(Arrays.asList("全部评论3", "好评1", "中评1", "差评1"),
				Arrays.asList(app.text(R.id.tab1), app.text(R.id.tab2), app.text(R.id.tab3), app.text(R.id.tab4)));
		app.clickText("返回").clickText("查看地图").top(Map_LocateActivity_SingleMenDian.class);
		assertEquals("康乐足道(朝阳店)", app.text(R.id.title));
		MapView map = (MapView) app.view(R.id.bmapView);
		assertEquals(1, map.getChildCount());
		assertEquals(0f, map.getChildAt(0).getTranslationX(), 0);
	}

	@Test
	public void mapOfNearbyTechnicians() {
		AppDriver app = AppDriver.login("13800000001", "123456").clickText("地图");
		app.top(Map_LocateActivity_AllJiShi.class);
		MapView map = (MapView) app.view(R.id.bmapView);
		assertEquals("王芳 and 赵强, not the technician himself", 2, map.getChildCount());
		locate(app, 39.935, 116.420);
		assertTrue(map.getChildAt(0).getTranslationX() < 0 && map.getChildAt(0).getTranslationY() < 0);
		assertEquals(0f, map.getChildAt(1).getTranslationX(), 0);
		map.getChildAt(1).performClick();
		assertTrue(app.settle().screenText().contains("技师:赵强"));
		for (String mode : new String[] { "跟随", "罗盘", "普通" })
			assertEquals(mode, app.click(R.id.button1).text(R.id.button1));
		map.getChildAt(0).performClick();
		app.settle().clickText("技师:王芳").top(Index_JiShiDetailActivity.class);
		assertEquals("王芳", app.text(R.id.ItemName));
		app.clickText("返回").top(MainActivity.class);
	}

	@Test
	public void shareFromADetailScreen() {
		AppDriver app = AppDriver.login("13800000001", "123456").clickRow(R.id.jishilist, 0).clickText("分享");
		Intent chooser = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("欢迎使用按一按\nhttp://service.example/Pedicure/apk/technician.apk", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void workingHoursUploadAndComeBack() {
		AppDriver app = AppDriver.login("13800000001", "123456").click(R.id.tab2_Layout);
		assertEquals("111111110000111111110000", marked(app));
		GridView grid = (GridView) app.view(R.id.GridView1);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 8, 8);
		assertEquals("011111111000111111110000", marked(app));
		tabView(app, 2, R.id.uploadtime).performClick();
		assertEquals("时间上传成功", app.settle().dialogInfo());
		app.closeDialog(R.id.sure);
		assertTrue(((MainActivity) app.top()).getFragment(1).isVisible());

		app.click(R.id.tab4_Layout).clickText("安全退出").closeDialog(R.id.sure).clickText("登陆");
		app.type(R.id.shoujihao, "13800000001").type(R.id.mima, "123456").clickText("登陆").click(R.id.tab2_Layout);
		assertEquals("011111111000111111110000", marked(app));
	}

	@Test
	public void myOrdersRefreshAndDetail() {
		AppDriver app = AppDriver.login("13800000001", "123456").click(R.id.tab3_Layout);
		assertEquals(Arrays.asList("订单号:1005", "订单号:1006"), rows(app, R.id.list1, R.id.orderid));
		MyApp my = (MyApp) RuntimeEnvironment.getApplication();
		Object before = my.getListItemOrder();
		app.clickText("刷新");
		assertNotSame("the reply replaces the list", before, my.getListItemOrder());
		assertEquals(Arrays.asList("客户姓名:钱先生", "客户姓名:冯女士"), rows(app, R.id.list1, R.id.CustomName));
		app.clickRow(R.id.list1, 1).top(SelfCenter_MyGetDetailActivity.class);
		assertEquals("订单号:1006", app.text(R.id.Orderid));
		assertEquals("客户名:冯女士", app.text(R.id.CustomName));
		assertTrue(Robolectric.buildActivity(SelfCenter_MyGetDetailActivity.class).setup().get().isFinishing());
		assertEquals("数据异常", app.toast());
	}

	/** 刘洋 in 广州: unverified, alone in his city, without reviews or working hours. */
	@Test
	public void aLoneUnverifiedTechnicianWithoutReviewsOrHours() {
		AppDriver app = AppDriver.login("13800000005", "654321");
		assertEquals("刘洋(未认证)", app.text(R.id.name));
		app.clickText("地图").top(MainActivity.class);
		assertEquals("周边没有技师存在", app.toast());
		app.clickRow(R.id.jishilist, 0).clickText("顾客评价").top(Index_JiShiDetailActivity.class);
		assertEquals("该技师暂时没有评论", app.toast());
		app.clickText("返回").click(R.id.tab2_Layout);
		tabView(app, 2, R.id.uploadtime).performClick();
		assertEquals("请选择时间", app.settle().toast());
		assertEquals(null, app.dialog());
	}
}
