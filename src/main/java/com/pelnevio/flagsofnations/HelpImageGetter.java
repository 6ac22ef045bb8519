/*
 * Supplies images for the help text parsed by Html.fromHtml: whatever source an image tag names,
 * it returns the help drawable with bounds set to its own intrinsic size.
 */
package com.pelnevio.flagsofnations;

import android.graphics.drawable.Drawable;
import android.text.Html;

class HelpImageGetter implements Html.ImageGetter {
	final flags flagsActivity;
    HelpImageGetter(flags flagsActivity) {
    	this.flagsActivity = flagsActivity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = flagsActivity.getResources().getDrawable( R.drawable.help );
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        return d;
    }
}
