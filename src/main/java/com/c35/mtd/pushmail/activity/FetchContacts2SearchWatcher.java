/*
 * Search box watcher for FetchContacts2. When the box is empty, it reloads getAllEntContacts and
 * the common contacts into the adapter and scrolls back to the top. Otherwise it hands the trimmed
 * keyword to entContactLogic.search.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.c35.mtd.pushmail.ent.logic.CommonContactsManager;
import com.c35.mtd.pushmail.util.StringUtil;

final class FetchContacts2SearchWatcher implements TextWatcher {
    
    final FetchContacts2 activity;
    
    FetchContacts2SearchWatcher(final FetchContacts2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the EditText directly instead of using the s argument.
        if(!StringUtil.isNotEmpty(activity.searchEt.getEditableText().toString())){ 
            activity.normalContacts =  FetchContacts2.entContactLogic.getAllEntContacts();
            // Both lists are stored on the activity before setContacts, so the activity's fields
            // and the adapter hold the same lists.
            activity.starContancts = CommonContactsManager.getInstance().getCommonContacts();
            activity.adapter.setContacts(activity.starContancts, activity.normalContacts); 
            
            // Returns the list to its first row after the full contact set is restored.
            activity.mListView.setSelection(0);
        }else{
            String keyWord = activity.searchEt.getEditableText().toString().trim();
            if(StringUtil.isNotEmpty(keyWord)){
              FetchContacts2.entContactLogic.search(keyWord);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
