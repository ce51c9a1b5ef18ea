/*
 * Background job that submits the domain trial registration through
 * C35ServerUtil.regTryDomainAccount, using the account and check string stored on the activity. It
 * reports the outcome by posting an empty message to the activity's handler.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.util.C35ServerUtil;

final class ExperienceDomainRegTask implements Runnable {
	private final String domainName;
	private final String domainPwd;
	
	final ExperienceRegDomainSuccessActivity activity;
	
	ExperienceDomainRegTask(ExperienceRegDomainSuccessActivity activity, 
			final String domainName, final String domainPwd) {
		this.activity = activity;
		this.domainName = domainName;
		this.domainPwd = domainPwd;
	}
	
	@Override
	public void run() {
		activity.exitAllow = true;
		int rs = 0;
		try {
			rs = C35ServerUtil.regTryDomainAccount(activity.mStrAccount, domainName, domainPwd,
					GlobalConstants.serverUrl("https://reg.example/domain/ExperienceDomainServlet?actionType=openexperienceemployee"), activity.mCheckStr);
			
			// Maps each server result to a handler code; for example, rs 2 becomes 1382 and rs -1
			// becomes 1383. A value other than 1, 2, -3, -2, -1 or 0 posts nothing.
			switch (rs) {
				// 已经存在
				case 1:
					activity.handler.sendEmptyMessage(1392);
					break;
				// 返回成功
				case 2:
					activity.handler.sendEmptyMessage(1382);
					break;
				// 服务器返回开通失败
				case -3:
					activity.handler.sendEmptyMessage(1393);
					break;
				// 返回失败，或返回值错误
				case -2:
					activity.handler.sendEmptyMessage(1385);
					break;
				// 连接错误，超时等
				case -1:
					activity.handler.sendEmptyMessage(1383);
					break;
				// 请求失败
				case 0:
					activity.handler.sendEmptyMessage(1384);
					break;
			}
		} catch (Exception e) {
			// Any exception, including one from the server call, is reported as 1384, the same
			// code as a result of 0.
			activity.handler.sendEmptyMessage(1384);
		}
	}
}
