/*
 * Background job for the personal trial registration. It calls C35ServerUtil.regTryAccount with
 * the given account name, the activity's email and password, and two fixed string arguments. It
 * then logs the integer result and posts the matching code to the activity's handler.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.util.C35ServerUtil;

final class ExperienceRegAccountTask implements Runnable {
    private final String accountName;
    
    final ExperienceRegPersionActivity activity;
    
    ExperienceRegAccountTask(ExperienceRegPersionActivity activity, 
            final String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }
    
    @Override
    public void run() {
        int rs = 0;
        try {
            // 试用用户注册
            rs = C35ServerUtil.regTryAccount(accountName,
                    activity.mStrEmail, activity.mStrPwd, "128000", "1");
            Debug.v("ExperienceRegActivity", "reg try account result int : " + rs);
            // Results 0 to 5 map in order to 1365, 1366, 1367, 1368, 1369 and 1376; for example, 3
            // posts 1368. Any other value posts nothing.
            switch (rs) {
                // 返回成功
                case 0:
                    activity.handler.sendEmptyMessage(1365);
                    break;
                // 已经存在
                case 1:
                    activity.handler.sendEmptyMessage(1366);
                    break;
                // 输入邮箱格式错误
                case 2:
                    activity.handler.sendEmptyMessage(1367);
                    break;
                case 3:
                    activity.handler.sendEmptyMessage(1368);
                    break;
                case 4:// 其他错误
                    activity.handler.sendEmptyMessage(1369);
                    break;
                case 5:
                    activity.handler.sendEmptyMessage(1376);
            }
        } catch (Exception e) {
            // An exception is reported as 1369, the same code as result 4.
            activity.handler.sendEmptyMessage(1369);
        }
    }
}
