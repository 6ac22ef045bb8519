/*
 * Shows one flag full screen on a SurfaceView above a fixed-height banner strip, and lets the
 * options menu change the flag and display options through dialogs. onCreate measures the display
 * and computes bannerTop, then loadPreferences reads the flag resource id and options from the
 * "FlagsPref" preferences, decodes the bitmap and redraws. Every frame goes through redraw, which
 * the surface callbacks also call, and drawFrame relies on flagBitmap, bannerBitmap, paint and the
 * three size fields being set first. Dialogs are built by onCreateDialog under ids 1 to 4 and
 * chosen from the menu; the help dialog is built fresh by showHelp instead.
 */
package com.pelnevio.flagsofnations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class flags extends Activity implements SurfaceHolder.Callback {
	private AdView adView;
	protected SharedPreferences prefs;
	/**
	 * Mirror of the "keepscreenon" preference, refreshed by loadPreferences.
	 */
	Boolean keepScreenOn = false;
	/**
	 * When true the flag fills the whole area above the banner; when false an aspect-correct copy
	 * is also drawn over the stretched one. Refreshed by loadPreferences.
	 */
	Boolean stretchFlag = false;
	String statusText = "";
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	/**
	 * Pixel sizes from the default display; bannerTop is the y where the banner strip starts, 48
	 * density-scaled pixels above screenHeight.
	 */
	private int screenWidth, screenHeight, bannerTop;
	private Paint paint;
	private Bitmap flagBitmap, bannerBitmap;
	/**
	 * Drawable resource id of the current flag, as stored under the "flag" key.
	 */
	int flagResId;

	private void drawFrame(Canvas canvas) {
		// The paint is black, so this clears the whole canvas before drawing.
		canvas.drawPaint(paint);

		// The stretched copy fills from the top down to bannerTop, ignoring the flag's aspect
		// ratio.
		canvas.drawBitmap(flagBitmap, null, new Rect(0, 0, screenWidth,
				bannerTop), null);
		// Aspect-preserving copy scaled to full width: a 300x200 flag on a 480-wide screen gets
		// height 480/300*200 = 320. It is drawn over the stretched copy, which stays visible below
		// it, and its height is not limited to bannerTop.
		if (!stretchFlag)
			canvas.drawBitmap(flagBitmap, new Rect(0, 0, flagBitmap.getWidth(),
					flagBitmap.getHeight()), new Rect(0, 0, screenWidth,
					((int) (((screenWidth / (float) flagBitmap.getWidth()) * flagBitmap
							.getHeight())))), null);
		// The banner is drawn last, from bannerTop to screenHeight, so it covers any part of the
		// flag that runs past bannerTop.
		canvas.drawBitmap(bannerBitmap, null, new Rect(0, bannerTop,
				screenWidth, screenHeight), null);
	}
	
	/**
	 * Builds a new help dialog on each call rather than going through onCreateDialog, so nothing
	 * is cached between showings.
	 */
	private void showHelp() {
		HelpImageGetter imageGetterHelp = new HelpImageGetter(this);
		
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle(getString(R.string.about_instruct));
		// The tutorial string writes its tags with square brackets; they are turned into angle
		// brackets before HTML parsing, and any image tag is served by HelpImageGetter.
		dlgAlert.setMessage(Html.fromHtml(getString(R.string.Tutorial)
				.replace('[', '<').replace(']', '>'), imageGetterHelp, null));
		// A null listener means OK only dismisses the dialog.
		dlgAlert.setPositiveButton(getString(R.string.ok), null);
		dlgAlert.show();
	}

	final void redraw() {
		Canvas canvas = null;
		try {
			// lockCanvas returns null when the surface is not ready, such as before it has been
			// created; then nothing is drawn and the later surface callback repaints.
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null)
				drawFrame(canvas);
		} finally {
			// Only a canvas that was actually locked is unlocked, and the finally block posts it
			// even if drawFrame throws.
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Reapplies every stored setting and repaints; it needs screenWidth already set, and decodes
	 * flagBitmap anew on each call.
	 */
	protected void loadPreferences() {
		// With no stored flag the default is flag_us.
		flagResId = prefs.getInt("flag", R.drawable.flag_us);
		flagBitmap = BitmapFactory.decodeResource(getResources(), flagResId);

		// On a display narrower than 480 px with no stored value, stretching is switched on and
		// persisted; once the key exists this branch no longer runs and the stored value is used.
		if (screenWidth < 480
				&& !prefs.contains("stretchflag")) {
			prefs.edit().putBoolean("stretchflag", true)
					.commit();
			stretchFlag = true;
		} else {
			stretchFlag = prefs.getBoolean("stretchflag",
					false);
		}
		
		// The window flag is added or cleared each time so the screen matches the stored option; a
		// toast tells the user when it is on.
		keepScreenOn = prefs.getBoolean("keepscreenon", false);
		if (keepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Toast.makeText(getApplicationContext(), getString(R.string.info_keepscreenon), Toast.LENGTH_LONG).show();
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		// Paints with the new bitmap and stretch setting, if the surface is ready.
		redraw();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The same file EulaManager opens.
		prefs = getSharedPreferences("FlagsPref", MODE_PRIVATE);
		// Until the EULA is accepted, the help dialog is opened too, before the EULA dialog below.
		if (!prefs.getBoolean("eula.accepted", false)) {
			showHelp();
		}
		
        // Shows the EULA dialog if it has not been accepted yet
        EulaManager.isEulaAccepted(this);
		
		// Preferences and the dialogs above are set up before super.onCreate; requestWindowFeature
		// must still come before setContentView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		surfaceView = findViewById(R.id.flag_surface);

		// Tell Android to notify this activity when the drawing surface is
		// ready
		surfaceHolder = surfaceView.getHolder();
		// Registers this activity for surfaceCreated, surfaceChanged and surfaceDestroyed, the
		// first two of which repaint.
		surfaceView.getHolder().addCallback(this);

		// Make sure the surface is focused to receive key events.
		surfaceView.setFocusable(true);
		surfaceView.setFocusableInTouchMode(true);

		// Get size of device
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Banner height is 48 dp converted to pixels and rounded: at density 1.5, 48*1.5+0.5 =
		// 72.5 truncates to 72, so on an 800 px tall display bannerTop is 728.
		bannerTop = getWindowManager().getDefaultDisplay().getHeight()
				- ((int) (48 * getResources().getDisplayMetrics().density + 0.5f));
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// Black paint used by drawFrame to clear the canvas.
		paint = new Paint();
		paint.setColor(Color.BLACK);
		bannerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner);

		// Must follow the size, paint and banner setup above, since the redraw it ends with uses
		// all of them.
		loadPreferences();
		
		// Look up the AdView as a resource and load a request.
	    adView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest();
	    adView.loadAd(adRequest);
	}

	/**
	 * Builds the managed dialogs for showDialog ids 1 to 4. Activity calls this only the first
	 * time an id is shown and reuses the dialog afterwards unless it is removed, so values read
	 * from preferences here reflect the moment of creation. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:

			// Display names in list order; each index must match the position the switch below
			// gives the same flag's drawable, 0 to 71.
			final CharSequence[] flagNames = { getString(R.string._af),
					getString(R.string._ar), getString(R.string._au),
					getString(R.string._at), getString(R.string._be),
					getString(R.string._br), getString(R.string._bg),
					getString(R.string._ca), getString(R.string._cl),
					getString(R.string._cn), getString(R.string._hr),
					getString(R.string._cu), getString(R.string._cz),
					getString(R.string._dk), getString(R.string._eg),
					getString(R.string._ee), getString(R.string._fi),
					getString(R.string._fr), getString(R.string._de),
					getString(R.string._gr), getString(R.string._hu),
					getString(R.string._in), getString(R.string._id),
					getString(R.string._iq), getString(R.string._ir),
					getString(R.string._ie), getString(R.string._il),
					getString(R.string._it), getString(R.string._jp),
					getString(R.string._kz), getString(R.string._la),
					getString(R.string._lv), getString(R.string._lb),
					getString(R.string._lt), getString(R.string._lu),
					getString(R.string._my), getString(R.string._mx),
					getString(R.string._mc), getString(R.string._nl),
					getString(R.string._nz), getString(R.string._ng),
					getString(R.string._kp), getString(R.string._no),
					getString(R.string._pk), getString(R.string._ps),
					getString(R.string._ph), getString(R.string._pl),
					getString(R.string._pt), getString(R.string._pr),
					getString(R.string._py), getString(R.string._ro),
					getString(R.string._ru), getString(R.string._sa),
					getString(R.string._rs), getString(R.string._sg),
					getString(R.string._sk), getString(R.string._si),
					getString(R.string._za), getString(R.string._kr),
					getString(R.string._es), getString(R.string._se),
					getString(R.string._sz), getString(R.string._ch),
					getString(R.string._tw), getString(R.string._th),
					getString(R.string._tr), getString(R.string._ua),
					getString(R.string._uk), getString(R.string._us),
					getString(R.string._uy), getString(R.string._ve),
					getString(R.string._vn) };
			
			// The checked item comes from the stored flag id; the default 68 is flag_us's
			// position, and a stored id matching no case also falls back to 68.
			int storedFlagResId = prefs.getInt("flag", R.drawable.flag_us);
			int flagItemPos = 68;
			// Case values are resource ids, so this switch maps id to list index; adding a flag
			// needs a name above and a case here at the same position.
			switch (storedFlagResId) {
			case R.drawable.flag_af:
				flagItemPos = 0;
				break;
			case R.drawable.flag_ar:
				flagItemPos = 1;
				break;
			case R.drawable.flag_au:
				flagItemPos = 2;
				break;
			case R.drawable.flag_at:
				flagItemPos = 3;
				break;
			case R.drawable.flag_be:
				flagItemPos = 4;
				break;
			case R.drawable.flag_br:
				flagItemPos = 5;
				break;
			case R.drawable.flag_bg:
				flagItemPos = 6;
				break;
			case R.drawable.flag_ca:
				flagItemPos = 7;
				break;
			case R.drawable.flag_cl:
				flagItemPos = 8;
				break;
			case R.drawable.flag_cn:
				flagItemPos = 9;
				break;
			case R.drawable.flag_hr:
				flagItemPos = 10;
				break;
			case R.drawable.flag_cu:
				flagItemPos = 11;
				break;
			case R.drawable.flag_cz:
				flagItemPos = 12;
				break;
			case R.drawable.flag_dk:
				flagItemPos = 13;
				break;
			case R.drawable.flag_eg:
				flagItemPos = 14;
				break;
			case R.drawable.flag_ee:
				flagItemPos = 15;
				break;
			case R.drawable.flag_fi:
				flagItemPos = 16;
				break;
			case R.drawable.flag_fr:
				flagItemPos = 17;
				break;
			case R.drawable.flag_de:
				flagItemPos = 18;
				break;
			case R.drawable.flag_gr:
				flagItemPos = 19;
				break;
			case R.drawable.flag_hu:
				flagItemPos = 20;
				break;
			case R.drawable.flag_in:
				flagItemPos = 21;
				break;
			case R.drawable.flag_id:
				flagItemPos = 22;
				break;
			case R.drawable.flag_iq:
				flagItemPos = 23;
				break;
			case R.drawable.flag_ir:
				flagItemPos = 24;
				break;
			case R.drawable.flag_ie:
				flagItemPos = 25;
				break;
			case R.drawable.flag_il:
				flagItemPos = 26;
				break;
			case R.drawable.flag_it:
				flagItemPos = 27;
				break;
			case R.drawable.flag_jp:
				flagItemPos = 28;
				break;
			case R.drawable.flag_kz:
				flagItemPos = 29;
				break;
			case R.drawable.flag_la:
				flagItemPos = 30;
				break;
			case R.drawable.flag_lv:
				flagItemPos = 31;
				break;
			case R.drawable.flag_lb:
				flagItemPos = 32;
				break;
			case R.drawable.flag_lt:
				flagItemPos = 33;
				break;
			case R.drawable.flag_lu:
				flagItemPos = 34;
				break;
			case R.drawable.flag_my:
				flagItemPos = 35;
				break;
			case R.drawable.flag_mx:
				flagItemPos = 36;
				break;
			case R.drawable.flag_mc:
				flagItemPos = 37;
				break;
			case R.drawable.flag_nl:
				flagItemPos = 38;
				break;
			case R.drawable.flag_nz:
				flagItemPos = 39;
				break;
			case R.drawable.flag_ng:
				flagItemPos = 40;
				break;
			case R.drawable.flag_kp:
				flagItemPos = 41;
				break;
			case R.drawable.flag_no:
				flagItemPos = 42;
				break;
			case R.drawable.flag_pk:
				flagItemPos = 43;
				break;
			case R.drawable.flag_ps:
				flagItemPos = 44;
				break;
			case R.drawable.flag_ph:
				flagItemPos = 45;
				break;
			case R.drawable.flag_pl:
				flagItemPos = 46;
				break;
			case R.drawable.flag_pt:
				flagItemPos = 47;
				break;
			case R.drawable.flag_pr:
				flagItemPos = 48;
				break;
			case R.drawable.flag_py:
				flagItemPos = 49;
				break;
			case R.drawable.flag_ro:
				flagItemPos = 50;
				break;
			case R.drawable.flag_ru:
				flagItemPos = 51;
				break;
			case R.drawable.flag_sa:
				flagItemPos = 52;
				break;
			case R.drawable.flag_rs:
				flagItemPos = 53;
				break;
			case R.drawable.flag_sg:
				flagItemPos = 54;
				break;
			case R.drawable.flag_sk:
				flagItemPos = 55;
				break;
			case R.drawable.flag_si:
				flagItemPos = 56;
				break;
			case R.drawable.flag_za:
				flagItemPos = 57;
				break;
			case R.drawable.flag_kr:
				flagItemPos = 58;
				break;
			case R.drawable.flag_es:
				flagItemPos = 59;
				break;
			case R.drawable.flag_se:
				flagItemPos = 60;
				break;
			case R.drawable.flag_sz:
				flagItemPos = 61;
				break;
			case R.drawable.flag_ch:
				flagItemPos = 62;
				break;
			case R.drawable.flag_tw:
				flagItemPos = 63;
				break;
			case R.drawable.flag_th:
				flagItemPos = 64;
				break;
			case R.drawable.flag_tr:
				flagItemPos = 65;
				break;
			case R.drawable.flag_ua:
				flagItemPos = 66;
				break;
			case R.drawable.flag_uk:
				flagItemPos = 67;
				break;
			case R.drawable.flag_us:
				flagItemPos = 68;
				break;
			case R.drawable.flag_uy:
				flagItemPos = 69;
				break;
			case R.drawable.flag_ve:
				flagItemPos = 70;
				break;
			case R.drawable.flag_vn:
				flagItemPos = 71;
				break;
			}

			// Single-choice list with the stored flag checked; FlagChoiceListener is given the
			// same names array, and OK and Cancel go to SaveFlagListener and IgnoreClickListener.
			AlertDialog dlgflag = new AlertDialog.Builder(this).setTitle(
					getString(R.string.menu_change)).setSingleChoiceItems(
					flagNames, flagItemPos, new FlagChoiceListener(this, flagNames)).setPositiveButton(getString(R.string.ok),
					new SaveFlagListener(this)).setNegativeButton(getString(R.string.cancel), new IgnoreClickListener(
					this)).create();
			dlgflag.setOnDismissListener(new DismissDialogOneListener(this, dlgflag));
			return dlgflag;

		case 2:
			final CharSequence optionNames[] = { getString(R.string.option_keepscreenon), getString(R.string.option_stretchflag) };
			// Initial checked states, read from the same preference keys that loadPreferences
			// uses, with the same false defaults.
			final boolean optionsSelect[] = new boolean[optionNames.length];
			// Index order must match optionNames: 0 is keep screen on, 1 is stretch flag.
			optionsSelect[0] = prefs.getBoolean("keepscreenon", false);
			optionsSelect[1] = prefs.getBoolean("stretchflag", false);

			AlertDialog dlgOptions = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.menu_options))
					.setMultiChoiceItems(optionNames, optionsSelect, new OptionToggleListener(this)).setPositiveButton(
							getString(R.string.ok), new SaveOptionsListener(this)).setNegativeButton(getString(R.string.cancel),
									new NoOpClickListener(this)).create();
			dlgOptions.setOnDismissListener(new DismissDialogTwoListener(this, dlgOptions));
			return dlgOptions;
		case 3:
			// A TextView replaces a plain message so links in the text can be tapped: Linkify
			// marks web URLs and LinkMovementMethod makes them respond to touch.
			TextView msg = new TextView(this);
			final Spannable linkText = new SpannableString(getString(R.string.about_application_info));
			Linkify.addLinks(linkText, Linkify.WEB_URLS);
			msg.setText(linkText);
			msg.setMovementMethod(LinkMovementMethod.getInstance());

			return new AlertDialog.Builder(this).setTitle(
					getString(R.string.about_application)).setIcon(R.drawable.icon).setView(
					msg).setPositiveButton(getString(R.string.ok), new AboutOkListener(this)).create();
			
		case 4:
			// Show EULA dialog box
			// Only an accept button is offered here, and accepting saves nothing.
	        return new AlertDialog.Builder(this)
				.setTitle(getString(R.string.eula_title))
		        .setMessage(getString(R.string.EULA))
		    	.setPositiveButton(
		                getString(R.string.eula_accept),
		                new LicenseAcceptListener(this)
		        ).create();
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu whose item ids are handled in onOptionsItemSelected; returning true
		// lets it show.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.flags_menu, menu);
		return true;
	}
	
	@Override
    protected void onDestroy() {
		// adView is assigned only near the end of onCreate, so it can still be null here.
		if (adView != null)
			adView.a();
        super.onDestroy();
    }

	/**
	 * Menu ids map to managed dialogs 1 to 4, the help dialog, or view intents that open external
	 * pages; unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.change:
			showDialog(1);
			return true;
		case R.id.settings:
			showDialog(2);
			return true;
		case R.id.about_help:
			showHelp();
			return true;
		case R.id.about_application:
			showDialog(3);
			return true;
		case R.id.about_visit:
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri
							.parse("http://www.sampledev.example/android/")));
			return true;
		case R.id.about_more:
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri
							.parse("market://search?q=pub:SampleDev")));
			return true;
		case R.id.about_license:
			showDialog(4);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed by returning true; only a finger lift below bannerTop, inside
		// the banner strip, opens the store details page.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getY() > bannerTop)
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri
							.parse("market://details?id=com.sampledev.flagsofnations.pro")));
		return true;
	}

	/**
	 * Size or format changes repaint using the fields from onCreate, not the width and height
	 * passed in.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		redraw();
	}

	/**
	 * The first point at which the canvas can be locked, so the initial frame is drawn here.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		redraw();
	}

	/**
	 * Nothing is released here; redraw already copes with a missing surface through its null
	 * canvas check.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
