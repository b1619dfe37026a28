/*
 * Stand-in for the phone that hosts the app, run under Robolectric: it launches the launcher activity as
 * Android would, lets the first-run copy finish, creates CallService for the app's first start intent and
 * hands it each later one, and plays one phone event for each line of standard input:
 *   contact NAME NUMBER | ring NUMBER | dial NUMBER | answer | hangup
 * It prints the main screen's text after the launch, and what the overlay shows after each line.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import cn.yz.CallKnow.CallService;
import cn.yz.CallKnow.R;

import com.android.providers.contacts.ContactsProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<CallService> service;
	private int startId;

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		System.out.println(launch());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			System.out.println(handle(line));
		}
	}

	/** Launches the app as the phone's launcher does, and answers the main screen's text. */
	public String launch() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Activity activity = Robolectric.buildActivity(cn.yz.CallKnow.Test.class).setup().get();
		FutureTask<Void> copied = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(copied);
		copied.get();
		idle();
		return ((TextView) activity.findViewById(R.id.tv)).getText().toString();
	}

	/** Plays one phone event, and answers what the overlay shows then. */
	public String handle(String line) {
		String[] word = line.trim().split("\\s+");
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		switch (word[0] + word.length) {
			case "contact3":
				ContentValues contact = new ContentValues();
				contact.put(ContactsContract.Data.DISPLAY_NAME, word[1]);
				contact.put(ContactsContract.Data.DATA1, word[2]);
				app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact);
				break;
			case "ring2":
				shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, word[1]);
				break;
			case "dial2":
				// Sent here as a plain broadcast, whereas Android sends this action as an ordered
				// broadcast whose receivers can read or change the result data.
				app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, word[1]));
				idle();
				// the dialled line then goes off hook, as in answer
			case "answer1":
				shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
				break;
			case "hangup1":
				shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
				break;
			default:
				return "usage: contact NAME NUMBER | ring NUMBER | dial NUMBER | answer | hangup";
		}
		idle();
		return overlay();
	}

	/** Runs what the main looper holds, and plays the system's part for the start intents sent meanwhile. */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
			// One CallService is created for the first start intent and kept from then on. It is
			// never destroyed here, even after stopService or stopSelf, unlike Android, which
			// would call onDestroy.
			if (service == null) {
				service = Robolectric.buildService(CallService.class, start).create();
			}
			service.withIntent(start).startCommand(0, ++startId);
		}
	}

	private String overlay() {
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		StringBuilder shown = new StringBuilder();
		for (View view : windows.getViews()) {
			TextView address = view.findViewById(R.id.addresslable);
			if (address != null) {
				TextView number = view.findViewById(R.id.numberlable);
				shown.append("\noverlay: ").append(number.getText()).append(' ').append(address.getText());
			}
		}
		return shown.length() == 0 ? "no overlay" : shown.substring(1);
	}
}
