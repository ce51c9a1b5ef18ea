/*
 * Messaging callback that fills the compose screen from the message being replied to, forwarded or
 * edited as a draft. The header callback stores the source message, sets the subject and
 * recipients according to the intent action, and focuses the body. The body callback then copies
 * attachments and text into that stored message and queues QuotedBodyRunnable on the UI thread to
 * render it. So the body callback depends on the header callback having run first. A static helper
 * rewrites cid image references in the HTML to local attachment URIs.
 */
package com.c35.mtd.pushmail.activity;

import android.net.Uri;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.provider.AttachmentProvider;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.util.Utility;

import java.util.ArrayList;
import java.util.List;

final class ComposeMailListener extends MessagingListener {

    final MessageCompose compose;

    ComposeMailListener(MessageCompose compose) {
        this.compose = compose;
    }

	/*currentMessage是要回复/转发的邮件信息*/
    @Override
    public void loadMessageForViewHeaders(final Account account, String folder,final C35Message currentMessage) {
		// Kept on the screen so that the body callback can later fill attachments and text into
		// the same object.
		compose.mSourceC35Message = currentMessage;

		final String action = compose.getIntent().getAction();
		//回复、回复全部或编辑草稿
		if ("com.c35.mtd.pushmail.intent.action.REPLY".equals(action) || "com.c35.mtd.pushmail.intent.action.REPLY_ALL".equals(action)|| "com.c35.mtd.pushmail.intent.action.EDIT_DRAFT".equals(action)) {
			//将原邮件的主题显示到邮件编写界面的主题栏上
			if (currentMessage.getSubject() != null) {
				//如果是编辑草稿箱里的邮件，则不需要在主题前加"Re:"
				if ("com.c35.mtd.pushmail.intent.action.EDIT_DRAFT".equals(action)) {
					String s = currentMessage.getSubject();
					 compose.mSubjectView.setText(s);
				}				
				else{
					String s =  "Re:" + currentMessage.getSubject();
					compose.mSubjectView.setText(s);
				}				
			} else {
				if ("com.c35.mtd.pushmail.intent.action.EDIT_DRAFT".equals(action)) {
					compose.mSubjectView.setText("");
				}else{
					compose.mSubjectView.setText("Re:");
				}
				
			}
			
			//如果是编辑草稿箱里的邮件，收件人、抄送人和密送人都应该填充到相应的输入框中
	        if ("com.c35.mtd.pushmail.intent.action.EDIT_DRAFT".equals(action)) {
	       
	        	// Each list's toString is treated as a bracketed list such as [a, b]. The length >
	        	// 2 checks skip an empty "[]", and substring drops the first and last characters
	        	// before the addresses are added.
	        	String toAddrs = currentMessage.getTo().toString();
		        String ccAddrs = currentMessage.getCc().toString();
		        String bccAddrs = currentMessage.getBcc().toString();			        
		       
		        if(toAddrs.length() > 2){
		        	compose.toView.addContacts(toAddrs.substring(1,toAddrs.length()-1));
		        }			        
		        if(ccAddrs.length() > 2){
		        	compose.ccView.addContacts(ccAddrs.substring(1,ccAddrs.length()-1));
		        }					        
		        if(bccAddrs.length() > 2){
		        	compose.bccView.addContacts(bccAddrs.substring(1,bccAddrs.length()-1));
		        }
            }
			else {//回复或者是回复全部
                    String senderAddress = currentMessage.getFrom();
                    //此处获取原邮件的回复地址
                    Address[] to = Address.parse(currentMessage.getReplyTo());
                    //此处获取原邮件的发件人地址
                    Address[] from = Address.parse(senderAddress);
                    
                    //首先将原邮件的回复人(没有则为发件人)作为新邮件的收件人
                    if (to.length > 0) {
                        compose.toView.addContacts(to);
                    } else {
                        compose.toView.addContacts(from);
                        // From here, to holds the addresses actually used as recipients. Reply-all
                        // uses it below to keep them out of cc and bcc.
                        to = from;
                    }
                    
                    //如果是回复全部，则将原邮件的收件人列表插入到新邮件的收件人列表框里，将原邮件的抄送人、密送人插入到新邮件相应的框中。
                    if ("com.c35.mtd.pushmail.intent.action.REPLY_ALL".equals(action)) {
                    	String toAllAddrs = currentMessage.getTo().toString();
                    	Address[] toAll = Address.parse(toAllAddrs.substring(1,(toAllAddrs.length()-1))); // 获取收件人列表后去掉方括号
                    	for(Address one_to : toAll){
                    		//不要把自己加入到收件人列表中
                    		if(!one_to.getAddress().equalsIgnoreCase(compose.mAccount.getEmail())){
                    			compose.toView.addContacts(one_to.toString());
                    		}
                    	} // 循环添加收件人列表
                    	String ccAddrs = currentMessage.getCc().toString();
                    	Address[] ccAll = Address.parse(ccAddrs.substring(1,(ccAddrs.length()-1))); // 获取抄送人列表后去掉方括号
                    	if (ccAll.length > 0){
                    		for(Address one_cc : ccAll){
                    			// Cc and bcc entries that are already To recipients (the reply-to
                    			// or sender addresses) are left out. The account's own address is
                    			// filtered only from the To list above, not here.
                    			if (!Utility.arrayContains(to, one_cc)) {
                    				compose.ccView.addContacts(one_cc.toString());
                                }
                    		} // 循环添加抄送人列表
                    	}
                    	
                    	String bccAddrs = currentMessage.getBcc().toString();
                    	Address[] bccAll = Address.parse(bccAddrs.substring(1,(bccAddrs.length()-1))); // 获取密送人列表后去掉方括号
                    	if (bccAll.length > 0){
                    		for(Address one_bcc : bccAll){
                    			if (!Utility.arrayContains(to, one_bcc)) {
                    				compose.bccView.addContacts(one_bcc.toString());
                                }
                    		}// 循环添加密送人列表
                    	}
                    } // 回复全部的附加情况
                }
        }
		//转发
		else if ("com.c35.mtd.pushmail.intent.action.FORWARD".equals(action)) {
			if (currentMessage.getSubject() != null) {
				String s = "Fw:" + currentMessage.getSubject();
				compose.mSubjectView.setText(s);
			} else {
				compose.mSubjectView.setText("Fw:");
			}
		}
		
		// Recipient fields are deactivated after filling. The cc/bcc area is then expanded only
		// when either field holds an address, for example after a reply-all with one cc entry.
		compose.toView.forceActive(false);
		compose.ccView.forceActive(false);
		compose.bccView.forceActive(false);
		
		if (compose.ccView.getAddresses().size() > 0 || compose.bccView.getAddresses().size() > 0) {
			compose.expandAddress(true);
		}
		
		//将焦点设定在邮件正文编辑区域
		compose.mMessageContentView.requestFocus();

    }

