/*
 * Handler for the about dialog's OK button; it holds the activity, and its click takes no action
 * itself.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

class AboutOkListener implements DialogInterface.OnClickListener {
	final flags flagsActivity;

	AboutOkListener(flags flagsActivity) {
		this.flagsActivity = flagsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
