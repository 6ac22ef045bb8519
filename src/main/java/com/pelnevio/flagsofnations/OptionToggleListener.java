/*
 * Copies checkbox toggles from a multi-choice dialog into the activity's keepScreenOn and
 * stretchFlag fields. Nothing is stored until SaveOptionsListener commits them.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

class OptionToggleListener implements DialogInterface.OnMultiChoiceClickListener {

    final flags activity;

    OptionToggleListener(flags activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int item, boolean isChecked) {
        // Rows other than 0 and 1 are ignored.
        switch (item) {
            case 0: {
                activity.keepScreenOn = isChecked;
                break;
            }
            case 1: {
                activity.stretchFlag = isChecked;
            }
        }
    }
}
