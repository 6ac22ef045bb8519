/*
 * Drops the activity's managed dialog 2 once its dismissal is reported, so showing it again builds
 * a fresh one.
 */
package com.pelnevio.flagsofnations;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogTwoListener implements DialogInterface.OnDismissListener {

    final flags activity;
    private final AlertDialog dialog;

    DismissDialogTwoListener(flags activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dismissed) {
        // Identity check: dismissals of any other dialog are ignored.
        if (dismissed == dialog) {
            activity.removeDialog(2);
        }
    }
}
