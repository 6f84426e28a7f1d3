/*
 * Upload counterpart of LoadingActivity: it sends the file at filepath to url on a worker thread
 * and maps the JSON reply to the same CONST result codes. It always shows a fixed uploading
 * message and has no special mode or target class. An empty reply gives NET_ERROR. Code 0 gives
 * FAIL with the reason as info, 1 gives SUCCESS with data and successFlag, and -1 gives
 * NO_SESSION. Any other code, or JSON that cannot be parsed, gives DATA_ERROR.
 */
package com.ralsalor.zuliao_jishi.support;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.tool.HttpTools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoadingFileActivity extends BaseActivity {

	private int successFlag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		Intent intent = getIntent();
		final String url = intent.getStringExtra("url");
		final String filepath = intent.getStringExtra("filepath");
		successFlag = intent.getIntExtra("successFlag", 0);
		TextView showMsg = (TextView) findViewById(R.id.showMsg);
		showMsg.setText("上传中");
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				// The reply string goes to the handler on the main thread, where an empty string
				// counts as a network failure.
				msg.obj=HttpTools.uploadFile(filepath, url);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			if (str.isEmpty()) {
				setResult(CONST.LOADINT_STATE_NET_ERROR);
				finish();
			} else {
				try {
					JSONObject jb = new JSONObject(str);
					int code = jb.getInt("code");
					if (code == -1 || code == 1 || code == 0) {
						if (code == 0) {
							String reason = jb.getString("reason");
							Intent in = new Intent();
							in.putExtra("info", reason);
							setResult(CONST.LOADINT_STATE_FAIL, in);
							finish();
						} else if (code == 1) {
							Intent in = new Intent();
							if (!jb.isNull("data"))
								in.putExtra("data", jb.getJSONObject("data")
										.toString());
							// successFlag is echoed so the caller can tell its uploads apart.
							in.putExtra("successFlag", successFlag);
							setResult(CONST.LOADINT_STATE_SUCCESS, in);
							finish();
						} else if (code == -1) {
							setResult(CONST.LOADINT_STATE_NO_SESSION);
							finish();

						}

					} else {
						setResult(CONST.LOADINT_STATE_DATA_ERROR);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					setResult(CONST.LOADINT_STATE_DATA_ERROR);
					finish();
				}

			}
		}
	};

}
