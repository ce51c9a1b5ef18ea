/*
 * Shows a checkable list built from the enterprise contacts of EntContactsLogic and the common
 * contacts of CommonContactsManager, and returns the ticked ones to the caller. onCreate binds the
 * views, fills FetchContacts2Adapter with both lists and registers the activity as a listener on
 * the shared EntContactsLogic instance. That instance then drives the UI through the listener
 * callbacks, which switch between the progress bar and the sync button, change the empty-view text
 * and reload the enterprise list. The search box (through FetchContacts2SearchWatcher) and the
 * letter index both narrow or scroll the same adapter. Pressing OK stores a copy of the selection
 * in DataTransfer and finishes with RESULT_OK.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.FetchContacts2Adapter;
import com.c35.mtd.pushmail.ent.bean.ContactAttribute;
import com.c35.mtd.pushmail.ent.logic.CommonContactsManager;
import com.c35.mtd.pushmail.ent.logic.EntContactsListener;
import com.c35.mtd.pushmail.ent.logic.EntContactsLogic;
import com.c35.mtd.pushmail.ent.utils.DataTransfer;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.LetterListView;
import com.c35.mtd.pushmail.view.LetterListView.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;

public class FetchContacts2 extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, EntContactsListener,OnTouchingLetterChangedListener {

	private TextView addContactsTV;

	private TextView selectedCountTV;

	private ImageView addContactsIV;

	private ProgressBar syncContactsPB;

	private View syncContactsView;

	private TextView emptyView;

	private LetterListView letterLv;
	
	/**
	 * Static, so it is shared by every instance of this activity; it is assigned in onCreate
	 * before any other use.
	 */
	static EntContactsLogic entContactLogic;

	EditText searchEt;
	
	ListView mListView;
	
	/**
	 * Read once in onCreate and reused unchanged whenever the enterprise list is reloaded in
	 * onDateChanged.
	 */
	List<ContactAttribute> starContancts;
	
	List<ContactAttribute>  normalContacts;

	FetchContacts2Adapter adapter;

	/**
	 * Must run after setContentView, because every lookup here resolves against the inflated
	 * fetch_contacts2 layout.
	 */
	private void findViews() {
		mListView = (ListView) findViewById(R.id.fetchcontacts_list);
		letterLv = (LetterListView) findViewById(R.id.cotactList);
		searchEt = (EditText) findViewById(R.id.fetchcontacts_search_edit_text);
		syncContactsView = findViewById(R.id.syncContacts);
		syncContactsPB = (ProgressBar) findViewById(R.id.progressBar1);
		syncContactsView.setOnClickListener(this);
		selectedCountTV = (TextView) findViewById(R.id.addressBook);
		addContactsIV = (ImageView) findViewById(R.id.address_book_submit_icon);
		addContactsTV = (TextView) findViewById(R.id.addressBookSubmit);
		findViewById(R.id.fetchContactsCancel).setOnClickListener(this);
		findViewById(R.id.fetchContactsOK).setOnClickListener(this);

		// The empty view is built in code rather than in the layout, so it is added beside the
		// list and registered with setEmptyView; the ListView then shows it whenever the adapter
		// is empty. Its text is changed later to show loading, retry or no search result.
		emptyView = new TextView(this);
		emptyView.setTextSize(20);
		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		emptyView.setText(R.string.contacts_empty_noaddress_text);
		emptyView.setLayoutParams(layoutParams);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		// 不要忘了，加到 ListView 的父节点中去
		((ViewGroup) mListView.getParent()).addView(emptyView);
		mListView.setEmptyView(emptyView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.syncContacts:
			// A non-empty query is cleared before syncing; the sync itself starts only when a
			// network is available, otherwise only a long toast is shown.
			if (StringUtil.isNotEmpty(searchEt.getEditableText().toString())) {
				searchEt.setText("");
			}
			if (NetworkUtil.isNetworkAvailable()) {
				EntContactsLogic.getInstance().sync(EmailApplication.getCurrentAccount(), true);
			} else {
				MailToast.makeText(R.string.account_settings_options_not_available_toast, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.fetchContactsCancel:
			finish();
			break;

		case R.id.fetchContactsOK:

			// With nothing selected, OK does nothing and the screen stays open. The selection is
			// copied into a new ArrayList, so later changes to the adapter's selection do not
			// reach the list handed over under "DATA_TRANSFER_FETCH_CONTACTS".
			if (adapter.getSelectedContacts().size() > 0) {

				DataTransfer.getInstance().put(
						"DATA_TRANSFER_FETCH_CONTACTS",
						new ArrayList<ContactAttribute>(adapter
								.getSelectedContacts()));
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fetch_contacts2);
		findViews();
		// The order matters: the views must exist before listeners are attached, and the adapter
		// must be set on the list before contacts are put into it.
		entContactLogic = EntContactsLogic.getInstance();
		CommonContactsManager.getInstance().sync();
		letterLv.setOnTouchingLetterChangedListener(this);
		adapter = new FetchContacts2Adapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		normalContacts = entContactLogic.getAllEntContacts();
		starContancts = CommonContactsManager.getInstance().getCommonContacts();
		adapter.setContacts(starContancts,normalContacts);
		
		searchEt.addTextChangedListener(new FetchContacts2SearchWatcher(this));
		// The listener is registered last and removed in onDestroy, so the shared logic instance
		// does not keep calling back into a destroyed activity.
		entContactLogic.addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		entContactLogic.removeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's checkbox state decides whether to add or remove. position indexes
		// getAllContactsInList. The rows are FetchContacts2Adapter's add_contact_item.
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.checkbox);
		if (checkBox.isChecked()) {
			adapter.getSelectedContacts().remove(
					adapter.getAllContactsInList().get(position));
			checkBox.setChecked(false);
		} else {
			adapter.getSelectedContacts().add(
					(ContactAttribute) adapter.getAllContactsInList().get(position));
			checkBox.setChecked(true);
		}
		// Header is the label plus "   (n)". With a 4-char label and 3 selected, the text is 10
		// chars: the first span covers 0–4 (end exclusive), the second 4–10.
		if (adapter.getSelectedContacts().size() > 0) {
			String addressBook = getString(R.string.addressBook);
			String a = "   (" + adapter.getSelectedContacts().size() + ")";
			String w = addressBook + a;
			// The spans are built from the same two strings as w, so the end of the second span
			// always equals the text length.
			Spannable word = new SpannableString(addressBook + a);
			
			word.setSpan(new AbsoluteSizeSpan(getResources()
					.getDimensionPixelSize(R.dimen.textView20sp)), 0,
					addressBook.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			word.setSpan(new AbsoluteSizeSpan(getResources()
					.getDimensionPixelSize(R.dimen.textView16sp)), 
					addressBook.length(), w.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			selectedCountTV.setText(word);
			addContactsIV.setImageResource(R.drawable.contacts_item_icon_ok);
			addContactsTV.setText(R.string.addmailcontacts_text_ok);
		} else {
			// With no selection left, the header goes back to the plain label, and resource id 0
			// removes the OK icon.
			selectedCountTV.setText(getString(R.string.addressBook));
			addContactsIV.setImageResource(0);
			addContactsTV.setText("");
		}
	}

	@Override
	public void onGetContacts() {
		// During loading, the progress bar replaces the sync button, so a second sync cannot be
		// started until onSucc or onFial restores the button.
		emptyView.setText(R.string.contacts_loading);
		syncContactsPB.setVisibility(View.VISIBLE);
		syncContactsView.setVisibility(View.GONE);
	}

	@Override
	public void onDateChanged() {
		// Only the enterprise list is fetched again; the common contacts loaded in onCreate are
		// passed back unchanged.
		normalContacts = entContactLogic.getAllEntContacts();
		adapter.setContacts(starContancts,normalContacts);
	}

	@Override
	public void onFial() {
		// On failure, the empty view offers a retry and the sync button comes back.
		emptyView.setText(R.string.contacts_empty_retry_text);
		MailToast.makeText(R.string.account_setup_options_mail_check_frequency_toast, Toast.LENGTH_SHORT).show();
		syncContactsPB.setVisibility(View.GONE);
		syncContactsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSearch(List<ContactAttribute> results) {
		adapter.setSearchResults(results);
		// The list jumps to the top so that the first match is visible. When there are zero
		// results, the empty view explains that the search found nothing instead of showing the
		// loading or retry text.
		mListView.setSelection(0);
		if (results.size() == 0) {
			emptyView
					.setText(R.string.contacts_empty_search_noresult_text);
		}
	}

	@Override
	public void onSucc() {
		MailToast.makeText(R.string.emailSetting, Toast.LENGTH_SHORT).show();
		syncContactsPB.setVisibility(View.GONE);
		syncContactsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingContacts() {
		emptyView.setText(R.string.contacts_loading);
	}

	@Override
	public void onTouchingLetterChanged(Character s) {
		// A result of -1 means the adapter has no entry for that letter, so the list keeps its
		// scroll position.
		int position = adapter.getPosition(s);
		if(position != -1){
			mListView.setSelection(position);
		}
	}
}
