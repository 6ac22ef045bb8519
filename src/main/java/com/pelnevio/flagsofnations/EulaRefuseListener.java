package com.pelnevio.flagsofnations;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener that handles the rejection of the EULA.
 */
class EulaRefuseListener implements DialogInterface.OnClickListener {

    /** The app activity. */
    private final Activity activity;

    /**
     * Constructor. 
     * @param activity The app's activity
     */
    EulaRefuseListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Refusing closes the activity and leaves the flag unset, so the EULA is shown again on
        // the next launch.
        EulaManager.closeActivity(activity);
    }
}
