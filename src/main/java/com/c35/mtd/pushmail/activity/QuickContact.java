/*
 * Shows one mail address as a contact card (name, address, avatar) with a list of quick actions
 * whose rows depend on whether the address matches a system contact and whether that contact has
 * phone numbers. actionQuickContactIntent passes the account, display name and address as extras,
 * and onCreate reads and trims them and binds the views. onResume rebuilds the action list and
 * reloads the avatar every time, so changes made in the contacts app appear on return. A row tap
 * reaches fastOperate, which uses the row's drawable id as the action key. Building the list fills
 * phomeNumbers, which callOrSendmsg later reads, and a contact picked in the system contacts comes
 * back through onActivityResult.
 */
package com.c35.mtd.pushmail.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.QuickContactInfo;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.util.ContactUitl;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.view.MailListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷联系人
 */
public class QuickContact extends BaseActivity {
    public static final int SETFAVERATE = 1205;
    public static final int SETREAD = 1206;
    /**
     * Request code for the ACTION_PICK started in fastOperate; onActivityResult matches on it.
     */
    private static final int DISPATCH_SYSTEM_CONTACT = 100;
    /**
     * Package name checked by isInstallApk and used by sendMessageByEQ to get the launch intent.
     */
    private static final String EQ_PACKAGE_NAME = "com.c35.eq";
    LayoutInflater mInflater;
    /** 当前的账号 */
    private Account account;
    private ListView operateList;
    private TextView tvContact;
    private TextView tvContactEmailName;
    private ImageView avatar;
    private ImageView imgBackBtn;
    /**
     * Set from the intent extras in onCreate. They are trimmed, so a name or address padded with
     * spaces still matches contact lookups.
     */
    private String displayName;
    private String mailAddress;

    /** 快捷邮件操作实体类 */
    List<QuickContactInfo> quickContactInfolist = new ArrayList<QuickContactInfo>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The three extra keys
     * must match the ones onCreate reads.
     */
    public static void actionQuickContactIntent(Context mContaxt, Account account, String displayName, String mailAddress) {
        Intent quickContact = new Intent(mContaxt, QuickContact.class);
        quickContact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        quickContact.putExtra("account", account);
        quickContact.putExtra("displayName", displayName);
        quickContact.putExtra("mailAddress", mailAddress);
        mContaxt.startActivity(quickContact);

    }

    /**
     * 拨打电话或者发送短信
     * 
     * @param isCallPhone
     *            是否是打电话
     */
    private void callOrSendmsg(boolean isCallPhone) {
        // Exactly one number acts at once. Any other count opens a picker dialog, and the cancel
        // listener gets the dialog and the isCallPhone flag. The call and SMS rows exist only when
        // phomeNumbers is non-empty, so here the count is at least one.
        if (phomeNumbers.size() != 1) {
            String[] phomes = new String[phomeNumbers.size()];
            for (int i = 0; i < phomeNumbers.size(); i++) {
                phomes[i] = phomeNumbers.get(i);
            }
            MailListDialog mailDialog = new MailListDialog(this, R.style.dialog);
            mailDialog.setTitle(R.string.quick_contact_phomes);
            mailDialog.setValues(phomeNumbers);
            // -1 leaves no number preselected in the dialog.
            mailDialog.setSelectPosition(-1);
            mailDialog.setOnCancelListener(new CallOrSmsCancelListener(this, mailDialog, isCallPhone));
            mailDialog.show();

        } else {
            if (isCallPhone)
                ContactUitl.makeCall(this, phomeNumbers.get(0));
            else
                ContactUitl.sendSMS(this, phomeNumbers.get(0));
        }
    }

