/*
 * Handler for the license dialog's accept button; it holds the activity, and its click takes no
 * action of its own.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

class LicenseAcceptListener implements DialogInterface.OnClickListener {
	final flags flagsActivity;

	LicenseAcceptListener(flags flagsActivity) {
		this.flagsActivity = flagsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
	}
}
