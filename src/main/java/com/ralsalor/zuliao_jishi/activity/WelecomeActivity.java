/*
 * Entry screen. It initialises the Getui push SDK and asks the server for its version.
 * dataCallBack compares that version with CONST.version. A mismatch shows an update dialog. A
 * match sets `flag` and, if credentials are stored, logs in automatically. The login and register
 * buttons repeat the version check until `flag` is set. onResume leaves for MainActivity as soon
 * as the app reports a logged-in user.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.igexin.sdk.PushManager;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.ReStoreUser;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.CONST;
import com.ralsalor.zuliao_jishi.support.UrlMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WelecomeActivity extends BaseActivity 
{
	/**
	 * Set only once the server version matches; until then both buttons only repeat the version
	 * request.
	 */
	private boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welecome);
		
		//初始化个推
	    PushManager.getInstance().initialize(this.getApplicationContext());
		
		LoadingSimple("technician/version");
	}
	
	@Override
	public void dataCallBack(int successFlag, JSONObject data) 
	{
		try 
		{
			// Any version other than CONST.version (case-insensitive) shows the update dialog, and flag
			// stays false.
			if (!data.getString("version").equalsIgnoreCase(CONST.version))
			{
				ShowVersionDlg(data.getString("url"));
			}
			else
			{
				// Set before the credential check, so the buttons work even when no user is
				// stored.
				flag=true;
				//自动登录
				ReStoreUser user=getRestore();
				if (!user.isEmpty())
				{
					UrlMap url=new UrlMap("technician/login");
					url.put("Account", user.getUsername());
					url.put("PassWord", user.getPassword());
					
					LoadingSpecil(url, CONST.LOGIN_SPECIAL_FLAG);
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			ShowSureDlg("抱歉", "服务器数据异常");
		}
	}	
	
	public void ShowVersionDlg(final String url)
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.versiondlg);
		
		Button sure = (Button) dialog.findViewById(R.id.sure);  
        sure.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	// The download URL opens in a web view while this screen stays open behind it;
            	// cancelling the update instead closes the screen.
            	jumpWebViewNoneActivity(url);
        		dialog.cancel();
            }  
        });  
        
        Button cancel = (Button) dialog.findViewById(R.id.cancel);  
        cancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	dialog.cancel();
            	finish();
            }  
        });  
        
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public void goLogin(View view)
	{
		if(!flag)
		{
			// The answer arrives in dataCallBack, which may also start the automatic login if the
			// version now matches.
			LoadingSimple("technician/version", "版本检测中");
		}
		else
		{
			//自动登录
			ReStoreUser user=getRestore();
			if (!user.isEmpty())
			{
				UrlMap url=new UrlMap("technician/login");
				url.put("Account", user.getUsername());
				url.put("PassWord", user.getPassword());
				LoadingSpecil(url, CONST.LOGIN_SPECIAL_FLAG);
				// The return stops the code from also opening LoginActivity while the automatic
				// login request is running.
				return;
			}
			
			jump(LoginActivity.class);
		}
	}
	
	public void goRegiest(View view)
	{
		if(!flag)
		{
			LoadingSimple("technician/version", "版本检测中");
		}
		else
		{
			UrlMap url=new UrlMap("technician/cityList");
			// Passes the city-list request URL with RegirestActivity as the target screen and a
			// loading message.
			LoadingJump(url.toString(), RegirestActivity.class, "载入中");
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		if (getApp().isLogin())
		{
			// Finishing first keeps this screen off the back stack, so Back from MainActivity does
			// not return here.
			finish();
			jump(MainActivity.class);
		}
	}
}
