/*
 * A read-only view of the technician's ID document: the number is shown masked and the kind is
 * shown plainly, and OnSave only closes the screen.
 */
package com.ralsalor.zuliao_jishi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Technician;
import com.ralsalor.zuliao_jishi.support.BaseActivity;

@SuppressLint("NewApi")
public class SelfCenter_CardActivity extends BaseActivity {
	private TextView num = null;
	private TextView cardname = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcenter_card);

		setTitleInfo("证件");
		num = (TextView) findViewById(R.id.number);
		cardname = (TextView) findViewById(R.id.cardname);
		
		
		Technician myinfo = getApp().getMyinfo();
		// An empty number shows just the label.
		if (myinfo.getCardNumber().isEmpty())
			num.setText("证件号:" + myinfo.getCardNumber());
		else {
			// Numbers longer than 5 characters keep their first five and then always show eight
			// asterisks, whatever the length; for example, "ABCDEFGH" becomes "ABCDE********".
			// Numbers of 5 characters or fewer are shown in full.
			if (myinfo.getCardNumber().length() > 5) {
				StringBuffer sb = new StringBuffer(myinfo.getCardNumber());
				sb.replace(5, sb.length(), "********");
				num.setText("证件号:" + sb.toString());
			} else
				num.setText("证件号:" + myinfo.getCardNumber());
		}

		cardname.setText("证件类型：" + myinfo.getCardKind());
	}

	public void OnSave(View view) {
		finish();
	}


}
