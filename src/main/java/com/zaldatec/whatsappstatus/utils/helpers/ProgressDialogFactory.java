/*
 * Builds a dialog showing only the given string resource; being non-cancelable, the back key can't
 * close it, so the caller must dismiss it.
 */
package com.zaldatec.whatsappstatus.utils.helpers;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ProgressDialogFactory {
    private final Context context;

    public ProgressDialogFactory(Context context) {
        this.context = context;
    }

    public AlertDialog createProgressDialog(int messageId) {
        return new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setCancelable(false)
                .create();
    }
}
