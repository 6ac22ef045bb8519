package com.pelnevio.flagsofnations;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, with Robolectric as the host: starts the activity as Android does and prints
 * the title of each dialog that shows. Run with mvn test -Dtest=FlagsLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class FlagsLauncher {
	@Test
	public void start() {
		flags activity = Robolectric.buildActivity(flags.class).setup().get();
		System.out.println("Started " + activity.getString(R.string.app_name));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle());
	}
}
