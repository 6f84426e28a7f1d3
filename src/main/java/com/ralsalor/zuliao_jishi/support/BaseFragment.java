/*
 * Base fragment that sends each server request through LoadingActivity, started for a result, and
 * turns that result back into callbacks that subclasses override. The Loading* methods put the
 * url, a message, a successFlag and, for jumps, a target activity class into the intent, and pick
 * a request code from CONST. onActivityResult first handles the shared error result codes. It then
 * routes by request code to dataCallBack, to jumpData or, for special requests, to
 * dataCallBackCheckLogin. A session-expired result triggers a re-login with the account that
 * getRestore and setRestore keep in a local SQLite table.
 */
package com.ralsalor.zuliao_jishi.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.City;
import com.ralsalor.zuliao_jishi.entity.ReStoreUser;
import com.ralsalor.zuliao_jishi.entity.Store;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.tool.HttpTools;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {

	/**
	 * 跳转视图
	 */
	public void LoadingJump(String url, Class<?> ActivityClass,
			String loadingmsg) {
		// The keys must match those LoadingActivity reads; toActivity comes back in the result
		// intent so the LOADING_JUMP_FLAG branch knows which screen to open.
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(getActivity(), LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_JUMP_FLAG);
	}
	public void LoadingJumpSimple(String url, Class<?> ActivityClass) {
		// Prefixes CONST.baseUrl, so url here is a path under the service root, while LoadingJump
		// itself takes a full URL.
		LoadingJump(CONST.baseUrl+url, ActivityClass, "载入中");
	}

	/**
	 * 跳转视图
	 */
	public void LoadingJump(String url, Class<?> ActivityClass) {
		LoadingJump(url, ActivityClass, "载入中");
	}

	/**
	 * 跳转视图
	 */
	public void LoadingJump(UrlMap url, Class<?> ActivityClass) {
		LoadingJump(url.toString(), ActivityClass, "载入中");
	}
	/**
	 * 跳转视图，跳转后结束当前Activity
	 */
	public void LoadingJumpFinish(String url, Class<?> ActivityClass,
			String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(getActivity(), LoadingActivity.class);
		// The separate request code makes onActivityResult also finish the host activity after
		// opening the target.
		startActivityForResult(intent, CONST.LOADING_JUMP_FLAG_FINISH);
	}



	public void LoadingGet(String url, int successFlag, String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		// LoadingActivity echoes successFlag back to dataCallBack, so one subclass can tell its
		// requests apart; the overloads without a flag send 0.
		intent.putExtra("successFlag", successFlag);
		intent.setClass(getActivity(), LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	public void LoadingGet(UrlMap url, int successFlag, String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url.toString());
		intent.putExtra("successFlag", successFlag);
		intent.setClass(getActivity(), LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	public void LoadingGet(String url, int successFlag) {
		LoadingGet(url, successFlag, "载入中");
	}

	public void LoadingGet(UrlMap url, int successFlag) {
		LoadingGet(url.toString(), successFlag, "载入中");
	}

	public void LoadingGet(String url) {
		LoadingGet(url, 0, "载入中");
	}

	public void LoadingGet(UrlMap url) {
		LoadingGet(url.toString(), 0, "载入中");
	}

	public void LoadingSpecil(UrlMap url, int successFlag) {
		LoadingSpecil(url.toString(), successFlag, "载入中");
	}

	public void LoadingSpecil(UrlMap url, int successFlag, String loadingmsg) {
		LoadingSpecil(url.toString(), successFlag, loadingmsg);
	}

	public void LoadingSpecil(String url, int successFlag) {
		LoadingSpecil(url, successFlag, "载入中");
	}

	public void LoadingSpecil(String url, int successFlag, String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		// In special mode LoadingActivity returns SUCCESS for codes -1, 0 and 1 alike, with the
		// raw code and reason. The session and failure handling below is therefore bypassed and
		// left to dataCallBack(code, successFlag, data, reason).
		intent.putExtra("special", true);
		intent.setClass(getActivity(), LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_SPECIL_FLAG);
	}
	public void LoadingSimple(String url) {
		// Same as LoadingGet but with CONST.baseUrl prepended.
		LoadingGet(CONST.baseUrl+url, 0, "载入中");
	}
	public void LoadingSimple(String url, int successFlag) {
		LoadingGet(CONST.baseUrl+url, successFlag, "载入中");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Error result codes are tested before the request code, so they are handled the same way
		// for every kind of request. An activity that finishes without setting a result returns
		// RESULT_CANCELED and is ignored.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (resultCode == CONST.LOADINT_STATE_NET_ERROR) {
			ShowSureDlg("提示", "网络异常");
		} else if (resultCode == CONST.LOADINT_STATE_DATA_ERROR) {
			ShowSureDlg("抱歉", "服务器数据异常");
		} else if (resultCode == CONST.LOADINT_STATE_FAIL) {
			// The FAIL result carries the server's reason under the info key.
			ShowSureDlg("提示", data.getStringExtra("info"));
		} else if (resultCode == CONST.LOADINT_STATE_NO_SESSION) {
			// 会话过期：有保存的账号则自动重新登录
			ReStoreUser user=getRestore();
			// With no saved account the tab index is set to -1. Otherwise the old session is
			// dropped and a special-mode login is sent under LOGIN_SPECIAL_FLAG; its answer comes
			// back through the LOADING_SPECIL_FLAG branch and is caught by dataCallBackCheckLogin.
			if(user.isEmpty()){
				getApp().setNow_tab(-1);
			}else{
				HttpTools.ClearSession();
				UrlMap url=new UrlMap("technician/login");
				url.put("Account", user.getUsername());
				url.put("PassWord", user.getPassword());
				LoadingSpecil(url, CONST.LOGIN_SPECIAL_FLAG, "session过期，重新登陆!");
			}
		} else if (requestCode == CONST.LOADING_GET_FLAG) {
			try {
				String datastr = data.getStringExtra("data");
				// A success without a data object still calls back, with null, so subclasses see
				// the request complete.
				if (datastr == null || datastr.isEmpty()) {
					dataCallBack(data.getIntExtra("successFlag", 0), null);
				} else {
					dataCallBack(data.getIntExtra("successFlag", 0),
							new JSONObject(datastr));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ShowSureDlg("抱歉", "服务器数据异常");
			}
		} else if (requestCode == CONST.LOADING_JUMP_FLAG) {
			switch (resultCode) {
			case CONST.LOADINT_STATE_SUCCESS:
				// Only SUCCESS opens the target, and the JSON data string is forwarded as its data
				// extra.
				jumpData((Class<?>) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
				break;
			}
		} else if (requestCode == CONST.LOADING_JUMP_FLAG_FINISH) {
			switch (resultCode) {
			case CONST.LOADINT_STATE_SUCCESS:
				jumpData((Class<?>) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
				// Finishes the host activity only after the new one has been started.
				getActivity().finish();
				break;
			}
		} else if (requestCode == CONST.LOADING_SPECIL_FLAG) {
			
			switch (resultCode) {
			case CONST.LOADINT_STATE_SUCCESS:
				try {
					String datastr = data.getStringExtra("data");
					String reason = data.getStringExtra("reason");
					int code = data.getIntExtra("code", -1);
					int successFlag = data.getIntExtra("successFlag", 0);
					// A missing reason becomes an empty string, so overriders never receive null.
					if (reason == null || reason.isEmpty()) {
						reason = "";
					}
					if (datastr == null || datastr.isEmpty()) {
						dataCallBackCheckLogin(code, successFlag, null,
								reason);
					} else {
						dataCallBackCheckLogin(code, successFlag,
								new JSONObject(datastr), reason);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ShowSureDlg("抱歉", "服务器数据异常");
				}
				break;
			}
		}
	}

	/**
	 * Intercepts the answer to the automatic re-login. Code 1 reloads into MyApp the technician
	 * profile, work time, cities, stores, technicians, items and item orders, and makes the first
	 * city current. Any other code shows a message and blanks the saved account, so the next
	 * session expiry sends the user to the -1 tab instead of retrying. Results for all other flags
	 * go to the four-argument dataCallBack.
	 */
	private void dataCallBackCheckLogin(int code, int successFlag,
			JSONObject data, String reason) {
		if (successFlag == CONST.LOGIN_SPECIAL_FLAG) {
			if(code==1){
				MyApp myapp=getApp();
				try {
					myapp.setMyinfo(Tools.toObjectTechnicianInfo(data
							.getJSONObject("myinfo")));
					myapp.getMyinfo().setWorktimeFlag(data.getString("timeInfo"));
					List<City> listCity = Tools.toArrayCity(data
							.getJSONArray("cityInfo"));
					myapp.setListCity(listCity);
					myapp.setCurrentCityId(listCity.get(0).getId());
					myapp.setListStore(Tools.toArrayStore(data
							.getJSONArray("storeInfo")));
					myapp.setListTechnician(Tools.toArrayTechnician(data
							.getJSONArray("technicianInfo")));
					myapp.setListItem(Tools.toArrayItem(
							data.getJSONArray("itemInfo")));
					myapp.setListItemOrder(Tools.toArrayItemOrder(
							data.getJSONArray("itemOrderInfo")));

				} catch (JSONException e) {
					e.printStackTrace();
					ShowSureDlg("抱歉", "服务器数据异常");
				}
			}else{
				ShowSureDlg("抱歉",
						"您的密码已经被其他客户端修改，请重新登陆");
				setRestore("", "");
			}
		} else {
			dataCallBack(code, successFlag, data, reason);
		}
	}

	/**
	 * Empty hook for special-mode results; subclasses that use LoadingSpecil override it.
	 */
	public void dataCallBack(int code, int successFlag, JSONObject data,
			String reason) {

	}

	/**
	 * Hook for LoadingGet results; the default only prints the flag and the data.
	 */
	public void dataCallBack(int successFlag, JSONObject data) {
		L("father" + successFlag+"=="+data);
	}

	/**
	 * Reads the saved account from the first row of the records table. When the table is empty it
	 * inserts a blank row and returns empty strings, which also gives setRestore a row to update.
	 * Each call opens and closes its own helper.
	 */
	public ReStoreUser getRestore(){
		DatabaseHelper dbHelper = new DatabaseHelper(getActivity(),
				"ZuLiaoJiShi_Records_db");
		String username="";
		String password="";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("records", new String[] { "username",
				"password" }, "", null, "", "", "");
		if (cursor.moveToNext()) {
			username = cursor.getString(cursor
					.getColumnIndex("username"));
			password = cursor.getString(cursor
					.getColumnIndex("password"));
		} else {
			ContentValues values = new ContentValues();
			values.put("username", "");
			values.put("password", "");
			dbHelper.getWritableDatabase().insert("records", null, values);
		}
		cursor.close();
		dbHelper.close();
		return new ReStoreUser(username, password);
	}
	public void setRestore(String username,String password){
		DatabaseHelper dbHelperex = new DatabaseHelper(getActivity(),
				"ZuLiaoJiShi_Records_db");
		SQLiteDatabase dbex = dbHelperex.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		// The empty where clause updates every row; if getRestore has not created a row yet,
		// nothing is stored.
		dbex.update("records", values, "", null);
		dbHelperex.close();
	}


	public String getDistance(Technician technician) {
		// Treats the distance as metres and shows it in km above 1000 with at most two decimals.
		// For example, 1534.2 becomes "1.53km", 500 becomes "500m" and exactly 1000 stays "1000m".
		// Because the pattern has no integer digit, 0.5 gives ".5m".
		double dis = DistanceUtil.getDistance(new LatLng(technician.getLocationX(), technician.getLocationY()), new LatLng(getApp().getLocationX(), getApp().getLocationY()));
		String diss;
		DecimalFormat df = new DecimalFormat(".##");
		if (dis > 1000) {
			diss = df.format(dis / 1000.0) + "km";
		} else {
			diss = df.format(dis) + "m";
		}
		return diss;
	}

	public String getDistance(Store store) {
		// Same formatting as the Technician overload, measured from the store's position.
		double dis = DistanceUtil.getDistance(new LatLng(store.getLocationX(), store.getLocationY()), new LatLng(getApp().getLocationX(), getApp().getLocationY()));
		String diss;
		DecimalFormat df = new DecimalFormat(".##");
		if (dis > 1000) {
			diss = df.format(dis / 1000.0) + "km";
		} else {
			diss = df.format(dis) + "m";
		}
		return diss;
	}
	
	public void setTitleInfo(String titletext){
		// Needs the fragment's view to hold R.id.title, so it works only once getView() returns
		// the created view.
		TextView title = (TextView) getView().findViewById(R.id.title);
		title.setText(titletext);
	}
	
	public void setTitleInfo(String titletext,String titlebuttontext,View.OnClickListener buttonlistener){
		TextView title = (TextView) getView().findViewById(R.id.title);
		title.setText(titletext);
		Button titlebutton=(Button) getView().findViewById(R.id.title_button);
		titlebutton.setText(titlebuttontext);
		titlebutton.setOnClickListener(buttonlistener);
	}

	public MyApp getApp() {

		// The cast requires the application object to be a MyApp.
		return ((MyApp) getActivity().getApplicationContext());
	}

	/**
	 * Like ShowSureDlg, but pressing the button also calls doCallBack, which subclasses override
	 * to react to the confirmation.
	 */
	public void ShowSureDlgCallBack(String title, String info) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				doCallBack();
			}
		});
		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void ShowSureDlg(String title, String info) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void jumpData(Class<?> ActivityClass, String data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.setClass(getActivity(), ActivityClass);
		startActivity(intent);
	}

	/**
	 * ResultCode is used as the request code, so onActivityResult receives it as requestCode.
	 */
	public void jumpforresult(Class<?> ActivityClass, int ResultCode) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityClass);
		startActivityForResult(intent, ResultCode);
	}

	public void jump(Class<?> ActivityClass) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityClass);
		startActivity(intent);
	}

	public void L(String msg) {
		System.out.println(msg);
	}

	public void SayLong(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}

	public void SayShort(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Default action of the callback dialogs' button; it only logs.
	 */
	public void doCallBack() {
		L("对话框返回,BaseAcitivty");
	}

	/**
	 * Shows a layout chosen by the caller, which must contain a button with id R.id.sure; pressing
	 * it runs doCallBack.
	 */
	public void ShowSureDlg(int layout) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				doCallBack();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
