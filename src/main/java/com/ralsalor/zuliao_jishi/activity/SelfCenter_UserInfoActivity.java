/*
 * Shows the technician's profile screen and lets them change avatar, name and sex. Picking an
 * avatar opens the system gallery, and the chosen image URI is handed to SelfCenter_VerifyActivity
 * for upload. Tapping the name opens SelfCenter_NameActivity. Tapping sex opens a bottom dialog
 * whose first two buttons send a sex-change request. dataCallBack writes the returned values into
 * the app-wide technician info and closes that same dialog, so the `dialog` field links the two
 * methods. onResume re-reads that shared info, so edits made on other screens appear on return.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_UserInfoActivity extends BaseActivity 
{
	/**
	 * Request code sent with the gallery intent and matched again in onActivityResult.
	 */
	static final int RESULT_LOAD_IMAGE = 1;
	private Dialog dialog; 
	private ImageView Image = null;
	private TextView Name = null,Sex=null,Phone=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_userinfo);
		setTitleInfo("个人信息");
		InitComponent();
	}

	private void InitComponent() 
	{
		Image=(ImageView)findViewById(R.id.Image);
		Name=(TextView)findViewById(R.id.Name);
		Sex=(TextView)findViewById(R.id.Sex);
		Phone=(TextView)findViewById(R.id.Phone);
		
		// Phone is filled once here from the stored username, not in onResume, so it does not
		// follow later changes to the shared technician info.
		Phone.setText(getRestore().getUsername()+"(已锁定)");
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Reloaded on every resume so a name changed in SelfCenter_NameActivity, or a sex change,
		// shows as soon as this screen is back in front.
		Technician user=getApp().getMyinfo();
		Tools.setImgurl(user.getImgUrl(), Image);
		Name.setText(user.getName());
		Sex.setText(user.getSex());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Cancelled results are dropped entirely, for any request code; they never reach
		// super.onActivityResult.
		if (resultCode != RESULT_CANCELED) 
		{
			if (requestCode == RESULT_LOAD_IMAGE)
			{
				Uri selectedImage = data.getData();
				// The URI is passed as a string; SelfCenter_VerifyActivity reads it back with
				// getData and turns it into a file path only when uploading.
				jumpData(SelfCenter_VerifyActivity.class, selectedImage.toString());
			} 
			else 
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	public void onTouXiang(View view)
	{
		Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}
	
	public void onName(View view)
	{
		jump(SelfCenter_NameActivity.class);
	}
	
	public void onSex(View view)
	{
		ShowSexDlg();
	}

	private void ShowSexDlg() 
	{
		dialog = new Dialog(this, R.style.greydialog);
		dialog.setContentView(R.layout.sexchoicedlg);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		// With BOTTOM gravity, y is an offset up from the bottom edge, so the dialog sits 200
		// pixels above it.
		lp.y = 200;
		dialogWindow.setAttributes(lp);
		
		Button menu1 = (Button) dialog.findViewById(R.id.menu1);
		menu1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				UrlMap url=new UrlMap("technician/changesex");
				// Button one sends sex 0 and button two sends 1. The display text and flag shown
				// afterwards come from the server reply, not from these numbers.
				url.put("sex", 0);
				LoadingGet(url);
			}
		});
		
		Button menu2 = (Button) dialog.findViewById(R.id.menu2);
		menu2.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				UrlMap url=new UrlMap("technician/changesex");
				url.put("sex", 1);
				LoadingGet(url);
			}
		});
		
		Button menu3 = (Button) dialog.findViewById(R.id.menu3);
		menu3.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});
		
		// Touching outside does not close the dialog; only the third button or a parsed reply in
		// dataCallBack does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public void dataCallBack(int successFlag, JSONObject data) 
	{
		try 
		{
			// successFlag is not checked. If the reply lacks "sex" or "sexFlag", the JSONException
			// path shows an error dialog and the choice dialog stays open.
			String sex=data.getString("sex");
			int sexFlag=data.getInt("sexFlag");
			getApp().getMyinfo().setSex(sex);
			getApp().getMyinfo().setSexFlag(sexFlag);
			SayShort("修改成功！");
			dialog.cancel();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			SayDlg("数据异常");
		}
	}
}
