/*
 * Checks Address.getAddress against the database that copyDB installs, which is copied again
 * before each test. Mobile numbers and landlines with area codes map to places, some other lengths
 * get fixed labels, and anything unmatched gives 未知. A copy that fails on a worker thread shows
 * the err_copy_db toast and leaves isUninitial true.
 */
package cn.yz.CallKnow.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.yz.CallKnow.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	private Address address;

	@Before
	public void copyDatabase() {
		address = new Address(RuntimeEnvironment.getApplication());
		address.copyDB();
	}

	@Test
	public void mobileNumbersByPrefix() {
		assertEquals("北京北京", address.getAddress("13800138000"));
		assertEquals("山东济南", address.getAddress("15800001234"));
		assertEquals("广东广州", address.getAddress("18920001234"));
		// 13700001234 has the same length as the numbers above but finds no place, so the answer
		// is 未知.
		assertEquals("未知", address.getAddress("13700001234"));
	}

	@Test
	public void landlinesByAreaCode() {
		// A three-digit area code such as 010 and a four-digit one such as 0532 are each found
		// whether the rest of the number makes it 10, 11 or 12 digits long.
		assertEquals("北京北京", address.getAddress("0101234567"));
		assertEquals("北京北京", address.getAddress("01012345678"));
		assertEquals("山东青岛", address.getAddress("05321234567"));
		assertEquals("山东青岛", address.getAddress("053212345678"));
		assertEquals("未知", address.getAddress("09991234567"));
	}

	@Test
	public void otherLengths() {
		// Here the length alone decides: 4 digits give 模拟器, 7 or 8 give 本地, and 6 give 未知.
		assertEquals("模拟器", address.getAddress("5554"));
		assertEquals("本地", address.getAddress("1234567"));
		assertEquals("本地", address.getAddress("12345678"));
		assertEquals("未知", address.getAddress("123456"));
	}

	@Test
	public void failedCopyOnWorkerThreadReportsErrorAndStaysUninitial() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dbFile = new File(app.getFilesDir().getParent(), "databases/phoneAddress.db");
		// Removes the copy made in copyDatabase so that the directory can take its path.
		dbFile.delete();
		dbFile.mkdir();	// 数据库的位置被目录占住，拷贝无法写入
		Thread worker = new Thread(address::copyDB);	// 如同首次启动的后台任务
		worker.start();
		worker.join();
		// The toast is read only after the main looper has run what the worker thread left for it.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(app.getString(R.string.err_copy_db), ShadowToast.getTextOfLatestToast());
		assertTrue(address.isUninitial());
	}
}
