/*
 * Hosts the main screen's four tabs, where position i in ViewId, allFragment and the two drawable
 * arrays all belong to the same tab. All four fragments are added once in onCreate, and after that
 * setTabSelection only hides and shows them and swaps the tab backgrounds. Each network request
 * here is started with a numeric flag (0 logout, 1 version check, 2 current orders), and
 * dataCallBack switches on that flag to handle the reply. The public on… handlers either start one
 * of these requests or open another screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.CONST;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tab.IndexTab;
import com.ralsalor.zuliao_jishi.tab.MoreTab;
import com.ralsalor.zuliao_jishi.tab.MyOrderTab;
import com.ralsalor.zuliao_jishi.tab.UploadTimeTab;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements OnClickListener {

	/**
	 * The three arrays are parallel and must keep the same length and order, because
	 * setTabSelection and clearSelection index all of them with the same i.
	 */
	private static final int[] ViewId = { R.id.tab1_Layout, R.id.tab2_Layout, R.id.tab3_Layout, R.id.tab4_Layout };
	private static final int[] ImageView_Drawable_Id = { R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4 };
	private static final int[] ImageView_Drawable_Select_Id = { R.drawable.tab_1_select, R.drawable.tab_2_select, R.drawable.tab_3_select,
			R.drawable.tab_4_select };

	private FragmentManager fragmentManager;

	/**
	 * Filled in onCreate in ViewId order, so index 0 is the IndexTab that onResume casts and index
	 * 2 is myorderTab.
	 */
	private List<Fragment> allFragment = new ArrayList<Fragment>();
	private List<View> allView = new ArrayList<View>();

	/**
	 * Kept as its own field so that dataCallBack case 2 can call Update on it without casting.
	 */
	private MyOrderTab myorderTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initViews must run before setTabSelection, which reads allView.
		initViews();
		myorderTab = new MyOrderTab();
		allFragment.add(new IndexTab());
		allFragment.add(new UploadTimeTab());
		allFragment.add(myorderTab);
		allFragment.add(new MoreTab());
		fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Each fragment is added only once, here; later tab switches just hide and show them, so
		// each fragment keeps its state.
		for (int i = 0; i < allFragment.size(); i++)
			transaction.add(R.id.content, allFragment.get(i));
		transaction.commit();
		setTabSelection(0);
	}

	private void initViews() {
		for (int i = 0; i < ViewId.length; i++) {
			allView.add(findViewById(ViewId[i]));
			allView.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ViewId.length; i++) {
			if (v.getId() == ViewId[i]) {
				setTabSelection(i);
				break;
			}
		}
	}

	/**
	 * Clears every highlight and hides every fragment, then highlights and shows only the chosen
	 * one. An index outside 0..3 falls back to 0, so setTabSelection(7) shows IndexTab.
	 */
	public void setTabSelection(int index) {
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (index < 0 || index >= ViewId.length)
			index = 0;
		allView.get(index).setBackgroundResource(ImageView_Drawable_Select_Id[index]);
		transaction.show(allFragment.get(index));
		transaction.commit();
		// Entering the order tab reloads the technician's in-progress orders, and the flag 2 sends
		// the reply to case 2 of dataCallBack.
		if (index == 2)
			LoadingSimple("technician/my_doing_item_order", 2);
	}

	private void clearSelection() {
		for (int i = 0; i < ViewId.length; i++)
			allView.get(i).setBackgroundResource(ImageView_Drawable_Id[i]);
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < allFragment.size(); i++)
			transaction.hide(allFragment.get(i));
	}

	/**
	 * Takes a 1-based position, so getFragment(3) returns allFragment.get(2), the order tab. Any
	 * pos outside 1..4 returns the first fragment.
	 */
	public Fragment getFragment(int pos) {
		if (pos < 1 || pos > 4)
			pos = 1;
		return allFragment.get(pos - 1);
	}

	/**
	 * 检查更新
	 * 
	 * @param view
	 */
	public void onCheckUpdate(View view) {
		LoadingSimple("technician/version", 1);
	}

	/**
	 * 推荐好友
	 * 
	 * @param view
	 */
	public void onTuijian(View view) {
		ShowShareDlg();
	}

	/**
	 * 使用需知
	 * 
	 * @param view
	 */
	public void onShiYongXuZhi(View view) {
		jump(More_InfoActivity.class);
	}

	/**
	 * 关于我们
	 * 
	 * @param view
	 */
	public void onGuanYuWoMen(View view) {
		jump(More_AboutUsActivity.class);
	}

	/**
	 * 退款说明
	 * 
	 * @param view
	 */
	public void onTuiKuanShuoMing(View view) {
		jump(More_SendBackActivity.class);
	}

	/**
	 * 安全退出
	 */
	public void OnAnQuanTuiChu(View view) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.needsuredlg);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);
		title_tv.setText("提示");
		info_tv.setText("是否退出登录?");
		// 点击事件
		Button sure = (Button) dialog.findViewById(R.id.sure);
		// Only the confirm button sends the logout request, with flag 0, so that dataCallBack case
		// 0 clears local state afterwards.
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				UrlMap url = new UrlMap("technician/logout");
				LoadingGet(url.toString(), 0);
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		// Touching outside the dialog does not dismiss it, so it closes only through one of its
		// two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 联系电话
	 * 
	 * @param view
	 */
	public void onLianXiDianHua(View view) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CONST.phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void dataCallBack(int successFlag, JSONObject data) {
		switch (successFlag) {
		case 0: // logout
		{
			// Clears the app-held data and the stored login values, closes this screen and then
			// opens the welcome screen.
			getApp().Clear();
			setRestore("", "");
			finish();
			jump(WelecomeActivity.class);
		}
			break;
		case 1: // get_version
		{
			try {
				// Any version string other than CONST.version opens the returned url, compared without
				// regard to case.
				if (data.getString("version").equalsIgnoreCase(CONST.version)) {
					SayLong("已是最新版本");
				} else {
					jumpWebViewActivity("按一按", data.getString("url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				SayLong("数据异常");
			}
		}
			break;
		case 2: // 我正在做的订单
		{
			try {
				// Replaces the app-wide order list with the parsed itemOrderInfo array, then has
				// the tab redraw from that list. A JSON error is thrown before the list is set, so
				// the list stays unchanged.
				getApp().setListItemOrder(Tools.toArrayItemOrder(data.getJSONArray("itemOrderInfo")));
				myorderTab.Update();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

	@Override
	protected void onResume() {
		// update is a one-shot flag: when it is set, the index tab refreshes and the flag is
		// reset, so the next resume skips the refresh.
		if (getApp().update) {
			IndexTab tab = (IndexTab) allFragment.get(0);
			tab.update();
			getApp().update = false;
		}
		super.onResume();
	}
}
