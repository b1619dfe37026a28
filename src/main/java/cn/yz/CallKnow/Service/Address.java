/*
 * Finds which region a phone number belongs to and which contact owns it. Region lookups read a
 * SQLite file in the app's databases directory. copyDB fills that file from a resource bundled on
 * the classpath, and isUninitial reports when it is missing. getAddress picks a query by the
 * number's length and pattern, and getResult joins the province and city names of the first row.
 * getContact asks the contacts provider for a display name and falls back to the number itself.
 */
package cn.yz.CallKnow.Service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Toast;

import cn.yz.CallKnow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class Address {
	private Context context;
	private File dbFile;
	private final String DBNAME = "phoneAddress.db";

	public Address(Context context) {
		this.context = context;
		// The parent of the files directory is the app's data directory, so the file ends up in
		// its databases folder, which Context.databaseList lists.
		String toPath = context.getFilesDir().getParent();
		File dir = new File(toPath, "databases") ;
		if(!dir.exists()) {
			dir.mkdirs();
		}
		dbFile = new File(dir, DBNAME);
	}
	
	/**
	 * 判断数据库是否初始化完成
	 * @return
	 */
	public boolean isUninitial(){
		// Only existence is checked, so a partly written file would count as ready; copyDB deletes
		// the file when the copy fails.
		return !dbFile.exists();
	}
	
	/**
	 * 根据电话号码查询电话归属区
	 * @param phoneNumber
	 * @return
	 */
	public String getAddress(String phoneNumber) {
		String address = "未知";
		// Default query: match a fixed-line area code to a city. The 10- and 12-digit cases use
		// it.
		String sql = "SELECT p.name AS province,c.name AS city FROM city c INNER JOIN province p ON c.provinceid=p._id WHERE c.areacode=? LIMIT 1";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);		//以只读方式打开数据库
		Cursor cur;
		/*
		 * 手机号码
		 * 13* 15*	18* 以上号码匹配，包含13\15\18开头和长度11的号码
		 */
		if(Pattern.matches("^1[358]\\d{9}$", phoneNumber)) {
			sql = "SELECT p.name AS 'province',c.name AS 'city' FROM address a INNER JOIN city c ON a.cityid=c._id INNER JOIN province p ON c.provinceid=p._id WHERE mobileprefix=? LIMIT 1";
			// The first seven digits, e.g. 1580000 from 15800000000, are the key in the address
			// table.
			String MobilePrefix = phoneNumber.substring(0, 7);
			cur = db.rawQuery(sql, new String[] {MobilePrefix});
			address = getResult(cur);
		} else {
			// Any other length, such as 5, 6, 9 or 13, matches no case and keeps 未知.
			int length = phoneNumber.length();
			switch(length) {
				case 4 :		//模拟器
					address = "模拟器";
					break;
				case 7 : 		//本地电话
				case 8 :
					address = "本地";
					break;
				case 10 :		//10位固定电话
					// Example: 0101234567 has ten digits and is looked up by 010.
					length = 3;	//匹配前3位
					String AreaCode = phoneNumber.substring(0, length);
					cur = db.rawQuery(sql, new String[] {AreaCode});
					address = getResult(cur);
					break;
				case 11 : 		//11位固定电话:
					// An 11-digit fixed line may have a three- or four-digit area code, so both
					// prefixes are tried and LIMIT 1 keeps the first row returned.
					sql = "SELECT p.name AS province,c.name AS city FROM city c INNER JOIN province p ON c.provinceid=p._id WHERE c.areacode IN(?,?) LIMIT 1";
					AreaCode = phoneNumber.substring(0, 3);
					String AreaCode1 = phoneNumber.substring(0, 4);
					cur = db.rawQuery(sql, new String[] {AreaCode, AreaCode1});
					address = getResult(cur);
					break;
				case 12: 		//12位国内加的固定电话:
					// Example: 053212345678 has twelve digits and is looked up by 0532.
					length = 4;
					AreaCode = phoneNumber.substring(0, length);//AreaCode 0532
					cur = db.rawQuery(sql, new String[] {AreaCode});
					address = getResult(cur);
					break;
					
			}
		}
		db.close();
			return address;
	}
	
	public String getContact(String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		// data1 holds the number on phone rows, so the stored string must match exactly; a number
		// saved with spaces or a country prefix finds no name.
		Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, 
				new String[]{ContactsContract.Data.DISPLAY_NAME}, "data1=?", new String[]{phoneNumber}, null);
		// With no match the number itself is returned, so callers show the number in place of a
		// name.
		if(cur.moveToFirst()) {
			phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME) );
		}
		cur.close();
		return phoneNumber;
	}
	/**
	 * 解析结果
	 * @param cur
	 * @return
	 */
	private String getResult(Cursor cur) {
		String address = "未知";
		if (cur.moveToFirst()) {
			// Column 0 is the province and column 1 the city, joined with no separator: 山东 and 济南
			// give 山东济南.
			address = cur.getString(0) + cur.getString(1);
		}
		cur.close();
		return address;
	}
	/**
	 * 将内置的数据库拷贝到应用的databases目录
	 */
	public void copyDB(){
		// The database is bundled as a classpath resource with the same name as the target file.
		InputStream is =this.getClass().getClassLoader().getResourceAsStream(DBNAME);
		OutputStream os = null;
		try {
			// The copy goes in 1 KB chunks until read returns -1 at the end of the stream.
			byte[] buf = new byte[1024];
			int length;
			os = new FileOutputStream(dbFile);
			while( (length =is.read(buf)) != -1 ) {
				os.write(buf, 0, length);
			}
			os.close();
			is.close();
			
		} catch (IOException e) {
			dbFile.delete();	//删除不完整的数据库，下次启动重新拷贝
			//拷贝在后台线程运行，提示交给主线程显示
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, R.string.err_copy_db, Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		} finally {
			// This runs after a successful copy too, so both streams are closed a second time;
			// errors from close are ignored.
			try {
				if(os != null) {
					os.close();
				}
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
