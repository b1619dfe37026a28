/*
 * Hands the number carried in Intent.EXTRA_PHONE_NUMBER over to CallService: each broadcast starts
 * the service with that number copied into the intent, where onStartCommand reads it back.
 */
package cn.yz.CallKnow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.yz.CallKnow.Service.Address;

public class CallReceiver extends BroadcastReceiver {

	private TextView  Contact;
	private TextView Address;
	private WindowManager windowManager;
	private View view;
	private LayoutInflater layoutInflater;
	private Address addressService;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动call服务时将拨出的电话号码作为参数传入
		Intent serviceIntent = new Intent();
		// The key must equal the string CallService reads in onStartCommand; a missing extra is
		// passed on as null.
		serviceIntent.putExtra("EXTRA_PHONE_NUMBER", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		serviceIntent.setClass(context, CallService.class);
		context.startService(serviceIntent);
	}

}
