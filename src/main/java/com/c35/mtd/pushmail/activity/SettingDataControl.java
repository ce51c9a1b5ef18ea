/*
 * Settings screen for the current account's data use: auto-download of attachments, required-mail
 * limit, auto sync, receive mode, auto-show of pictures and picture quality, plus a link to the
 * traffic charts. onCreate finds the views, then initAccountData maps the account's stored values
 * onto display labels. The index of each chosen label is kept as the tag of its TextView. The
 * checkbox rows toggle on click, and the three list rows open a MailListDialog seeded with that
 * tag. onPause writes every value back to the account and saves it.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.view.MailListDialog;

public class SettingDataControl extends BaseActivity implements OnClickListener {

	private ImageView setBack ;
	private TextView setTitle ; 
	private TextView accountName ;  //拥有设置邮箱账户名称
	
	
/*******************************************获取共享资源*******************************************************************************************/
	private Resources resources ;  //资源文件
			
	/**
	 * Starts the screen from any context. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
	 * instance in the task to the front instead of stacking another one.
	 */
	public static void actionSettingDataControl(Context context){
        Intent intent = new Intent(context,SettingDataControl.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
	
	
	/**
	 * Each *ShowArray is index-aligned with its *ValueArray, and receiveModeSummaryArray is
	 * aligned with the receive-mode arrays as well. Position i in one names the same option in the
	 * other.
	 */
	String[] mailLimitShowArray ; 
	private String[] mailLimitValueArray ;
	String[] receiveModeShowArray ; 
	private String[] receiveModeSummaryArray ;
	private String[] receiveModeValueArray ;
	String[] picQuiltyShowArray ; 
	private String[] picQuiltyValueArray ;
	private RelativeLayout autoLoad ; //自动下载附件
	private RelativeLayout requestMailLimit  ; //要求邮件条件
	private RelativeLayout autoSync ; //自动同步邮件
	private RelativeLayout receiveMode ; //接收模式
	private RelativeLayout pictureAuto ; //自动显示图片
	/**
	 * Its enabled state follows the auto-picture checkbox: quality can be chosen only while
	 * auto-show is off.
	 */
	RelativeLayout pictureQuilty ; //图片质量
	private RelativeLayout dataChart ; //数据流量统计
	
	private CheckBox isAutoLoad  ; //是否自动下载附件
	private CheckBox isAutoSync ; //是否自动同步邮件
	private CheckBox isPictureAuto ; //是否自动显示图片
	
	/**
	 * The tags of these three TextViews hold the selected option's index as an Integer. onClick
	 * and saveSetting read them back.
	 */
	TextView selectMailLimit ; //要求邮件条件
	TextView selectReceiveMode ; //接收模式
	TextView selectPictureQuilty ; //图片质量
	
	/*************************************************************************************************
     ****************************View 相关初始化*****************************************/
    /**
     * 查找View
     */
    public void initView(){
        setBack = (ImageView)findViewById(R.id.set_account_title_tv_cancel);
        setTitle = (TextView)findViewById(R.id.set_account_title_tv_name);
        
        accountName  = (TextView)findViewById(R.id.settings_data_control_account_name);
        
        autoLoad = (RelativeLayout)findViewById(R.id.data_control_auto_load);
        requestMailLimit = (RelativeLayout)findViewById(R.id.data_control_request_mail_limit);
        autoSync = (RelativeLayout)findViewById(R.id.data_control_auto_sync);
        receiveMode = (RelativeLayout)findViewById(R.id.data_control_receive_mode);
        pictureAuto  = (RelativeLayout)findViewById(R.id.data_control_picture_auto);
        pictureQuilty = (RelativeLayout)findViewById(R.id.data_control_picture_quilty);
        dataChart  = (RelativeLayout)findViewById(R.id.data_control_data_chart) ; 
        
        isAutoLoad = (CheckBox)findViewById(R.id.data_control_auto_load_checkbox);
        isAutoSync = (CheckBox)findViewById(R.id.data_control_auto_sync_checkbox);
        isPictureAuto = (CheckBox)findViewById(R.id.data_control_picture_auto_checkbox);
        
        selectMailLimit  = (TextView)findViewById(R.id.data_control_request_mail_limit_item);
        selectReceiveMode  = (TextView)findViewById(R.id.data_control_receive_mode_item);
        selectPictureQuilty  = (TextView)findViewById(R.id.data_control_picture_quilty_item);
        
        
        setTitle.setText(R.string.settings_data_control);
        accountName.setText(EmailApplication.getCurrentAccount().getmEmailShow()); //拥有设置邮箱账户名称
        
        setBack.setOnClickListener(this);
        autoLoad.setOnClickListener(this);
        requestMailLimit.setOnClickListener(this);
        autoSync.setOnClickListener(this);
        receiveMode.setOnClickListener(this);
        pictureAuto.setOnClickListener(this);
        pictureQuilty.setOnClickListener(this);
        dataChart.setOnClickListener(this);
        
    }
    
    /**
     * 解析设置值
     */
    public void initAccountData(){
    	
    	 mailLimitShowArray = resources.getStringArray(R.array.setting_mail_limit_show);

    	 mailLimitValueArray = resources.getStringArray(R.array.setting_mail_limit_value);
    	 
    	 receiveModeShowArray = resources.getStringArray(R.array.setting_receive_mode_show);

    	 receiveModeSummaryArray = resources.getStringArray(R.array.setting_receive_mode_summary);
    	 
    	 receiveModeValueArray = resources.getStringArray(R.array.setting_receive_mode_value);
    	 
    	 picQuiltyShowArray = resources.getStringArray(R.array.setting_picture_quality_show);

    	 picQuiltyValueArray = resources.getStringArray(R.array.setting_picture_quality_value);
    	 
    	/****************************************** 要求邮件条件  接收邮件模式 图片质量****************************************/ 
    	//要求邮件条件
    	String requestMailLimit = String.valueOf(EmailApplication.getCurrentAccount().getRecvMailLimit());
    	// Finds the position of the account's stored value in the value array, using the show
    	// array's length as the bound. For example, if the stored limit is 50 and the value array
    	// holds "50" at index 2, the label at index 2 is shown and the tag becomes 2. If nothing
    	// matches, the text and tag are left unset.
    	for(int i =0; i <mailLimitShowArray.length;i++){
    		if (requestMailLimit.equals(mailLimitValueArray[i])) {
    			selectMailLimit.setText(mailLimitShowArray[i]);
    			selectMailLimit.setTag(i);
    			break;
    		}
    		
    	}
    	//接收邮件模式
    	String _receiveMode = String.valueOf(EmailApplication.getCurrentAccount().getRecvMailMode());
    	for(int i =0; i <receiveModeShowArray.length;i++){
    		if (_receiveMode.equals(receiveModeValueArray[i])) {
    			selectReceiveMode.setText(receiveModeShowArray[i]);
    			selectReceiveMode.setTag(i);
    			break;
    		}
    		
    	}
    	//图片质量
    	String pictureQ = String.valueOf(EmailApplication.getCurrentAccount().getPictureQuality());
    	for(int i =0; i <picQuiltyShowArray.length;i++){
    		if (pictureQ.equals(picQuiltyValueArray[i])) {
    			selectPictureQuilty.setText(picQuiltyShowArray[i]);
    			selectPictureQuilty.setTag(i);
    			break;
    		}
    		
    	}
    	/******************************************结束 初始化   要求邮件条件  接收邮件模式 图片质量****************************************/
    	
    	/*****************************************初始化 自动下载附件  自动同步邮件   自动显示图片******************************************************************/
    	//自动下载附件
    	isAutoLoad.setChecked(EmailApplication.getCurrentAccount().isMessageOnLoad());
    	//自动同步邮件
    	isAutoSync.setChecked(EmailApplication.getCurrentAccount().isAutoSync());
    	//自动显示图片
    	isPictureAuto.setChecked(EmailApplication.getCurrentAccount().isAutoPicture());
    	// Auto-show on disables the quality row. The listener added next presumably keeps this in
    	// step when the box changes.
    	pictureQuilty.setEnabled(EmailApplication.getCurrentAccount().isAutoPicture() ? false:true);  //如果选择显示图片，则无法选择显示质量
    	isPictureAuto.setOnCheckedChangeListener(new PictureQualityToggleListener(this));
    	/*****************************************初始化 自动下载附件  自动同步邮件   自动显示图片******************************************************************/
    }
    
    @Override
	public void onClick(View v) {
    	int id = v.getId();
		switch (id) {
		//关闭数据控制
		case R.id.set_account_title_tv_cancel:
			this.finish();
			break;
		//自动下载附件
		case R.id.data_control_auto_load:
			// A click anywhere on the row flips the checkbox. The change is kept only in the view
			// until saveSetting runs.
			isAutoLoad.setChecked(isAutoLoad.isChecked()? false:true);
			break;
		//要求邮件条件
		case R.id.data_control_request_mail_limit:
			//获取要求邮件条件控件的值，给对话框设置显示位置
			MailListDialog requestMailLimitDialog = new MailListDialog(this,R.style.Theme_Dialog_Alert);
			requestMailLimitDialog.setTitle(R.string.dialog_title_mail_limit);
			requestMailLimitDialog.setValues(mailLimitShowArray);
			// Opens the list at the current option. A tag that was never set is null here, because
			// this loop only sets it on a match.
			requestMailLimitDialog.setSelectPosition( (Integer) selectMailLimit.getTag());
			requestMailLimitDialog.setOnCancelListener(new MailLimitCancelListener(this,requestMailLimitDialog));
			requestMailLimitDialog.show();
			break;
		//自动同步邮件
		case R.id.data_control_auto_sync:
			isAutoSync.setChecked(isAutoSync.isChecked()? false:true);
			break;
		//接收模式
		case R.id.data_control_receive_mode:
			//获取接收模式控件的值，给对话框设置显示位置
			MailListDialog receiveModeDialog = new MailListDialog(this,R.style.Theme_Dialog_Alert);
			receiveModeDialog.setTitle(R.string.dialog_title_receive_mode);
			receiveModeDialog.setValues(receiveModeShowArray);
			// Only the receive-mode dialog also shows a summary line under each option.
			receiveModeDialog.setSummaryValues(receiveModeSummaryArray);
			receiveModeDialog.setSelectPosition((Integer) selectReceiveMode.getTag());
			receiveModeDialog.setOnCancelListener(new ReceiveModeCancelListener(this,receiveModeDialog));
			receiveModeDialog.show();
			break;
		//自动显示图片
		case R.id.data_control_picture_auto:
			isPictureAuto.setChecked(isPictureAuto.isChecked()? false:true);
			break;
		//图片质量
		case R.id.data_control_picture_quilty:
			//获取图片质量控件的值，给对话框设置显示位置
			MailListDialog pictureQuiltyDialog = new MailListDialog(this,R.style.Theme_Dialog_Alert);
			pictureQuiltyDialog.setTitle(R.string.dialog_title_picture_quility);
			pictureQuiltyDialog.setValues(picQuiltyShowArray);
			pictureQuiltyDialog.setSelectPosition((Integer) selectPictureQuilty.getTag());
			pictureQuiltyDialog.setOnCancelListener(new PictureQualityCancelListener(this,pictureQuiltyDialog));
			pictureQuiltyDialog.show();
			break;
		case R.id.data_control_data_chart:
			 // Opens the traffic chart screen, which loads its own data when it is created.
			 startActivity(new Intent(this, SettingChartActivity.class));
			break;
		}
		
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings_account_data_control);
		// Registered here and removed in onDestroy, so the stack manager tracks this screen while
		// it exists.
		ActivityStackManager.getInstance().pushActivity(this);
		resources = getResources();
		initView();
		// Must run after initView, because it writes into the views that initView found.
		initAccountData();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		ActivityStackManager.getInstance().popActivity(this);
	}
	
	@Override
	protected void onPause() {
		
		// Settings are saved every time the screen is paused, so closing it, leaving it or opening
		// a dialog-free activity such as the chart all persist the current choices.
		saveSetting();
		super.onPause();
	}
	
	public void saveSetting() {
    	try {
    		EmailApplication.getCurrentAccount().setMessageOnLoad(isAutoLoad.isChecked()); // 自动下载附件
    		// Converts each tag back to a stored value. For example, tag 2 reads
    		// mailLimitValueArray[2] and parses it to int.
    		EmailApplication.getCurrentAccount().setRecvMailLimit(Integer.parseInt(mailLimitValueArray[(Integer) selectMailLimit.getTag() ]));//要求邮件条件
    		EmailApplication.getCurrentAccount().setAutoSync(isAutoSync.isChecked()); // 自动同步邮件
    		EmailApplication.getCurrentAccount().setRecvMode(Integer.parseInt(receiveModeValueArray[(Integer) selectReceiveMode.getTag() ]));//接收模式
    		EmailApplication.getCurrentAccount().setAutoPicture(isPictureAuto.isChecked()); // 自动显示图片
    		EmailApplication.getCurrentAccount()
			.setPictureQuality(Integer.parseInt(picQuiltyValueArray[(Integer) selectPictureQuilty.getTag()])); // 图片质量
    		// Setters that fail part-way leave the earlier account fields changed but skip this
    		// save and setServicesEnabled.
    		EmailApplication.getCurrentAccount().save(C35AccountManager.getInstance(),false); // 保存账户设置
    		EmailApplication.setServicesEnabled(this);
        	
		} catch (Exception e) {
			// Any failure, such as a null tag or a non-numeric value, is logged and the rest of
			// the save is skipped.
			Debug.e("BaseActivity", "failfast_AA", e);
		}
    }

}
