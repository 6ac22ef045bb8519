/*
 * Receives dialog clicks and ignores them, changing no state in the activity or the dialog.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

    final flags activity;

    IgnoreClickListener(flags activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
