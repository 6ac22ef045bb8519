package com.pelnevio.flagsofnations;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Listener that handles the user acceptance of the EULA.
 */
class EulaAcceptListener implements DialogInterface.OnClickListener {

    /** The application preferences. */
    private final SharedPreferences preferences;
    /** The app activity. */
    private final Activity activity;

    /**
     * Constructor. 
     * @param preferences The app's preferences
     * @param activity The app's activity
     */
    EulaAcceptListener(final SharedPreferences preferences, final Activity activity) {
        this.preferences = preferences;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Saved before notifying, so a callback that checks the preference already sees it set.
        EulaManager.saveEulaAccepted(preferences);
        
        // Activities that don't implement EulaAcceptedCallback only get the flag saved and are not
        // told.
        if (activity instanceof EulaAcceptedCallback) {
            ((EulaAcceptedCallback)activity).onEulaAccepted();
        }
    }
}
