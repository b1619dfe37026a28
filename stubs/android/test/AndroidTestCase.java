/*
 * Stand-in for Android's android.test.AndroidTestCase, which android-all 15 lacks: only getContext, which
 * answers the context that Android's instrumentation would hand in, here Robolectric's application.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AndroidTestCase extends TestCase {

	public Context getContext() {
		return RuntimeEnvironment.getApplication();
	}
}
