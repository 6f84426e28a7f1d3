/*
 * Shows the technician's in-progress orders in a list backed by the app-wide order list held by
 * getApp(). Tapping a row looks up that order's id by list position and opens its detail screen
 * through LoadingJump. The update button calls LoadingSimple with the in-progress order path.
 * dataCallBack reads an "itemOrderInfo" array from the returned JSON, replaces the app-wide list
 * and hands it to the adapter.
 */
package com.ralsalor.zuliao_jishi.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.activity.SelfCenter_MyGetDetailActivity;
import com.ralsalor.zuliao_jishi.entity.ItemOrder;
import com.ralsalor.zuliao_jishi.support.BaseFragment;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;
import com.ralsalor.zuliao_jishi.tool.commonadapter.CommonAdapter;
import com.ralsalor.zuliao_jishi.tool.commonadapter.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MyOrderTab extends BaseFragment{
	private Button update=null;
	// Assigned inside the setAdapter call in onActivityCreated, so Update throws
	// NullPointerException if it runs before that.
	private CommonAdapter<ItemOrder> adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.myorderdoingitem, container, false);
		return tabLayout;
	}
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleInfo("我的预约");
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the layout.
        ListView listview=(ListView)getView().findViewById(R.id.list1);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UrlMap url=new UrlMap("technician/itemorderinfo");
				// The row position indexes the app-wide list directly, so the list the adapter
				// shows must stay in the same order as getApp().getListItemOrder() for the right
				// id to be sent.
				url.put("id", getApp().getListItemOrder().get(position).getId());
		        LoadingJump(url.toString(),SelfCenter_MyGetDetailActivity.class);
			}
        });
        listview.setAdapter(adapter=new CommonAdapter<ItemOrder>(getActivity(),
                getApp().getListItemOrder(),R.layout.myorderitem){
        	 @Override
             public void convert(ViewHolder helper, ItemOrder item){      
        		 helper.setImageByUrl(R.id.ItemImg, item.getItemImgUrl());  
        		 // Fills one row, for example serviceTime 60 and price 88.0 give "时长:60分钟" and
        		 // "￥88.0".
        		 helper.setText(R.id.orderid,"订单号:"+item.getId());
                 helper.setText(R.id.ItemName,item.getItemName());
                 helper.setText(R.id.ItemTime,item.getServiceStartTime());
                 helper.setText(R.id.CustomName,"客户姓名:"+item.getCustomName()); 
                 helper.setText(R.id.Minute,"时长:"+item.getServiceTime()+"分钟");
                 helper.setText(R.id.Price, "￥"+item.getPrice());
                 }
                 
        });
        update=(Button)getView().findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  LoadingSimple("technician/my_doing_item_order");
				
			}
		});
	}
	@Override
	public void dataCallBack(int successFlag,JSONObject data){
		try {
			// getJSONArray throws JSONException when the key is missing or is not an array; the
			// stored list and the adapter then stay unchanged. successFlag is not checked.
			getApp().setListItemOrder(Tools.toArrayItemOrder(data.getJSONArray("itemOrderInfo")));
			Update();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void Update(){
		// Pushes the app-wide list into the adapter.
		adapter.SetData(getApp().getListItemOrder());
		
	}
}
