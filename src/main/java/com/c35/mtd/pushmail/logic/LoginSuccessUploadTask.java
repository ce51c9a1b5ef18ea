/*
 * After a successful login, uploads install statistics using the shared AccountUtil's context and
 * displayed email, then writes the upload result to the sdcard log.
 */
package com.c35.mtd.pushmail.logic;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.ptc.as.util.C35OpenHttpPostFile;

/**
 * 上传装机统计信息
 *
 */
final class LoginSuccessUploadTask implements Runnable {

	final AccountUtil accountUtil;

	LoginSuccessUploadTask(AccountUtil accountUtil) {
		this.accountUtil = accountUtil;
	}




	@Override
	public final void run() {
		Debug.v(AccountUtil.TAG, "登录成功! 上传统计装机量所需的信息");
		// accountUtil.account must already be set, otherwise getmEmailShow throws
		// NullPointerException.
		String uploadResult = new C35OpenHttpPostFile().upload35AppInfos(accountUtil.context,
				accountUtil.account.getmEmailShow());
		C35AppServiceUtil.writeSubscribeInformationToSdcard("Login_success_upload35AppInfos:"+uploadResult);
	}
}
