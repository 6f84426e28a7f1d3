package com.ralsalor.zuliao_jishi.support;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralsalor.zuliao_jishi.entity.City;
import com.ralsalor.zuliao_jishi.entity.Item;
import com.ralsalor.zuliao_jishi.entity.ItemOrder;
import com.ralsalor.zuliao_jishi.entity.Store;
import com.ralsalor.zuliao_jishi.entity.Technician;

import java.util.ArrayList;
import java.util.List;

// 全局数据: 登录的技师、城市、门店、技师、项目和订单列表, 以及当前位置
public class MyApp extends Application {
	/** 首页需要刷新 */
	public static boolean update = false;

	private Technician myinfo = null;
	private List<City> listCity = new ArrayList<City>();
	private List<Store> listStore = new ArrayList<Store>();
	private List<Technician> listTechnician = new ArrayList<Technician>();
	private List<Item> listItem = new ArrayList<Item>();
	private List<ItemOrder> listItemOrder = new ArrayList<ItemOrder>();
	private int currentCityId;
	private int now_tab = 0;
	private double locationX = 0, locationY = 0;
	private LocationClient mLocClient;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 定位, X是纬度, Y是经度
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				locationX = location.getLatitude();
				locationY = location.getLongitude();
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public boolean isLogin() {
		return myinfo != null;
	}

	/** 退出登录时清除数据 */
	public void Clear() {
		myinfo = null;
		listCity = new ArrayList<City>();
		listStore = new ArrayList<Store>();
		listTechnician = new ArrayList<Technician>();
		listItem = new ArrayList<Item>();
		listItemOrder = new ArrayList<ItemOrder>();
	}

	public Technician getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(Technician myinfo) {
		this.myinfo = myinfo;
	}

	public List<City> getListCity() {
		return listCity;
	}

	public void setListCity(List<City> listCity) {
		this.listCity = listCity;
	}

	public List<Store> getListStore() {
		return listStore;
	}

	public void setListStore(List<Store> listStore) {
		this.listStore = listStore;
	}

	public List<Technician> getListTechnician() {
		return listTechnician;
	}

	public void setListTechnician(List<Technician> listTechnician) {
		this.listTechnician = listTechnician;
	}

	public List<Item> getListItem() {
		return listItem;
	}

	public void setListItem(List<Item> listItem) {
		this.listItem = listItem;
	}

	public List<ItemOrder> getListItemOrder() {
		return listItemOrder;
	}

	public void setListItemOrder(List<ItemOrder> listItemOrder) {
		this.listItemOrder = listItemOrder;
	}

	public int getCurrentCityId() {
		return currentCityId;
	}

	public void setCurrentCityId(int currentCityId) {
		this.currentCityId = currentCityId;
	}

	public int getNow_tab() {
		return now_tab;
	}

	public void setNow_tab(int now_tab) {
		this.now_tab = now_tab;
	}

	public double getLocationX() {
		return locationX;
	}

	public double getLocationY() {
		return locationY;
	}
}
