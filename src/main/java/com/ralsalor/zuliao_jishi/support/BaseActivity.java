/*
 * Serves as the shared base for the app's screens, bundling navigation, network loading, dialogs,
 * stored login and tab switching. Network work is handed to LoadingActivity or
 * LoadingFileActivity, started for a result. onActivityResult first handles error result codes the
 * same way for every request, then routes the reply by request code to jumpData, dataCallBack or
 * the login check. The MyApp now_tab value is shared state: SelectView, NeedSureCallBack and
 * onActivityResult set it, and onResume reads it to finish activities until MainActivity or
 * WelecomeActivity acts on it. Login credentials live in a records table that getRestore reads
 * (creating a blank row if none exists) and setRestore overwrites.
 */
package com.ralsalor.zuliao_jishi.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.activity.MainActivity;
import com.ralsalor.zuliao_jishi.activity.WelecomeActivity;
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

public class BaseActivity extends Activity {

	// **************文件和网址管理相关*************
	public void jumpWebViewNoneActivity(String url) {
		// Hands the URL to whatever app handles ACTION_VIEW, leaving this app, unlike
		// jumpWebViewActivity, which opens the in-app WebViewActivity with title and url extras.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		this.startActivity(intent);
	}

	/**
	 * 跳转到URL页面
	 * 
	 * @param title
	 * @param url
	 */
	public void jumpWebViewActivity(String title, String url) {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		this.startActivity(intent);
	}

	/** 获取由页面传递过来的数据(跳转过来的) */
	public String getData() {
		// Returns the string that jumpData stored under "data"; it is null when the activity was
		// started without it, for example by jump.
		return this.getIntent().getStringExtra("data");
	}

