package com.pelnevio.flagsofnations;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener that is called when EULA is cancelled.
 */
class EulaCancelListener implements DialogInterface.OnCancelListener {

    /** The app activity. */
    private final Activity activity;

    /**
     * Constructor. 
     * @param activity The app's activity
     */
    EulaCancelListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Back-key cancel is treated like a refusal and closes the activity.
        EulaManager.closeActivity(activity);
    }
}
