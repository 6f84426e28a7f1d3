package com.ralsalor.zuliao_jishi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;

import com.ralsalor.zuliao_jishi.activity.*;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.WebViewActivity;
import com.ralsalor.zuliao_jishi.tool.HttpTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;


/** The More tab and the self centre run from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfCenterJobsTest {
	/** The gallery's media provider: each picked image's DATA column is a real file. */
	public static class Gallery extends ContentProvider {
		static File file;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			c.addRow(new Object[] { file.getPath() });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void backend() {
		AppDriver.startBackend();
	}

	private static AppDriver selfCentre() {
		AppDriver app = AppDriver.login("13800000001", "123456").click(R.id.selfcenter_button);
		app.top(SelfCenterActivity.class);
		return app;
	}

	/** Taps the row that holds the view. */
	private static AppDriver row(AppDriver app, int id) {
		View v = app.view(id);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		return app.settle();
	}

	private static MyApp myApp(AppDriver app) {
		return (MyApp) app.top().getApplication();
	}

	@Test
	public void checkForUpdate() {
		AppDriver app = AppDriver.login("13800000001", "123456").click(R.id.tab4_Layout).clickText("检查更新");
		assertEquals("已是最新版本", app.toast());
		app.top(MainActivity.class);
		Backend.setVersion("1.02");
		app.clickText("检查更新");
		WebView web = (WebView) app.top(WebViewActivity.class).findViewById(R.id.webshow);
		assertEquals("http://service.example/Pedicure/apk/technician.apk", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void moreScreens() {
		AppDriver app = AppDriver.login("13800000001", "123456").click(R.id.tab4_Layout);
		String[] names = { "使用须知", "关于我们", "退款说明" };
		Class<?>[] screens = { More_InfoActivity.class, More_AboutUsActivity.class, More_SendBackActivity.class };
		for (int i = 0; i < names.length; i++) {
			assertEquals(screens[i], app.clickText(names[i]).top().getClass());
			assertEquals(names[i], app.text(R.id.title));
			app.clickText("返回").top(MainActivity.class);
		}
	}

	@Test
	public void callTheHotline() {
		AppDriver app = AppDriver.login("13800000001", "123456").click(R.id.tab4_Layout).clickText("联系电话");
		Intent dial = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void overview() {
		String s = selfCentre().screenText();
		for (String t : new String[] { "个人中心", "李明", "13800000001", "2单", "4单", "6222020200000001", "中国工商银行",
				"北京市朝阳区光华路1号" })
			assertTrue(t + " in " + s, s.contains(t));
	}

	@Test
	public void editScreensSaveThroughTheBackend() {
		AppDriver app = selfCentre();
		row(app, R.id.name).top(SelfCenter_UserInfoActivity.class);
		row(app, R.id.Name).type(R.id.name, "李明明").clickText("保存");
		assertEquals("李明明", app.text(R.id.Name));
		app.clickText("返回");
		row(app, R.id.bankcard).type(R.id.number, "6222020200000099").clickText("保存");
		row(app, R.id.bankname).select(R.id.BankNameSpinner, 3).clickText("保存");
		row(app, R.id.myaddress).type(R.id.address, "北京市朝阳区光华路9号").clickText("保存");
		app.clickText("我的格言").type(R.id.info, "用心服务").clickText("保存");
		app.clickText("服务范围").type(R.id.servicerange, "朝阳区 东城区").clickText("保存");
		app.top(SelfCenterActivity.class);
		String s = app.screenText();
		for (String t : new String[] { "李明明", "6222020200000099", "中国建设银行", "北京市朝阳区光华路9号" })
			assertTrue(t + " in " + s, s.contains(t));
		// the backend keeps them: the self centre loads them again from the home tab
		app.clickText("返回").click(R.id.selfcenter_button);
		app.top(SelfCenterActivity.class);
		assertEquals(s, app.screenText());
		assertEquals("用心服务", app.clickText("我的格言").text(R.id.info));
		assertEquals("朝阳区 东城区", app.clickText("返回").clickText("服务范围").text(R.id.servicerange));
	}

	/** Saves the emptied field: refused on the spot, the screen stays. */
	private static void refused(AppDriver app, int field) {
		Activity screen = app.type(field, "").top();
		app.clickText("保存");
		assertEquals("不允许为空", app.toast());
		assertEquals(screen, app.top());
		app.clickText("返回");
	}

	@Test
	public void emptyFieldsAreRefusedWithoutARequest() {
		AppDriver app = row(selfCentre(), R.id.name);
		refused(row(app, R.id.Name), R.id.name);
		app.clickText("返回");
		refused(row(app, R.id.bankcard), R.id.number);
		refused(row(app, R.id.myaddress), R.id.address);
		refused(app.clickText("我的格言"), R.id.info);
		refused(app.clickText("服务范围"), R.id.servicerange);
		// nothing reached the backend: it still gives the seed values
		app.clickText("返回").click(R.id.selfcenter_button);
		String s = app.screenText();
		for (String t : new String[] { "李明", "6222020200000001", "北京市朝阳区光华路1号" })
			assertTrue(t + " in " + s, s.contains(t));
		assertEquals("从业八年，擅长足底反射疗法。", app.clickText("我的格言").text(R.id.info));
		assertEquals("朝阳区", app.clickText("返回").clickText("服务范围").text(R.id.servicerange));
	}

	@Test
	public void sexDialogChangesIt() {
		AppDriver app = row(selfCentre(), R.id.name);
		assertEquals("男", app.text(R.id.Sex));
		row(app, R.id.Sex).clickText("女");
		assertEquals("修改成功！", app.toast());
		assertNull(app.dialog());
		assertEquals("女", app.text(R.id.Sex));
		app.clickText("返回").clickText("返回").click(R.id.selfcenter_button);
		assertEquals("女", row(app, R.id.name).text(R.id.Sex));
		row(app, R.id.Sex).clickText("男");
		assertEquals("男", app.text(R.id.Sex));
	}

	private static byte[] served(String path) throws Exception {
		InputStream in = new URL("http://api.example/Pedicure/" + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	/** Answers the gallery pick with an image, uploads it and returns the profile's image URL. */
	private static String pickAndUpload(AppDriver app, byte[] image) throws Exception {
		Files.write(Gallery.file.toPath(), image);
		Intent pick = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		app.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		app.top(SelfCenter_VerifyActivity.class);
		app.clickText("上传");
		assertEquals("上传成功,等待审核！", app.dialogInfo());
		app.closeDialog(R.id.sure);
		String url = myApp(app).getMyinfo().getImgUrl();
		assertArrayEquals(image, served(url));
		return url;
	}

	@Test
	public void avatarAndVerificationImageAreUploaded() throws Exception {
		Gallery.file = File.createTempFile("pick", ".jpg");
		Robolectric.setupContentProvider(Gallery.class, "media");
		AppDriver app = selfCentre();
		row(app, R.id.name);
		row(app, R.id.Image);
		assertEquals("upload/1.jpg", pickAndUpload(app, new byte[] { 1, 2, 3, (byte) 0xff }));
		app.top(SelfCenter_UserInfoActivity.class);
		app.clickText("返回").clickText("上传认证信息");
		assertEquals("upload/2.jpg", pickAndUpload(app, new byte[] { 9, 8, 7 }));
		app.top(SelfCenterActivity.class);
	}

	@Test
	public void idCardIsMasked() {
		AppDriver app = row(selfCentre(), R.id.card);
		assertEquals("证件号:11010********", app.text(R.id.number));
		assertEquals("证件类型：身份证", app.text(R.id.cardname));
	}

	@Test
	public void contactPhoneWithSmsCode() {
		AppDriver app = row(selfCentre(), R.id.contact).type(R.id.shoujihao, "13912345678").click(R.id.sendCode);
		assertEquals("验证码已经发送", app.toast());
		String code = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().replaceAll("\\D", "");
		app.type(R.id.code, code).clickText("保存");
		assertEquals("修改联系方式成功", app.dialogInfo());
		app.closeDialog(R.id.sure).top(SelfCenterActivity.class);
		assertEquals("13912345678", app.text(R.id.contact));
		assertEquals("13912345678", app.text(R.id.phone));
		app.clickText("返回").click(R.id.selfcenter_button);
		assertEquals("13912345678", app.text(R.id.contact));
	}

	@Test
	public void passwordChangeAndLoginWithTheNewOne() {
		AppDriver app = selfCentre().clickText("修改密码").type(R.id.password0, "123456").type(R.id.password1, "abc789")
				.type(R.id.password2, "abc789").clickText("保存");
		assertEquals("密码修改成功", app.toast());
		app.top(SelfCenterActivity.class);
		// The session runs out: the app logs in again with the account it stored, new password included.
		HttpTools.ClearSession();
		app.clickText("返回").click(R.id.tab3_Layout);
		assertNull(app.dialog());
		app.click(R.id.tab4_Layout).clickText("安全退出").closeDialog(R.id.sure);
		app.clickText("登陆").type(R.id.shoujihao, "13800000001").type(R.id.mima, "abc789").clickText("登陆");
		app.top(MainActivity.class);
	}

	@Test
	public void contactAndPasswordRefusals() {
		AppDriver app = row(selfCentre(), R.id.contact).type(R.id.shoujihao, "12345678901").click(R.id.sendCode);
		assertEquals("手机号格式不正确", app.toast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		app.type(R.id.shoujihao, "13912345678").click(R.id.sendCode);
		String code = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().replaceAll("\\D", "");
		app.type(R.id.code, code.equals("0000") ? "1111" : "0000").clickText("保存");
		assertEquals("验证码错误", app.toast());
		app.top(SelfCenter_ContactActivity.class);
		app.clickText("返回");
		assertEquals("13800000001", app.text(R.id.contact));
		app.clickText("修改密码").type(R.id.password0, "123456").type(R.id.password1, "abc789").type(R.id.password2, "abc788")
				.clickText("保存");
		assertEquals("不相等", app.toast());
		app.type(R.id.password1, "abc78").type(R.id.password2, "abc78").clickText("保存");
		assertEquals("密码位数小于6位", app.toast());
		app.type(R.id.password0, "000000").type(R.id.password1, "abc789").type(R.id.password2, "abc789").clickText("保存");
		assertEquals("原密码错误", app.dialogInfo());
		app.top(SelfCenter_ChangePassWordActivity.class);
	}

	@Test
	public void myEarnings() {
		AppDriver app = selfCentre().clickText("我的收益");
		String[][] shown = { { "216.0元", "2单" }, { "58.5元", "1单" }, { "362.5元", "4单" } };
		int[][] ids = { { R.id.thisget, R.id.thiscount }, { R.id.lastget, R.id.lastcount }, { R.id.totalget, R.id.totalcount } };
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 2; j++)
				assertEquals(shown[i][j], app.text(ids[i][j]));
		assertEquals(4, ((android.widget.ListView) app.view(R.id.listview)).getAdapter().getCount());
		app.clickRow(R.id.listview, 2).top(SelfCenter_MyGetDetailActivity.class);
		assertEquals("订单号:1003", app.text(R.id.Orderid));
		assertEquals("客户名:吴先生", app.text(R.id.CustomName));
	}

	@Test
	public void backKeyAsksAndBottomButtonsReturnToTheirTab() {
		AppDriver app = selfCentre().back();
		assertEquals("是否退出程序?", app.dialogInfo());
		app.closeDialog(R.id.cancel).top(SelfCenterActivity.class);
		int[] buttons = { R.id.tab1_button, R.id.tab2_button, R.id.tab3_button, R.id.tab4_button };
		for (int n = 1; n <= 4; n++) {
			MainActivity main = app.click(buttons[n - 1]).top(MainActivity.class);
			for (int m = 1; m <= 4; m++)
				assertEquals(m == n, !main.getFragment(m).isHidden());
			app.click(R.id.tab1_Layout).click(R.id.selfcenter_button);
		}
	}
}
