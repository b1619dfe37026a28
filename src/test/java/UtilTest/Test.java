/*
 * Checks that the mobile number 15800000000, looked up in the freshly copied database, resolves to
 * 山东济南.
 */
package UtilTest;

import android.test.AndroidTestCase;

import cn.yz.CallKnow.Service.Address;

public class Test extends AndroidTestCase {
	
	@org.junit.Test
	public void test() {
		Address add = new Address(this.getContext());
		// 与应用首次运行一样，先把内置数据库拷贝到databases目录
		add.copyDB();
		assertEquals("山东济南", add.getAddress("15800000000"));
	}
}
