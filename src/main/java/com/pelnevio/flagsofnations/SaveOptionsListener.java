/*
 * Persists the two option flags that OptionToggleListener set, then reloads preferences and
 * redraws the activity.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

class SaveOptionsListener implements DialogInterface.OnClickListener {

    final flags activity;

    SaveOptionsListener(flags activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so both values are stored before loadPreferences runs.
        activity.prefs.edit().putBoolean("keepscreenon", activity.keepScreenOn).commit();
        activity.prefs.edit().putBoolean("stretchflag", activity.stretchFlag).commit();
        activity.loadPreferences();
        activity.redraw();
    }
}
