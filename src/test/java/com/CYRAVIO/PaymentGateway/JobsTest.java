/*
 * Drives the app's activities under Robolectric, starting from the manifest's launcher entry and
 * following each started intent into the next screen, so extras pass along as on a device. Helpers
 * launch the main screen, click list rows, read list titles and read the IsUsed flag straight from
 * the database. Posted work, such as ad callbacks that end with no fill, runs only when a test
 * idles the main looper, so each test idles where it needs those callbacks done.
 */
package com.CYRAVIO.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amdevelopers.adblockwebview.ui.AdBlocksWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's screens and menus, each reached from the launcher as a phone would reach it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

	/** Starts what the launcher starts: the package's launch intent, resolved from the manifest. */
	private static MainActivity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast below throws ClassCastException if the manifest's launcher activity is not
		// MainActivity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist for findViewById.
		return (MainActivity) Robolectric.buildActivity(main, launch).setup().get();
	}

	/** Starts the activity that the given one started last, with the intent that it was given. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the queue; tests that must inspect an
		// intent and still pass it here use peekNextStartedActivity first.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens GatewayList from the main list's gateway at the given position. */
	private static GatewayList gatewayList(int position) throws Exception {
		MainActivity main = launch();
		click(main, R.id.lsbankname, position);
		return next(main, GatewayList.class);
	}

	private static ListView click(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// performItemClick needs a row view, so one is built through the adapter; the position
		// also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return list;
	}

	private static List<String> titles(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Assumes every adapter item is a String; any other item type throws
			// ClassCastException.
			titles.add((String) list.getAdapter().getItem(i));
		}
		return titles;
	}

	private static boolean isUsed(Activity activity, int gatewayID) {
		try (Cursor cursor = new MyDataBaseHelper(activity).getReadableDatabase().rawQuery(
				"SELECT IsUsed FROM Gateway WHERE ID = ?", new String[] { "" + gatewayID })) {
			// A missing row reads as false, as does any IsUsed value other than 1.
			return cursor.moveToFirst() && cursor.getInt(0) == 1;
		}
	}

	/** Run alone, this is the README's start: it prints the list and draws the screen. */
	@Test
	public void launcherOpensTheGatewayList() throws Exception {
		MainActivity main = launch();
		List<String> titles = titles(main, R.id.lsbankname);
		assertEquals(Arrays.asList("PayPal", "Stripe", "Net Banking", "Razorpay",
				"Wallets and UPI", "Adyen", "Square"), titles);
		ListView list = main.findViewById(R.id.lsbankname);
		// Position 6, the last of the seven rows, must show its title and drawable seven.
		View row = list.getAdapter().getView(6, null, list);
		assertEquals("Square", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals(R.drawable.seven, shadowOf(((ImageView) row.findViewById(R.id.imageView1))
				.getDrawable()).getCreatedFromResId());

		// Runs the banner's posted no-fill callback, after which the banner view must be GONE.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.findViewById(R.id.adview_main).getVisibility());

		System.out.println("Main screen lists: " + String.join(", ", titles));
		View screen = main.getWindow().getDecorView();
		// Native graphics mode makes draw produce real pixels; the output path is relative to the
		// working directory, and a missing target directory makes FileOutputStream throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void getImageFallsBackToTheLauncherIconOutsideOneToFortyOne() throws Exception {
		MainActivity main = launch();
		// Bounds 1 and 41 map to their own drawables, while 0 and 42, just outside, both get the
		// launcher icon.
		assertEquals(R.drawable.one, main.getImage(1));
		assertEquals(R.drawable.fourtyone, main.getImage(41));
		assertEquals(R.drawable.ic_launcher, main.getImage(0));
		assertEquals(R.drawable.ic_launcher, main.getImage(42));
	}

	@Test
	public void gatewayWithSubListOpensGatewayListAndIsRecorded() throws Exception {
		MainActivity main = launch();
		click(main, R.id.lsbankname, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GatewayList.class.getName(), intent.getComponent().getClassName());
		// Position 2 passes gatewayID "3" as a string extra, and only that row's IsUsed changes:
		// row 1 stays unset.
		assertEquals("3", intent.getStringExtra("gatewayID"));
		assertTrue(isUsed(main, 3));
		assertFalse(isUsed(main, 1));
	}

	@Test
	public void gatewayWithoutSubListOpensItsPageAfterTheInterstitialFails() throws Exception {
		MainActivity main = launch();
		click(main, R.id.lsbankname, 0);
		// A gateway without a sub-list first shows a progress dialog and marks its row used, but
		// starts nothing until the interstitial's load ends.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertTrue(isUsed(main, 1));
		assertNull(shadowOf(main).peekNextStartedActivity());

		// Running the posted no-fill callback dismisses the dialog and starts the page with
		// colorPrimary as its color extra.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		Intent page = shadowOf(main).peekNextStartedActivity();
		assertEquals(main.getResources().getColor(R.color.colorPrimary),
				page.getIntExtra("color", 0));
		WebView webView = (WebView) ((ViewGroup) next(main,
				AdBlocksWebViewActivity.class).findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.paypal.com", shadowOf(webView).getLastLoadedUrl());
	}

	/** From the main list down to a page. */
	@Test
	public void subListsOpenInTurnAndTheLastOpensItsPage() throws Exception {
		GatewayList gateways = gatewayList(2);
		assertEquals(Arrays.asList("State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank"),
				titles(gateways, R.id.Language));

		click(gateways, R.id.Language, 2);
		// peek leaves the intent queued for next; SubCatID "3" for entry 2 is that row's ID,
		// passed as text.
		Intent intent = shadowOf(gateways).peekNextStartedActivity();
		assertEquals("3", intent.getStringExtra("SubCatID"));
		SubCategory entries = next(gateways, SubCategory.class);
		assertEquals(Arrays.asList("ICICI Personal Banking", "ICICI Corporate Banking"),
				titles(entries, R.id.SubCategory2));

		click(entries, R.id.SubCategory2, 1);
		// The last level's page starts only once the looper runs, and the entry screen finishes
		// itself as it does.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entries.isFinishing());
		assertEquals("https://www.icicibank.com/corporate",
				shadowOf(entries).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void gatewayListEntryWithoutSubListOpensItsPage() throws Exception {
		GatewayList gateways = gatewayList(4);
		// Entry 1 of gateway position 4 has no further list, so it opens its page directly.
		click(gateways, R.id.Language, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.phonepe.com",
				shadowOf(gateways).getNextStartedActivity().getStringExtra("url"));
	}

	/** Also Rate us on each screen with no store. */
	@Test
	public void optionsMenuOpensTheStoreTheMailAndTheExitDialog() throws Exception {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.id.more_apps);
		assertEquals("market://search?q=pub:Sample+Publisher",
				shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.action_rateus);
		assertEquals("market://details?id=com.CYRAVIO.PaymentGateway",
				shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.feedback);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@mail.example", email.getData().getSchemeSpecificPart());
		shadowOf(main).clickMenuItem(R.id.action_exit);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		GatewayList gateways = gatewayList(2);
		click(gateways, R.id.Language, 0);
		SubCategory entries = next(gateways, SubCategory.class);

		// From here startActivity throws for any intent no activity resolves, and the app answers
		// that with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.more_apps);
		assertEquals("Playstore not available.", ShadowToast.getTextOfLatestToast());
		for (Activity screen : new Activity[] { main, gateways, entries }) {
			// Clearing toasts first makes each check see this screen's toast, not one left by the
			// screen before.
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.action_rateus);
			assertEquals("Playstore not available.", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backOpensTheExitDialogWhoseButtonsCancelOrExit() throws Exception {
		MainActivity main = launch();
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Idling ends the dialog's banner load with no fill, which hides that banner.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, dialog.findViewById(R.id.adViewCloseDialog).getVisibility());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog; the activity stays open.
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// Back again opens a new dialog, whose Exit button finishes the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backClosesGatewayListAndSubCategory() throws Exception {
		GatewayList gateways = gatewayList(2);
		click(gateways, R.id.Language, 0);
		SubCategory entries = next(gateways, SubCategory.class);
		entries.onBackPressed();
		assertTrue(entries.isFinishing());

		// A fresh GatewayList built from the same intent checks that back alone finishes it.
		gateways = Robolectric.buildActivity(GatewayList.class, gateways.getIntent()).setup().get();
		gateways.onBackPressed();
		assertTrue(gateways.isFinishing());
	}
}
