/*
 * Shows the first-run guide as four full-screen pages in a sliding layout and tells
 * NavFinishListener when the guide ends. The layout calls OnViewChange; a true isEcho, or a back
 * press, sends navFinish(true) before the activity closes. Each page image is decoded by
 * readBitMap with lighter bitmap settings before being set.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.interfaces.NavFinishListener;
import com.c35.mtd.pushmail.interfaces.SlidePageOnViewChangeListener;
import com.c35.mtd.pushmail.view.SlidePageMyScrollLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 引导页面管理器
 *
 */
public class NaviIntroActivity extends Activity implements SlidePageOnViewChangeListener {
	private static final String TAG = "ViewPager";
	/**Scroll管理器*/
	private SlidePageMyScrollLayout mScrollLayout;
	
	
	public static void actionNavi(Context mContext) {
		mContext.startActivity(new Intent(mContext, NaviIntroActivity.class));
	}
	
	@Override
	public void OnViewChange(int positionNum, boolean isEcho) {
		if(isEcho){
			NavFinishListener.getInstance().navFinish(true);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		NavFinishListener.getInstance().navFinish(true);
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉顶部标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_FULLSCREEN hides the status bar; together with the missing title bar the pages fill
		// the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.navi_my_scroll_layout);	
		
		mScrollLayout = (SlidePageMyScrollLayout) findViewById(R.id.ScrollLayout);
		ImageView page1 = (ImageView)findViewById(R.id.page1);
		ImageView page2 = (ImageView)findViewById(R.id.page2);
		ImageView page3 = (ImageView)findViewById(R.id.page3);
		ImageView page4 = (ImageView)findViewById(R.id.page4);
		page1.setImageBitmap(readBitMap(R.drawable.guide_3));
		page2.setImageBitmap(readBitMap(R.drawable.guide_4));
		page3.setImageBitmap(readBitMap(R.drawable.guide_5));
		page4.setImageBitmap(readBitMap(R.drawable.guide_6));
		mScrollLayout.SetOnViewChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public Bitmap readBitMap(int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha instead of 4 for ARGB_8888: a 720 by 1280
        // image takes about 1.8 MB rather than 3.7 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565; 
        // On older Android versions these flags let the system drop decoded pixels under memory
        // pressure and decode them again from the shared input later; newer versions ignore them.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            // The stream is closed even when decoding throws; a failure to close is ignored.
            try {
                is.close();
            } catch (IOException e) {
            }
        }
	}
	
}
