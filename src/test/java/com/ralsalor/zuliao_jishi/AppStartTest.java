package com.ralsalor.zuliao_jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralsalor.zuliao_jishi.activity.WelecomeActivity;
import com.ralsalor.zuliao_jishi.support.MyApp;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (the README's start command runs this class): the launcher screen against the
 * backend stand-in; prints the texts of the screen it reached and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Before
	public void backend() {
		AppDriver.startBackend();
	}

	@Test
	public void theAppStartsFromTheLauncher() throws Exception {
		AppDriver app = new AppDriver().launch();
		System.out.println("--- screen: " + app.top().getClass().getSimpleName() + "\n" + app.screenText());
		app.screenshot(new File("target/start.png"));
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
		app.top(WelecomeActivity.class);
		assertNull("no dialog once the version matches", app.dialog());
	}
}
