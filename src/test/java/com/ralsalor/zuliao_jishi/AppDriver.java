package com.ralsalor.zuliao_jishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.support.LoadingActivity;
import com.ralsalor.zuliao_jishi.support.LoadingFileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.smssdk.SMSSDK;

/**
 * Plays the activity manager for the app under Robolectric: builds each activity that the app starts,
 * hands a finished activity's result back to its caller, and waits for the loading screens' requests.
 * The backend stand-in is reached through the JVM's proxy setting.
 */
public class AppDriver {
	private static class Task {
		ActivityController<? extends Activity> controller;
		Intent intent;
		boolean forResult;
	}

	private final List<Task> stack = new ArrayList<Task>();
	/** Intents for other apps (browser, dialler, gallery, share chooser), in order. */
	public final List<Intent> external = new ArrayList<Intent>();
	private final Application app = RuntimeEnvironment.getApplication();

	public static void startBackend() {
		int port = Backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Backend.reset();
		// The SMS code screens of earlier tests never let go of their listeners.
		SMSSDK.unregisterAllEventHandler();
	}

	/** Opens the launcher activity that the manifest names and lets it settle. */
	public AppDriver launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(intent);
		settle();
		return this;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> c) {
		Activity a = top();
		if (!c.isInstance(a))
			throw new AssertionError("expected " + c.getSimpleName() + " on top, found " + a);
		return (T) a;
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Task task = new Task();
			task.intent = intent;
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).controller.pause();
			stack.add(task);
			task.controller = Robolectric.buildActivity(c, intent);
			task.controller.setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the app until nothing is left to start, finish or load. */
	public AppDriver settle() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (loading()) {
				sleep(10);
				continue;
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				ShadowActivity.IntentForResult r = shadowOf(top()).peekNextStartedActivityForResult();
				boolean forResult = r != null && r.intent.filterEquals(next);
				if (forResult)
					shadowOf(top()).getNextStartedActivityForResult();
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
					open(next);
					stack.get(stack.size() - 1).forResult = forResult;
				} else
					external.add(next);
				continue;
			}
			if (!closeFinished())
				return this;
		}
		throw new AssertionError("the app did not settle");
	}

	private boolean loading() {
		Activity a = top();
		return (a instanceof LoadingActivity || a instanceof LoadingFileActivity) && !a.isFinishing();
	}

	private boolean closeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Task task = stack.get(i);
			Activity a = task.controller.get();
			if (!a.isFinishing())
				continue;
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			if (wasTop) {
				task.controller.pause();
				Task below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
				if (below != null && task.forResult)
					shadowOf(below.controller.get()).receiveResult(task.intent, shadowOf(a).getResultCode(),
							shadowOf(a).getResultIntent());
				if (below != null && !below.controller.get().isFinishing())
					below.controller.resume();
			}
			task.controller.stop().destroy();
			return true;
		}
		return false;
	}

	/** Answers the newest request to another app (gallery pick) as that app would. */
	public AppDriver answer(Intent request, int resultCode, Intent data) {
		shadowOf(top()).receiveResult(request, resultCode, data);
		return settle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	// ----- what a person does and sees -----

	public View view(int id) {
		Dialog d = dialog();
		View v = d != null ? d.findViewById(id) : null;
		if (v == null)
			v = top().findViewById(id);
		if (v == null)
			throw new AssertionError("no view " + id + " on " + top());
		return v;
	}

	public AppDriver click(int id) {
		view(id).performClick();
		return settle();
	}

	/** Taps the clickable view (button, row label) that shows this text, in the dialog first. */
	public AppDriver clickText(String text) {
		View v = dialog() != null ? find(dialog().getWindow().getDecorView(), text) : null;
		if (v == null)
			v = find(top().getWindow().getDecorView(), text);
		if (v == null)
			throw new AssertionError("nothing to tap shows " + text + " on " + top());
		v.performClick();
		return settle();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** From the launcher: 登陆, phone and password, 登陆 again; the app then stands on the main screen. */
	public static AppDriver login(String phone, String password) {
		AppDriver app = new AppDriver().launch().clickText("登陆");
		return app.type(R.id.shoujihao, phone).type(R.id.mima, password).clickText("登陆");
	}

	public AppDriver type(int id, String text) {
		((TextView) view(id)).setText(text);
		return this;
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public AppDriver clickRow(int listId, int position) {
		ListView list = (ListView) view(listId);
		shadowOf(list).populateItems();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return settle();
	}

	public AppDriver select(int spinnerId, int position) {
		((AdapterView<?>) view(spinnerId)).setSelection(position);
		return settle();
	}

	/** Recreates the top screen, as turning the phone does. */
	public AppDriver rotate() {
		stack.get(stack.size() - 1).controller.recreate();
		return settle();
	}

	public AppDriver back() {
		top().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		return settle();
	}

	/** The dialog on screen, or null. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	public String dialogInfo() {
		Dialog d = dialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.info)).getText().toString();
	}

	public AppDriver closeDialog(int buttonId) {
		dialog().findViewById(buttonId).performClick();
		return settle();
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text on the screen, the dialog's last. */
	public String screenText() {
		StringBuilder sb = new StringBuilder();
		collect(top().getWindow().getDecorView(), sb);
		if (dialog() != null)
			collect(dialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Draws the screen into a PNG. */
	public void screenshot(File file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
