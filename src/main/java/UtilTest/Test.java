package UtilTest;

import android.test.AndroidTestCase;

import cn.yz.CallKnow.Service.Address;

public class Test extends AndroidTestCase {
	
	public void test() {
		Address add = new Address(this.getContext());
		// Eleven digits starting with 15 take the mobile-prefix lookup path.
		System.out.println(add.getAddress("15800000000"));
	}
}
