package com.pelnevio.flagsofnations;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Persists the flag chosen by FlagChoiceListener and confirms it with a toast.
 */
class SaveFlagListener implements DialogInterface.OnClickListener {

    final flags activity;

    SaveFlagListener(flags activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        Toast toast;
        // The label is appended straight after info_change with no separator. A null statusText
        // appears as "null".
        toast = Toast.makeText(activity.getApplicationContext(), new StringBuilder(String.valueOf(activity.getString(R.string.info_change))).append(activity.statusText).toString(), Toast.LENGTH_LONG);
        toast.show();
        // commit() writes synchronously, so loadPreferences below reads the new value.
        activity.prefs.edit().putInt("flag", activity.flagResId).commit();
        activity.loadPreferences();
    }
}
