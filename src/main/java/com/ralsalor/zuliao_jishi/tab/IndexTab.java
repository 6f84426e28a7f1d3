/*
 * Home tab for the technician. It shows the user's own profile header, a three-way text selector
 * that shows one panel at a time, a city spinner, and three lists backed by the technician, store
 * and item lists held in the app object. onActivityCreated runs initView first to find views and
 * wire listeners, then attaches adapters to the list views that initView located. The sort buttons
 * reorder the shared technician list in place and push it back to its adapter. Picking a different
 * city sends a request, and dataCallBack replaces the store and technician lists and refreshes
 * those adapters.
 */
package com.ralsalor.zuliao_jishi.tab;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.activity.Index_JiShiDetailActivity;
import com.ralsalor.zuliao_jishi.activity.Index_MeDianDetailActivity;
import com.ralsalor.zuliao_jishi.activity.Index_XiangMuDetailActivity;
import com.ralsalor.zuliao_jishi.activity.MainActivity;
import com.ralsalor.zuliao_jishi.activity.Map_LocateActivity_AllJiShi;
import com.ralsalor.zuliao_jishi.activity.SelfCenterActivity;
import com.ralsalor.zuliao_jishi.entity.City;
import com.ralsalor.zuliao_jishi.entity.Item;
import com.ralsalor.zuliao_jishi.entity.Store;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseFragment;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;
import com.ralsalor.zuliao_jishi.tool.commonadapter.CommonAdapter;
import com.ralsalor.zuliao_jishi.tool.commonadapter.ViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class IndexTab extends BaseFragment {
	private ImageView Image = null;
	private TextView name = null;
	private TextView phone = null;
	private ListView jishiListView = null;
	private CommonAdapter<Technician> jiShiAdapter = null;
	private ListView mendianListView = null;
	private CommonAdapter<Store> menDianAdapter = null;
	private ListView xiangmuListView = null;
	private Spinner CitySpinner = null;
	private TextView currentText = null;

	private Button tab_1_button_1 = null;
	private Button tab_1_button_2 = null;
	private Button tab_1_button_3 = null;
	/**
	 * Tracks which technician-bar button is highlighted: 1 is distance, 2 is reservation count, 3
	 * is map. Starting at 4 guarantees that the first press of button 1 or 2 repaints both
	 * backgrounds.
	 */
	private int tab1choice = 4;// 不存在的选项
	/**
	 * Each flag is true when its button's next press uses the first order: nearest first for
	 * distance, most reserved first for count. A press flips its own flag and resets the other one
	 * to true.
	 */
	private boolean flag1_1 = true;
	private boolean flag1_2 = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.index, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleInfo("按一按技师版");
		// Must come first: it looks up the header views used just below and assigns the three
		// ListView fields that receive adapters next.
		initView();
		
		Technician myinfo = getApp().getMyinfo();
		// Unverified users get a suffix after their name; the same logic is repeated in update.
		if(myinfo.isVerify())name.setText(myinfo.getName());
		else{
			name.setText(myinfo.getName()+"(未认证)");
		}
		phone.setText(myinfo.getContact());
		Tools.setImgurl(myinfo.getImgUrl(), Image);
		
		// The technician and store adapters are kept in fields so that sorting and dataCallBack
		// can hand them new data. The item adapter is not stored, because nothing here replaces
		// the item list.
		jishiListView
				.setAdapter(jiShiAdapter = new CommonAdapter<Technician>(
						getActivity(), getApp().getListTechnician(),
						R.layout.index_jishi_item) {
					@Override
					public void convert(ViewHolder helper, Technician item) {
						// 为Item的控件赋值
						helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
						helper.setText(R.id.ItemName, item.getName());
						helper.setText(R.id.ItemSex, item.getSex());
						helper.setRating(R.id.Star, item.getAverageScore());
						helper.setText(R.id.Count, "预约" + item.getTotalReservedNum() + "次");
						helper.setText(R.id.Distance,"距我:"+getDistance(item));
						helper.setText(R.id.info, item.getInfo());
						helper.setText(R.id.averagePrice, "均价："+item.getAveragePrice());
					}
				});
		mendianListView
				.setAdapter(menDianAdapter = new CommonAdapter<Store>(
						getActivity(), getApp().getListStore(),
						R.layout.index_mendian_item) {
					@Override
					public void convert(ViewHolder helper, Store item) {
						helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
						helper.setText(R.id.ItemName, item.getName());
						helper.setText(R.id.Address, item.getAddress());
						helper.setText(R.id.Distance, "距我:" + getDistance(item));
						helper.setText(R.id.CustomCount, item.getReservedNum() + "人下单");
					}
				});
		xiangmuListView
				.setAdapter(new CommonAdapter<Item>(getActivity(), getApp()
						.getListItem(), R.layout.index_xiangmu_item) {
					@Override
					public void convert(ViewHolder helper, Item item) {
						helper.setImageByUrl(R.id.ItemImg, item.getImgUrl());
						helper.setText(R.id.ItemName, item.getName());
						helper.setText(R.id.Price, item.getPrice() + "");
						helper.setText(R.id.CustomCount,
								item.getReservedNum() + "人做过");
						helper.setText(R.id.Description, item.getDescription());
						helper.setText(R.id.Minutes, item.getMinutes() + "分钟");
					}
				});
	}

	/**
	 * Looks up the header views, wires the top-right buttons, then sets up the selector, city
	 * spinner and three list panels. It needs getView to be non-null, which holds once
	 * onActivityCreated is reached.
	 */
	void initView() {
		// 设置头像、姓名、手机号
		Image = (ImageView) getView().findViewById(R.id.Image);
		name = (TextView) getView().findViewById(R.id.name);
		phone = (TextView) getView().findViewById(R.id.phone);

		// 设置右上角按钮动作
		ImageButton selfcenterbutton = (ImageButton) getView().findViewById(
				R.id.selfcenter_button);
		
		Button uploadtime = (Button) getView().findViewById(R.id.uploadtime);
		uploadtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) IndexTab.this.getActivity()).setTabSelection(1);								
			}	
		});

		selfcenterbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Built with no pairs, so the address is just the base plus "technician/myinfo".
				UrlMap url = new UrlMap("technician/myinfo");
				LoadingJump(url.toString(), SelfCenterActivity.class, "载入中");
			}
		});
		
		// 选择栏的初始化
		initSelectr();

		// 地址选择下拉列表
		initCity();

		// 初始化tab1
		initTab1();

		// 初始化tab2
		initTab2();

		// 初始化tab3
		initTab3();
	}

	/**
	 * Each text view's tag holds the panel it controls. A click first turns the current text black
	 * and hides its panel, then turns the clicked text red and shows its panel. currentText starts
	 * as txt1, so the first click always hides tab1's panel, even when txt1 itself is clicked
	 * again.
	 */
	private void initSelectr() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentText.setTextColor(Color.parseColor("#000000"));
				((View) currentText.getTag()).setVisibility(View.GONE);

				currentText = ((TextView) v);

				currentText.setTextColor(Color.parseColor("#ff0000"));
				((View) currentText.getTag()).setVisibility(View.VISIBLE);
			}
		};

		TextView txt1 = (TextView) getView().findViewById(R.id.txt1);
		TextView txt2 = (TextView) getView().findViewById(R.id.txt2);
		TextView txt3 = (TextView) getView().findViewById(R.id.txt3);

		txt1.setTag(getView().findViewById(R.id.tab1));
		txt2.setTag(getView().findViewById(R.id.tab2));
		txt3.setTag(getView().findViewById(R.id.tab3));

		txt1.setOnClickListener(listener);
		txt2.setOnClickListener(listener);
		txt3.setOnClickListener(listener);

		currentText = txt1;
	}

	// 初始化项目列表项
	private void initTab3() {
		xiangmuListView = (ListView) getView().findViewById(R.id.xiangmulist);
		xiangmuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						UrlMap url = new UrlMap("technician/iteminfo");
						// position indexes the shared item list directly. Tapping row 2 therefore
						// requests iteminfo with the id of element 2 of that list.
						url.put("id", getApp().getListItem().get(position).getId());
						
						LoadingJump(url.toString(), Index_XiangMuDetailActivity.class, "载入中");
					}
				});
	}

	// 初始化门店列表项
	private void initTab2() {
		mendianListView = (ListView) getView().findViewById(R.id.mendianlist);
		mendianListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						UrlMap url = new UrlMap("technician/storeinfo");
						url.put("id", getApp().getListStore().get(position).getId());

						LoadingJump(url.toString(), Index_MeDianDetailActivity.class, "载入中");
					}
				});
	}

	// 初始化技师列表项
	private void initTab1() {
		tab_1_button_1 = (Button) getView().findViewById(R.id.tab_1_button_1);
		tab_1_button_2 = (Button) getView().findViewById(R.id.tab_1_button_2);
		tab_1_button_3 = (Button) getView().findViewById(R.id.tab_1_button_3);

		// 距离排序监听响应
		tab_1_button_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Backgrounds are repainted only when switching here from another choice; repeated
				// presses just toggle the order.
				if (tab1choice != 1) {
					tab_1_button_1
							.setBackgroundResource(R.drawable.distance_choice);
					tab_1_button_2
							.setBackgroundResource(R.drawable.count_nomal);
					tab1choice = 1;
				}
				flag1_2 = true;// 置其他排序 flag为初始状态
				// Each comparison measures the distance from the app's stored location to each
				// technician with DistanceUtil. The branch taken depends on flag1_1: true sorts
				// nearest first, false sorts farthest first.
				if (flag1_1)// 改变排序方式
					Collections.sort(getApp().getListTechnician(), new Comparator<Technician>() {
						@Override
						public int compare(Technician lhs, Technician rhs) {
							double dis1 = DistanceUtil
									.getDistance(
											new LatLng(getApp()
													.getLocationX(), getApp()
													.getLocationY()),
											new LatLng(lhs.getLocationX(),
													lhs.getLocationY()));
							double dis2 = DistanceUtil
									.getDistance(
											new LatLng(getApp()
													.getLocationX(), getApp()
													.getLocationY()),
											new LatLng(rhs.getLocationX(),
													rhs.getLocationY()));
							// Returns 1 when lhs is farther, so farther technicians go later.
							// Comparing the doubles directly avoids casting their difference to
							// int, which would round differences below 1 to 0.
							return dis1 > dis2 ? 1 : dis1 < dis2 ? -1 : 0;
						}
					});
				else
					Collections.sort(getApp().getListTechnician(), new Comparator<Technician>() {
						@Override
						public int compare(Technician lhs, Technician rhs) {
							double dis1 = DistanceUtil
									.getDistance(
											new LatLng(getApp()
													.getLocationX(), getApp()
													.getLocationY()),
											new LatLng(lhs.getLocationX(),
													lhs.getLocationY()));
							double dis2 = DistanceUtil
									.getDistance(
											new LatLng(getApp()
													.getLocationX(), getApp()
													.getLocationY()),
											new LatLng(rhs.getLocationX(),
													rhs.getLocationY()));
							return dis1 < dis2 ? 1 : dis1 > dis2 ? -1 : 0;
						}
					});
				flag1_1 = flag1_1 ? false : true;
				// The list is sorted in place in the app object, then passed to the adapter so the
				// rows redraw in the new order.
				jiShiAdapter.SetData(getApp().getListTechnician());
			}
		});

		// 预约排序监听响应
		tab_1_button_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tab1choice != 2) {
					tab_1_button_1
							.setBackgroundResource(R.drawable.distance_nomal);
					tab_1_button_2
							.setBackgroundResource(R.drawable.count_choice);
					tab1choice = 2;
				}
				flag1_1 = true;// 置其他排序 flag为初始状态
				// When flag1_2 is true the list is sorted by total reservations, most first;
				// counts 3, 10, 7 become 10, 7, 3. The next press sorts fewest first, giving 3, 7,
				// 10.
				if (flag1_2)// 改变排序方式
					Collections.sort(getApp().getListTechnician(), new Comparator<Technician>() {
						@Override
						public int compare(Technician lhs, Technician rhs) {
							return lhs.getTotalReservedNum() < rhs.getTotalReservedNum() ? 1
									: lhs.getTotalReservedNum() > rhs
											.getTotalReservedNum() ? -1 : 0;
						}
					});
				else
					Collections.sort(getApp().getListTechnician(), new Comparator<Technician>() {
						@Override
						public int compare(Technician lhs, Technician rhs) {
							return lhs.getTotalReservedNum() > rhs.getTotalReservedNum() ? 1
									: lhs.getTotalReservedNum() < rhs
											.getTotalReservedNum() ? -1 : 0;
						}
					});
				flag1_2 = flag1_2 ? false : true;
				jiShiAdapter.SetData(getApp().getListTechnician());
			}
		});

		// 地图按钮：显示周边所有技师
		tab_1_button_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 直接跳转到地图页面
				tab_1_button_1
						.setBackgroundResource(R.drawable.distance_nomal);
				tab_1_button_2.setBackgroundResource(R.drawable.count_nomal);
				tab1choice = 3;

				int currentid = getApp().getMyinfo().getId();
				List<Technician> listtechnician = getApp().getListTechnician();
				// The map opens only if the list holds someone besides the current user. An empty
				// list, or a single entry whose id equals the user's own id, shows a message
				// instead.
				if (listtechnician.size() == 0) {
					SayLong("周边没有技师存在");
				} else if (listtechnician.size() == 1
						&& listtechnician.get(0).getId() == currentid) {
					SayLong("周边没有技师存在");
				} else
					jump(Map_LocateActivity_AllJiShi.class);
			}

		});

		// list列表项
		jishiListView = (ListView) getView().findViewById(R.id.jishilist);
		jishiListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						UrlMap url = new UrlMap("technician/technicianinfo");
						// position indexes the shared technician list, whose order the sort
						// buttons change, so the id sent is that of the row at this position in
						// the current order.
						url.put("id", getApp().getListTechnician().get(position).getId());
						
						LoadingJump(url.toString(), Index_JiShiDetailActivity.class, "载入中");
					}
				});
	}

	// 初始化城市选择下拉框
	private void initCity() {
		CitySpinner = (Spinner) getView().findViewById(R.id.CitySpinner);
		// ArrayAdapter renders each City through its toString for both the closed spinner and the
		// dropdown rows.
		ArrayAdapter<City> cityAdapter = new ArrayAdapter<City>(getView()
				.getContext(), R.layout.whitespanner, getApp()
				.getListCity());
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		CitySpinner.setAdapter(cityAdapter);
		// A Spinner also reports its initial selection, so the id check in the listener decides
		// whether that first call sends a request.
		CitySpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		CitySpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void dataCallBack(int successFlag,JSONObject data) {
		MyApp myapp = getApp();
		try {
			myapp.setListStore(Tools.toArrayStore(data.getJSONArray("storeInfo")));
			myapp.setListTechnician(Tools.toArrayTechnician(data.getJSONArray("technicianInfo")));
			jiShiAdapter.SetData(getApp().getListTechnician());
			// menDianAdapter is checked because it is assigned in onActivityCreated, after
			// initView has already attached the spinner listener.
			if (menDianAdapter != null)
				menDianAdapter.SetData(getApp().getListStore());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 为了个人中心修改后返回能够同步而设计的函数
	 */
	public void update() {
		Technician myinfo = getApp().getMyinfo();
		if(myinfo.isVerify())name.setText(myinfo.getName());
		else{
			name.setText(myinfo.getName()+"(未认证)");
		}
		phone.setText(myinfo.getContact());
		Tools.setImgurl(myinfo.getImgUrl(), Image);
	}
	
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long id) {
			System.out.println(getApp().getListCity().get(index).getName());
			// 如果和选择的项相同就不发出请求
			if (getApp().getCurrentCityId() != getApp().getListCity()
					.get(index).getId()) {
				UrlMap url = new UrlMap("technician/cityinfo");
				url.put("CityId", getApp().getListCity().get(index).getId());
				LoadingGet(url.toString(),1);
				
				getApp().setCurrentCityId(getApp().getListCity().get(index).getId());
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
