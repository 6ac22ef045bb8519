package com.pelnevio.flagsofnations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

/**
 * Utility class to manage the EULA acceptance process.
 */
class EulaManager {
	
    /**
     * Check if the EULA has been accepted; if not, display it to the user.
     * @param activity The activity needing the check (used for the dialog)
     * @return True if the EULA has been accepted already, false otherwise.
     */
    static boolean isEulaAccepted(final Activity activity) {
        // Shares the "FlagsPref" file and "eula.accepted" key with flags.onCreate; both must
        // change together.
        final SharedPreferences preferences = 
            activity.getSharedPreferences("FlagsPref", Activity.MODE_PRIVATE);
        boolean isAccepted = false;
        
        // The call returns at once, so false means the answer is still pending, not refused; the
        // listeners act on the result later.
        if (!preferences.getBoolean("eula.accepted", false)) {
            // EULA not accepted yet, display to user
            final AlertDialog.Builder eulaDlg = new AlertDialog.Builder(activity);
    		
            eulaDlg.setTitle(R.string.eula_title);
            // Cancelable lets the back key dismiss the dialog, which triggers EulaCancelListener
            // and closes the activity.
            eulaDlg.setCancelable(true);
            eulaDlg.setPositiveButton(R.string.eula_accept, 
                                      new EulaAcceptListener(preferences, activity));
            eulaDlg.setNegativeButton(R.string.eula_refuse, 
                                      new EulaRefuseListener(activity));
            eulaDlg.setOnCancelListener(new EulaCancelListener(activity));
            eulaDlg.setMessage(R.string.EULA);
            
            eulaDlg.create().show();
        } else {
            // EULA already accepted
            isAccepted = true;
        }
        
        return isAccepted;
    }
    
    /**
     * Save the fact that the EULA has been accepted.
     * @param preferences The app's preferences
     */
    static void saveEulaAccepted(final SharedPreferences preferences) {
        // store that the eula has been accepted
        preferences
            .edit()
            .putBoolean("eula.accepted", true)
            .commit();
    }
    
    /**
     * Close the activity since the EULA was not accepted.
     * @param activity The main activity
     */
    static void closeActivity(final Activity activity) {
        // Nothing is saved, so the EULA is shown again on the next launch.
        activity.finish();
    }
}
