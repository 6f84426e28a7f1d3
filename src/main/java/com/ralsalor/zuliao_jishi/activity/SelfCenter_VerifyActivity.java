/*
 * Previews an image and uploads it for verification. The first image URI string comes from the
 * launching screen through getData, and the gallery picker can replace it. OnSave converts the
 * current URI to a file path and uploads it. A parsed reply stores the returned image URL in the
 * shared technician info and shows a confirmation dialog, and doCallBack closes the screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenter_VerifyActivity extends BaseActivity 
{
	static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * Holds a content URI string, not a file path; uriToPath converts it only at upload time.
	 */
	private String path;
	private ImageView image=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_img);
		setTitleInfo("上传认证信息");
		path=getData();
		image=(ImageView)findViewById(R.id.image);
		Tools.setImglocal(path, image);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode != RESULT_CANCELED) 
		{
			if (requestCode == RESULT_LOAD_IMAGE)
			{
				Uri selectedImage = data.getData();
				// Replaces the previewed image, so OnSave uploads the most recent pick.
				path=selectedImage.toString();
				Tools.setImglocal(path, image);
			} 
			else 
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	public void OnChoiceImg(View view)
	{
		Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}
	
	public void OnSave(View view)
	{
		UploadFileSimple(uriToPath(path), "technician/technicianVerifyImgUpload");
	}
	
	@Override
	public void dataCallBack(int successFlag, JSONObject data) 
	{
		try 
		{
			getApp().getMyinfo().setImgUrl(Tools.toObjectTechnicianMyInfoDetail(data).getImgUrl());
			ShowSureDlgCallBack("提示", "上传成功,等待审核！");
		} 
		catch (JSONException e) 
		{
			// On a parse failure only the stack trace is printed; no message is shown and the
			// screen stays open.
			e.printStackTrace();
		}
	}
	@Override
	public void doCallBack() 
	{
		finish();
	}
	
}
