package cn.yz.CallKnow;

import static org.junit.Assert.assertEquals;

import host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
	private final Phone phone = new Phone();

	/**
	 * JUnit makes a new CallTest, and so a new Phone, for each test, and this launches it first.
	 */
	@Before
	public void launch() throws Exception {
		phone.launch();
	}

	@Test
	public void incomingCallShowsContactAndPlace() {
		// The contact is inserted first, so the overlay shows the name 张三 rather than the number,
		// as it does in the dial test.
		phone.handle("contact 张三 13800138000");
		assertEquals("overlay: 张三 北京北京", phone.handle("ring 13800138000"));
	}

	@Test
	public void outgoingCallShowsNumberAndPlace() {
		assertEquals("overlay: 053212345678 山东青岛", phone.handle("dial 053212345678"));
	}

	@Test
	public void callEndRemovesOverlay() {
		phone.handle("ring 13800138000");
		assertEquals("no overlay", phone.handle("hangup"));
	}

	@Test
	public void answeredCallAfterOutgoingCallLeavesNoOverlay() {
		phone.handle("dial 053212345678");
		phone.handle("hangup");
		phone.handle("ring 13800138000");
		phone.handle("answer");
		assertEquals("no overlay", phone.handle("hangup"));
	}

	@Test
	public void callWaitingThenHangupLeavesNoOverlay() {
		phone.handle("dial 053212345678");
		phone.handle("ring 13800138000");
		assertEquals("no overlay", phone.handle("hangup"));
	}
}
