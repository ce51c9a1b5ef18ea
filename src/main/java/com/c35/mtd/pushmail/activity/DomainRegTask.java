/*
 * Background job that asks the server to open a trial domain for activity.mStrDomain with the
 * given account info. It reports the outcome by sending an empty message carrying a result code to
 * the activity's handler.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.util.C35ServerUtil;

final class DomainRegTask implements Runnable {


	final ExperienceRegDomainActivity activity;

	private final String accountInfo;

	DomainRegTask(final ExperienceRegDomainActivity activityv,
			final String account) {

		activity = activityv;
		accountInfo = account;
	}

	@Override
	public final void run() {
		try {
			String url = GlobalConstants.serverUrl("http://mail.example/domain/ExperienceDomainServlet?actionType=openexperiencedomain");
			int result = C35ServerUtil.regTryDomain(activity.mStrDomain, url, accountInfo);
			// Each result from -3 to 2 maps to one handler code; any other result sends no message
			// at all.
			switch (result) {
			case -3:
				// 服务器返回开通失败
				activity.handler.sendEmptyMessage(1394);
				break;
			case -2:
				// 返回值错误！
				activity.handler.sendEmptyMessage(1380);
				break;
			case -1:
				// 连接错误，超时等！
				activity.handler.sendEmptyMessage(1378);
				break;
			case 0:
				// 请求失败！
				activity.handler.sendEmptyMessage(1379);
				break;
			case 1:
				// 已经存在！
				activity.handler.sendEmptyMessage(1381);
				break;
			case 2:
				// 成功！
				activity.handler.sendEmptyMessage(1377);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any exception is reported with code 1379, the same code as result 0.
			activity.handler.sendEmptyMessage(1379);// 请求失败
		}

	}
}
