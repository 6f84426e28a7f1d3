package com.ralsalor.zuliao_jishi.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Store;
import com.ralsalor.zuliao_jishi.support.BaseActivity;

// 门店地图: 以门店为中心显示一个标记
public class Map_LocateActivity_SingleMenDian extends BaseActivity {
	private MapView mMapView;
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_locate);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_locate);
		Store store = (Store) getIntent().getSerializableExtra("store");
		setTitleInfo(store.getName());
		findViewById(R.id.button1).setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap mBaiduMap = mMapView.getMap();
		LatLng ll = new LatLng(store.getLocationX(), store.getLocationY());
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
		mBaiduMap.addOverlay(new MarkerOptions().position(ll).icon(bdA).zIndex(9));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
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

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		bdA.recycle();
		super.onDestroy();
	}
}