	/**
	 * 由URI返回地址
	 * 
	 * @param uristr
	 * @return
	 */
	public String uriToPath(String uristr) {
		Uri uri = Uri.parse(uristr);
		String[] proj = { MediaColumns.DATA };
		// managedQuery ties the cursor's lifecycle to this activity, which is why it is not closed
		// here.
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaColumns.DATA);
		// Only the first row is read; getColumnIndexOrThrow throws IllegalArgumentException when
		// the result has no DATA column.
		actualimagecursor.moveToFirst();
		return actualimagecursor.getString(actual_image_column_index);
	}

	/**
	 * 上传文件
	 * 
	 * @param filepath
	 *            文件路径
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
	public void UploadFile(String filepath, String url, int successFlag) {
		Intent intent = new Intent();
		intent.putExtra("filepath", filepath);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.setClass(this, LoadingFileActivity.class);
		// Uploads reuse LOADING_GET_FLAG, so their replies arrive in dataCallBack(int, JSONObject)
		// tagged with successFlag, the same path LoadingGet uses.
		startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	/**
	 * 上传文件简化版(不用输入目标域名的地址)
	 * 
	 * @param filepath
	 *            文件路径
	 * @param url
	 *            目标地址 比如Basic/addImg
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */

	public void UploadFileSimple(String filepath, String url, int successFlag) {
		// Plain string concatenation: "Basic/addImg" becomes CONST.baseUrl followed directly by
		// "Basic/addImg", with no separator added.
		UploadFile(filepath, CONST.baseUrl + url, successFlag);
	}

	/**
	 * 上传文件简化版(不用输入目标域名的地址)且成功标志默认是0
	 * 
	 * @param filepath
	 *            文件路径
	 * @param url
	 *            目标地址 比如Basic/addImg
	 */
	public void UploadFileSimple(String filepath, String url) {
		UploadFileSimple(filepath, url, 0);
	}

	/**
	 * 跳转并且加载
	 * 
	 * @param url
	 *            完整目标地址
	 * @param ActivityClass
	 * @param loadingmsg
	 *            加载中的文字 如果不需要定义用loadingJump
	 */
	public void LoadingJump(String url, Class<?> ActivityClass, String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		// The target Class travels as a Serializable extra; onActivityResult reads it back from
		// the result intent under the same key, casts it and passes it to jumpData.
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(this, LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_JUMP_FLAG);
	}

	/**
	 * 加载中到跳转简化版
	 * 
	 * @param url
	 *            目标地址 比如:Basic/addImg
	 * @param ActivityClass
	 *            跳转的activity
	 */
	public void LoadingJumpSimple(String url, Class<?> ActivityClass) {
		LoadingJump(CONST.baseUrl + url, ActivityClass, "载入中");
	}

	/**
	 * 加载到跳转 默认加载文字 载入中
	 * 
	 * @param url
	 *            完整目标地址
	 * @param ActivityClass
	 */
	public void LoadingJump(String url, Class<?> ActivityClass) {
		LoadingJump(url, ActivityClass, "载入中");
	}

	/**
	 * 加载到跳转 默认加载文字 载入中
	 * 
	 * @param url
	 *            UrlMap 完整目标地址
	 * @param ActivityClass
	 */
	public void LoadingJump(UrlMap url, Class<?> ActivityClass) {
		LoadingJump(url.toString(), ActivityClass, "载入中");
	}

	/**
	 * 加载数据后跳转，并结束当前页面
	 * 默认加载文字 加载中
	 * 
	 * @param url
	 *            UrlMap 完整目标地址
	 * @param ActivityClass
	 */
	public void LoadingJumpFinish(UrlMap url, Class<?> ActivityClass) {
		LoadingJumpFinish(url.toString(), ActivityClass, "加载中");
	}

	/**
	 * 加载数据后跳转，并结束当前页面
	 * 
	 * @param url
	 *            完整目标地址
	 * @param ActivityClass
	 * @param loadingmsg
	 *            加载中的文字 如果不需要定义用loadingJump
	 */
	public void LoadingJumpFinish(String url, Class<?> ActivityClass,
			String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("toActivity", ActivityClass);
		intent.setClass(this, LoadingActivity.class);
		// Differs from LoadingJump only in the request code, which makes onActivityResult finish
		// this activity right after starting the target.
		startActivityForResult(intent, CONST.LOADING_JUMP_FLAG_FINISH);
	}

	/**
	 * 加载
	 * 
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
	public void LoadingGet(String url, int successFlag, String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		intent.putExtra("url", url);
		intent.putExtra("successFlag", successFlag);
		intent.setClass(this, LoadingActivity.class);
		// onActivityResult reads successFlag back from the result intent, defaulting to 0, so one
		// screen can tell several requests apart in dataCallBack.
		startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	/**
	 * 加载 自定义提示语
	 * 
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
	public void LoadingGet(UrlMap url, int successFlag, String loadingmsg) {
		Intent intent = new Intent();
		intent.putExtra("loadingmsg", loadingmsg);
		// Same as the String overload, except that UrlMap.toString() supplies the URL string.
		intent.putExtra("url", url.toString());
		intent.putExtra("successFlag", successFlag);
		intent.setClass(this, LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_GET_FLAG);
	}

	/**
	 * 加载 默认 载入中
	 * 
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
	public void LoadingGet(String url, int successFlag) {
		LoadingGet(url, successFlag, "载入中");
	}

	/**
	 * 加载 UrlMap 默认 载入中
	 * 
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
	public void LoadingGet(UrlMap url, int successFlag) {
		LoadingGet(url.toString(), successFlag, "载入中");
	}

	/**
	 * 加载 默认 successFlag 为0 载入中
	 * 
	 * @param url
	 *            完整目标地址
	 */
	public void LoadingGet(String url) {
		LoadingGet(url, 0, "载入中");
	}

	/**
	 * 加载 UrlMap 默认 successFlag 为0 载入中
	 * 
	 * @param url
	 *            完整目标地址
	 */
	public void LoadingGet(UrlMap url) {
		LoadingGet(url.toString(), 0, "载入中");
	}

	/**
	 * 加载特殊(这个特殊是指 访问需要session的内容)
	 * 
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
	public void LoadingSpecil(UrlMap url, int successFlag) {
		LoadingSpecil(url.toString(), successFlag, "载入中");
	}

	/**
	 * 加载特殊(这个特殊是指 访问需要session的内容) 可以自定义提示语
	 * 
	 * @param url
	 *            完整目标地址
	 * @param successFlag
	 *            成功标志 如果不需要分辨是哪次回调可以用0 在dataCallBack(int flag,JSONObject jo);里面使用
	 */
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
		// The "special" extra and LOADING_SPECIL_FLAG mark a session-bound request; a success
		// result goes through dataCallBackCheckLogin to the four-argument dataCallBack, together
		// with the server's code and reason.
		intent.putExtra("special", true);
		intent.setClass(this, LoadingActivity.class);
		startActivityForResult(intent, CONST.LOADING_SPECIL_FLAG);
	}

	/**
	 * 载入(不用输入通用地址的前部) 加载文字是:载入中 成功标志是:0
	 * 
	 * @param url
	 *            目标地址 比如:Basic/addImg
	 */
	public void LoadingSimple(String url) {
		// The LoadingSimple overloads prefix baseUrl and supply defaults, so
		// LoadingSimple("Basic/addImg") equals LoadingGet(baseUrl + "Basic/addImg", 0, "载入中").
		LoadingGet(CONST.baseUrl + url, 0, "载入中");
	}

	/**
	 * 载入(不用输入通用地址的前部,可以自定义提示文字) 成功标志是:0
	 * 
	 * @param url
	 *            目标地址 比如:Basic/addImg
	 */
	public void LoadingSimple(String url, String loadingmsg) {
		LoadingGet(CONST.baseUrl + url, 0, loadingmsg);
	}

	/**
	 * 载入(不用输入通用地址的前部) 加载文字是:载入中
	 * 
	 * @param url
	 *            目标地址 比如:Basic/addImg
	 * @param successFlag
	 *            成功标志
	 */
	public void LoadingSimple(String url, int successFlag) {
		LoadingGet(CONST.baseUrl + url, successFlag, "载入中");
	}

	/**
	 * 加载界面以及文件界面的返回参数
	 * 
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes are tested before request codes, so network, data, failure and session
		// errors are handled alike for every request type; only results matching none of them
		// reach the request-specific branches. Cancelled results are ignored without a dialog.
		if (resultCode == RESULT_CANCELED) {

		} else if (resultCode == CONST.LOADINT_STATE_NET_ERROR) {
			ShowSureDlg("提示", "网络异常");
		} else if (resultCode == CONST.LOADINT_STATE_DATA_ERROR) {
			ShowSureDlg("抱歉", "服务器数据异常");
		} else if (resultCode == CONST.LOADINT_STATE_FAIL) {
			ShowSureDlg("提示", data.getStringExtra("info"));
		} else if (resultCode == CONST.LOADINT_STATE_NO_SESSION) {
			// With no stored credentials, now_tab becomes -1; onActivityResult runs before
			// onResume, so this activity's onResume at once begins the unwinding that ends with
			// MainActivity opening the welcome screen.
			ReStoreUser user = getRestore();
			if (user.isEmpty()) {
				getApp().setNow_tab(-1);
			} else {
				// Otherwise the old session is cleared and a login request is sent with the stored
				// account; its reply returns through LOADING_SPECIL_FLAG and is recognised in
				// dataCallBackCheckLogin by LOGIN_SPECIAL_FLAG.
				HttpTools.ClearSession();
				UrlMap url = new UrlMap("technician/login");
				url.put("Account", user.getUsername());
				url.put("PassWord", user.getPassword());
				LoadingSpecil(url, CONST.LOGIN_SPECIAL_FLAG, "session过期，重新登陆!");
			}
		} else if (requestCode == CONST.LOADING_GET_FLAG) {
			try {
				// Every result code not caught above lands here; a missing or empty "data" string
				// yields a null JSONObject, so overrides must accept null, while malformed JSON
				// shows the data-error dialog instead of calling back.
				String datastr = data.getStringExtra("data");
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
				// Only a success result starts the target, which receives the raw response string
				// through getData; other unmatched result codes do nothing.
				jumpData((Class) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
				break;
			}
		} else if (requestCode == CONST.LOADING_JUMP_FLAG_FINISH) {
			switch (resultCode) {
			case CONST.LOADINT_STATE_SUCCESS:
				jumpData((Class) data.getSerializableExtra("toActivity"),
						data.getStringExtra("data"));
				// startActivity comes before finish, so the new screen is launched before this one
				// leaves the stack.
				finish();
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
					// reason is normalised to "" so callbacks never receive null; code defaults to
					// -1 when the result lacks it.
					if (reason == null || reason.isEmpty()) {
						reason = "";
					}
					if (datastr == null || datastr.isEmpty()) {
						dataCallBackCheckLogin(code, successFlag, null,reason);
					} else {
						dataCallBackCheckLogin(code, successFlag, new JSONObject(
								datastr),reason);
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
	 * Intercepts the automatic re-login reply; every other session-bound reply is forwarded
	 * unchanged to the four-argument dataCallBack.
	 */
	private void dataCallBackCheckLogin(int code, int successFlag, JSONObject data,String reason) {
		if (successFlag == CONST.LOGIN_SPECIAL_FLAG) {
			// Code 1 means re-login succeeded, and the reply's myinfo, timeInfo and arrays refill
			// MyApp. The first city becomes the current one, so cityInfo needs at least one entry.
			// A missing key throws midway, leaving earlier setters applied, and shows the
			// data-error dialog.
			if (code == 1) {
				MyApp myapp = getApp();
				try {
					myapp.setMyinfo(Tools.toObjectTechnicianInfo(data
							.getJSONObject("myinfo")));
					myapp.getMyinfo().setWorktimeFlag(data.getString("timeInfo"));
					List<City> listCity = Tools
							.toArrayCity(data.getJSONArray("cityInfo"));
					myapp.setListCity(listCity);
					myapp.setCurrentCityId(listCity.get(0).getId());
					myapp.setListStore(Tools.toArrayStore(data
							.getJSONArray("storeInfo")));
					myapp.setListTechnician(Tools.toArrayTechnician(data
							.getJSONArray("technicianInfo")));
					myapp.setListItem(Tools.toArrayItem(data
							.getJSONArray("itemInfo")));
					myapp.setListItemOrder(Tools.toArrayItemOrder(data
							.getJSONArray("itemOrderInfo")));
				} catch (JSONException e) {
					e.printStackTrace();
					ShowSureDlg("抱歉", "服务器数据异常");
				}
			} else {
				// Any other code blanks the stored credentials, so the next expired session takes
				// the no-credentials path back to the welcome screen.
				ShowSureDlg("抱歉", "您的密码已经被其他客户端修改，请重新登陆");
				setRestore("", "");
			}
		}else{
			dataCallBack(code, successFlag, data,reason);
		}
	}

	/**
	 * 有session的get回调(若用自己的get请求则要复写这个方法)
	 * 
	 * @param code
	 *            返回码
	 * @param data
	 *            若返回json数据组则以jo=new JSONObject(data.getString("data"))返回给
	 *            dataCallBack()
	 */
	public void dataCallBack(int code, int successFlag, JSONObject data,String reason) {

	}

	/**
	 * 请求的回调(若用自己的get请求则要复写这个方法)
	 * 
	 * @param successFlag
	 *            成功标志 --> 用于区分是哪次调用的回调
	 * @param data
	 *            若返回json数据组则以jo=new JSONObject(data.getString("data"))返回给
	 *            dataCallBack()
	 */
	public void dataCallBack(int successFlag, JSONObject data) {
		// The default only logs; screens that issue plain loads override this to consume the
		// reply.
		L("father" + successFlag + "==" + data);
	}

	/**
	 * Uses only the first row of records; when the table has no row, it inserts a blank one and
	 * returns empty strings, which gives setRestore a row to update.
	 */
	public ReStoreUser getRestore() {
		DatabaseHelper dbHelper;
		SQLiteDatabase db;
		dbHelper = new DatabaseHelper(this, "ZuLiaoJiShi_Records_db");
		db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("records", new String[] { "username",
				"password" }, "", null, "", "", "");
		String username;
		String password;
		if (cursor.moveToNext()) {
			username = cursor.getString(cursor.getColumnIndex("username"));
			password = cursor.getString(cursor.getColumnIndex("password"));
		} else {
			ContentValues values = new ContentValues();
			values.put("username", "");
			values.put("password", "");
			dbHelper.getWritableDatabase().insert("records", null, values);
			username = "";
			password = "";
		}
		cursor.close();
		dbHelper.close();
		return new ReStoreUser(username, password);
	}

	public void setRestore(String username, String password) {
		DatabaseHelper dbHelper;
		SQLiteDatabase db;
		dbHelper = new DatabaseHelper(this, "ZuLiaoJiShi_Records_db");
		db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		// An empty where clause updates every row in records; if getRestore has never run on this
		// database, there is no row and nothing is stored.
		db.update("records", values, "", null);
		dbHelper.close();
	}

	// *****************location************************
	/** 求两个经纬度的直线距离 */
	public String getDistance(Technician technician) {
		// DistanceUtil returns metres between the technician and the app's stored position; each
		// LatLng takes the X value as latitude and Y as longitude.
		double totle_distance = DistanceUtil.getDistance(
				new LatLng(technician.getLocationX(), technician
						.getLocationY()),// 技师定位
				new LatLng(getApp().getLocationX(), getApp().getLocationY()));
		DecimalFormat df = new DecimalFormat(".##");
		// Above 1000 m the result switches to km, and ".##" keeps at most two decimals with no
		// forced leading zero: 1234.5 m gives "1.23km", exactly 1000 m gives "1000m", 0.5 m gives
		// ".5m".
		if (totle_distance > 1000) {
			return df.format(totle_distance / 1000) + "km";
		} else {
			return df.format(totle_distance) + "m";
		}
	}

	/** 求两个经纬度的直线距离 */
	public String getDistance(Store store) {
		// Same computation and formatting as the Technician overload, using the store's position.
		double totle_distance = DistanceUtil.getDistance(
				new LatLng(store.getLocationX(), store
						.getLocationY()),// 门店定位
				new LatLng(getApp().getLocationX(), getApp().getLocationY()));
		DecimalFormat df = new DecimalFormat(".##");
		if (totle_distance > 1000) {
			return df.format(totle_distance / 1000) + "km";
		} else {
			return df.format(totle_distance) + "m";
		}
	}

	// **************Activity混合*****************

	public void goBack(View view) {
		// Takes a View so layouts can bind it through android:onClick.
		finish();
	}

	public void setTitleInfo(String titletext) {
		// The current layout must contain R.id.title, otherwise findViewById returns null and
		// setText throws.
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titletext);
	}

	public void setTitleInfo(String titletext, String titlebuttontext,
			OnClickListener buttonlistener) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(titletext);
		// This overload also needs R.id.title_button in the layout.
		Button titlebutton = (Button) findViewById(R.id.title_button);
		titlebutton.setText(titlebuttontext);
		titlebutton.setOnClickListener(buttonlistener);
	}

	public MyApp getApp() {
		// Casts the application context, so the manifest's application class must be MyApp or this
		// throws ClassCastException.
		return (MyApp) getApplicationContext();
	}

	// **************Activity跳转****************

	public void jump(Class<?> ActivityClass) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityClass);
		startActivity(intent);
	}

	public void jumpData(Class<?> ActivityClass, String data) {
		Intent intent = new Intent();
		// The target reads this string back with getData.
		intent.putExtra("data", data);
		intent.setClass(this, ActivityClass);
		startActivity(intent);
	}

	public void SayLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void SayShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void doCallBack() {
		// Runs when the confirm button of ShowSureDlgCallBack is pressed; subclasses override it
		// to act after the dialog closes.
		L("对话框返回,BaseAcitivty");
	}

	// ********************警告框相关***********************
	public void ShowSureDlgCallBack(String title, String info) {
		// Uses the commondlg layout, which must provide title, info and sure views.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before doCallBack runs.
				dialog.cancel();
				doCallBack();
			}
		});
		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void ShowSureDlg(String title, String info) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.commondlg);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void SayDlg(String msg) {
		// Shorthand for ShowSureDlg with a fixed title.
		ShowSureDlg("提示", msg);
	}

	// ***************Share****************
	public void ShowShareDlg() {
		// The share SDK is initialised before the OnekeyShare panel is configured and shown on
		// this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("欢迎使用按一按");
		oks.setTitleUrl("欢迎使用按一按");
		oks.setText("欢迎使用按一按");
		oks.setImageUrl(CONST.ShareImg);
		oks.setUrl("http://service.example/Pedicure/apk/technician.apk");
		oks.setComment("欢迎使用按一按");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://service.example/Pedicure/apk/technician.apk");
		oks.show(this);
	}

	// *************返回键处理*******************
	@Override
	protected void onResume() {
		super.onResume();
		// now_tab values: 0 means nothing pending, 1 to 4 request a tab, -1 an expired session, -2
		// an exit. Screens other than these two finish, so each resumed activity down the stack
		// closes until one of them handles the value and resets it to 0.
		if (getApp().getNow_tab() != 0) {
			if (getClass() == MainActivity.class) {
				if (getApp().getNow_tab() == -1) {
					// Expired session: the welcome screen is started, the pending value reset,
					// session and app data cleared, and MainActivity finished.
					jump(WelecomeActivity.class);
					getApp().setNow_tab(0);
					SayLong("超时，请重新登陆");
					HttpTools.ClearSession();
					getApp().Clear();
					finish();
				} else if (getApp().getNow_tab() == -2) {
					HttpTools.ClearSession();
					getApp().Clear();
					getApp().setNow_tab(0);
					finish();
					// -2 is the exit request from NeedSureCallBack; after cleanup, System.exit
					// ends the process.
					System.exit(0);
				} else {
					((MainActivity) this).setTabSelection(getApp().getNow_tab() - 1);
					getApp().setNow_tab(0);
				}
			} else if (getClass() == WelecomeActivity.class
					&& getApp().getNow_tab() == -2) {
				HttpTools.ClearSession();
				getApp().Clear();
				getApp().setNow_tab(0);
				System.exit(0);
			} else {
				finish();
			}
		}
	}

	public void SelectView(View view) {
		try {
			// Each tab button stores its 1-based number and closes this screen; onResume of the
			// screens beneath passes it down to MainActivity.
			if (view.getId() == R.id.tab1_button) {
				getApp().setNow_tab(1);
				finish();
			} else if (view.getId() == R.id.tab2_button) {
				getApp().setNow_tab(2);
				finish();
			} else if (view.getId() == R.id.tab3_button) {
				getApp().setNow_tab(3);
				finish();
			} else if (view.getId() == R.id.tab4_button) {
				getApp().setNow_tab(4);
				finish();
			}
		} catch (EnumConstantNotPresentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isdefault;
		// Every back press in a subclass that does not override this asks for confirmation and
		// consumes the event, so Activity's default back handling never runs; other keys go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			isdefault = true;
			ShowNeedSureDlg("提示", "是否退出程序?");
		} else {
			isdefault = super.onKeyDown(keyCode, event);
		}
		return isdefault;
	}

	public void L(String msg) {
		// Writes to standard output.
		System.out.println(msg);
	}

	public void ShowNeedSureDlg(String title, String info) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The needsuredlg layout must provide title, info, sure and cancel views.
		dialog.setContentView(R.layout.needsuredlg);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title);
		TextView info_tv = (TextView) dialog.findViewById(R.id.info);
		title_tv.setText(title);
		info_tv.setText(info);
		Button sure = (Button) dialog.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Confirm runs NeedSureCallBack after closing the dialog; cancel only closes it.
				NeedSureCallBack();
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void NeedSureCallBack() {
		// Root screens simply finish; any deeper screen sets -2 first, so onResume down the stack
		// unwinds it and ends the process at MainActivity or WelecomeActivity.
		if (getClass() == WelecomeActivity.class
				|| getClass() == MainActivity.class) {
			finish();
		} else {
			getApp().setNow_tab(-2);
			finish();
		}
	}

}
