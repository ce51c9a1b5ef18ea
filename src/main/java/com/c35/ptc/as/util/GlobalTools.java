/*
 * Collects device facts into a JSON string for the server. It also keeps a daily push counter and
 * the last message ids in SharedPreferences, and passes SMS bodies, registration results and
 * errors to other apps as broadcasts. The private device helpers read three static system-service
 * fields that getDeviceInfo fills first, so they work only after that method, or another one that
 * sets the same field, has run. Where a helper here catches an exception, it logs or prints it,
 * reports it through brocastMessageToThridAppException with a numeric code, and returns an empty
 * or zero default. Listener restarts are guarded by the shared alListenNum list, and delayed
 * restarts go through AlarmManager.
 */
package com.c35.ptc.as.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.c35.ptc.as.activity.RepetListener;
import com.c35.ptc.as.dbutil.DBOperateInterface;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.net.MessageListenerThread;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalTools {
	public static boolean isStartListenerMessage = false;

	static DBOperateInterface dbOperate;
	/**
	 * 重试最大次数，达到此次数之后不在进行重连网络
	 */
	public static final int RETRYTIME_SHORT = 3;
	/**
	 * 重试最大次数，达到此次数之后不在进行重连网络
	 */
	public static final int RETRYTIME_LONG = 5;
	/**
	 * 网络超时时间，建立一个连接后批量传输数据时 设置接收超时时间
	 */
	public static final int RETRY_TIMEOUT = 5 * 60 * 1000;
	/**
	 * 连接网络超时时间，建立一个连接时 设置超时时间
	 */
	public static final int DEFALUT_TIMEOUT = 5 * 60 * 1000;
	/**
	 * Extra keys for the trial flag and the trial expiry string that brocastMessageToThridAppReg
	 * puts on its result broadcast.
	 */
	public static final String ISTRIAL = "isTrial";
	public static final String TRIALEXPIRE = "trialExpire";
	/**
	 * 日志的TAG
	 */
	public static final String TAG = "35AS";
	/**
	 * 其他日志的TAG
	 */
	public static final String TAG_OTHER = "35appservice-log";
	/**
	 * 是否将日志输出到sd卡开关，为true时输出日志到sd卡，出货时设置为false
	 */
	public static boolean openLogToSdcard = false;
	/***
	 * 推送消息在广播中的节点名称
	 */
	public static final String PUSH_MESSAGE = "push_message";
	/***
	 * 存储当前服务URI的节点名称
	 */
	public static final String APP_SERVER_URL_NAME = "appServiceURI";
	/***
	 * 存储手机上看到 sessionId的sharedPreferences名字
	 */
	public static final String SESSION_ID_SHAREDPREFERENCES = "sessionid_sharedPreferences";
	/***
	 * 存储手机上看到 PushNumber的sharedPreferences名字
	 */
	public static final String PUSHNUMBER_SHAREDPREFERENCES = "pushnumber_sharedPreferences";
	/***
	 * 存储手机上看到 ListenerThead的sharedPreferences名字
	 */
	public static final String LISTENER_SHAREDPEFERENCES = "listener_sharedPreferences";
	/***
	 * 存储手机上看到 客户端响应信息的sharedPreferences名字
	 */
	public static final String CLIENT_RESPOND_SHAREDPREFERENCES = "client_respond_sharedPreferences";
	/***
	 * 存储手机上看到 服务器端响应信息的sharedPreferences名字
	 */
	public static final String APP_RESPOND_SHAREDPREFERENCES = "app_respond_sharedPreferences";
	/***
	 * 存储手机上看到 kill ListenerService线程超时时间
	 */
	public static final String LISTENER_TIMEOUT = "listenTimeout";
	/***
	 * 存储手机上看到 appServer返回的sessionId的json字符串节点
	 */
	public static final String SESSIONID_STRING = "sessionId";
	/***
	 * 邮箱版软件包名
	 */
	public static final String MAIL_PACKAGE_NAME = "com.eyou.net.mail";
	/***
	 * 推送邮件软件包名
	 */
	public static final String PUSHMAIL_PACKAGENAME = "com.c35.mtd.pushmail";
	/***
	 * OA手机办公软件包名
	 */
	public static final String PUSHOA_PACKAGENAME = "com.c35.mtd.oa";
	/***
	 * 邮箱版软件存储推送URL在SharedPreferences里对应的节点名称
	 */
	public static final String MAIL_PREF_PUSH_URL_KEY_NAME = "pushURI";
	/***
	 * 邮箱版软件存储推送URL的SharedPreferences文件名称
	 */
	public static final String MAIL_PREF_FILE_NAME = "eyou_push_mail_pref_file";
	/**
	 * 日志输出文件夹名称
	 */
	public static final String LOG_FILE_DIR = "35AS";
	public static final int CODE_INTENT_NULL = 801;
	/**
	 * 此手机不是指定手机的代码
	 */
	public static final int CODE_NOT35DEVICE = 701;
	/**
	 * 指定手机的代码
	 */
	public static final int CODE_35DEVICE = 700;
	/**
	 * 是否为指定手机
	 */
	public static boolean is35Devices = false;
	/**
	 * 没有网络的代码
	 */
	public static final int CODE_NONETWORK = 702;
	/**
	 * 没有被注册的代码
	 */
	public static final int CODE_NOTSUBSCRIBED = 703;
	/**
	 * 没有注册的包名的代码
	 */
	public static final int CODE_NOPACKAGENAME = 704;
	/**
	 * 没有注册的订阅人的代码
	 */
	public static final int CODE_NOSUBSCRIBER = 705;
	/**
	 * 没有注销的订阅人的代码
	 */
	public static final int CODE_NOUNSUBSCRIBER = 706;
	/**
	 * 无消息类型的代码
	 */
	public static final int CODE_NOMSGTYPE = 707;
	/**
	 * 请求服务器异常的代码
	 */
	public static final int CODE_SERVER_ERROR = 708;
	/**
	 * 默认String的内容
	 */
	public static final String DEFAULT_STRING = "null";
	/**
	 * 服务器成功响应的代码
	 */
	public static final int SUCCESS_CODE = 100;
	/**
	 * 邮件推送类型
	 */
	public static final String MAIL_MSGTYPE_STR = "35PushMail";
	/**
	 * The values 0 for mail and 1 for OA are the same appType numbers that returnMessageIdJSON
	 * writes for each app's last message id.
	 */
	public static final int MAIL_MSGTYPE_CODE = 0;
	/**
	 * OA推送类型
	 */
	public static final String OA_MSGTYPE_STR = "35PushOA";
	public static final int OA_MSGTYPE_CODE = 1;
	/**
	 * Marks a missing or unparsable msgType; getThridAppInfo stores it when the incoming string is
	 * null, empty or not an integer.
	 */
	public static final int ERROR_MSGTYPE_CODE = -1;
	/***
	 * 订阅人
	 */
	public static final String SUBSCRIBER = "subscriber";
	/***
	 * 订阅人名称节点
	 */
	public static final String SUBSCRBER_NAME = "subscriber";
	/***
	 * 订阅人
	 */
	public static String responseSubscriber;
	/***
	 * 订阅人密码
	 */
	public static final String SUBSCRIBER_PASSWORD = "subscriber_pass";
	/***
	 * 消息类型
	 */
	public static final String MSG_TYPE = "msgType";
	/***
	 * 消息类型
	 */
	public static final String MSG_TYPE_LIST = "msgTypeList";
	/***
	 * 短信格式
	 */
	public static final String SMS_FORMAT = "smsFormat";
	/***
	 * 结果状态码节点
	 */
	public static final String STATE_CODE = "result_state";

	/**
	 * Shared service handles. getDeviceInfo assigns all three, getIMEI(Context) reassigns
	 * teleManager, and isNetworkConnected reassigns connManager; the private helpers dereference
	 * them without a null check.
	 */
	private static ConnectivityManager connManager;

	private static LocationManager locationManager;

	private static TelephonyManager teleManager;

	/**
	 * A new formatter is built on each call, so no SimpleDateFormat instance, which is not
	 * thread-safe, is shared between threads; the result is local time in 24-hour form with
	 * seconds.
	 */
	public static String foramtTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * The counter lives under key pushnumber in its own preferences file opened with mode 0
	 * (private); a missing key reads as 0, so the first call stores 1.
	 */
	public static void addPushMessageNumber(Context context) {
		SharedPreferences sharePrefenens = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES, 0);
		int number = sharePrefenens.getInt("pushnumber", 0);
		SharedPreferences.Editor editor = sharePrefenens.edit();
		number++;
		editor.putInt("pushnumber", number);
		Log.v(TAG, "....push number plus 1;");
		// commit writes synchronously and blocks until the preferences file is saved.
		editor.commit();
	}

	/**
	 * 判断短信格式
	 */
	public static final String MAIL_SMS_BODYS[] = { "{!@#", "#@!{pushopen}!@#", "#@!{pushclose}!@#" };

	/**
	 * OA counterparts of the mail prefixes; sendSMSBroadCastToOA accepts a body that starts with
	 * any of these four.
	 */
	public static final String OA_SMS_BODYS[] = { "{o!@a#", "#@!{oapushopen}!@#", "#@!{oapushclose}!@#", "#@!{OAPUSH}!@#" };
	/**
	 * 邮件推送短信广播
	 */
	public static final String MAIL_BROADCAST_ACTION = "com.c35.mtd.pushmail.pushsmsbroadcast";
	/**
	 * OA推送短信广播
	 */
	public static final String OA_BROADCAST_ACTION = "com.c35.mtd.oa.pushsmsbroadcast";
	/**
	 * 不能安装第三方应用程序广播频道
	 */
	public static final String ACTION_NONMARKET_FORBID = "com.c35.ptc.as.intent.NONMARKETFORBID";
	/**
	 * 订阅邮件广播
	 */
	public static final String ACTION_MESSAGE = "com.c35.ptc.as.intent.MESSAGE";
	/**
	 * 注册广播
	 */
	public static final String ACTION_SUBSCRIBER = "com.c35.ptc.as.intent.SUBSCRIBER";
	/**
	 * 注销广播
	 */
	public static final String ACTION_UNSUBSCRIBER = "com.c35.ptc.as.intent.UNSUBSCRIBER";
	/**
	 * 应用清理广播
	 */
	public static final String ACTION_APPCLEAN = "com.c35.ptc.as.intent.APPCLEAN";
	/***
	 * 检测版本广播
	 */
	public static final String ACTION_CHECKVERSION = "com.c35.ptc.as.intent.CHECKVERSION";
	/***
	 * 检测设备广播
	 */
	public static final String ACTION_CHECKDEVICE = "com.c35.ptc.as.intent.CHECKDEVICE";
	/***
	 * 异常广播
	 */
	public static final String ACTION_AS_EXCEPTION = "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION";
	/***
	 * 检测服务器版本
	 */
	public static boolean CheckUpdateVersionSign = false;
	/**
	 * 运营商代码
	 */
	public static String CHINAMOBILE = "46000";
	/**
	 * 运营商代码
	 */
	public static String CHINAMOBILES = "46002";
	/**
	 * 运营商代码
	 */
	public static String CHINAUNICOM = "46001";
	/**
	 * 运营商代码
	 */
	public static String CHINATELECOM = "46003";

	/**
	 * 从服务器返回的编码
	 */
	public static int CODE_RESPONSE_FROM_SERVER = 0;
	/***
	 * 推送数量的节点名称
	 */
	public static final String PUSH_NUMBER = "pushnumber";
	/**
	 * 计数器是否已启动标示。
	 */
	public static boolean isTimerStarted = false;
	/**
	 * 异常码
	 */
	public static final String EXCEPTION_CODE = "exception_code";
	/**
	 * 异常信息
	 */
	public static final String EXCEPTION_MESSAGE = "exception_message";
	/**
	 * 包名
	 */
	public static final String PACKAGENAME = "packagename";
	/**
	 * 包名
	 */
	public static final String EXCEPTION_PACKAGE = "package_name";
	/***
	 * 检测版本失败
	 */
	public static final String CHECK_NEW_VERSION_ERROR = "404";

	/***
	 * 是否已经注册
	 */
	public static boolean registerSign = false;
	/***
	 * wifi 连接的时候为ture
	 */
	public static boolean wifiConnectSign = false;
	/**
	 * Used as a one-slot marker by reListenerMessageToServer: a non-empty list means a listener
	 * thread was already started, so another starts only after the list is emptied again.
	 */
	public static ArrayList<String> alListenNum = new ArrayList<String>();

	/**
	 * Sends messageBody under PUSH_MESSAGE with the given action. setPackage limits delivery to
	 * that one app, and because the package name is also added as a category, the target's
	 * receiver filter must list that category to match.
	 */
	public static void brocastPushMessageToThridApp(Context context, String messageBody, String packageName,
			String broadcast) {
		Log.v(TAG, "---->>>>send message other---");

		Log.v(TAG, "send message to thrid app and message is :" + messageBody + " package name is:" + packageName);
		Intent intent = new Intent();
		intent.setAction(broadcast);

		intent.putExtra(GlobalTools.PUSH_MESSAGE, messageBody);

		intent.addCategory(packageName);
		intent.setPackage(packageName);

		context.sendBroadcast(intent);
		Log.v(TAG, "send message to thrid app and message is :" + messageBody + " package name is        01:"
				+ packageName);
	}

	/**
	 * clear removes every key in the counter file, not only pushnumber, so the next read returns
	 * 0.
	 */
	public static void clearPushMessageNumber(Context context) {
		SharedPreferences sharePrefenens = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES, 0);
		SharedPreferences.Editor editor = sharePrefenens.edit();
		editor.clear();
		editor.commit();
	}

	public static int getDayPushMessageNumber(Context context) {
		SharedPreferences sharePrefenens = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES, 0);
		int number = sharePrefenens.getInt("pushnumber", 0);
		Log.v(TAG, "....push number is:" + number);
		return number;
	}

	/**
	 * Reads and then clears in one call; for example, a stored 7 returns 7 and leaves the file
	 * empty.
	 */
	public static int getDayPushMessageNumberAndThenClear(Context context) {
		int number = 0;
		SharedPreferences sharePrefenens = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES, 0);
		number = sharePrefenens.getInt("pushnumber", 0);
		Log.v(TAG, "....push number is:" + number);
		SharedPreferences.Editor editor = sharePrefenens.edit();
		editor.clear();
		editor.commit();
		return number;
	}

	public static String getDevice() {
		return Build.MODEL;
	}

	/**
	 * Reports the default display size as height then width joined by a pipe, so a screen 800 high
	 * and 480 wide gives "800|480"; the values follow the display's current rotation.
	 */
	private static String getDeviceDisplay(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Integer height = display.getHeight();
		Integer width = display.getWidth();

		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(height + "|" + width);
		return strBuilder.toString();
	}

	/**
	 * This method assigns the three shared managers before the private helpers it calls read them.
	 * Keys are put in order; if one put throws JSONException, the rest are skipped, code 10050 is
	 * broadcast, and the partly filled object is still returned as text. A null value, such as a
	 * missing IMEI or client version, leaves its key out, because JSONObject.put with null removes
	 * the key.
	 */
	public static String getDeviceInfo(Context context) {
		teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		JSONObject json = new JSONObject();
		try {
			json.put("imei", getIMEI());
			json.put("location", getLocation(context));
			json.put("phone", getPhone());
			json.put("device", getDevice());
			json.put("networktype", getNetworkType());
			json.put("ipaddress", getIpAddress());
			json.put("operators", getOperators());
			json.put("osversion", getOsversion());
			json.put("clientVersion", AsApplication.strClientVersion);
			json.put("display", getDeviceDisplay(context));
			json.put("lastReceivedMsgIds", returnMessageIdJSON(context));
		} catch (JSONException e) {
			Log.e(TAG, "GlobalTools getDeviceInfo method error json error ");
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 10050, e.toString());
		}
		Log.v(TAG, " getDeviceInfo json string : " + json.toString());
		return json.toString();
	}

	/**
	 * 获取手机IMEI码
	 * 
	 * @return
	 */
	private static String getIMEI() {
		// Does not fetch the telephony service itself; it uses the teleManager last set by
		// getDeviceInfo or getIMEI(Context).
		return teleManager.getDeviceId();
	}

	/**
	 * Public variant that fetches the telephony service first, and by doing so replaces the shared
	 * teleManager that the private helpers read.
	 */
	public static String getIMEI(Context context) {
		teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return teleManager.getDeviceId();
	}

	/**
	 * 获取ip地址
	 * 
	 * @return
	 */
	private static String getIpAddress() {
		// Walks interfaces and their addresses in the order the system lists them and returns the
		// first non-loopback one, which may be IPv4 or IPv6. It returns "" when only loopback
		// addresses exist, and also after an exception, which is reported with code 10049.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enIpAddr = intf.getInetAddresses(); enIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 10049, ex.toString());
		}
		return "";
	}

	/**
	 * Returns null rather than a File when nothing exists at the computed path, so callers must
	 * check before using the result.
	 */
	public static File getLocalApk(Context context) {
		File file = new File(getLocalApkPath(context));
		if (file.exists()) {
			return file;
		}
		return null;
	}

	/**
	 * The path points into this app's private data directory; with a data directory of /data and
	 * package p it gives /data/data/p/35AppService.apk.
	 */
	public static String getLocalApkPath(Context context) {
		String str = Environment.getDataDirectory().getPath();
		return str + "/data/" + context.getPackageName() + "/35AppService.apk";
	}

	/**
	 * 获取位置
	 * 
	 * @return
	 */
	private static String getLocation(Context context) {
		String location = "";
		// Uses only the network provider's cached fix, so no new location request is made; with no
		// cached fix the result stays an empty string.
		Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Log.v(TAG, "location is null:" + (loc == null));
		if (loc != null) {
			double longitude = loc.getLongitude();
			double latitude = loc.getLatitude();
			// Longitude comes first: longitude 116.5 and latitude 39.9 give "116.5|39.9".
			location = longitude + "|" + latitude;
		}
		return location;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return
	 */
	private static String getNetworkType() {
		// Reads the shared connManager and, for mobile links, teleManager, so one of the methods
		// that set them must have run first. With no active network the result is an empty string.
		NetworkInfo info = connManager.getActiveNetworkInfo();
		String type = "";
		if (info == null) {
			type = "";
		} else {
			type = info.getTypeName();
			// Only a mobile connection is refined into 2G, 3G or UNKNOWN. Other type names such as
			// WIFI are returned as the platform spells them, and a mobile subtype not listed falls
			// to default and keeps the raw name, for example MOBILE.
			if ("mobile".equals(type.toLowerCase())) {
				int networkType = teleManager.getNetworkType();
				switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						type = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						type = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						type = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
						type = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						type = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						type = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						type = "UNKNOWN";
						break;
					default:
						break;
				}
			}
		}
		return type;
	}

	/**
	 * 获取当前的运营商
	 * 
	 * @return
	 */
	private static String getOperators() {
		// The SIM operator string is compared with the four operator code fields, and CHINAMOBILE
		// and CHINAMOBILES map to the same label. An empty string, as with no SIM, keeps the
		// fallback label, as does any code that matches none of them.
		String simNumeric = teleManager.getSimOperator();
		String operators = "其他";
		if (simNumeric.length() > 0) {
			if (simNumeric.equals(GlobalTools.CHINAMOBILE) || simNumeric.equals(GlobalTools.CHINAMOBILES)) {
				operators = "中国移动";
			} else if (simNumeric.equals(GlobalTools.CHINAUNICOM)) {
				operators = "中国联通";
			} else if (simNumeric.equals(GlobalTools.CHINATELECOM)) {

				operators = "中国电信";
			} else {
				operators = "其他";
			}
		}
		return operators;
	}

	public static String getOsversion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	private static String getPhone() {
		// getLine1Number can return null when the SIM carries no number; that becomes an empty
		// string so the phone field stays in the JSON.
		String phone = teleManager.getLine1Number();
		if (phone == null) {
			return "";
		}
		return phone;
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Returns this package's manifest versionCode, or 0 after reporting code 10052 if the package
	 * lookup fails.
	 */
	public static int getVersion(Context context) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 10052, e.toString());
		}
		return version;
	}

	/**
	 * Same lookup for versionName; on failure it reports code 10053 and returns an empty string.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 10053, e.toString());
		}
		return versionName;
	}

	/**
	 * Returns true for every context; the argument is not read.
	 */
	public static boolean is35Device(Context context) {
		boolean flag = true;
		return flag;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Checks every network the platform lists, not only the active one, and returns true as
		// soon as any is CONNECTED; a missing service or list gives false.
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			return false;
		}
		NetworkInfo[] info = conn.getAllNetworkInfo();
		if (info == null) {
			return false;
		}
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A looser test than isNetworkAvailable: true whenever an active network entry exists,
	 * whatever its state. It also overwrites the shared connManager.
	 */
	public static boolean isNetworkConnected(Context context) {
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		return info != null;
	}

	/**
	 * Ends the whole current process at once; no code after this call in the caller runs.
	 */
	public static void kill35As() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void reListenerMessageToServer(Context context) {
		Log.v("as", "----------reListenerMessageToServer>>>>>>>>null>>>>>");
		// Holding the lock across the size test and the add means concurrent callers start at most
		// one MessageListenerThread. The first caller adds the marker "1" and starts the thread;
		// later callers see size 1 and return.
		synchronized (GlobalTools.alListenNum) {
			if (GlobalTools.alListenNum == null) {
				GlobalTools.alListenNum = new ArrayList<String>();
			}
			if (GlobalTools.alListenNum.size() == 0) {
				GlobalTools.alListenNum.add("1");
				Thread thread = new MessageListenerThread(context);
				thread.start();
			}
		}
	}

	/**
	 * Each call starts a new, separate thread running ReRegisterRunnable; unlike
	 * reListenerMessageToServer, nothing here limits how many run at once.
	 */
	public static void reRegisterToServer(Context context) {
		Thread thread = new Thread(new ReRegisterRunnable(context));
		thread.start();
	}

	public static ThridAppInfo getThridAppInfo(Intent intent) {
		Log.v(TAG, "getThridAppInfo  method and inent is :>>>" + intent);
		ThridAppInfo tai = null;
		if (intent == null) {
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 991101,
					"getThridAppInfo intent == null");
			return null;
		}
		Bundle bundle = intent.getExtras();
		// The caller's package is taken from the PendingIntent stored under the packagename extra,
		// and a PendingIntent's target package is the app that created it. A missing bundle and a
		// missing PendingIntent both end at the 991102 report below.
		PendingIntent pendingIntent = bundle == null ? null : (PendingIntent) bundle.get(GlobalTools.PACKAGENAME);
		Log.v(TAG, "pendingIntent == null:" + (pendingIntent == null));
		if (pendingIntent == null) {
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 991102,
					"getThridAppInfo pendingIntent == null");
			return null;
		}
		String packageName = pendingIntent.getTargetPackage();
		tai = new ThridAppInfo();
		String subscriber = intent.getStringExtra(GlobalTools.SUBSCRIBER);
		String subscriberPass = intent.getStringExtra(GlobalTools.SUBSCRIBER_PASSWORD);
		String msgTypestr = intent.getStringExtra(GlobalTools.MSG_TYPE);
		Log.v(TAG, " unregister  subscriber is :>>>" + subscriber);
		tai.setPackageName(packageName);
		tai.setSubscriber(subscriber);
		tai.setSubscriberPass(subscriberPass);
		// msgType arrives as a string: null, empty or non-numeric text maps to ERROR_MSGTYPE_CODE,
		// so "1" gives 1 and "oa" gives -1. Subscriber and password are copied as they are and may
		// be null.
		if (msgTypestr == null || msgTypestr.equals("")) {
			tai.setMsgType(GlobalTools.ERROR_MSGTYPE_CODE);
		} else {
			try {
				tai.setMsgType(Integer.valueOf(msgTypestr));
			} catch (NumberFormatException e) {
				tai.setMsgType(GlobalTools.ERROR_MSGTYPE_CODE);
			}
		}
		return tai;
	}

	/***
	 * 将客户端上一次响应的messageId组成JSON数组返回
	 * 
	 * @param context
	 * @return
	 */
	private static JSONArray returnMessageIdJSON(Context context) {
		SharedPreferences sharePrefenens = context.getSharedPreferences(CLIENT_RESPOND_SHAREDPREFERENCES, 0);
		JSONArray jsonInner = new JSONArray();
		JSONObject jsonMail = new JSONObject();
		try {
			// "0" is the default that stands for no stored id, so only an app with a different
			// value gets an entry. Mail "42" with OA unset gives [{"appType":0,"msgId":"42"}], and
			// both unset give an empty array.
			if (!(sharePrefenens.getString("mail", "0").equals("0") && sharePrefenens.getString("oa", "0").equals("0"))) {
				if (!sharePrefenens.getString("mail", "0").equals("0")) {
					jsonMail.put("appType", 0);
					jsonMail.put("msgId", sharePrefenens.getString("mail", "0"));
					jsonInner.put(jsonMail);
				}
				if (!sharePrefenens.getString("oa", "0").equals("0")) {
					JSONObject jsonOA = new JSONObject();
					jsonOA.put("appType", 1);
					jsonOA.put("msgId", sharePrefenens.getString("oa", "0"));
					jsonInner.put(jsonOA);
				}
			}
		} catch (JSONException e) {
			Log.e("35AS", "GlobalTools make messageid json method error " +
					"json error " + e.getMessage());
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					GlobalTools.ACTION_AS_EXCEPTION, 10051,
					e.toString());
		}
		return jsonInner;
	}

	/**
	 * 发送短信消息到邮箱程序进行处理
	 * 
	 * @param context
	 * @param smsBodys
	 */
	public static void sendSMSBroadCastTOMail(Context context, ArrayList<String> smsBodys) {
		// Bodies starting with the first mail prefix are batched into one broadcast under
		// SmsDatas. Bodies starting with the second or third prefix are each sent alone under
		// SmsData, in input order. A body matching none of them is dropped, and an empty list
		// sends nothing.
		Log.i(GlobalTools.TAG, "E=======start=======" + smsBodys);
		ArrayList<String> broadSms = new ArrayList<String>();
		for (String subject : smsBodys) {
			if (subject.startsWith(GlobalTools.MAIL_SMS_BODYS[0])) {
				broadSms.add(subject);
			}
		}
		if (broadSms.size() > 0) {
			Log.v(GlobalTools.TAG, new Date() + ">>>>>sendSMSBroadCastTOMail:[0] " + smsBodys);
			Intent intent = new Intent();
			intent.setAction(GlobalTools.MAIL_BROADCAST_ACTION);
			intent.putStringArrayListExtra("SmsDatas", broadSms);
			context.sendBroadcast(intent);
			Log.v(GlobalTools.TAG, new Date() + ">>>>>0000000sendSMSBroadCastTOMail:[0] " + broadSms);
		}
		for (String subject : smsBodys) {
			if (subject.startsWith(GlobalTools.MAIL_SMS_BODYS[1]) || subject.startsWith(GlobalTools.MAIL_SMS_BODYS[2])) {
				Log.v(GlobalTools.TAG, new Date() + ">>>>>sendSMSBroadCastTOMail:[1,2] " + subject);
				Intent intent = new Intent();
				intent.setAction(GlobalTools.MAIL_BROADCAST_ACTION);
				intent.putExtra("SmsData", subject);
				context.sendBroadcast(intent);
				// The 50 ms pause runs on the calling thread after each single broadcast, so a
				// list with n such bodies blocks it for about n times 50 ms.
				SystemClock.sleep(50);
				Log.v(GlobalTools.TAG, new Date() + ">>>>>00000000000000000000000sendSMSBroadCastTOMail:[1,2] "
						+ subject);
			}
		}
		Log.i(GlobalTools.TAG, "E=======end=======" + broadSms);
	}

	/**
	 * Single-message form: a body with any of the three mail prefixes is sent as one SmsData
	 * broadcast and the method returns true; otherwise nothing is sent and it returns false.
	 */
	public static boolean sendSMSBroadCastTOMail(Context context, String subject) {
		boolean mark = false;
		if (subject.startsWith(GlobalTools.MAIL_SMS_BODYS[1]) || subject.startsWith(GlobalTools.MAIL_SMS_BODYS[2])
				|| subject.startsWith(GlobalTools.MAIL_SMS_BODYS[0])) {
			mark = true;
			Log.v(GlobalTools.TAG, new Date() + ">>>>>sendSMSBroadCastTOMail: " + subject);
			Intent intent = new Intent();
			intent.setAction(GlobalTools.MAIL_BROADCAST_ACTION);
			intent.putExtra("SmsData", subject);
			context.sendBroadcast(intent);
			Log.v(GlobalTools.TAG, new Date() + ">>>>>00000000000000000000000sendSMSBroadCastTOMail: " + subject);
		}
		return mark;
	}

	/**
	 * Same pattern with the four OA prefixes and OA_BROADCAST_ACTION; true means a broadcast was
	 * sent.
	 */
	public static boolean sendSMSBroadCastToOA(Context context, String subject) {
		boolean mark = false;
		if (subject.startsWith(GlobalTools.OA_SMS_BODYS[1]) || subject.startsWith(GlobalTools.OA_SMS_BODYS[2])
				|| subject.startsWith(GlobalTools.OA_SMS_BODYS[0]) || subject.startsWith(GlobalTools.OA_SMS_BODYS[3])) {
			mark = true;
			Log.v(GlobalTools.TAG, new Date() + ">>>>>sendSMSBroadCastToOA: " + subject);
			Intent intent = new Intent();
			intent.setAction(GlobalTools.OA_BROADCAST_ACTION);
			intent.putExtra("SmsData", subject);
			context.sendBroadcast(intent);
		}
		return mark;
	}

	/**
	 * 广播异常信息给第三方应用
	 * 
	 * @param context
	 * @param action
	 * @param code
	 * @param error
	 */
	public static void brocastMessageToThridAppException(Context context, String action, int code, String error) {
		// No target package is set, so any receiver registered for the action gets the error. The
		// package extra is always this application's name from AsApplication, whichever context is
		// passed in.
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(GlobalTools.EXCEPTION_CODE, code);
		intent.putExtra(GlobalTools.EXCEPTION_MESSAGE, error);
		intent.putExtra(GlobalTools.EXCEPTION_PACKAGE, AsApplication.getInstance().getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * Sends a registration result to one app: the code goes under result_state, which matches
	 * STATE_CODE, along with the subscriber name, trial flag and expiry string.
	 */
	public static void brocastMessageToThridAppReg(Context context, int code, String name, String packageName,
			String action, String expireTime, Boolean isTrial) {
		Log.v(TAG, "send message to thrid app and code is :" + code + "   name :" + name + "  trialExpire :"
				+ expireTime + "  isTrial :" + isTrial);
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(GlobalTools.SUBSCRBER_NAME, name);

		intent.putExtra("result_state", code);
		// isTrial is a Boolean object, so Java picks the Serializable overload of putExtra and a
		// null isTrial is stored without an unboxing error.
		intent.putExtra(GlobalTools.ISTRIAL, isTrial);
		intent.putExtra(GlobalTools.TRIALEXPIRE, expireTime);

		intent.addCategory(packageName);
		intent.setPackage(packageName);

		context.sendBroadcast(intent);
	}

	/**
	 * Same targeted broadcast as brocastMessageToThridAppReg, without the trial fields.
	 */
	public static void brocastMessageToThridAppRegAndUnReg(Context context, int code, String name, String packageName,
			String action) {
		Log.v(TAG, "send message to thrid app and code is :" + code + "   name :" + name);
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(GlobalTools.SUBSCRBER_NAME, name);

		intent.putExtra("result_state", code);

		intent.addCategory(packageName);
		intent.setPackage(packageName);

		context.sendBroadcast(intent);
	}

	/**
	 * Blocks the calling thread for time minutes, so 3 gives 180000 ms. An interrupt ends the wait
	 * early and is only printed, which leaves the thread's interrupt flag cleared.
	 */
	static void sleepAndThenReRegister(int time) {
		try {
			Thread.sleep(1000 * 60 * time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动一个定时器，在指定毫秒数之后启动RepetListener服务
	 * 
	 * @param context
	 * @param times
	 * @throws Exception
	 */
	public static void startAlarmTimer(Context context, int times) throws Exception {
		AlarmManager alarm = null;
		PendingIntent mAlarmPending = null;
		if (alarm == null) {
			alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		Intent intent = new Intent(context, RepetListener.class);
		// Request code 0 and flags 0 give back the same PendingIntent for the same RepetListener
		// intent, so a new call replaces an alarm set earlier through it instead of adding a
		// second one.
		mAlarmPending = PendingIntent.getService(context, 0, intent, 0);
		if (mAlarmPending != null) {
			// times is a delay in milliseconds on the elapsed-realtime clock, which keeps counting
			// while the device sleeps; 60000 fires about a minute later, and the WAKEUP type wakes
			// the device for it.
			long triggerTime = SystemClock.elapsedRealtime() + times;
			alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, mAlarmPending);
		} else {
			throw new Exception("PendingIntent.getService return null");
		}
	}
}
