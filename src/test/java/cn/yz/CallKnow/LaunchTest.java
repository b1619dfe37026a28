/*
 * Checks the first launch of the launcher activity cn.yz.CallKnow.Test. The file phoneAddress.db
 * ends up among the app's databases, the dialog is no longer showing, and CallService is the next
 * service started.
 */
package cn.yz.CallKnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchCopiesDatabaseAndStartsCallService() throws Exception {
		Activity activity = Robolectric.buildActivity(cn.yz.CallKnow.Test.class).setup().get();
		// 等待拷贝任务结束，再处理它发回主线程的dismiss
		FutureTask<Void> copied = new FutureTask<>(() -> null);
		// The empty task queued on AsyncTask's serial executor runs only after the tasks queued
		// before it, so get() returns once the copy has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(copied);
		copied.get();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(Arrays.asList(activity.databaseList()).contains("phoneAddress.db"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(CallService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}
}
