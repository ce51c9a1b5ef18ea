/*
 * A dialog button listener that opens the system wireless settings page through the context given
 * at construction, whichever button was pressed. That context must be able to start activities.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class WirelessSettingsDialogListener implements DialogInterface.OnClickListener {
    private final Context context;

    WirelessSettingsDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }
}
