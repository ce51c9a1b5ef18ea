/*
 * Builds and holds the chip view for one recipient. It inflates recipienter_item_view and shows
 * the contact's name. Clicks are routed to the owning RecipientsEditor, and the view is tagged
 * with this holder so the editor can get back to the contact.
 */
package com.c35.mtd.pushmail.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.MailContact;

final class RecipientItemHolder {
	private MailContact contact;
	final RecipientsEditor editor;
	private View container;
	private TextView nameText;

	public RecipientItemHolder(final RecipientsEditor editor,
			MailContact contact) {
		this.editor = editor;
		container = (ViewGroup) LayoutInflater.from(editor.getContext())
				.inflate(R.layout.recipienter_item_view, null);
		nameText = (TextView) container.findViewById(R.id.name_text);
		container.setOnClickListener(editor);
		container.setTag(RecipientItemHolder.this);
		setContact(contact);
	}

	public View getView() {
		return container;
	}

	/**
	 * The contact must be non-null, since its name is read at once.
	 */
	public void setContact(MailContact contact) {
		this.contact = contact;
		nameText.setText(contact.getName());
	}

	public MailContact getContact() {
		return contact;
	}
}
