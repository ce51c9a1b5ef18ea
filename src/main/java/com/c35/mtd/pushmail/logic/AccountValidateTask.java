/*
 * Validates an account on whatever thread runs it, reading and overwriting the shared
 * AccountUtil's account and email fields. It resolves the account from the proxy domain, takes and
 * converts the email from the result, then saves the account and registers push. The outcome is
 * reported through sendValidateMsg: code 264 on success, a code chosen from a MessagingException's
 * type, or 292 for any other exception.
 */
package com.c35.mtd.pushmail.logic;

import android.os.Message;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailUtil;

/**
 * 验证任务
 * 
 * 
 */
final class AccountValidateTask implements Runnable {

	final AccountUtil accountUtil;

	AccountValidateTask(AccountUtil accountUtil) {
		this.accountUtil = accountUtil;
	}


	@Override
	public final void run() {
		try {
			// 根据代理域名取得账户信息
			accountUtil.account = AccountUtil.getProxyDomainToAccountFromDP(accountUtil.email,
					accountUtil.password,
					accountUtil.account);
			// 获取用户名
			accountUtil.email = accountUtil.account.getEmail();
			// 转换邮箱域名
			accountUtil.email = MailUtil.convert35CNToChinaChannel(accountUtil.email);

			// 保存账户信息，注册push
			accountUtil.saveAccountAndRegistePush();

			/*
			 * 发送登录成功消息
			 */
			Message successMsg = new Message();
			// Success is reported only after saving and push registration returned without
			// throwing.
			successMsg.what = 264;
			accountUtil.sendValidateMsg(successMsg);
		} catch (MessagingException me) {
			Message messageImap = new Message();
			// For example, type 1004 gives what 290 with the exception text as obj, while types
			// 35, 901 and 902 leave obj null.
			switch (me.getExceptionType()) {
			case 35:
				messageImap.what = 288;
				break;
			case 901:
				messageImap.what = 289;
				break;
			case 902:
				messageImap.what = 273;
				break;
			case 1004:
				messageImap.what = 290;
				messageImap.obj = me.getMessage();
				break;
			case 1005:
				messageImap.what = 291;
				messageImap.obj = me.getMessage();
				break;
			case 2014:
				messageImap.what = 293;
				messageImap.obj = me.getMessage();
				break;
			default:
				// Unlisted types are logged and share code 292 with non-messaging failures.
				Debug.e("failfast", "e.getExceptionType()" + me.getExceptionType(), me);
				messageImap.obj = me.getMessage();
				messageImap.what = 292;
				break;
			}
			accountUtil.sendValidateMsg(messageImap);
		} catch (Exception e) {
			// 其他异常
			Debug.e("failfast", "failfast_AA", e);
			// Writes the failure text to the sdcard log in addition to the debug log.
			C35AppServiceUtil.writeSubscribeInformationToSdcard("doValidate err:"+e.getMessage());
			Message message = new Message();
			message.obj = e.getMessage();
			message.what = 292;
			accountUtil.sendValidateMsg(message);
		}
	}
}
