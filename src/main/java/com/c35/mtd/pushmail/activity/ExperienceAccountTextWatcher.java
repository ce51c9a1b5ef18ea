/*
 * Watches the experience account field and switches the clear image, the hint and the right
 * padding according to whether the field holds any text.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ExperienceAccountTextWatcher implements TextWatcher {

final ExperienceRegPersionActivity activity;
	
	ExperienceAccountTextWatcher(ExperienceRegPersionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field itself rather than the Editable argument; when it is empty, the clear
		// image is hidden, the hint is restored and the padding is 10 on every side.
		if (TextUtils.isEmpty(activity.editExperienceAccount.getText())) {
			activity.imgClearEdit.setVisibility(View.GONE);
			activity.editExperienceAccount.setHint(R.string.experience_account_hint);
			activity.editExperienceAccount.setPadding(10, 10, 10, 10);
		} else {
			activity.imgClearEdit.setVisibility(View.VISIBLE);
			activity.editExperienceAccount.setHint("");
			// The right padding grows from 10 to 60 while the clear image is visible.
			activity.editExperienceAccount.setPadding(10, 10, 60, 10);
		}
	}
	
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        //空函数
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
      //空函数
    }
    
}
