/*
 * Marks the compose draft as modified on any text change in a watched field; the before and after
 * hooks do nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeTextWatcher implements TextWatcher {
    final MessageCompose compose;

    ComposeTextWatcher(MessageCompose compose) {
        this.compose = compose;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Programmatic text changes also raise this flag, which is why QuotedBodyRunnable clears
        // it after filling the screen.
        compose.mDraftNeedsSaving = true;
    }
}
