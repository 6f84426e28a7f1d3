/*
 * A profile hub for the signed-in technician. onCreate copies profile fields from the "data" extra
 * JSON into the Technician object held by MyApp and sets MyApp.update. onResume repaints the views
 * from that same object, so changes that the SelfCenter_* editors write into it show up on return.
 * The On* handlers open those editors, and OnUploadVerify picks a gallery image and passes its URI
 * to the verify screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SelfCenterActivity extends BaseActivity {
	private ImageView Image=null;

	private TextView name=null;
	private TextView phone=null;
	private TextView thisordernum=null;
	private TextView totalordernum=null;
	
	private TextView card=null;
	private TextView bankcard=null;
	private TextView bankname=null;
	private TextView contact=null;
	
	private TextView myaddress=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter);
		initView();
		Intent intent=getIntent();
		// If a key is missing, the fields set before it keep their new values and the rest keep
		// their old ones; for example, a missing "sex" leaves imgUrl and name already updated.
		try {
			JSONObject obj = new JSONObject(intent.getStringExtra("data"));
			Technician myinfo=getApp().getMyinfo();
			myinfo.setImgUrl(obj.getString("imgUrl"));
			myinfo.setName(obj.getString("name"));
			myinfo.setSex(obj.getString("sex"));
			myinfo.setSexFlag(obj.getInt("sexFlag"));
			// The telephone value is stored as the contact, and onResume shows it both as the
			// phone and as the contact.
			myinfo.setContact(obj.getString("telephone"));
			myinfo.setThisReservedNum(obj.getInt("thisReservedNum"));
			myinfo.setTotalReservedNum(obj.getInt("totalReservedNum"));
			myinfo.setCardKind(obj.getString("cardKind"));
			myinfo.setCardKindFlag(obj.getInt("cardKindFlag"));
			myinfo.setCardNumber(obj.getString("cardNumber"));
			myinfo.setBankName(obj.getString("bankName"));
			myinfo.setBankNameFlag(obj.getInt("bankNameFlag"));
			myinfo.setBankNumber(obj.getString("bankNumber"));
			myinfo.setAddress(obj.getString("address"));
			myinfo.setServiceRange(obj.getString("serviceRange"));
			myinfo.setInfo(obj.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		MyApp.update = true;
	}
	@Override
	protected void onResume() {
		// Refreshing here rather than in onCreate picks up edits made by the editor screens before
		// they finish.
		super.onResume();
		Technician myinfo=getApp().getMyinfo();
		Tools.setImgurl(myinfo.getImgUrl(), Image);
		name.setText(myinfo.getName());
		phone.setText(myinfo.getContact());
		totalordernum.setText(myinfo.getTotalReservedNum()+"单");
		thisordernum.setText(myinfo.getThisReservedNum()+"单");
		
		// The card row is left blank; the card number is shown, masked, only in
		// SelfCenter_CardActivity.
		card.setText("");
		bankcard.setText(myinfo.getBankNumber());
		bankname.setText(myinfo.getBankName());
		contact.setText(myinfo.getContact());
		myaddress.setText(myinfo.getAddress());
		
	}
	
	//初始化页面的组件控件
	void initView()
	{
		setTitleInfo("个人中心");
		Image=(ImageView) findViewById(R.id.Image);
		name=(TextView) findViewById(R.id.name);
		phone=(TextView) findViewById(R.id.phone);
		thisordernum=(TextView) findViewById(R.id.thisordernum);
		totalordernum=(TextView) findViewById(R.id.totalordernum);
		
		card=(TextView) findViewById(R.id.card);
		bankcard=(TextView) findViewById(R.id.bankcard);
		bankname=(TextView) findViewById(R.id.bankname);
		contact=(TextView) findViewById(R.id.contact);

		myaddress=(TextView) findViewById(R.id.myaddress);
		
	}

	public void OnUserInfo(View view) {
		jump(SelfCenter_UserInfoActivity.class);
	}

	public void OnCard(View view) {
		jump(SelfCenter_CardActivity.class);
	}
	public void OnBankCard(View view) {
		jump(SelfCenter_BankCardActivity.class);
	}
	public void OnBankName(View view) {
		jump(SelfCenter_BankNameActivity.class);
	}
	public void OnContact(View view) {
		jump(SelfCenter_ContactActivity.class);
	}
	public void OnMyAddress(View view) {
		jump(SelfCenter_MyAddressActivity.class);
	}
	/**
	 * Unlike the other rows, this one passes the technician/myget request and the target class to
	 * LoadingJump instead of calling jump.
	 */
	public void OnMyGet(View view) {
		UrlMap url=new UrlMap("technician/myget");
		LoadingJump(url.toString(),SelfCenter_MyGetActivity.class);
	}
	public void OnChangePassWord(View view) {
		jump(SelfCenter_ChangePassWordActivity.class);
	}
	public void OnChangeInfo(View view) {
		jump(SelfCenter_InfoActivity.class);
	}
	
	public void OnChangeServiceRange(View view) {
		jump(SelfCenter_ServiceRangeActivity.class);
	}
	
	public void OnUploadVerify(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	/**
	 * The request code that ties the pick intent in OnUploadVerify to onActivityResult.
	 */
	static final int RESULT_LOAD_IMAGE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns before data is read, so a cancelled pick never reaches data.getData().
		if(resultCode==RESULT_CANCELED)
		{
			return;
		}
		if (requestCode == RESULT_LOAD_IMAGE) {
			Uri selectedImage = data.getData();
			
			
			// The chosen image URI travels to the verify screen as a string.
			jumpData(SelfCenter_VerifyActivity.class,selectedImage.toString());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
