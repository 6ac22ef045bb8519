/*
 * Click handler with an empty body; a click reaching it changes no state anywhere.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final flags activity;

    NoOpClickListener(flags activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
