/*
 * Stand-in for the ad SDK's banner view, which no registry serves: it fetches nothing and shows
 * no ad. It only keeps the request it is given until it is destroyed.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/** Inflated from the layout. */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the request; no ad is loaded. */
	public void loadAd(AdRequest request) {
		setTag(request);
	}

	/** Destroys the view: the request is dropped and the view hidden. */
	public void a() {
		setTag(null);
		setVisibility(GONE);
	}
}