    // 将正文中 cid: 引用的内嵌附件替换为本地附件的 URI
    static String resolveInlineAttachments(C35Message currentMessage) {
		// Collects the attachments with a non-empty cid. For each one that has a provider URI U,
		// every src="cid:ID" attribute preceded by whitespace is replaced by a single space plus
		// src="U". "src" and "cid" match case-insensitively, and the ID is matched literally
		// between \Q and \E. For example, with cid abc, ' SRC="cid:abc"' becomes ' src="U"'.
		String Html =currentMessage.getHyperText();
		List<C35Attachment> atts = currentMessage.getAttachs();
		ArrayList<C35Attachment> inlineAtts = new ArrayList<C35Attachment>();
		for(C35Attachment attachment : atts){
			if (StringUtil.isNotEmpty(attachment.getCid())){
				inlineAtts.add(attachment);
			}
		}
		
		for (C35Attachment att : inlineAtts) {
			  String cid = att.getCid();
			  Uri uri = AttachmentProvider.getAttachmentUri(att.getId());
			  if(uri != null) {
				  Html = Html.replaceAll("\\s+(?i)src=\"cid(?-i):\\Q" + cid + "\\E\"", " src=\"" + uri + "\"");
              }
              
          }
          return Html;
	}

    /**
     * Body callback. It assumes mSourceC35Message was already set by loadMessageForViewHeaders.
     */
    @Override
    public void loadAndShowMessageBodyForView(final Account account, final String folder, final C35Message currentMessage) {
    	//将原邮件的附件和正文信息更新到mSourceC35Message中
    	compose.mSourceC35Message.setAttachs(currentMessage.getAttachs());
    	compose.mSourceC35Message.setHyperText(currentMessage.getHyperText());
    	compose.mSourceC35Message.setPlainText(currentMessage.getPlainText());

    	// runOnUiThread runs the quoted-body step at once if already on the UI thread and queues
    	// it there otherwise, because the step touches views.
    	compose.runOnUiThread(new QuotedBodyRunnable(this,currentMessage));
    }
}
