/*
 * Shows a Baidu map with one marker for each technician in the app's list, except the signed-in
 * one. Tapping a marker opens an info-window button that carries that technician's id, and
 * pressing it loads the detail screen. A LocationClient feeds MyLocationListenner, which updates
 * the location layer and moves the map only on the first fix. The mode button cycles NORMAL,
 * FOLLOWING, COMPASS and back to NORMAL. The lifecycle methods forward pause, resume and destroy
 * to the MapView.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;

import java.util.ArrayList;
import java.util.List;

public class Map_LocateActivity_AllJiShi extends BaseActivity {

	// 定位相关
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyLocationData locData;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	private InfoWindow mInfoWindow;

	/**
	 * Id of the signed-in technician; initOverlay skips the list entry with this id, so no marker
	 * is drawn for the user.
	 */
	private int currentid;
	private List<Technician> listtechnician;
	/**
	 * Markers added by initOverlay, in the order they were added.
	 */
	private List<Marker> mklist = new ArrayList<Marker>();

	// UI相关
	Button requestLocButton;
	/**
	 * Cleared on the first location callback, so the map is moved only once; later fixes update
	 * the location dot without moving the view.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * One icon shared by every technician marker, recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_locate);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_locate);
		setTitleInfo("附近的技师");
		requestLocButton = (Button) findViewById(R.id.button1);
		mCurrentMode = LocationMode.NORMAL;
		requestLocButton.setText("普通");

		// Both values must be read before initOverlay, which iterates the list and compares each
		// id against currentid.
		listtechnician = getApp().getListTechnician();
		currentid = getApp().getMyinfo().getId();

		OnClickListener btnClickListener = new OnClickListener() {
			public void onClick(View v) {
				// Each press advances one step (NORMAL to FOLLOWING, FOLLOWING to COMPASS, COMPASS
				// to NORMAL), and the label shows the new mode.
				switch (mCurrentMode) {
				case NORMAL:
					requestLocButton.setText("跟随");
					mCurrentMode = LocationMode.FOLLOWING;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
					break;
				case COMPASS:
					requestLocButton.setText("普通");
					mCurrentMode = LocationMode.NORMAL;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
					break;
				case FOLLOWING:
					requestLocButton.setText("罗盘");
					mCurrentMode = LocationMode.COMPASS;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
				}
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// initOverlay needs mBaiduMap, which is assigned just above, to add its markers.
		initOverlay();

		// 设置点击标记事件
		setpopup();

		// 定位初始化
		initLocate();
	}

	private void setpopup() {
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@SuppressLint("ResourceAsColor")
			public boolean onMarkerClick(final Marker marker) {

				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setText(marker.getTitle());
				button.setTextColor(getResources().getColor(R.color.black));

				// The id that initOverlay put into the marker's extra info travels on the button
				// tag to the button's click handler, which builds the detail request from it.
				button.setTag(marker.getExtraInfo().getInt("id"));
				OnClickListener listener = new OnClickListener() {
					public void onClick(View v) {
						LoadingJumpFinish(new UrlMap("technician/technicianinfo", (Integer) v.getTag()), Index_JiShiDetailActivity.class);
					}
				};
				button.setOnClickListener(listener);
				LatLng ll = marker.getPosition();
				mInfoWindow = new InfoWindow(button, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker click as handled.
				return true;
			}
		});
	}

	private void initLocate() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms, so onReceiveLocation runs repeatedly while the client
		// is started.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initOverlay() {
		for (int i = 0; i < listtechnician.size(); i++) {

			if (listtechnician.get(i).getId() != currentid) {
				// The technician's locationX is passed as latitude and locationY as longitude.
				OverlayOptions ooA = new MarkerOptions().position(new LatLng(listtechnician.get(i).getLocationX(), listtechnician.get(i).getLocationY()))
						.icon(bdA).zIndex(9);
				mklist.add((Marker) mBaiduMap.addOverlay(ooA));
				// The marker just added is the last one in mklist; its title becomes the
				// info-window text, and its extra info holds the id that setpopup reads.
				mklist.get(mklist.size() - 1).setTitle("技师:" + listtechnician.get(i).getName());
				Bundle temp = new Bundle();
				temp.putInt("id", listtechnician.get(i).getId());
				mklist.get(mklist.size() - 1).setExtraInfo(temp);
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so a callback that arrives after that returns here
			// without touching the map.
			if (location == null || mMapView == null)
				return;
			locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Stops location updates before disabling the layer and destroying the view, then drops the
	 * view reference and recycles the shared marker icon.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		bdA.recycle();
		super.onDestroy();
	}
}
