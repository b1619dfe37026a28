package cn.yz.CallKnow.Service;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertEquals("未知", address.getAddress("13700001234"));
	}

	@Test
	public void landlinesByAreaCode() {
		assertEquals("北京北京", address.getAddress("0101234567"));
		assertEquals("北京北京", address.getAddress("01012345678"));
		assertEquals("山东青岛", address.getAddress("05321234567"));
		assertEquals("山东青岛", address.getAddress("053212345678"));
		assertEquals("未知", address.getAddress("09991234567"));
	}

	@Test
	public void otherLengths() {
		assertEquals("模拟器", address.getAddress("5554"));
		assertEquals("本地", address.getAddress("1234567"));
		assertEquals("本地", address.getAddress("12345678"));
		assertEquals("未知", address.getAddress("123456"));
	}
}
