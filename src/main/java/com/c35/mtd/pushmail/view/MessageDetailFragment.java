/*
 * Fragment that shows one mail from an adapter's message list as a detail page: header, labels,
 * calendar-invite buttons, an HTML body in a WebView, an inline-picture prompt and attachment rows
 * with download controls. newInstance wires the adapter, position, folder, controller and
 * listener. onCreateView registers a load callback under the mail id and calls refreshItemView,
 * which loads the message through the controller and rebuilds the views; onDestroyView unregisters
 * the callback. Each attachment row's buttons share one Attachment tag, and download progress
 * lives in GlobalVariable keyed by attachment id or compressed-item id, so a rebuilt row shows the
 * same state. URLs passed to the JavaScript bridge are routed by selectedGoWhere.
 */
package com.c35.mtd.pushmail.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.MessageViewActivity;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.adapter.MessageDetailAdapter;
import com.c35.mtd.pushmail.beans.Attachment;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35CompressItem;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.Label;
import com.c35.mtd.pushmail.interfaces.LoadMessageListener;
import com.c35.mtd.pushmail.interfaces.LoadMessageListener.LoadMessageCallback;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.ReceiveMessageModeUtil;
import com.c35.mtd.pushmail.util.APPInstall;
import com.c35.mtd.pushmail.util.AttachmentUtil;
import com.c35.mtd.pushmail.util.HtmlContentUtil;
import com.c35.mtd.pushmail.util.MailDialog.Builder;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.util.Utility;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageDetailFragment extends Fragment {

	private static final String TAG                      = "MessageDetailFragment";	
	
	/**
	 * Supplies the message list, the favourite icons and per-message copies whose retry,
	 * picture-section and load-failed flags are copied onto each freshly loaded message in
	 * refreshItemView.
	 */
	MessageDetailAdapter    mAdapter;   // 适配器
    Context                 context;
    MessagingController     mController; // controller控制器
    MessagingListener       mC35Listener; 
    /**
     * Index into the adapter's message list; it picks the message to show and is displayed as
     * position+1 of the list size.
     */
    int                     mPosition;
    private LayoutInflater  inflater;
    View                    mView;
    /**
     * Compared with ".Trash" to hide the favourite star and with ".outbox" to hide every
     * attachment action button.
     */
    String                  folderId = null;
    float                   lastPositionY                = 0;
    float                   lastPositionX                = 0;    
    /**
     * Mail id of the message at mPosition, taken in newInstance; LoadMessageListener registers and
     * removes the callback under this key.
     */
    private String      uid;
    boolean             mIsForShow;
    /**
     * Created once per fragment, so the same callback object is registered every time onCreateView
     * runs.
     */
    private LoadMessageCallback callback                 = new MessageDetailLoadCallback(this);
    /**
     * The WebView configured by the latest refreshItemView call; clearWebView acts on it.
     */
    private C35WebView              mContentWebview;
    /**
     * One shared click listener and one shared touch listener serve every attachment button; they
     * are given this fragment, and the buttons carry their Attachment as a view tag.
     */
    View.OnClickListener            onClickListener      = new MessageDetailClickListener(this);
    View.OnTouchListener            onTouchListener      = new AttachmentTouchListener(this);
	
    /**
     * Used when the platform recreates the fragment; the fields set by newInstance then stay null,
     * and refreshItemView returns early because mAdapter is null.
     */
    public MessageDetailFragment() {
    }

    public MessageDetailFragment(boolean isForShow) {
        this.mIsForShow = isForShow;    // show的意思是展示
    }

    /**
     * Reads the message at position right away to fill uid, so position must be a valid index into
     * adapter.getMessages().
     */
    public static MessageDetailFragment newInstance(MessageDetailAdapter adapter, int position,
        boolean isForShow,String folderId,MessagingController controller,MessagingListener listener) {   	
        MessageDetailFragment f = new MessageDetailFragment(isForShow);
        f.mPosition = position;
        f.mAdapter = adapter;
        f.folderId = folderId;
        f.mController = controller;
        f.mC35Listener = listener;
        f.uid = adapter.getMessages().get(position).getMailId();
        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
        context = inflater.getContext(); // 获取当前的上下文环境
        // The inflated layout is kept in mView, so when the view is recreated the same tree is
        // returned and refreshed instead of inflated again.
        if (mView == null) {
        	mView = inflater.inflate(R.layout.message_view_detail, null);
        }
        // The callback is registered before the refresh starts its load, and onDestroyView removes
        // it by the same uid.
        LoadMessageListener.addListener(uid, callback); // 将listener和callback关联
        refreshItemView(mView, mPosition, mIsForShow);
        return mView;
	}
	
	/**
	 * Loads the message, looks up every sub-view into a new MessageHolder, then fills the body,
	 * labels, pictures prompt, attachments, header and data-saving figures in that order; it
	 * returns early if there is no adapter or the controller returns null.
	 */
	final void refreshItemView(final View sView, final int position,final boolean mIsForShow) {
		if(mAdapter==null) {
			return;
		}		
		final C35Message m = mAdapter.getMessages().get(position);
		
		// The fourth argument is true unless a previous load failed, so a failed message is not
		// asked for again automatically here.
		final boolean res=m.isLoadFailed();     
		C35Message message=mController.loadMessageForView(EmailApplication.getCurrentAccount(), m.getMailId(),context,mC35Listener,
				res?false:true, false, false);
		
		if(null==message) 
			return;
		
		// These flags are read back from the adapter's copy of the message, so choices such as the
		// pictures prompt (set on both copies in showPics) survive a rebuild of the page.
		message.setNeedRetry(mAdapter.getMessage(message.getMailId()).isNeedRetry());
		message.setNeedShowPicturesSectionFlag(mAdapter.getMessage(message.getMailId()).isNeedShowPicturesSectionFlag());
		message.setLoadFailed(mAdapter.getMessage(message.getMailId()).isLoadFailed());
		MessageHolder h = new MessageHolder();
		h.fromContainer = sView.findViewById(R.id.from_container);   // 点击打星
		h.subject = (TextView)sView.findViewById(R.id.subject);
		h.time = (TextView)sView.findViewById(R.id.time);
		h.favourite = (ImageView)sView.findViewById(R.id.favourite);
		h.attachmentIcon = (ImageView)sView.findViewById(R.id.attachment);
		h.labels = (LinearLayout)sView.findViewById(R.id.labels);
		h.toggleScrollView = (ToggleScrollView)sView.findViewById(R.id.toggle_scrollview);
		h.showPicturesSection = sView.findViewById(R.id.show_pictures_section);
		h.btnShowPictures = sView.findViewById(R.id.btn_show_pics);
		h.retry=sView.findViewById(R.id.show_retry);
		h.previewText=(TextView)sView.findViewById(R.id.preview);
		h.btnRetry=sView.findViewById(R.id.btn_retry);

		h.calendarMailLayout = sView.findViewById(R.id.calendar_mail_layout);

		h.tvCalendarStartTime = (TextView) sView.findViewById(R.id.tv_calendar_start_time);
		h.tvCalendarEndTime = (TextView) sView.findViewById(R.id.tv_calendar_end_time);
		h.tvCalendarLocation = (TextView) sView.findViewById(R.id.tv_calendar_location);
		h.tvYes = (TextView) sView.findViewById(R.id.tv_yes);
		h.tvMaybe = (TextView) sView.findViewById(R.id.tv_maybe);
		h.tvNo 	= (TextView) sView.findViewById(R.id.tv_no);
		
		h.contentWebview=(C35WebView)sView.findViewById(R.id.webview);
		h.attsizeTextView = (TextView)sView.findViewById(R.id.attsize_text);
		h.attachments = (LinearLayout)sView.findViewById(R.id.attachments);
		h.attsizeLine = sView.findViewById(R.id.attsize_line);
		h.tvPos = (TextView) sView.findViewById(R.id.tv_pos);
		h.dataProgressBar = (ProgressBar) sView.findViewById(R.id.data_progressBar);
		h.tvData = (TextView) sView.findViewById(R.id.tv_data);
		h.messageViewBottomInbox = sView.findViewById(R.id.message_view_bottom_inbox);
		h.messageViewBottomSentbox = sView.findViewById(R.id.message_view_bottom_sentbox);
		
		h.showAttachments = (LinearLayout)sView.findViewById(R.id.show_attachments);
		h.btnShowAttchments = (Button)sView.findViewById(R.id.btn_show_attchments);
		h.pb_loading=(ProgressBar)sView.findViewById(R.id.pb_loading);
		h.hintText=(TextView)sView.findViewById(R.id.hint_text);	

		// configWebView runs before makeBody so the zoom, JavaScript bridge and font size are set
		// before any content is loaded.
		configWebView(h, message);
		h.previewText.setText(message.getPreview());
		makeLabels(message, h.labels);
		// With a body the retry area is hidden and the content is rendered; without one the
		// loading or retry state and the plain preview are shown instead.
		if(message.isHasBody()) {
			h.retry.setVisibility(View.GONE);
			makeBody(message, h);
		} else {
			showLoadViewStatus(message, h);
			showPreAndRetry(position, message, h);
		}	
		// showPics clears the attachment container, so it must run before makeAttachments fills
		// it.
		showPics(message, h);
		
		/**
		 * 大于5个附件的显示，需要添加点击事件
		 */
		if (message.getAttachSize() > 0) {
			// Up to five attachments are rendered at once; with more, only the show-attachments
			// button appears and its listener handles the rest.
			if (message.getAttachSize() <= 5) {
				makeAttachments(message, h); // message是邮件的数据，h是显示邮件数据h
			} else {
				h.showAttachments.setVisibility(View.VISIBLE);					
			}
		}
		
		// A message flagged for retry gets the retry state even when a body was rendered above,
		// overriding the views makeBody set.
		if(message.isNeedRetry()) {
			showLoadViewStatus(message, h);						
			showPreAndRetry(position, message, h);
		}
		h.btnShowAttchments.setOnClickListener(new AttachmentShowClickListener(this,message,h));
		h.attachmentIcon.setOnClickListener(new ScrollToEndClickListener(this,h));
		h.fromContainer.setOnTouchListener(new FavouriteTouchListener(this,h,message));  // 点击打星
		// The block setting here follows the section's visibility and overrides the value
		// configWebView derived from isPicShown: while the prompt is visible, network images stay
		// blocked.
		h.showPicturesSection.setVisibility(message.isNeedShowPicturesSectionFlag() ? View.VISIBLE : View.GONE);
		h.contentWebview.getSettings().setBlockNetworkImage(h.showPicturesSection.getVisibility()==View.VISIBLE?true:false);
		
		h.btnShowPictures.setOnClickListener(new ShowPicturesClickListener(this,message,h));

		mContentWebview = h.contentWebview;
		
		// An empty or null subject shows the none string instead.
		if (!TextUtils.isEmpty(message.getSubject())) {
			h.subject.setText(message.getSubject());
		} else {
			h.subject.setText(R.string.none);
		}
		
		h.time.setText(message.getSendTime());
		
		/**
         * 如果是当前账号的废件箱，那么看不到收藏图标
         */
        if (".Trash".equals(folderId)) {
        	h.favourite.setVisibility(View.INVISIBLE);
        } else {
        	h.favourite.setVisibility(View.VISIBLE);
        }
        boolean favorite;
        // Only an important flag of exactly 1 counts as favourite; any other value shows the off
        // icon.
        if (message.getImportantFlag() == 1) {
            favorite = true;
        } else {
            favorite = false;
        }
        h.favourite.setImageDrawable(favorite ? mAdapter.mFavoriteIconOn : mAdapter.mFavoriteIconOff);
          
        /**
		 * 设置附件图标的显示 
		 */
		h.attachmentIcon.setVisibility(message.getAttachSize() > 0 ? View.VISIBLE : View.GONE);   // 如果有附件，附件的图标就会显示
		// Bytes saved are the full size minus the compressed size; for size 1000 and compressed
		// size 300 this is 700, shown through Utility.formatSize.
		long leftsize = message.getSize()-message.getCompressedToSize();
		if(0 != message.getSize()){
			// Percent of the full size that was transferred: 300*100/1000 gives 30. A zero result,
			// for example when nothing was compressed, is shown as 25 instead. A zero size skips
			// this block so there is no division by zero.
			int percentNum = (int) (message.getCompressedToSize()*100/message.getSize());
			if(percentNum==0){
				percentNum = 25;
			}
			h.dataProgressBar.setProgress(percentNum);
		}
		
		h.tvData.setText(String.format(context.getString(R.string.data_saved_format), Utility.formatSize(leftsize))); 
		// Position text is one-based: the third of ten messages has position 2 and shows 3 and 10.
		h.tvPos.setText(String.format(context.getString(R.string.message_detail_position), (position+1) , mAdapter.getMessages().size()));	
	}
	
    
	
	/**
	 * Rebuilds the label strip: labels in reverse list order, each a coloured chip after a 5-pixel
	 * spacer, at most three chips followed by a ">>" marker, and a trailing spacer.
	 */
	private void makeLabels(C35Message msg,LinearLayout labels) {
		labels.removeAllViews();
		List<Label> labelList=msg.getLabels();
		// Collections.reverse works in place on the list that getLabels returned.
		Collections.reverse(labelList);
		
		if(!labelList.isEmpty()){
			int num=0;
			
			for (Label label : labelList) {				
				// num counts chips already added, so the fourth label triggers this branch. With
				// five labels, three chips are shown, then spacer, ">>" and spacer, and the method
				// returns before adding the usual trailing spacer.
				if(num>2){
					TextView separator=new TextView(context);
					separator.setLayoutParams(new ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.FILL_PARENT));		
					labels.addView(separator);	
					
			        TextView tv2=new TextView(context);
			        tv2.setText(">>");
			        tv2.setSingleLine(true);
		            tv2.setTextSize(13);
		            tv2.setBackgroundColor(Color.TRANSPARENT);
		            labels.addView(tv2);
		            
		            separator=new TextView(context);
					separator.setLayoutParams(new ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.FILL_PARENT));		
					labels.addView(separator);	
			        return;
				} 
				
				TextView separator=new TextView(context);
				separator.setLayoutParams(new ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.FILL_PARENT));		
			    TextView tv1=new TextView(context);
		        String displayname=label.getLabelName();
		        // Names longer than four characters are cut to four plus two dots, so "Projects"
		        // becomes "Proj..".
		        if(displayname.length()>4){
		        	displayname=displayname.substring(0,4)+"..";
		        }
		        tv1.setTextSize(13);
		        tv1.setText(displayname);
		        tv1.setSingleLine(true);
		        tv1.setTextColor(Color.WHITE);
		        tv1.setBackgroundColor(Color.MAGENTA);
		        // A non-empty label colour replaces the default magenta background;
		        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		        if(StringUtil.isNotEmpty(label.getLabelColor())){
		        	tv1.setBackgroundColor(Color.parseColor(label.getLabelColor()));
		        }

		        labels.addView(separator);
		        labels.addView(tv1);
				num++;
			}
		    
			TextView separator=new TextView(context);
			separator.setLayoutParams(new ViewGroup.LayoutParams(5, ViewGroup.LayoutParams.FILL_PARENT));		
    		labels.addView(separator);		       
		}
	}
	
	/**
	 * Sets up scrolling, touch handling, zoom, JavaScript, the image-blocking default, the
	 * "pushmailjs" bridge and a default font size chosen by screen density.
	 */
	private void configWebView(final MessageHolder h,C35Message m) {
    	h.contentWebview.setOnTouchListener(new MessageDetailTouchListener(this));
    	h.contentWebview.setVerticalScrollBarEnabled(false);
    	h.contentWebview.setVerticalScrollbarOverlay(true);

        /**
         * 将水平滚动条关闭
         */
        h.contentWebview.setHorizontalScrollBarEnabled(false);
        h.contentWebview.setHorizontalScrollbarOverlay(true);
        h.contentWebview.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings s=h.contentWebview.getSettings();
        EmailApplication.getCurrentAccount().getMailFont();
        s.setCacheMode(WebSettings.LOAD_NORMAL);
        s.setSupportZoom(true);
        s.setJavaScriptEnabled(true);
        s.setLoadsImagesAutomatically(true);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);
        s.setBuiltInZoomControls(true);// 设置显示缩放按钮
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 置网页布
        
        // Network images load automatically only if this mail's pictures were shown before, as
        // recorded in preferences.
        s.setBlockNetworkImage(isPicShown(m)?false:true);
        
        // Exposes PushMailPlugin to page scripts under the name "pushmailjs", so scripts in the
        // mail body can call getClickedUrl.
        h.contentWebview.addJavascriptInterface(new PushMailPlugin(), "pushmailjs");
        s.setJavaScriptEnabled(true);       // 设置支持Javascript
        
       DisplayMetrics dm=getResources().getDisplayMetrics();
       int screenDensity = dm.densityDpi;
       Log.d(TAG, "screenDensity==="+screenDensity);
        // Low, medium and high density get a 16-point default font, extra-high gets 24, and any
        // other density keeps the WebView default.
        switch (screenDensity) {	        
        case DisplayMetrics.DENSITY_LOW:
        	s.setDefaultFontSize(16);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			s.setDefaultFontSize(16);
			break;			
		case DisplayMetrics.DENSITY_HIGH:
			s.setDefaultFontSize(16);
			break;			
		case DisplayMetrics.DENSITY_XHIGH:
			s.setDefaultFontSize(24);
			break;			
		default:
			break;
		}
	}
	

	/**
	 * 当前邮件是否显示过图片
	 * @param m
	 * @return boolean
	 */
	public  boolean isPicShown(C35Message m){
		boolean isShow = false;
		// The flag is stored in a private preferences file under the mail id followed by
		// "pic_is_shown", so mail id 123 uses key "123pic_is_shown"; a missing key reads as false.
		SharedPreferences prefs = context.getSharedPreferences("push_mail_pref_file",Context.MODE_PRIVATE);
		isShow = prefs.getBoolean(m.getMailId()+"pic_is_shown", false);
		return isShow;
	}

	/**
	 * 更新附件按钮状态
	 */
 	 final void updateAttButton(C35Attachment attachment,boolean isStart,MessageHolder holder) {
 		 // Compressed items are found by their numeric sID inside the archive rows, plain
 		 // attachments by their string id; the result may be null when no row matches, and it is
 		 // handed to the activity's handler either way, which requires the context to be a
 		 // MessageViewActivity.
 		 Attachment attach= attachment.isCompress() ? getAttObj(attachment.getsID(), holder) : getAttObj(attachment.getId(), holder);
 		((MessageViewActivity)context).mHandler.setUpdateAttButton(attach, isStart);	
	}
 	 
 	 /**
 	  * Searches the compressed-item rows nested in each attachment row and returns the Attachment
 	  * tag whose sID matches. Every attachment row is expected to contain the compressed-items
 	  * container, since its result is cast and used without a null check.
 	  */
 	 private Attachment getAttObj(int attachID,MessageHolder holder){
 		int attachCounts=holder.attachments.getChildCount();
 		for(int i=0;i<attachCounts;i++){
 			LinearLayout attachLinear = (LinearLayout)holder.attachments.getChildAt(i).findViewById(R.id.attachment_compressItems_container);
 			int counts= attachLinear.getChildCount();
 			for(int j=0;j<counts;j++){
 				Attachment attachment = (Attachment) attachLinear.getChildAt(j).getTag();
 				if(attachID == (attachment.getC35Attachment().getsID())){
 					return attachment;
 				}
 			}
 		}
 		return null;
 	 }
 	 
 	 /**
 	  * Searches only the top-level attachment rows, comparing each row tag's attachment id with
 	  * equals; attachID must not be null.
 	  */
 	 private Attachment getAttObj(String attachID,MessageHolder holder){
 		int attachCounts=holder.attachments.getChildCount();
 		for(int i=0;i<attachCounts;i++){
 			Attachment attachment = (Attachment)holder.attachments.getChildAt(i).getTag();
 			if(attachID.equals(attachment.getC35Attachment().getId())){
 				return attachment;
 			}
 		}
 		return null;
 	 }
 	 
	 /**
	 * 更新附件下载进度
	 */
 	final void updateDownProgress(int percent,C35Attachment attachment,MessageHolder holder) {				
		// Looks up the row the same way as updateAttButton and passes the percentage to the
		// activity's handler.
		Attachment attach= attachment.isCompress() ? getAttObj(attachment.getsID(), holder) : getAttObj(attachment.getId(), holder);
 		((MessageViewActivity)context).mHandler.setUpdateDownProgress(attach, percent);		
 	}
 	 
 	/**
 	 * The download runs on the pool's immediate-level thread, not on the UI thread; the runnable
 	 * receives the pressed view and so its Attachment tag.
 	 */
 	private void startDownloadThread(View view) {
 		C35MailThreadPool tp = C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce);
 		tp.submit(new AttachmentDownloadRunnable(this,view));
 	}

	/**
	 * The first call stores the label's original text in its tag, and each call shows that text
	 * plus the value, so refreshing twice shows "Start:" + value rather than repeating the value.
	 */
	private void setLabelValue(TextView tv, Object value) {
		if (tv.getTag() == null) {
			tv.setTag(tv.getText());
		}
		tv.setText(tv.getTag().toString() + value);
	}

	/**
	 * Fills the calendar-invite block for mail type 1 and hides it for other types, then loads the
	 * HTML body or an empty page into the WebView.
	 */
	private void makeBody(C35Message message,MessageHolder holder) {
		if (message.getMailType() == 1) {
			holder.calendarMailLayout.setVisibility(View.VISIBLE);
			setLabelValue(holder.tvCalendarStartTime, message.getCalendarStartTime());
			setLabelValue(holder.tvCalendarEndTime, message.getCalendarEndTime());
			setLabelValue(holder.tvCalendarLocation, message.getCalendarLocation());

			holder.tvYes.setOnClickListener(new CalendarYesClickListener(this,holder,message));
			holder.tvNo.setOnClickListener(new CalendarNoClickListener(this,holder, message));
			holder.tvMaybe.setOnClickListener(new CalendarMaybeClickListener(this,holder, message));

			// States 1, 2 and 3 highlight yes, no and maybe; these are the same codes
			// onCalendarYes, onCalendarNo and onCalendarMaybe send. Any other state leaves the
			// buttons as they are.
			switch (message.getCalendarState()) {
			case 1:
				holder.tvYes.setBackgroundResource(R.drawable.remind_by_mail_selected);
				holder.tvYes.setTextColor(Color.WHITE);
				holder.tvNo.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvMaybe.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				break;
			case 2:
				holder.tvYes.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvNo.setBackgroundResource(R.drawable.remind_by_mail_selected);
				holder.tvNo.setTextColor(Color.WHITE);
				holder.tvMaybe.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				break;
			case 3:
				holder.tvYes.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvNo.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvMaybe.setBackgroundResource(R.drawable.remind_by_mail_selected);
				holder.tvMaybe.setTextColor(Color.WHITE);
				break;
			default:
				break;
			}
		} else {
			holder.calendarMailLayout.setVisibility(View.GONE);
		}
		/**
		 * 将下载到的卡片填充进webview。
		 */
		if(holder.contentWebview!=null) {
			// The account's font setting is used as the WebView's initial scale.
			int font = EmailApplication.getCurrentAccount().getMailFont(); // 获取邮件字体缩放比例

			Log.d(TAG, "font=="+font);
			holder.contentWebview.setInitialScale(font);
			if (!TextUtils.isEmpty(message.getHyperText())) {
				holder.contentWebview.loadDataWithBaseURL("email://", HtmlContentUtil.doUrlChange(message.getHyperText()), "text/html", "utf-8" , null);
			} else {
				Log.d(TAG, "内容为空");
				holder.contentWebview.loadUrl("file:///android_asset/empty.html");
			}
		}
	}
	
	/**
	 * Builds one row per non-inline attachment, with the archive's listed items nested under it
	 * when there are 1 to 20 of them. Each row and button is tagged with an Attachment holding the
	 * buttons, the message and the holder, so the shared listeners and progress updates can find
	 * it.
	 */
	final void makeAttachments(C35Message message,MessageHolder holder) {
		holder.attachments.removeAllViews();  // 清空附件视图
		List<C35Attachment> attachs = message.getAttachs();
		List<C35CompressItem> itemList=message.getCompressItems();
		
        if (attachs != null && attachs.size() > 0) {
			for (C35Attachment attachment : attachs) {
				// Attachments with a content id are inline images handled by showPics, so only
				// those with an empty cid get a row.
				if(TextUtils.isEmpty(attachment.getCid())){// 仅添加非内嵌附件
					View attachView = inflater.inflate(R.layout.message_detail_attachment_container, null);
					LinearLayout compressitemsContainer = (LinearLayout)attachView.findViewById(R.id.attachment_compressItems_container);
					// Item rows are built only when the archive reports between 1 and 20 items; 0
					// or more than 20 show the notice instead and hide the item container.
					if(itemList != null && itemList.size()>0 && attachment.getCompressItemNum()<=20 && attachment.getCompressItemNum()>0){
						for(C35CompressItem item :itemList){
							// Items belong to this archive when their attachId equals its id;
							// items of other archives are skipped.
							if(item.getAttachId().equals(attachment.getId())){
								View zippedItem=inflater.inflate(R.layout.message_detail_compressitems_container, null);
								compressitemsContainer.addView(zippedItem);
								
								Attachment att=new Attachment();
								att.setMsg(message);
								att.messageHolder = holder;
								// Each item gets its own copy, so its fields do not overwrite the archive's row.
								C35Attachment itemAttachment = new C35Attachment();
								itemAttachment.setId(attachment.getId());
								itemAttachment.setMailId(attachment.getMailId());
								itemAttachment.setContentType(attachment.getContentType());
								itemAttachment.setSourceAttachmentId(attachment.getSourceAttachmentId());
								itemAttachment.setSourceMessageUid(attachment.getSourceMessageUid());
								itemAttachment.setDownState(item.getDownState());
								att.setC35Attachment(itemAttachment);
								att.getC35Attachment().setCompress(true);
								att.getC35Attachment().setFileSize(item.getFileSize());
								att.getC35Attachment().setFileName(item.getFileName());
								// The item's own id becomes the sID, the key used by
								// getAttObj(int), by the progress map and by onDownLoad for
								// compressed items.
								att.getC35Attachment().setsID(item.getId());
								
								TextView filename = (TextView)zippedItem.findViewById(R.id.attachment_name);
								TextView filesize = (TextView)zippedItem.findViewById(R.id.attachment_details);	  	
								ImageView faceIcon=(ImageView)zippedItem.findViewById(R.id.attachment_icon_face);	
								AttachmentUtil attUtil=AttachmentUtil.getInstance(); 
								faceIcon.setImageBitmap(attUtil.selectFileIcon(att.getC35Attachment().getFileName(), false));
								
								Button checkPic=(Button)zippedItem.findViewById(R.id.attachment_show);	
								Button saveBtn=(Button)zippedItem.findViewById(R.id.attachment_save);	
								Button cancelBtn=(Button)zippedItem.findViewById(R.id.attachment_cancel);	
								Button previewBtn=(Button)zippedItem.findViewById(R.id.attachment_preview);	
								Button downloadBtn=(Button)zippedItem.findViewById(R.id.compress_item_download);	
								ProgressBar progressBar=(ProgressBar)zippedItem.findViewById(R.id.attachment_pb);	
								
								// A positive recorded percentage means a download of this item is
								// in progress; the key is the item id as a string.
								int percent=GlobalVariable.getAttProgress(String.valueOf(item.getId()));
								// Down state 0 means not yet downloaded: download and, for
								// previewable types, preview are offered, unless a download is
								// running, in which case only cancel and the progress bar appear.
								if (item.getDownState() == 0) {
		      	                    checkPic.setVisibility(View.GONE);
		      	                    saveBtn.setVisibility(View.GONE);
		      	                    cancelBtn.setVisibility(View.GONE);
		      	                    downloadBtn.setVisibility(View.VISIBLE);     
		      	                    boolean canPreview=AttachmentUtil.getInstance().canPreview(att.getC35Attachment().getFileName());
		      	                    previewBtn.setVisibility(canPreview?View.VISIBLE:View.GONE);
		      	                    if(percent>0){
		      	                    	previewBtn.setVisibility(View.GONE);
		      	                    	checkPic.setVisibility(View.GONE);
		      	                    	saveBtn.setVisibility(View.GONE);
		      	                    	downloadBtn.setVisibility(View.GONE);
		      	                    	cancelBtn.setVisibility(View.VISIBLE);
		      	                    	progressBar.setVisibility(View.VISIBLE);
		      	                    	progressBar.setProgress(percent);
		      	                    }
		                        } else {
		      	                    previewBtn.setVisibility(View.GONE);
		      	                    checkPic.setVisibility(View.VISIBLE);
		      	                    saveBtn.setVisibility(View.VISIBLE);
		      	                    downloadBtn.setVisibility(View.GONE);
		      	                    cancelBtn.setVisibility(View.GONE);
		      	                    // The item is already downloaded, so a leftover positive
		      	                    // progress value is reset to -1.
		      	                    if(percent>0){
		      	                    	GlobalVariable.recordProgress(String.valueOf(item.getId()), -1);
		      	                    }
								}	
								att.previewButton=previewBtn;
								att.cancelButton = cancelBtn;
								att.viewButton = checkPic;
								att.saveButton = saveBtn;
								att.downloadButton = downloadBtn;
								att.iconView = faceIcon;
								att.progressBar=progressBar;
						        // In the outbox every action button and the progress bar are
						        // hidden, after the state logic above has run.
						        if(".outbox".equals(folderId)){	// 发件箱的邮件
						        	att.previewButton.setVisibility(View.GONE);
				                	att.cancelButton.setVisibility(View.GONE);
				                    att.viewButton.setVisibility(View.GONE);
				                    att.saveButton.setVisibility(View.GONE);
				                    att.downloadButton.setVisibility(View.GONE);
				                    att.progressBar.setVisibility(View.GONE);
				                }
						        previewBtn.setTag(att);
						        previewBtn.setOnClickListener(onClickListener);
						        previewBtn.setOnTouchListener(onTouchListener);
						        
						        cancelBtn.setTag(att);
						        cancelBtn.setOnClickListener(onClickListener);
						        cancelBtn.setOnTouchListener(onTouchListener);     
	
						        saveBtn.setTag(att);
						        saveBtn.setOnClickListener(onClickListener);
						        saveBtn.setOnTouchListener(onTouchListener); 
						        
						        // The label shows the text after the first colon of the stored
						        // item name, so "a.zip:docs/readme.txt" shows "docs/readme.txt".
						        filename.setText(item.getFileName().split(":")[1]);
						        checkPic.setOnClickListener(onClickListener);
						        checkPic.setTag(att);
						        checkPic.setOnTouchListener(onTouchListener);
						        
						        downloadBtn.setOnClickListener(onClickListener);
						        downloadBtn.setTag(att);
						        downloadBtn.setOnTouchListener(onTouchListener);      
						        
						        filesize.setText(Utility.formatSize(item.getFileSize()));
						        
	
								// The row itself carries the Attachment tag so getAttObj(int) can
								// find it by sID.
								zippedItem.setTag(att);
						        
						        // A preview bitmap cached by the activity under the archive's id
						        // replaces the file-type icon.
						        Bitmap theBitmap = ((MessageViewActivity) context).getC35PreviewIcon(attachment.getId());
						        if(theBitmap != null) {
						        	faceIcon.setImageBitmap(theBitmap);
						        }else if(att.getC35Attachment().getFileName().endsWith(".apk")){ 
						        }
							}
						}				
					}else if(attachment.getCompressItemNum()==0){
						attachView.findViewById(R.id.attachment_compress_notefier).setVisibility(View.VISIBLE);
						compressitemsContainer.setVisibility(View.GONE);
					}else if(attachment.getCompressItemNum()>20){
						attachView.findViewById(R.id.attachment_compress_notefier).setVisibility(View.VISIBLE);
						compressitemsContainer.setVisibility(View.GONE);		
					}
				
						// The parent row's Attachment wraps the C35Attachment from the message
						// itself and marks it as not compressed.
						Attachment att=new Attachment(); // 查看附件
						att.setC35Attachment(attachment);	
						att.setMsg(message);		
						att.messageHolder = holder;
						att.getC35Attachment().setCompress(false);
						
						TextView filename = (TextView)attachView.findViewById(R.id.attachment_name);
						TextView filesize = (TextView)attachView.findViewById(R.id.attachment_details);	  	
						ImageView faceIcon=(ImageView)attachView.findViewById(R.id.attachment_icon_face);	
						AttachmentUtil attUtil=AttachmentUtil.getInstance(); 
						faceIcon.setImageBitmap(attUtil.selectFileIcon(att.getC35Attachment().getFileName(), false));
						
						// The archive's Attachment keeps its item container so listeners can reach
						// the nested item rows.
						att.compressitemsContainer=compressitemsContainer;
						Button checkPic=(Button)attachView.findViewById(R.id.attachment_show);	
						Log.d(TAG, "compressitemsContainer.getChildCount()=="+compressitemsContainer.getChildCount());
						Button previewBtn=(Button)attachView.findViewById(R.id.attachment_preview);	
						Button saveBtn=(Button)attachView.findViewById(R.id.attachment_save);	
						Button cancelBtn=(Button)attachView.findViewById(R.id.attachment_cancel);	
						Button downloadBtn=(Button)attachView.findViewById(R.id.attachment_download);	
						ProgressBar progressBar=(ProgressBar)attachView.findViewById(R.id.attachment_pb);	
						// Plain attachments are keyed in the progress map by their string id; the
						// same state rules as for compressed items follow.
						int percent=GlobalVariable.getAttProgress(attachment.getId());
						if (attachment.getDownState() == 0) {
	      	                    checkPic.setVisibility(View.GONE);
	      	                    saveBtn.setVisibility(View.GONE);
	      	                    cancelBtn.setVisibility(View.GONE);
	      	                    downloadBtn.setVisibility(View.VISIBLE);
	      	                    boolean canPreview=AttachmentUtil.getInstance().canPreview(att.getC35Attachment().getFileName());
	      	                    previewBtn.setVisibility(canPreview?View.VISIBLE:View.GONE);
	      	                    if(percent>0){
	      	                    	previewBtn.setVisibility(View.GONE);
	      	                    	checkPic.setVisibility(View.GONE);
	      	                    	saveBtn.setVisibility(View.GONE);
	      	                    	downloadBtn.setVisibility(View.GONE);
	      	                    	cancelBtn.setVisibility(View.VISIBLE);
	      	                    	progressBar.setVisibility(View.VISIBLE);
	      	                    	progressBar.setProgress(percent);
	      	                    }
	                        } else {
		      	                previewBtn.setVisibility(View.GONE);
		      	                // Audio files get an open-audio caption on the view button instead
		      	                // of the default text.
		      	                if(AttachmentUtil.isAudio(att.getC35Attachment().getFileName())){
		      	                	checkPic.setText(R.string.open_file_audio);
		      	                }
	      	                    checkPic.setVisibility(View.VISIBLE);
	      	                    saveBtn.setVisibility(View.VISIBLE); 
	      	                    downloadBtn.setVisibility(View.GONE);
	      	                    cancelBtn.setVisibility(View.GONE);
	      	                    if(percent>0){
	      	                    	GlobalVariable.recordProgress(att.getC35Attachment().getId(), -1);
	      	                    }
							}	
						
						att.previewButton=previewBtn;
						att.cancelButton = cancelBtn;
						att.viewButton = checkPic;
						att.saveButton = saveBtn;
						att.downloadButton = downloadBtn;
						att.iconView = faceIcon;
						att.progressBar=progressBar;
				        if(".outbox".equals(folderId)){	// 发件箱的邮件
				        	att.previewButton.setVisibility(View.GONE);
		                	att.cancelButton.setVisibility(View.GONE);
		                    att.viewButton.setVisibility(View.GONE);
		                    att.saveButton.setVisibility(View.GONE);
		                    att.downloadButton.setVisibility(View.GONE);
		                    att.progressBar.setVisibility(View.GONE);
		                }
				        previewBtn.setTag(att);
				        previewBtn.setOnClickListener(onClickListener);
				        previewBtn.setOnTouchListener(onTouchListener);
				        
				        cancelBtn.setTag(att);
				        cancelBtn.setOnClickListener(onClickListener);
				        cancelBtn.setOnTouchListener(onTouchListener);      
				        
				        // The archive's file icon is clickable only when item rows were actually
				        // added under it.
				        if(compressitemsContainer.getChildCount()>0){
					        faceIcon.setTag(att);
					        faceIcon.setOnClickListener(onClickListener); 
				        }
				        
				        saveBtn.setTag(att);
				        saveBtn.setOnClickListener(onClickListener);
				        saveBtn.setOnTouchListener(onTouchListener); 
				        
				        filename.setText(att.getC35Attachment().getFileName());
				        checkPic.setOnClickListener(onClickListener);
				        checkPic.setTag(att);
				        checkPic.setOnTouchListener(onTouchListener);
				        
				        downloadBtn.setOnClickListener(onClickListener);
				        downloadBtn.setTag(att);
				        downloadBtn.setOnTouchListener(onTouchListener);      
				        
				        filesize.setText(Utility.formatSize(attachment.getFileSize()));

				        attachView.setTag(att);
				        
				        Bitmap theBitmap = ((MessageViewActivity) context).getC35PreviewIcon(attachment.getId());
				        if(theBitmap != null) {
				        	faceIcon.setImageBitmap(theBitmap);
				        }else if(att.getC35Attachment().getFileName().endsWith(".apk")){ 
				        }
				
				    
			        Debug.i(TAG, "renderC35Attachments atts = " + attachs.toString());
			        // The attachment count header is set each time a row is added; it shows the
			        // message's attachment count, not the number of rows.
			        if(message.getAttachSize() != null && message.getAttachSize()> 0) {
			        	holder.attsizeTextView.setVisibility(View.VISIBLE);
			        	holder.attsizeTextView.setText(context.getString(R.string.detail_attachs)+ "(" +message.getAttachSize()+")");
			        	holder.attsizeLine.setVisibility(View.VISIBLE);
			        }			        			        
					holder.attachments.addView(attachView);
					holder.attachments.setVisibility(View.VISIBLE);
				}	
			}
		} else {
			holder.attachments.setVisibility(View.GONE);
			
		}
    }
	
	/**
	 * Routes a clicked URL: cases 1 and 2 open the matching installed app by component, or the URL
	 * in a browser if the app is missing; case 0 asks in a dialog before opening the URL. Other
	 * codes do nothing.
	 */
	final void selectedGoWhere(int attr,String url){
		EmailApplication.getCurrentAccount().getmEmailShow();
		Intent intent=new Intent();

		switch (attr) {
		case PushMailPlugin.INT_APP_OA:
			// The component is set explicitly, so this start goes to that package's activity only
			// when APPInstall reports it installed.
			if(APPInstall.isInstall("com.c35.mtd.oa")){
		        intent.setComponent(new ComponentName("com.c35.mtd.oa",
	                    "com.c35.mtd.oa.activity.SwitcherActivity"));
		        context.startActivity(intent);
			}else{
				Uri u = Uri.parse(url); 
				Intent intentBrowser = new Intent(Intent.ACTION_VIEW, u); 
				context.startActivity(intentBrowser);
			}
			break;	
			
		case PushMailPlugin.INT_APP_EWAVE:
			if(APPInstall.isInstall("com.c35.ptc.ewave")){
		        intent.setComponent(new ComponentName("com.c35.ptc.ewave",
                    "com.c35.ptc.ewave.Splash"));
		        context.startActivity(intent);
			}else{
				Uri u = Uri.parse(url); 
				Intent intentBrowser = new Intent(Intent.ACTION_VIEW, u); 
				context.startActivity(intentBrowser);
			}
			break;		
			
		// The dialog's OK listener opens the URL and the cancel listener dismisses the dialog.
		case PushMailPlugin.INT_DOWNLOAD_APP:
			Builder builder = new Builder(context);
			builder.setTitle(context.getString(R.string.notify)).setMessage(R.string.download_evwave).setPositiveButton(R.string.ok,
					new OpenUrlDialogListener(this, url)).setNegativeButton(R.string.cancel, new DismissDialogListener(this));
			builder.create().show();
			break;	
		}	

	}
	
	
	/**
	 * 检查内嵌图片是否需要显示
	 * @param msg
	 * @return void
	 */
	private void showPics(final C35Message msg,MessageHolder h){
		// Clears the attachment container and looks for the first inline image, one with a content
		// id, that is not downloaded yet; it stops at that image.
		h.attachments.removeAllViews(); // 移除全部视图 
		List<C35Attachment> attList = msg.getAttachs();
		if (attList != null && attList.size() > 0) {
            for (C35Attachment attachment : attList) {
            	if(StringUtil.isNotEmpty(attachment.getCid())){ 

            		if(attachment.getDownState() == 0){
		                if (NetworkUtil.isNetworkAvailable()) {
		                    // With a network and the automatic download mode the activity loads
		                    // the pictures at once; otherwise the prompt section is shown.
		                    if (ReceiveMessageModeUtil.getReceiveMode(EmailApplication.getCurrentAccount())) {//下载图片、附件模式
		                    	((MessageViewActivity)context).onShowPictures(msg);
		                    	
		                    } else {
								// The flag is set on both the loaded message and the adapter's
								// copy so that the next refreshItemView copies it back and keeps
								// the prompt visible.
								msg.setNeedShowPicturesSectionFlag(true);
								mAdapter.getMessage(msg.getMailId()).setNeedShowPicturesSectionFlag(true);
		                    	h.showPicturesSection.setVisibility(View.VISIBLE);
		                    }
		                } else {
		                	msg.setNeedShowPicturesSectionFlag(true);
		                	mAdapter.getMessage(msg.getMailId()).setNeedShowPicturesSectionFlag(true);
		                	h.showPicturesSection.setVisibility(View.VISIBLE);
	                    }
	                	// Returns after the first inline image not yet downloaded, so one decision
	                	// covers the whole message.
	                	return; // 一次只做一次
            		}	            		
            	}
            }
		} else {
			h.attachments.setVisibility(View.GONE);	
		}
	}

	/**
	 * Connected and not flagged for retry: shows the loading hint and spinner and hides retry.
	 * Connected and flagged: sets the failure hint and shows retry. Not connected: shows retry and
	 * hides the spinner, leaving the hint text as it was.
	 */
	private void showLoadViewStatus(C35Message message,MessageHolder holder){
		if(ShowNoConnectionActivity.isConnectInternet()){
			if(!message.isNeedRetry()) {	
			    holder.btnRetry.setVisibility(View.GONE);
			    holder.hintText.setVisibility(View.VISIBLE);
		        holder.hintText.setText(getResources().getString(R.string.inbox_hint_loading_now));
				holder.pb_loading.setVisibility(View.VISIBLE);
				return;
			} 
			holder.hintText.setText(getResources().getString(R.string.inbox_hint_loading_failed));
		}
		holder.btnRetry.setVisibility(View.VISIBLE);
		holder.pb_loading.setVisibility(View.GONE);
	}		

    /**
     * Shows the retry area with the message preview; the retry listener receives the position so
     * it can refresh this page.
     */
    private void showPreAndRetry(final int position,final C35Message message,MessageHolder holder){
	    holder.retry.setVisibility(View.VISIBLE);
	    holder.previewText.setText(message.getPreview());		                   
	    holder.btnRetry.setOnClickListener(new RetryClickListener(this,message,holder,position));
    }
    
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the callback that onCreateView registered under the same uid.
		LoadMessageListener.removeListener(uid);
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Turns zoom controls back on and hides the last configured WebView; any exception is caught
	 * and logged as a warning.
	 */
	private void clearWebView(){
		try{
			if(mContentWebview!=null&&mContentWebview.getSettings()!=null){
		    	mContentWebview.getSettings().setBuiltInZoomControls(true);
		    	mContentWebview.setVisibility(View.GONE);		
			}
		}catch(Exception e){
			Debug.w(TAG, "failfast_AA", e);
		}
	}
	
	/**
	 * Starts a download for the Attachment tagged on the pressed view. With no network or no
	 * usable storage it only shows a toast.
	 */
	final void onDownLoad(View view){
		if(!ShowNoConnectionActivity.isConnectInternet()){
		    MailToast.makeText(context.getString(R.string.network_err), 1).show();			
		} else { 
		    if(!StoreDirectory.isSDCardExistandAvailable()) {
		    	Debug.e(TAG, " No Available  Store");
		    	MailToast.makeText(context.getString(R.string.hint_no_space), 1).show();	
		    	return;
		    }else if(view.getTag() != null) {
            	Debug.d(TAG, "download pressed......." + ((Attachment) view.getTag()).getC35Attachment().getId());
            	Attachment att = (Attachment) view.getTag();
            	// Progress 1 is recorded under the same key makeAttachments reads, sID for
            	// compressed items and id for plain ones, so a row rebuilt during the download
            	// shows cancel and progress.
            	if(att.getC35Attachment().isCompress()){
            		GlobalVariable.recordProgress(String.valueOf(att.getC35Attachment().getsID()),1);
            	}else{
            		GlobalVariable.recordProgress(att.getC35Attachment().getId(),1);
            	}
            	att.progressBar.setVisibility(View.VISIBLE);
            	att.progressBar.setProgress(0);
            	// The shared cancel flag is cleared before the new download thread starts, so an
            	// earlier cancel does not stop it.
            	GlobalVariable.isCancelDownload = false;
            	startDownloadThread(view);
            }
		} 
	}
    
    /**
     * Marks the invite as accepted: the server must support updateCalendarState (a null answer
     * counts as unsupported), then the yes button is highlighted and state 1 is sent through the
     * controller.
     */
    final void onCalendarYes(MessageHolder holder,C35Message message){
    	if(ShowNoConnectionActivity.isConnectInternet()){
			Boolean result = AccountUtil.isSupportRequest("updateCalendarState", EmailApplication.getCurrentAccount());
			if(result != null && result){		
				holder.tvYes.setBackgroundResource(R.drawable.remind_by_mail_selected);
				holder.tvNo.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvMaybe.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvYes.setTextColor(Color.WHITE);
				holder.tvNo.setTextColor(Color.GRAY);
				holder.tvMaybe.setTextColor(Color.GRAY);
				mController.updateCalendarState(EmailApplication.getCurrentAccount(), message.getMailId(), 1, null);
			}else{
				AccountUtil.nosupportRequestToast();
			}
		}else{
			MailToast.makeText(EmailApplication.getInstance(), R.string.no_network, 0).show();	
		}    
    }
    
    /**
     * Same flow as onCalendarYes, highlighting no and sending state 2.
     */
    final void onCalendarNo(MessageHolder holder,C35Message message){
    	if(ShowNoConnectionActivity.isConnectInternet()){
			Boolean result = AccountUtil.isSupportRequest("updateCalendarState", EmailApplication.getCurrentAccount());
			if(result != null && result){
				holder.tvYes.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvNo.setBackgroundResource(R.drawable.remind_by_mail_selected);
				holder.tvMaybe.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvYes.setTextColor(Color.GRAY);
				holder.tvNo.setTextColor(Color.WHITE);
				holder.tvMaybe.setTextColor(Color.GRAY);
				mController.updateCalendarState(EmailApplication.getCurrentAccount(), message.getMailId(), 2, null);
			}else{
				AccountUtil.nosupportRequestToast();
			}
		}else{
			MailToast.makeText(EmailApplication.getInstance(), R.string.no_network, 0).show();	
		}  
    }
    
    /**
     * Same flow as onCalendarYes, highlighting maybe and sending state 3.
     */
    final void onCalendarMaybe(MessageHolder holder,C35Message message){
    	if(ShowNoConnectionActivity.isConnectInternet()){
			Boolean result = AccountUtil.isSupportRequest("updateCalendarState", EmailApplication.getCurrentAccount());
			if(result != null && result){
				holder.tvYes.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvNo.setBackgroundResource(R.drawable.remind_by_mail_nonselected);
				holder.tvMaybe.setBackgroundResource(R.drawable.remind_by_mail_selected);
				holder.tvYes.setTextColor(Color.GRAY);
				holder.tvNo.setTextColor(Color.GRAY);
				holder.tvMaybe.setTextColor(Color.WHITE);
				mController.updateCalendarState(EmailApplication.getCurrentAccount(), message.getMailId(), 3, null);
			}else{
				AccountUtil.nosupportRequestToast();				
			}
		}else{
			MailToast.makeText(EmailApplication.getInstance(), R.string.no_network, 0).show();	
		}  
    }
    
    /**
     * View references looked up by refreshItemView for one message page; instances are passed to
     * the click listeners and stored in each Attachment so later updates reach the same views.
     */
    public class MessageHolder {

        public TextView subject;
        public TextView tvPos;
        public TextView attsizeTextView;
        public TextView time;
        public TextView tvData;
        public ImageView favourite;
        public ImageView attachmentIcon;
        public View messageViewBottomInbox;
        public View messageViewBottomSentbox;
        public View moreButton;
        public View fromContainer;
        public View retry;
        public TextView previewText;
        public View btnRetry;

        public C35WebView contentWebview;
        public ProgressBar dataProgressBar;
        public LinearLayout attachments;
        public LinearLayout labels;
        public LinearLayout showAttachments;
        public Button btnShowAttchments;
        public ToggleScrollView toggleScrollView;
        public ProgressBar pb_loading;
        public TextView hintText;

        public View attsizeLine;
        public View showPicturesSection;
        public View btnShowPictures;

        public View calendarMailLayout;
        public TextView tvCalendarStartTime;
        public TextView tvCalendarEndTime;
        public TextView tvCalendarLocation;
        public TextView tvYes;
        public TextView tvMaybe;
        public TextView tvNo;

    }

    /**
     * Object exposed to page scripts as "pushmailjs"; its codes 0, 1 and 2 select the branches of
     * selectedGoWhere.
     */
    public class PushMailPlugin {	
    	private static final int INT_DOWNLOAD_APP=0;
    	private static final int INT_APP_EWAVE=1;
    	private static final int INT_APP_OA=2;
    	
    	private Pattern pattern;
    	private Matcher matcher;
    	
    	/**
    	 * Checks the clicked URL against two fixed download links first, then against two host
    	 * patterns; a URL matching none of them is ignored.
    	 */
    	public void getClickedUrl(String url) {
    		Log.v("MessageDetailFragment","clicked url="+url);
    		// Only an exact match with one of these two strings opens the download dialog; equals
    		// is case-sensitive, and a null url would throw.
    		if(url.equals("http://d.mailvendor.example/4Ki") || url.equals("http://d.mailvendor.example/4Kj")){
    			selectedGoWhere(INT_DOWNLOAD_APP, url);
    		}else{
    			// Each branch compiles its pattern again and stores it in the shared pattern and
    			// matcher fields; find() matches the pattern anywhere in the URL, ignoring case.
    			pattern=Pattern.compile("http://t.mailvendor.example[/#!%?=A-Za-z0-9-_.]*", Pattern.CASE_INSENSITIVE);
    			matcher=pattern.matcher(url);
    			if(matcher.find()){	
    				selectedGoWhere(INT_APP_EWAVE, url);
    			}else{
    				// Checked only when the previous pattern failed; a match opens the case-2 app
    				// or its URL.
    				pattern=Pattern.compile("http://oa.mailvendor-cn.example[/&#%?=A-Za-z0-9-_.]*", Pattern.CASE_INSENSITIVE);
    				matcher=pattern.matcher(url);
    				if(matcher.find()){	
    					selectedGoWhere(INT_APP_OA, url);
    				}
    			}
    		}
    	}
    }
    
}
