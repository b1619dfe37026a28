/*
 * Shows an overlay naming a call's region and contact while the call is active. onCreate registers
 * TelListener for call-state changes, and onStartCommand keeps the dialled number that
 * CallReceiver hands over. On RINGING the incoming number, and on OFFHOOK the kept number, are
 * looked up through Address and shown in a window added to the WindowManager. IDLE and onDestroy
 * remove that window. The listener's view field holds the one overlay, and showAttribution removes
 * any earlier overlay first, so only one is on screen at a time.
 */
package cn.yz.CallKnow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.yz.CallKnow.Service.Address;

public class CallService extends Service {
	
	private WindowManager windowManager;
	private LayoutInflater layoutInflater;
	private Address addressService;
	private String outgoingCall;
	private TelListener telListener;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so there is no binder to return.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//获取广播类传入的参数（服务被系统重启时intent为null）
		if (intent != null) {
			// The number is kept until the OFFHOOK of its own call shows it.
			outgoingCall = intent.getStringExtra("EXTRA_PHONE_NUMBER");
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		//注册对电话事件的监听
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telListener = new TelListener();
		// Listening starts once per service instance; onDestroy must pass this same listener with
		// LISTEN_NONE to stop it.
		telephonyManager.listen(telListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		addressService = new Address(this);
	}
	@Override
	public void onDestroy() {
		//注销对电话事件的监听，并移除仍在显示的归属区
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(telListener, PhoneStateListener.LISTEN_NONE);
		// Without this the overlay window would stay on screen after the service that added it is
		// gone.
		telListener.removeAttribution();
		super.onDestroy();
	}

	/*
	 * 在电话的生命周期内执行相应的操作
	 */
	private final class TelListener extends PhoneStateListener {
		
		private View view; 
		private TextView  Contact;
		private TextView Address;
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			//默认是incomingNumber拨入电话的电话号码
			System.out.println(state);
			// An incoming call goes RINGING, then OFFHOOK, then IDLE; an outgoing call goes
			// OFFHOOK, then IDLE.
			switch(state) {
				case TelephonyManager.CALL_STATE_RINGING :
					System.out.println("电话来了");
					String Attribution = addressService.getAddress(incomingNumber);	//获取电话归属区
					String Name = addressService.getContact(incomingNumber);		//如果是联系人则获取联系人姓名
					showAttribution(Attribution,Name);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK :
					System.out.println("电话拨出");
					// OFFHOOK also arrives when an incoming call is answered; with no dialled
					// number pending, the check skips the lookup and the RINGING overlay stays as
					// it is.
					if(outgoingCall != null ) {
						Attribution = addressService.getAddress(outgoingCall);	//获取电话归属区
						Name = addressService.getContact(outgoingCall);
						showAttribution(Attribution,Name);
						outgoingCall = null;	//只显示本次拨出的号码
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE :
					System.out.println("电话挂了");
					removeAttribution();
					break;
			}
			
		}
		//移除归属区的显示
			private void removeAttribution() {
				
				// view is null when nothing is shown, so IDLE after a call that showed nothing, or
				// a second removal, does nothing.
				if(view!=null) {
					windowManager.removeView(view);
					view = null;
				}
			}
		//显示电话归属区
			private void showAttribution(String Attribution, String Name) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Full screen width and only as tall as its content, so the overlay is a strip.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.format = PixelFormat.TRANSLUCENT;	//背景透明
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON		//保留屏幕
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE	//不接收触摸事件
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//本窗体不可以获取焦点，否则其后的窗体就无法接收按键事件
			// LayoutParams start with y at 0, so this moves the strip 20 pixels from its default
			// position.
			params.y += 20;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			// A new view is inflated for every call; the one still shown is removed first.
			removeAttribution();
			// Inflated with a null root because the window manager, not a parent view, holds the
			// view; the size comes from params above.
			view	= layoutInflater.inflate(R.layout.attribution, null);
			Address		= (TextView) view.findViewById(R.id.addresslable);
			Contact	= (TextView) view.findViewById(R.id.numberlable);
			Address.setText(Attribution);
			Contact.setText(Name);
			windowManager.addView(view, params);
		}
		}
}
