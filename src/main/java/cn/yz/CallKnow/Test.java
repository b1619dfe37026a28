/*
 * Prepares the region database and starts CallService. onCreate shows the main layout and calls
 * init. When the database file is absent, init copies it on a background task behind a progress
 * dialog the user cannot cancel. onCreate then starts the service so call-state listening begins.
 * onResume prints the app's database names to standard output.
 */
package cn.yz.CallKnow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import cn.yz.CallKnow.Service.Address;

public class Test extends Activity {
	private TextView tv;
	private Address address;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		/*
		 * 测试数据库是否创建
		 */
		System.out.println(getApplicationContext().databaseList().toString());
		System.out.println(this.databaseList().toString());
		for(String str :getApplicationContext().databaseList()) {
			System.out.println(str);
		}
		for(String str :this.databaseList()) {
			System.out.println(str);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		
		init();
		//启动Call服务
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(this, CallService.class);
		// If the service is already running, this only delivers another onStartCommand; this
		// intent has no number extra, so any pending outgoing number is reset to null.
		this.startService(serviceIntent);
	
	}

	private void init() {
		tv = (TextView) this.findViewById(R.id.tv);
		address = new Address(this);
		// The copy runs on first launch, or again after a failed copy deleted the file.
		if(address.isUninitial()) {
			//等待窗口
			progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.initializing), true, false);
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					address.copyDB();
					//完成数据准备后隐藏等待窗口
					progressDialog.dismiss();
					return null;
				}							
			}.execute((Void)null);
		}
	}
}
