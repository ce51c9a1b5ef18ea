/*
 * Shows the dialog's clear-password icon only while the password field holds text. After every
 * edit it reads the field itself rather than the Editable passed in, hiding the icon when the
 * field is empty and showing it otherwise. The before-change and on-change hooks do nothing.
 */
package com.c35.mtd.pushmail.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher
{
    PasswordTextWatcher( AddAccountDialog addaccountdialogfragment )
    {
        dialog = addaccountdialogfragment;
    }

    public final void afterTextChanged( Editable editable )
    {
        if ( TextUtils.isEmpty( dialog.pwd.getText()))
        {
        	dialog.imgClsPwd.setVisibility( View.GONE );
        } else
        {
        	dialog.imgClsPwd.setVisibility( View.VISIBLE );
        }
    }

    public final void beforeTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }

    public final void onTextChanged( CharSequence charsequence, int i, int j, int k )
    {
    }

    
    final AddAccountDialog dialog;
}
