// Stand-in for ShareSDK's framework entry point; the share dialog itself is OnekeyShare.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
