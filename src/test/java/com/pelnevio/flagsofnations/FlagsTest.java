/*
 * Robolectric tests that start the flags activity, drive its dialogs and options menu through
 * shadows, and check what the app leaves behind: saved preferences, window flags, toasts, started
 * intents and pixels drawn on the flag surface. Every test begins with start or startAccepted, and
 * the other helpers act on whichever alert dialog was shown last. Preferences written by one start
 * stay in place for a later start in the same test, and the EULA test relies on that. The last
 * test installs CanvasSurfaceView so that drawing lands in the static frame bitmap.
 */
package com.pelnevio.flagsofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {

	/**
	 * setup() drives the activity through create, start and resume. On a fresh install this shows
	 * the help dialog and then the EULA, in that order.
	 */
	private static flags start() {
		return Robolectric.buildActivity(flags.class).setup().get();
	}

	/** Starts and accepts the EULA through its dialog, the latest one shown. */
	private static flags startAccepted() {
		// The EULA is shown after the help dialog, so it is the latest dialog, and pressing its
		// positive button accepts it.
		flags activity = start();
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		return activity;
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The looper is idled so that any work posted by the menu click runs before the latest dialog
	 * is read.
	 */
	private static AlertDialog menu(flags activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return latest();
	}

	/**
	 * Idling after the click lets the button's listener finish its effects, such as saved
	 * preferences, toasts or finishing, before the caller asserts on them.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * On a multi-choice list each click toggles that item. On a single-choice list the click
	 * selects it, so the last item passed wins.
	 */
	private static void pick(AlertDialog dialog, int... items) {
		for (int item : items)
			shadowOf(dialog).clickOnItem(item);
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call checks the
	 * next started activity in turn.
	 */
	private static void assertStarted(flags activity, String address) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(address), intent.getData());
	}

	/**
	 * The given flag bit is masked out of the window's current layout attributes.
	 */
	private static boolean hasWindowFlag(flags activity, int flag) {
		return (activity.getWindow().getAttributes().flags & flag) != 0;
	}

	// The jobs

	@Test
	public void startShowsStoredFlagFullScreenAndRequestsAnAd() {
		flags activity = startAccepted();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertTrue(activity.findViewById(R.id.flag_surface) instanceof SurfaceView);
		assertTrue(activity.findViewById(R.id.adView).getTag() instanceof AdRequest);
		// With no stored choice, the default flag is flag_us.
		assertEquals(R.drawable.flag_us, activity.flagResId);
	}

	@Test
	public void firstStartShowsHelpAndEula() {
		flags activity = start();
		// getShownDialogs keeps the order in which dialogs were shown, so index 0 is help and
		// index 1 is the EULA.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		ShadowAlertDialog help = shadowOf((AlertDialog) shown.get(0));
		assertEquals(activity.getString(R.string.about_instruct), help.getTitle());
		// The help message must be a Spanned that contains no '[' character, at least one
		// StyleSpan and exactly one ImageSpan, and the image must share its constant state with
		// R.drawable.help.
		Spanned text = (Spanned) help.getMessage();
		assertFalse(text.toString().contains("["));
		assertTrue(text.getSpans(0, text.length(), StyleSpan.class).length > 0);
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertSame(activity.getResources().getDrawable(R.drawable.help).getConstantState(),
				images[0].getDrawable().getConstantState());

		AlertDialog eula = (AlertDialog) shown.get(1);
		assertEquals(activity.getString(R.string.eula_title), shadowOf(eula).getTitle());
		assertEquals(activity.getString(R.string.EULA), shadowOf(eula).getMessage().toString());
		assertEquals(activity.getString(R.string.eula_accept),
				eula.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.eula_refuse),
				eula.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void acceptedEulaIsSavedAndNoDialogShowsNextTime() {
		flags activity = startAccepted();
		assertTrue(activity.prefs.getBoolean("eula.accepted", false));
		// reset() clears the recorded dialogs so that only those from the second start are
		// counted. The stored acceptance must suppress both the help dialog and the EULA.
		ShadowDialog.reset();
		start();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void refusingOrBackingOutOfEulaFinishesAndSavesNothing() {
		flags refused = start();
		click(latest(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(refused.isFinishing());

		flags backedOut = start();
		AlertDialog eula = latest();
		assertEquals(backedOut.getString(R.string.eula_title), shadowOf(eula).getTitle());
		// Backing out of the EULA must also finish the activity and must not write the key at all,
		// not even a false value.
		eula.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backedOut.isFinishing());
		assertFalse(backedOut.prefs.contains("eula.accepted"));
	}

	@Test
	public void changingTheFlagSavesItOnOkOnly() {
		flags activity = startAccepted();
		AlertDialog list = menu(activity, R.id.change);
		// The list holds 72 flags. Position 68 is checked at first because it matches the default
		// flag_us.
		assertEquals(72, list.getListView().getCount());
		assertEquals(68, list.getListView().getCheckedItemPosition());
		pick(list, 1);
		// Picking position 1 and pressing OK stores flag_ar and shows a toast naming Argentina.
		click(list, AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.flag_ar, activity.prefs.getInt("flag", 0));
		assertEquals("Flag changed to Argentina", ShadowToast.getTextOfLatestToast());

		list = menu(activity, R.id.change);
		// The list is rebuilt from the stored flag, so position 1 is now checked. A pick followed
		// by the negative button must leave the stored value unchanged.
		assertEquals(1, list.getListView().getCheckedItemPosition());
		pick(list, 2);
		click(list, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(R.drawable.flag_ar, activity.prefs.getInt("flag", 0));
	}

	@Test
	public void optionsAreSavedAndKeepScreenOnSetsTheWindowFlag() {
		flags activity = startAccepted();
		AlertDialog options = menu(activity, R.id.settings);
		// Item 0 is keep-screen-on and item 1 is stretch. Stretch starts checked because the
		// default test screen is small, and small screens save stretch by default.
		ListView items = options.getListView();
		assertFalse(items.isItemChecked(0));
		assertTrue(items.isItemChecked(1));
		pick(options, 0);
		click(options, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.prefs.getBoolean("keepscreenon", false));
		assertTrue(activity.prefs.getBoolean("stretchflag", false));
		assertTrue(hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertEquals(activity.getString(R.string.info_keepscreenon), ShadowToast.getTextOfLatestToast());

		options = menu(activity, R.id.settings);
		assertTrue(options.getListView().isItemChecked(0));
		// Clicking both items toggles each of them off, which must clear both preferences and the
		// window flag.
		pick(options, 0, 1);
		click(options, AlertDialog.BUTTON_POSITIVE);
		assertFalse(activity.prefs.getBoolean("keepscreenon", true));
		assertFalse(activity.prefs.getBoolean("stretchflag", true));
		assertFalse(hasWindowFlag(activity, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void smallScreenSavesStretchByDefault() {
		// A 320 by 470 dp screen counts as small here, so stretch is saved as true.
		assertTrue(startAccepted().prefs.getBoolean("stretchflag", false));
	}

	@Test
	public void helpMenuShowsHelpAgain() {
		flags activity = startAccepted();
		// This is the latest dialog from start. The help opened from the menu must be a new
		// dialog, not that one.
		AlertDialog firstRun = latest();
		AlertDialog help = menu(activity, R.id.about_help);
		assertNotSame(firstRun, help);
		assertEquals(activity.getString(R.string.about_instruct), shadowOf(help).getTitle());
	}

	@Test
	public void aboutShowsIconAndLinkAndIsKept() {
		flags activity = startAccepted();
		AlertDialog about = menu(activity, R.id.about_application);
		assertEquals(activity.getString(R.string.about_application), shadowOf(about).getTitle());
		assertEquals(R.drawable.icon, shadowOf(about).getIconId());
		// The About content is a TextView whose text carries a URLSpan for the site link.
		TextView message = (TextView) shadowOf(about).getView();
		assertEquals(activity.getString(R.string.about_application_info), message.getText().toString());
		Spanned text = (Spanned) message.getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals("http://www.sampledev.example/android/", links[0].getURL());
		click(about, AlertDialog.BUTTON_POSITIVE);
		// Reopening About returns the same dialog instance, so it is kept rather than rebuilt.
		assertSame(about, menu(activity, R.id.about_application));
	}

	@Test
	public void visitOpensTheWebsite() {
		flags activity = startAccepted();
		shadowOf(activity).clickMenuItem(R.id.about_visit);
		assertStarted(activity, "http://www.sampledev.example/android/");
	}

	@Test
	public void moreAppsOpensTheStoreSearch() {
		flags activity = startAccepted();
		shadowOf(activity).clickMenuItem(R.id.about_more);
		assertStarted(activity, "market://search?q=pub:SampleDev");
	}

	@Test
	public void licenceShowsEulaWithOneButtonThatSavesNothing() {
		flags activity = startAccepted();
		// The preferences are copied into a snapshot so that the comparison after OK sees any
		// change.
		Map<String, ?> before = new HashMap<>(activity.prefs.getAll());
		AlertDialog licence = menu(activity, R.id.about_license);
		assertEquals(activity.getString(R.string.eula_title), shadowOf(licence).getTitle());
		assertEquals(activity.getString(R.string.EULA), shadowOf(licence).getMessage().toString());
		// The licence view hides the negative button, which leaves only an accept-style button
		// that saves nothing.
		assertEquals(View.GONE, licence.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(licence, AlertDialog.BUTTON_POSITIVE);
		assertEquals(before, activity.prefs.getAll());
		assertSame(licence, menu(activity, R.id.about_license));
	}

	@Test
	public void liftOnTheBannerOpensTheProVersionAndATouchAboveDoesNot() {
		flags activity = startAccepted();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// A lift at half the display height is above the banner and must start nothing. A lift at
		// height minus 1 falls inside the bottom banner and opens the paid version's store page.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, height / 2, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, height - 1, 0));
		assertStarted(activity, "market://details?id=com.sampledev.flagsofnations.pro");
	}

	@Test
	public void closingDestroysTheAdView() {
		// The controller is kept so that destroy() can be called. The destroyed AdView must have
		// dropped its request tag and be hidden.
		ActivityController<flags> controller = Robolectric.buildActivity(flags.class).setup();
		click(latest(), AlertDialog.BUTTON_POSITIVE);
		AdView ad = controller.get().findViewById(R.id.adView);
		controller.destroy();
		assertNull(ad.getTag());
		assertEquals(View.GONE, ad.getVisibility());
	}

	// The rules the jobs rest on

	@Test
	public void flagListAndChoiceAgreeForEveryPosition() {
		flags activity = startAccepted();
		String name = activity.getPackageName();
		// Each position goes through the same round: read the label, pick it, press OK, check the
		// result, then reopen the list and cancel so that nothing more is saved.
		for (int position = 0; position < 72; position++) {
			AlertDialog list = menu(activity, R.id.change);
			CharSequence label = (CharSequence) list.getListView().getItemAtPosition(position);
			pick(list, position);
			click(list, AlertDialog.BUTTON_POSITIVE);
			int flag = activity.prefs.getInt("flag", 0);
			// substring(5) drops the five-character "flag_" prefix of the resource entry name. For
			// example, position 1 stores flag_ar, which gives "ar", and the string resource "_ar"
			// must equal the list label.
			String country = activity.getResources().getResourceEntryName(flag).substring(5);
			assertEquals(activity.getString(activity.getResources().getIdentifier("_" + country, "string", name)),
					label.toString());
			// The toast text is info_change followed directly by the label.
			assertEquals(activity.getString(R.string.info_change) + label, ShadowToast.getTextOfLatestToast());
			list = menu(activity, R.id.change);
			// Reopening the list must check the same position, so storing and looking up a flag
			// agree for all 72 entries.
			assertEquals(position, list.getListView().getCheckedItemPosition());
			click(list, AlertDialog.BUTTON_NEGATIVE);
		}
	}

	@Test
	public void positionOutsideListFallsBackToUsAndUnknownStoredFlagChecksIt() {
		flags activity = startAccepted();
		AlertDialog list = menu(activity, R.id.change);
		pick(list, 1);
		// A listener given 72 null labels is handed position 72, one past the last entry. The
		// chosen flag must fall back to flag_us.
		new FlagChoiceListener(activity, new CharSequence[72]).onClick(list, 72);
		assertEquals(R.drawable.flag_us, activity.flagResId);
		click(list, AlertDialog.BUTTON_NEGATIVE);

		// A stored id that is a drawable but not a flag, here banner, makes the list check
		// position 68, the US entry.
		activity.prefs.edit().putInt("flag", R.drawable.banner).commit();
		assertEquals(68, menu(activity, R.id.change).getListView().getCheckedItemPosition());
	}

	@Test
	public void storedStretchChoiceIsKeptOnSmallScreen() {
		// Writing false into "FlagsPref" before the start shows that a stored choice is not
		// overwritten by the small-screen default.
		RuntimeEnvironment.getApplication().getSharedPreferences("FlagsPref", 0).edit()
				.putBoolean("stretchflag", false).commit();
		assertFalse(startAccepted().prefs.getBoolean("stretchflag", true));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void wideScreenSavesNoStretchDefault() {
		// At 480 by 800 dp no stretch key is written at all.
		assertFalse(startAccepted().prefs.contains("stretchflag"));
	}

	@Test
	public void touchThatIsNotALiftOpensNothing() {
		flags activity = startAccepted();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// ACTION_DOWN at banner height starts nothing. Only a lift (ACTION_UP) on the banner opens
		// the store.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, height - 1, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void flagListAndOptionsAreBuiltAfreshAfterDismissal() {
		flags activity = startAccepted();
		AlertDialog list = menu(activity, R.id.change);
		// Cancelling discards the pick. The next open is a new dialog that still checks 68, and
		// options cancelled after a toggle show item 0 unchecked.
		pick(list, 5);
		click(list, AlertDialog.BUTTON_NEGATIVE);
		AlertDialog again = menu(activity, R.id.change);
		assertNotSame(list, again);
		assertEquals(68, again.getListView().getCheckedItemPosition());

		AlertDialog options = menu(activity, R.id.settings);
		pick(options, 0);
		click(options, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu(activity, R.id.settings).getListView().isItemChecked(0));
	}

	// The drawn frame

	static Bitmap frame;

	/** Gives the flag surface a holder whose canvas draws on {@link #frame}. */
	@Implements(SurfaceView.class)
	public static class CanvasSurfaceView extends ShadowSurfaceView {
		/**
		 * Each lockCanvas call wraps the current frame bitmap in a new Canvas, so frame must be
		 * assigned before anything draws.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(frame);
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w320dp-h470dp-mdpi", shadows = CanvasSurfaceView.class)
	public void drawsStoredFlagAboveBannerAndStretchChangesIt() {
		// The 320 by 470 bitmap matches the mdpi qualifier, where one dp is one pixel.
		frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		flags activity = startAccepted();
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The banner is taken to occupy the bottom 48 pixels. With a display height of 470 it
		// starts at row 422.
		int bannerTop = height - 48;
		// Reference colours are sampled from the decoded flag and banner drawables, so the asserts
		// compare against what the resources actually contain.
		int flag = BitmapFactory.decodeResource(activity.getResources(), R.drawable.flag_us).getPixel(30, 20);
		int banner = BitmapFactory.decodeResource(activity.getResources(), R.drawable.banner).getPixel(0, 0);
		// Clearing the frame ensures that the colours read later were written by this draw.
		frame.eraseColor(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder)
				((SurfaceView) activity.findViewById(R.id.flag_surface)).getHolder();
		// emitSurfaceChanged calls the registered callback, which draws the current flag and the
		// banner.
		holder.emitSurfaceChanged(0, width, height);
		// Stretched, the flag reaches the pixel just above the banner, and the banner fills the
		// bottom rows.
		assertEquals(flag, frame.getPixel(width / 2, bannerTop - 2));
		assertEquals(banner, frame.getPixel(width / 2, height - 2));
		// The stretched frame is copied because the next draw writes over frame.
		Bitmap stretched = frame.copy(Bitmap.Config.ARGB_8888, false);

		AlertDialog options = menu(activity, R.id.settings);
		// Toggling item 1 turns stretch off before the redraw.
		pick(options, 1);
		click(options, AlertDialog.BUTTON_POSITIVE);
		holder.emitSurfaceChanged(0, width, height);
		assertFalse(frame.sameAs(stretched));
		// At x = width/6+3 and y = width/3 (56, 106 for width 320), the unstretched flag shows the
		// sampled colour, while the stretched copy holds another colour at that point. The banner
		// is unchanged.
		assertEquals(flag, frame.getPixel(width / 6 + 3, width / 3));
		assertNotEquals(flag, stretched.getPixel(width / 6 + 3, width / 3));
		assertEquals(banner, frame.getPixel(width / 2, height - 2));
	}
}
