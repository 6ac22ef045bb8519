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
        // info_change ends with its own separator, so the label follows it directly. A null
        // statusText appears as "null".
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.info_change) + activity.statusText, Toast.LENGTH_LONG).show();
        // commit() writes synchronously, so loadPreferences below reads the new value.
        activity.prefs.edit().putInt("flag", activity.flagResId).commit();
        activity.loadPreferences();
    }
}
