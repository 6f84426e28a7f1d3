package com.ralsalor.zuliao_jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Spinner;

import com.ralsalor.zuliao_jishi.activity.ForgetPasswordActivity;
import com.ralsalor.zuliao_jishi.activity.LoginActivity;
import com.ralsalor.zuliao_jishi.activity.MainActivity;
import com.ralsalor.zuliao_jishi.activity.RegirestActivity;
import com.ralsalor.zuliao_jishi.activity.WelecomeActivity;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.UrlMap;
import com.ralsalor.zuliao_jishi.tool.HttpTools;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/** The account jobs: start, log in, register, forgotten password, automatic login, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
	@Before
	public void backend() {
		AppDriver.startBackend();
	}

	/** The app is closed and opened again: its memory and session are gone, the stored account stays unless forgotten. */
	private static void restart(boolean forgetAccount) {
		((MyApp) RuntimeEnvironment.getApplication()).Clear();
		HttpTools.ClearSession();
		if (forgetAccount)
			RuntimeEnvironment.getApplication().deleteDatabase("ZuLiaoJiShi_Records_db");
	}

	/** Whether the app's session cookie names a live session of the backend. */
	private static boolean sessionLive() {
		return HttpTools.getResponseContext(new UrlMap("technician/my_doing_item_order").toString()).startsWith("{\"code\":1");
	}

	private static String smsCode() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().replaceAll("\\D", "");
	}

	@Test
	public void startChecksTheVersion() {
		Backend.setVersion("1.02");
		AppDriver app = new AppDriver().launch();
		assertTrue(app.screenText().contains("发现新版本"));
		app.closeDialog(R.id.sure);
		Intent web = app.external.get(0);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://service.example/Pedicure/apk/technician.apk", web.getDataString());
		app.clickText("登陆");
		assertTrue("still another version: the dialog again", app.screenText().contains("发现新版本"));
		app.closeDialog(R.id.cancel);
		Backend.setVersion("1.01");
		app = new AppDriver().launch();
		assertNull(app.dialog());
		app.clickText("登陆").top(LoginActivity.class);
	}

	@Test
	public void logIn() {
		AppDriver app = AppDriver.login("13800000001", "123456");
		app.top(MainActivity.class);
		assertTrue(app.screenText().contains("李明"));
	}

	@Test
	public void logInRefusals() {
		AppDriver app = new AppDriver().launch().clickText("登陆");
		app.clickText("登陆");
		assertEquals("请输入手为空", app.toast());
		app.type(R.id.shoujihao, "13800000001").clickText("登陆");
		assertEquals("请输入密码", app.toast());
		assertNull(app.dialog());
		app.type(R.id.mima, "654321").clickText("登陆");
		app.top(LoginActivity.class);
		assertEquals("账号或密码错误", app.dialogInfo());
	}

	@Test
	public void register() {
		AppDriver app = new AppDriver().launch().clickText("注册");
		app.top(RegirestActivity.class);
		Spinner cities = (Spinner) app.view(R.id.CitySpinner);
		assertEquals(3, cities.getCount());
		assertEquals("广州", cities.getItemAtPosition(2).toString());
		app.select(R.id.CitySpinner, 2);
		app.type(R.id.shoujihao, "1380000000").click(R.id.sendCode);
		assertEquals("手机号格式不正确", app.toast());
		app.type(R.id.shoujihao, "13800000002").click(R.id.sendCode);
		assertEquals("该账号已经被注册，请您选择其他账户！", app.dialogInfo());
		app.closeDialog(R.id.sure);
		app.type(R.id.shoujihao, "13900000009").click(R.id.sendCode);
		assertEquals("验证码已经发送", app.toast());
		String code = smsCode();
		app.type(R.id.code, code.equals("1234") ? "4321" : "1234").type(R.id.mima, "abc123").type(R.id.remima, "abc123");
		app.clickText("注册");
		assertEquals("验证码错误", app.toast());
		app.type(R.id.code, code).clickText("注册");
		app.top(MainActivity.class);
		assertTrue(app.screenText().contains("13900000009(未认证)"));
		assertEquals(3, ((MyApp) RuntimeEnvironment.getApplication()).getCurrentCityId());
		restart(true);
		AppDriver.login("13900000009", "abc123").top(MainActivity.class);
	}

	@Test
	public void forgottenPassword() {
		AppDriver app = new AppDriver().launch().clickText("登陆").clickText("忘记密码");
		app.top(ForgetPasswordActivity.class);
		app.type(R.id.shoujihao, "13900000009").click(R.id.sendCode);
		assertEquals("该账号不存在", app.dialogInfo());
		app.closeDialog(R.id.sure);
		app.type(R.id.shoujihao, "13800000002").click(R.id.sendCode);
		app.type(R.id.code, smsCode()).type(R.id.mima, "newpw1").type(R.id.remima, "newpw1").clickText("确定");
		assertEquals("密码找回成功，登陆", app.dialogInfo());
		app.closeDialog(R.id.sure).top(MainActivity.class);
		assertTrue(app.screenText().contains("王芳"));
		restart(true);
		app = AppDriver.login("13800000002", "123456");
		assertEquals("账号或密码错误", app.dialogInfo());
		app.closeDialog(R.id.sure).type(R.id.mima, "newpw1").clickText("登陆").top(MainActivity.class);
	}

	@Test
	public void automaticLoginAndSessionExpiry() {
		AppDriver.login("13800000001", "123456");
		restart(false);
		AppDriver app = new AppDriver().launch();
		app.top(MainActivity.class);
		assertTrue(app.screenText().contains("李明"));
		Backend.reset();
		app.click(R.id.tab3_Layout);
		assertNull(app.dialog());
		assertTrue(sessionLive());
		Backend.reset();
		app.clickText("刷新");
		assertNull(app.dialog());
		assertTrue(sessionLive());
		app.top(MainActivity.class);
	}

	/** Another client changes the password while the session is gone: the stored one no longer holds. */
	@Test
	public void sessionExpiryWithAStalePassword() throws Exception {
		AppDriver app = AppDriver.login("13800000001", "123456");
		Backend.reset();
		new URL("http://api.example/Pedicure/technician/forget_TT2IGEEE5DWWEDFE?Account=13800000001&PassWord=abcdef")
				.openStream().close();
		app.click(R.id.tab3_Layout);
		assertEquals("您的密码已经被其他客户端修改，请重新登陆", app.dialogInfo());
		app.closeDialog(R.id.sure);
		// With no stored account left, the next expired request sends the app back to the welcome screen.
		Backend.reset();
		app.click(R.id.tab3_Layout);
		app.top(WelecomeActivity.class);
		assertEquals("超时，请重新登陆", app.toast());
		app.clickText("登陆").top(LoginActivity.class);
	}

	@Test
	public void logOut() {
		AppDriver app = AppDriver.login("13800000001", "123456");
		app.click(R.id.tab4_Layout).clickText("安全退出");
		assertEquals("是否退出登录?", app.dialogInfo());
		app.closeDialog(R.id.sure);
		app.top(WelecomeActivity.class);
		assertFalse(sessionLive());
		app.clickText("登陆").top(LoginActivity.class);
		// Once the session has run out, one 确定 still logs out and forgets the account.
		app = AppDriver.login("13800000001", "123456");
		Backend.reset();
		app.click(R.id.tab4_Layout).clickText("安全退出").closeDialog(R.id.sure);
		app.top(WelecomeActivity.class);
		restart(false);
		new AppDriver().launch().top(WelecomeActivity.class);
	}
}
