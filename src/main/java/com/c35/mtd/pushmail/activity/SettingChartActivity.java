/*
 * Shows two bar charts of daily traffic, one for mobile data and one for Wi-Fi, each comparing
 * total traffic with mail traffic, plus the summed megabytes for each network. onCreate builds the
 * screen, publishes a ChartHandler in the static mHandler and submits SaveFlowDataRunnable to the
 * thread pool. A SHOW_CHART message carrying a Cursor makes the handler run pushflowdata on it and
 * then close it. The clear button submits ClearFlowDataRunnable, and a CLEAR_CHART message re-runs
 * onCreate to rebuild the screen. OnClick_flag blocks a second clear until pushflowdata has
 * finished drawing.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.view.chart.MoblileBarChart;
import com.c35.mtd.pushmail.view.chart.WifiBarChart;

import java.util.ArrayList;
import java.util.List;

public class SettingChartActivity extends Activity implements OnClickListener {
    private ImageView imgBack ;//返回按钮
	private TextView textWifiSize;//已使用wifi大小
	private TextView text3GSize;//已使用3g大小
	private LinearLayout btnClear;//清空数据
	private LinearLayout chart3glayout;
	private LinearLayout wifiChartLayout;
	private View chartView1;
	private View chartView2;
	/**
	 * Public and static, so it can be reached without a reference to the activity. Each onCreate
	 * replaces it, and onDestroy nulls it only if it still belongs to the instance being
	 * destroyed.
	 */
	public static ChartHandler mHandler;
	/**
	 * Used twice: mail traffic that exceeds the system figure is shown as one third of it, and it
	 * is the smallest axis maximum either chart gets.
	 */
	private static final int FLOWXSIZE = 3;
	/**
	 * Set to false when a clear is submitted and set back to true only at the end of pushflowdata,
	 * so clicks in between are ignored.
	 */
	private boolean OnClick_flag = true; // 用于保证点击事件只被执行一次

	/**
	 * Holds its activity in a final field. onDestroy compares that field with itself to tell
	 * whether this handler is the current one.
	 */
	public class ChartHandler extends Handler {
	  
		public static final int SHOW_CHART = 101;
		public static final int CLEAR_CHART = 102;
		final SettingChartActivity activity;

		public ChartHandler(SettingChartActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case SHOW_CHART:
					Cursor cs = (Cursor) msg.obj;
					if (cs != null) {
						try {
							activity.pushflowdata(cs);
						} finally {
							// The cursor is closed in finally, so it is released even when
							// pushflowdata throws.
							cs.close();
						}
					}
					break;
				case CLEAR_CHART:
					// Runs onCreate again with a null bundle. This re-inflates the layout,
					// re-finds every view and submits a new load, so the charts are rebuilt from
					// the cleared data.
					activity.onCreate(null);
					break;
				default:
				}
			} catch (Exception e) {
				// Any exception from either case is logged and dropped, so a bad cursor row never
				// reaches the main thread's looper.
				Debug.w("ChartHandler", "failfast_AA", e);
			}
		}

	}

 /**
  * Reads rows with nine columns: id, date, start counters, app type, then the daily byte sums for
  * Wi-Fi or all traffic and for mobile. Each app type fills its own 15-slot array from index 14
  * downward. The mobile arrays go to series2 and the Wi-Fi arrays to series, each as total then
  * mail. Slots with no row stay 0.
  */
 final void  pushflowdata(Cursor cs){
	    double wifiTotal[] = new double[15] ;
		double wifiValue = 0 ;
		double gnetTptal[]= new double [15];
		double gnetValue = 0 ;
		double appwifi[]= new double[15];//用电邮
		double appgnet[]= new double[15];//用电邮
		double wifiAll = 0;//共wifi;
		// Each counter starts at the last slot and counts down, so at most 15 rows of each type
		// fit. The first row read lands in the rightmost bar.
		int wifiCount = 14 ;//系统或总
		int gnetCount = 14 ;//系统或总
		int appsize = 14 ;//总邮箱
		double gnetAll = 0;//共gnet
		double maxwifi = 0 ; 
		double maxgnet = 0 ;
		List<double[]> series = new ArrayList<double[]>();
		List<double[]> series2 = new ArrayList<double[]>();
		// Row order matters. Mail rows are compared with the system values from the most recent
		// earlier rows, and a systemflow row subtracts the latest systemgnetflow value.
		while (cs != null &&cs.moveToNext()) {
		        long id=cs.getLong(0);
			    String   flow_date=cs.getString(1);
			    long RxBytes_start=cs.getLong(2);
			    long TxBytes_start=cs.getLong(3);
			  
			   String   app_type=cs.getString(4);
			    long RxBytes_daySum_wifi_orall=cs.getLong(5);
			    long TxBytes_daySum_wifi_orall=cs.getLong(6);
			    long RxBytes_daySum_Mobile=cs.getLong(7);
			    long TxBytes_daySum_Mobile=cs.getLong(8);
			    Debug.i("flowdata", "id:"+id+"    |flow_date:"+flow_date+"    |RxBytes_start:"+RxBytes_start+"   |TxBytes_start"+TxBytes_start+"    |app_type:"+app_type+"    |RxBytes_daySum_wifi_orall:"+RxBytes_daySum_wifi_orall+"    |TxBytes_daySum_wifi_orall:"+TxBytes_daySum_wifi_orall+"     |RxBytes_daySum_Mobile"+RxBytes_daySum_Mobile+"    |TxBytes_daySum_Mobile："+TxBytes_daySum_Mobile);
			    if ("mail".equals(app_type)) {
			       double temp1 = (RxBytes_daySum_wifi_orall+TxBytes_daySum_wifi_orall)/1024.0/1024.0;
			       double temp2 = (RxBytes_daySum_Mobile+TxBytes_daySum_Mobile)/1024.0/1024.0;
			       // 邮件流量大于上一条系统流量时，按系统流量的三分之一显示
			       if (temp1 > wifiValue) {
					   // Example: Wi-Fi mail traffic of 3.0 MB after a system Wi-Fi value of 1.5
					   // gives 1.5/3 = 0.5. If no system row came first, wifiValue is 0 and any
					   // positive mail value becomes 0.
					   temp1 = wifiValue/FLOWXSIZE;
				    }
			       if (temp2 > gnetValue) {
					   temp2 = gnetValue/FLOWXSIZE;
				    }
			       // Rounds to one decimal, for example 2.46 → round(24.6) = 25 → 2.5.
			       temp1 =  (double)( Math.round(temp1*10) )/10;
			       temp2 =  (double)( Math.round(temp2*10) )/10;
			       appwifi[appsize]=temp1;
			       appgnet[appsize]=temp2;
			       Log.i("flowdata", "appwifi[appsize]:"+appwifi[appsize]+"          appgnet[appsize]"+appgnet[appsize]);
			       appsize--;
			    }
			    if ("systemgnetflow".equals(app_type)) {
				  gnetValue = (RxBytes_daySum_Mobile+TxBytes_daySum_Mobile)/1024.0/1024.0;
				  gnetValue = (double)( Math.round(gnetValue*10) )/10;
				  gnetTptal[gnetCount]=gnetValue;
				  maxgnet =maxgnet<gnetValue?gnetValue:maxgnet;
				  gnetAll += gnetValue;
				  Log.i("flowdata", "gnettotal[totalgnet]:"+gnetTptal[gnetCount]);
				  gnetCount--;
			      }
			    
			   
			    if ("systemflow".equals(app_type)) {
				   wifiValue = (RxBytes_daySum_wifi_orall+TxBytes_daySum_wifi_orall)/1024.0/1024.0;
				   // The Wi-Fi figure is the all-traffic sum minus the mobile value already read,
				   // so it holds Wi-Fi traffic only.
				   wifiValue=wifiValue-gnetValue;
				   wifiValue = (double)( Math.round(wifiValue*10) )/10;
				   wifiTotal[wifiCount]=wifiValue;
				   maxwifi =maxwifi<wifiValue?wifiValue:maxwifi; 
				   wifiAll +=wifiValue;
				   Log.i("flowdata", "wifitotal[totalwifi]:"+wifiTotal[wifiCount]);
				   wifiCount--;
		  }
		}
		    series.add(wifiTotal);
			series.add(appwifi);
		    series2.add(gnetTptal);
		    series2.add(appgnet); 
		    // Sets the axis maximum. A peak below 3 uses 3; otherwise 8 is added, for example 12.3
		    // → 20.3.
		    maxgnet = maxgnet<FLOWXSIZE?FLOWXSIZE:(maxgnet+8);
			maxwifi = maxwifi<FLOWXSIZE?FLOWXSIZE:(maxwifi+8);
			// The totals are cast to int, so the fraction is dropped: 7.9 is shown as "7M".
			textWifiSize.setText((int)wifiAll+"M");
		    text3GSize.setText((int)gnetAll+"M");
		    chartView1 = new MoblileBarChart().executeView(SettingChartActivity.this, series2, maxgnet);
		    chartView2 = new WifiBarChart().executeView(SettingChartActivity.this, series, maxwifi);
		    chart3glayout.addView(chartView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		    wifiChartLayout.addView(chartView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		    // Drawing is finished, so the clear button works again.
		    OnClick_flag = true;
}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.data_chart_title_tv_cancel:
			this.finish();
			break;
		case R.id.data_chart_clear:
			if (OnClick_flag) {
                OnClick_flag = false;
                // Only one clear runs at a time because the flag is cleared before submitting.
                C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new ClearFlowDataRunnable(this));
			}
		// The clear case falls through to here, which only breaks.
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_chart_layout);
		 // A new handler for this instance replaces any earlier one before the load starts.
		 mHandler = new ChartHandler(this);
		 textWifiSize= (TextView)findViewById(R.id.data_control_wifi_size);//已使用wifi大小
		 text3GSize= (TextView)findViewById(R.id.data_control_3G_size);//已使用3g大小
		 btnClear = (LinearLayout)findViewById(R.id.data_chart_clear);//清空数据
		 chart3glayout= (LinearLayout)findViewById(R.id.data_control_3G_linlayout_show);
		 wifiChartLayout =(LinearLayout)findViewById(R.id.data_control_wifi_linlayout_show);
		 imgBack = (ImageView) this.findViewById(R.id.data_chart_title_tv_cancel);
		 btnClear.setOnClickListener(this);
		 imgBack.setOnClickListener(this);
		 // Submitted last, after every view has been found, so the chart layouts and text views
		 // exist when the data arrives.
		 C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new SaveFlowDataRunnable(this));     
		
		 
		  }

	@Override
	protected void onDestroy() {
		// A newer instance may already own mHandler, so only this instance's own handler has its
		// pending messages removed and is nulled.
		if (mHandler != null && mHandler.activity == this) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

}