    /**
     * Each case must match a drawable id set as a row picture in
     * showAndOperateQuickContactListView. An id with no case falls to default and does nothing.
     */
    final void fastOperate(QuickContactInfo quick) {
        switch (quick.getPicture()) {
            case R.drawable.quick_menu_call:
                callOrSendmsg(true);
                break;

            case R.drawable.quick_menu_edit:
                ContactUitl.editContact(this, mailAddress);
                break;
            case R.drawable.quick_menu_add:
                ContactUitl.addContact(this, mailAddress, displayName);
                break;
            // The picked contact comes back to onActivityResult under DISPATCH_SYSTEM_CONTACT.
            case R.drawable.quick_menu_xt:
                // 从系统联系人中选择
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                        DISPATCH_SYSTEM_CONTACT);
                break;
            case R.drawable.quick_menu_send:
                // 发送邮件
                MessageCompose.actionCompose(this, account, mailAddress);
                break;
            case R.drawable.quick_menu_eq:

                // When the app is installed, it is launched only if there is a current account and
                // a non-empty address; otherwise nothing happens. When it is not installed, a
                // dialog with cancel and confirm buttons is shown, and both listeners get this
                // activity and the dialog.
                if (isInstallApk(EQ_PACKAGE_NAME)) {
                    if (null != EmailApplication.getCurrentAccount() && mailAddress != null && !mailAddress.equals("")) {
                        sendMessageByEQ(EmailApplication.getCurrentAccount().getmEmailShow(), mailAddress);
                    }
                } else {
                    final MailDialog mailDialog = new MailDialog(this, R.style.dialog);
                    View view = View.inflate(EmailApplication.getInstance(), R.layout.no_eq_dialog, null);
                    mailDialog.setContentView(view);
                    view.findViewById(R.id.bt_cancel).setOnClickListener(new RequestDataClickListener(this, mailDialog));
                    view.findViewById(R.id.bt_confirm).setOnClickListener(new DismissMailDialogListener(this, mailDialog));
                    mailDialog.show();
                }
                break;
            case R.drawable.quick_menu_sms:
                callOrSendmsg(false);
                break;

            default:
                break;
        }

    }

    /** 根据邮件地址获取的联系人所有电话号码 */
    List<String> phomeNumbers;

    /**
     * Queries through the application context, not this activity.
     */
    private List<String> getphonenumbers(String emailAddress) {
        return ContactUitl.getTelNumByMail(EmailApplication.getInstance(), emailAddress);
    }

    /**
     * 检查是否安装了指定包名的应用
     * 
     * @param packageName
     *            需要检查的应用包名
     * @return 是否安装了指定包名的应用, 如果已安装则返回<code>true</code>, 否则<code>false</code>
     */
    private boolean isInstallApk(String packageName) {
        // getPackageInfo throws when the package is absent. The catch swallows that, leaves info
        // null, and the result is false.
        boolean isInstall = false;
        PackageInfo info = null;
        try {
            info = this.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {

        }
        isInstall = info == null ? false : true;

        return isInstall;
    }

    /**
     * 判断是否显示EQ操作
     */
    private boolean isShowEqOperate(String currentAccount, String mailadd) {
        boolean isShow = false;
        String domain_01 = currentAccount.split("@")[1];

        if (mailadd.contains("@") && mailadd.split("@").length > 1) {
            String domain_02 = mailadd.split("@")[1];

            if (domain_01.equals(domain_02)) {
                isShow = true;
            } else {
                // The two literal domains count as the same group, so either one matches the
                // other.
                if (("domain-one.example".equals(domain_01) || "domain-two.example".equals(domain_01))
                        && ("domain-one.example".equals(domain_02) || "domain-two.example".equals(domain_02))) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * 使用EQ发送消息
     */
    private void sendMessageByEQ(String sourceAccount, String targetAccount) {
        // The extras carry this app's package, both accounts and an empty message text.
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(EQ_PACKAGE_NAME);
        intent.putExtra("source_app", getPackageName());
        intent.putExtra("source_account", sourceAccount);
        intent.putExtra("target_account", targetAccount);
        intent.putExtra("message", "");// 要发送的消息
        this.startActivity(intent);
    }

    /**
     * 显示和编辑快捷联系人操作列表
     */
    private void showAndOperateQuickContactListView() {

        // Three cases. With no matching contact there are three rows: write mail, add, and pick
        // from system contacts. With a contact that has numbers there are four rows: call, SMS,
        // write mail and edit. With a contact and no numbers there are two rows: write mail and
        // edit.
        if (!ContactUitl.contactIsExist(EmailApplication.getInstance(), mailAddress)) {
            quickContactInfolist.clear();

            QuickContactInfo write_mail_menu = new QuickContactInfo();
            write_mail_menu.setOperate(getResources().getString(R.string.quick_contacts_write_mail));
            write_mail_menu.setPicture(R.drawable.quick_menu_send);
            quickContactInfolist.add(write_mail_menu);
            QuickContactInfo add_mail_menu = new QuickContactInfo();
            add_mail_menu.setOperate(getResources().getString(R.string.quick_contacts_add_quick_menu));
            add_mail_menu.setPicture(R.drawable.quick_menu_add);
            quickContactInfolist.add(add_mail_menu);
            QuickContactInfo add_personInfo_menu = new QuickContactInfo();
            add_personInfo_menu.setOperate(getResources().getString(R.string.quick_contacts_add));
            add_personInfo_menu.setPicture(R.drawable.quick_menu_xt);
            quickContactInfolist.add(add_personInfo_menu);
        } else {
            quickContactInfolist.clear();
            // phomeNumbers is refreshed only in this branch. Rows that read it, call and SMS, are
            // added only after the null and empty check below.
            phomeNumbers = getphonenumbers(mailAddress);

            if (phomeNumbers != null && !phomeNumbers.isEmpty()) {
                QuickContactInfo callPhoneMenu = new QuickContactInfo();
                callPhoneMenu.setOperate(getResources().getString(R.string.quick_contacts_call_phone));
                callPhoneMenu.setPicture(R.drawable.quick_menu_call);
                quickContactInfolist.add(callPhoneMenu);
                QuickContactInfo sendSmsMenu = new QuickContactInfo();
                sendSmsMenu.setOperate(getResources().getString(R.string.quick_contacts_sendsms));
                sendSmsMenu.setPicture(R.drawable.quick_menu_sms);
                quickContactInfolist.add(sendSmsMenu);
                QuickContactInfo write_mail_menu = new QuickContactInfo();
                write_mail_menu.setOperate(getResources().getString(R.string.quick_contacts_write_mail));
                write_mail_menu.setPicture(R.drawable.quick_menu_send);
                quickContactInfolist.add(write_mail_menu);
                QuickContactInfo modify_mail_menu = new QuickContactInfo();
                modify_mail_menu.setOperate(getResources().getString(R.string.quick_contacts_modify_quick_menu));
                modify_mail_menu.setPicture(R.drawable.quick_menu_edit);
                quickContactInfolist.add(modify_mail_menu);
            } else {
                QuickContactInfo write_mail_menu = new QuickContactInfo();
                write_mail_menu.setOperate(getResources().getString(R.string.quick_contacts_write_mail));
                write_mail_menu.setPicture(R.drawable.quick_menu_send);
                quickContactInfolist.add(write_mail_menu);
                QuickContactInfo modify_mail_menu = new QuickContactInfo();
                modify_mail_menu.setOperate(getResources().getString(R.string.quick_contacts_modify_quick_menu));
                modify_mail_menu.setPicture(R.drawable.quick_menu_edit);
                quickContactInfolist.add(modify_mail_menu);
            }
        }

        // The extra row is added only when a current account exists and its domain matches the
        // address's domain, as isShowEqOperate decides.
        if (null != EmailApplication.getCurrentAccount() && mailAddress != null) {
            if (isShowEqOperate(EmailApplication.getCurrentAccount().getmEmailShow(), mailAddress)) {
                // The EQ entry is appended before setAdapter, always as the last row of the same
                // list.
                QuickContactInfo equse_operate = new QuickContactInfo();
                equse_operate.setOperate(getResources().getString(R.string.use_eq_to_operate));
                equse_operate.setPicture(R.drawable.quick_menu_eq);
                quickContactInfolist.add(equse_operate);
            }
        }

        // A new adapter is set on each rebuild, so the list shows the rows just built.
        ContactInfoAdapter adapter = new ContactInfoAdapter(this);
        operateList.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out of the picker, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DISPATCH_SYSTEM_CONTACT:
                    // -1 is the "no id found" sentinel checked below.
                    int contactCode = -1;
                    try {
                        if (data != null && data.getData() != null) {
                            Uri uri = data.getData();
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            try {
                                // The id normally comes from the first row's _id column. If the
                                // cursor is empty, the last path segment of the URI is parsed
                                // instead. For example, a URI ending in /42 gives 42, and a
                                // segment that is not a number leaves -1.
                                if (cursor.moveToFirst()) {
                                    contactCode = cursor.getInt(cursor.getColumnIndex("_id"));
                                } else {
                                    try {
                                        contactCode = Integer.parseInt(uri.getLastPathSegment());
                                    } catch (Exception e) {
                                        // do nothing
                                    }
                                }
                            } finally {
                                // Closes the cursor even if reading the id throws.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            if (contactCode != -1) {
                                // Opens the contact's edit screen with the mail address in the
                                // "email" extra, so it can be added to the picked contact.
                                Intent viewIntent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactCode));
                                viewIntent.putExtra("email", mailAddress);
                                startActivity(viewIntent);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the query, cursor or launch is logged here and the
                        // screen stays open.
                        Debug.e("BaseActivity", "failfast_AA", e);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the title bar cannot be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.quick_contact);

        Intent quickContactIntent = getIntent();
        account = (Account) quickContactIntent.getSerializableExtra("account");
        displayName = quickContactIntent.getStringExtra("displayName");
        mailAddress = quickContactIntent.getStringExtra("mailAddress");
        if (null != displayName) {
            displayName = displayName.trim();
        }
        if (null != mailAddress) {
            mailAddress = mailAddress.trim();
        }

        // With no account the user is sent to the main screen, and no views are bound before
        // finish.
        if (account == null) {
            MainActivity.actionMainAccount(this);
            finish();
        } else {
            mInflater = getLayoutInflater();

            operateList = (ListView) findViewById(R.id.quick_contact_operate_list);
            operateList.setOnItemClickListener(new QuickContactItemClickListener(this));

            tvContact = (TextView) findViewById(R.id.quick_contact_tv_contact);
            tvContact.setText(displayName);

            tvContactEmailName = (TextView) findViewById(R.id.quick_contact_tv_contact_name);
            tvContactEmailName.setText(mailAddress);

            avatar = (ImageView) findViewById(R.id.quick_contact_avatar);
            avatar.setImageBitmap(ContactUitl.getImageByMailAddress(mailAddress));

            imgBackBtn = (ImageView) findViewById(R.id.iv_quick_contact_menu);
            // The header image acts as a back button; its listener gets this activity.
            imgBackBtn.setOnClickListener(new FinishClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and after returning from a contact add, edit or pick, so rows and the
        // avatar reflect the current contacts data.
        showAndOperateQuickContactListView();
        avatar.setImageBitmap(ContactUitl.getImageByMailAddress(mailAddress));
    }

}
