package com.c35.mtd.pushmail.logic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.TrafficStats;
import android.os.Process;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.NetworkUtil;

/**
 * 流量统计：每天每类一行。"systemgnetflow" 记手机网络的总流量（Mobile 列），"systemflow" 记所有网络的
 * 总流量（wifi_orall 列），"mail" 记本应用的流量，按当时的网络记入 wifi 列或 Mobile 列。RxBytes_start /
 * TxBytes_start 是上次记录时的计数器，下次记录时差值计入当天的合计。
 */
public class FlowDataUtil {

	private static final String TAG = "FlowDataUtil";

	public static final String TYPE_MAIL = "mail";

	public static final String TYPE_SYSTEM = "systemflow";

	public static final String TYPE_MOBILE = "systemgnetflow";

	/** The chart shows this many days. */
	private static final int DAYS = 15;

	/** Within a day the rows are written in this order: the chart reads the mobile row first and mail last. */
	private static final String[] TYPES = { TYPE_MOBILE, TYPE_SYSTEM, TYPE_MAIL };

	private static final String[] COLUMNS = { "_id", "flow_date", "RxBytes_start", "TxBytes_start", "app_type",
			"RxBytes_daySum_wifi_orall", "TxBytes_daySum_wifi_orall", "RxBytes_daySum_Mobile", "TxBytes_daySum_Mobile" };

	/** The local store holding the traffic table, or null without an account. */
	private static LocalStore getLocalStore() {
		Account account = EmailApplication.getCurrentAccount();
		if (account == null) {
			return null;
		}
		try {
			return (LocalStore) Store.getInstance(account.getLocalStoreUri());
		} catch (Exception e) {
			Debug.e(TAG, "failfast_AA", e);
			return null;
		}
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** The current counters {rx, tx} of a type; an unsupported counter counts as 0. */
	private static long[] counters(String type) {
		long rx;
		long tx;
		if (TYPE_MOBILE.equals(type)) {
			rx = TrafficStats.getMobileRxBytes();
			tx = TrafficStats.getMobileTxBytes();
		} else if (TYPE_SYSTEM.equals(type)) {
			rx = TrafficStats.getTotalRxBytes();
			tx = TrafficStats.getTotalTxBytes();
		} else {
			rx = TrafficStats.getUidRxBytes(Process.myUid());
			tx = TrafficStats.getUidTxBytes(Process.myUid());
		}
		return new long[] { Math.max(rx, 0), Math.max(tx, 0) };
	}

	/** The latest row of each type: {date, rxStart, txStart, rxWifi, txWifi, rxMobile, txMobile}. */
	private static Map<String, Object[]> latestRows(LocalStore store) {
		Map<String, Object[]> rows = new HashMap<String, Object[]>();
		Cursor c = store.searchFlowData();
		try {
			while (c.moveToNext()) {
				rows.put(c.getString(4), new Object[] { c.getString(1), c.getLong(2), c.getLong(3), c.getLong(5), c.getLong(6),
						c.getLong(7), c.getLong(8) });
			}
		} finally {
			c.close();
		}
		return rows;
	}

	/**
	 * Starts today's rows of the system counters (system true) or of the mail counters (false) when
	 * they do not exist yet; the counters count from the last record.
	 */
	public static synchronized void startflowdata(boolean system) {
		LocalStore store = getLocalStore();
		if (store == null) {
			return;
		}
		String today = today();
		Map<String, Object[]> rows = latestRows(store);
		for (String type : TYPES) {
			if (system == TYPE_MAIL.equals(type)) {
				continue;
			}
			Object[] row = rows.get(type);
			if (row != null && today.equals(row[0])) {
				continue;
			}
			long[] now = counters(type);
			long rxStart = row == null ? now[0] : (Long) row[1];
			long txStart = row == null ? now[1] : (Long) row[2];
			store.saveFlowData(today, type, rxStart, txStart, 0, 0, 0, 0);
		}
	}

	/**
	 * Adds the traffic since the last record to today's rows. "wifistart" (wifi just came) counts
	 * the mail traffic as mobile, "wifiend" as wifi, anything else ("wifisave") by the current
	 * network.
	 */
	public static synchronized void saveflowdata(String event) {
		LocalStore store = getLocalStore();
		if (store == null) {
			return;
		}
		boolean wifi;
		if ("wifistart".equals(event)) {
			wifi = false;
		} else if ("wifiend".equals(event)) {
			wifi = true;
		} else {
			wifi = NetworkUtil.isWifi();
		}
		String today = today();
		Map<String, Object[]> rows = latestRows(store);
		for (String type : TYPES) {
			long[] now = counters(type);
			Object[] row = rows.get(type);
			long[] sums = new long[4];
			long[] delta = { 0, 0 };
			if (row != null) {
				if (today.equals(row[0])) {
					for (int i = 0; i < 4; i++) {
						sums[i] = (Long) row[3 + i];
					}
				}
				for (int i = 0; i < 2; i++) {
					long start = (Long) row[1 + i];
					// The counters start again at 0 after a reboot.
					delta[i] = now[i] >= start ? now[i] - start : now[i];
				}
			}
			int offset = TYPE_SYSTEM.equals(type) || (TYPE_MAIL.equals(type) && wifi) ? 0 : 2;
			sums[offset] += delta[0];
			sums[offset + 1] += delta[1];
			store.saveFlowData(today, type, now[0], now[1], sums[0], sums[1], sums[2], sums[3]);
		}
	}

	/** The rows of the last 15 days with traffic, oldest first, with the columns of the traffic table. */
	public static Cursor searchFlowData() {
		MatrixCursor result = new MatrixCursor(COLUMNS);
		LocalStore store = getLocalStore();
		if (store == null) {
			return result;
		}
		Cursor c = store.searchFlowData();
		try {
			List<String> dates = new ArrayList<String>();
			while (c.moveToNext()) {
				if (!dates.contains(c.getString(1))) {
					dates.add(c.getString(1));
				}
			}
			List<String> shown = dates.subList(Math.max(0, dates.size() - DAYS), dates.size());
			c.moveToPosition(-1);
			while (c.moveToNext()) {
				if (shown.contains(c.getString(1))) {
					result.addRow(new Object[] { c.getLong(0), c.getString(1), c.getLong(2), c.getLong(3), c.getString(4),
							c.getLong(5), c.getLong(6), c.getLong(7), c.getLong(8) });
				}
			}
		} finally {
			c.close();
		}
		return result;
	}

	public static void clearFlowData() {
		LocalStore store = getLocalStore();
		if (store != null) {
			store.clearFlowData();
		}
	}
}
