/*
 * Routes taps on the custom options menu built in MessageViewActivity.onPrepareOptionsMenu to
 * activity actions by menu item id: 4 settings, 5 app list, 6 the advertising video dialog, 10 and
 * 11 read marking, 16 delete, 19 move, 20 restore. Any other id does nothing.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.util.AlertDlgUtils;
import com.c35.mtd.pushmail.view.FCMenu;
import com.c35.mtd.pushmail.view.MenuItem;

public class MessageViewActivity$MenuItemListener
  implements FCMenu.MenuItemOnClickListener
{
  final MessageViewActivity activity;

  public MessageViewActivity$MenuItemListener(MessageViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClicked(MenuItem menuItem)
  {
    switch (menuItem.getOpID())
    {
    case 4:
      SettingActivity.actionSettings(this.activity);
      break;
    case 5:
      C35AppList.actionHandleC35AppList(this.activity);
      break;
    case 6:
      AlertDlgUtils.showAdVideoAlertDlg(this.activity);
      break;
    case 10:
      // Id 10 is offered for unread messages and passes false, so the message becomes read; id 11
      // passes true to make it unread. Both are skipped while no message header is loaded.
      if (this.activity.mC35Message != null)
        this.activity.onMarkAsRead(false);
      break;
    case 11:
      if (this.activity.mC35Message != null)
        this.activity.onMarkAsRead(true);
      break;
    case 16:
      this.activity.onDelete();
      break;
    case 19:
      this.activity.onMove();
      break;
    case 20:
      this.activity.onRestore();
      break;
    default:
      break;
    }
  }
}
