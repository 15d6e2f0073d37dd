/*
 * Shows a home list of payment gateways read from the local database, with a banner ad, and sends
 * each tap either to a sub-list screen or, after an interstitial ad, to an ad-blocking web view of
 * the gateway's URL. onCreate loads four parallel string arrays from MyDataBaseHelper, and
 * MyAdapter and the click listener both index them by list position, so they must line up row for
 * row. The icon column doubles as the gateway id: it picks the row image through getImage, is
 * passed on as the gatewayID extra, and is parsed to mark the gateway used. Menu actions and back
 * presses share one full-screen exit dialog that carries its own banner.
 */
package com.CYRAVIO.PaymentGateway;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amdevelopers.adblockwebview.ui.AdBlocksWebViewActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

	/**
	 * Created anew on each direct-URL tap; the interstitial listener cancels it before opening the
	 * web view, so it covers the list while the ad loads.
	 */
	ProgressDialog progressDialog;

	/**
	 * Banner inside the exit dialog, reassigned each time ShowExitDialog runs; separate from the
	 * local banner built in onCreate.
	 */
	AdView mAdView;
	AdRequest adRequest;
	Dialog dlg;
	/**
	 * Rebuilt on every direct-URL tap; the listener's onAdLoaded shows whatever instance this
	 * field holds at that moment.
	 */
	InterstitialAd mInterstitialAd;


	public ListView listview;

	/**
	 * Parallel arrays filled in onCreate from the database helper; index i of each describes the
	 * same list row.
	 */
	public String[] titlelist;
	/**
	 * Numeric strings: parsed for the row image and for updateIsUsed, and passed on as the
	 * gatewayID extra.
	 */
	public String[] GatewayIcon;
	/**
	 * "1" marks a gateway that opens GatewayList; any other value opens its URL directly.
	 */
	public String[] SubCat;
	public String[] URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AdView adView = findViewById(R.id.adview_main);
		// Initialises the ads SDK before the first request; the same call is repeated before each
		// interstitial and in the exit dialog.
		MobileAds.initialize(this.getApplicationContext(),
				getResources().getString(R.string.Admob_appid));
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.testdevice))
				.build();
		adView.loadAd(adRequest);
		// Visibility follows the load result: shown on success, set to GONE on failure so the
		// banner leaves no blank gap in the layout.
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);

			}

			public void onAdOpened() {
			}

			public void onAdLeftApplication() {
			}

			public void onAdClosed() {
			}
		});

		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(MainActivity.this);

		// Each getter's list is turned into a String array; an empty table gives zero-length
		// arrays and an empty list on screen.
		titlelist = myDbHelper.getTitle().toArray(new String[0]);
		GatewayIcon = myDbHelper.getGatewayLogo().toArray(new String[0]);
		SubCat = myDbHelper.getSubCat().toArray(new String[0]);
		URL = myDbHelper.getURLMain().toArray(new String[0]);

		listview = findViewById(R.id.lsbankname);
		// Only titles and icon ids go to the adapter; SubCat and URL are read by the click
		// listener.
		MyAdapter adapter = new MyAdapter(this, titlelist, GatewayIcon);
		listview.setClickable(true);
		listview.setAdapter(adapter);
		AdapterView.OnItemClickListener mItemClicked = new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Gateways with sub-categories open a list, others open their URL after an interstitial
				if (SubCat[position].equals("1")) {
					// Gateways flagged "1" pass their icon id as gatewayID to GatewayList; no ad
					// is shown on this path.
					Intent intent = new Intent(getApplicationContext(),
							GatewayList.class);
					intent.putExtra("gatewayID", GatewayIcon[position]);
					startActivity(intent);

				} else {

					// Not cancellable, so the user cannot act on the list until the interstitial
					// either closes or fails to load.
					progressDialog = new ProgressDialog(MainActivity.this);
					progressDialog.setTitle("Processing...");
					progressDialog.setMessage("Please wait...");
					progressDialog.setCancelable(false);
					progressDialog.show();

					MobileAds.initialize(MainActivity.this, getResources()
							.getString(R.string.Admob_appid));
					mInterstitialAd = new InterstitialAd(MainActivity.this);
					mInterstitialAd.setAdUnitId(getResources().getString(
							R.string.interstatial));
					mInterstitialAd.loadAd(new AdRequest.Builder()
							.addTestDevice(
									getResources().getString(
											R.string.testdevice)).build());

					// The close and load-failure callbacks both dismiss the progress dialog and
					// open the row's URL, so the web view opens whether or not an ad is shown.
					mInterstitialAd.setAdListener(new AdListener() {
						public void onAdLoaded() {

							mInterstitialAd.show();

						}

						public void onAdFailedToLoad(int errorCode) {
							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}
							OpenWebView(titlelist[position],
									URL[position]);

						}

						public void onAdOpened() {
						}

						public void onAdLeftApplication() {

						}

						public void onAdClosed() {

							if (progressDialog.isShowing()) {
								progressDialog.cancel();
							}

							OpenWebView(titlelist[position],
									URL[position]);
						}
					});

				}

				// Runs as soon as either branch has started, not after the ad or page, so the
				// gateway is marked used even if the user never reaches its page; icon "7" calls
				// updateIsUsed(7).
				myDbHelper.updateIsUsed(Integer.valueOf(GatewayIcon[position]));

			}
		};

		listview.setOnItemClickListener(mItemClicked);

	}

	/**
	 * Initialises the ad-blocking web view library, then opens LoadURL in it with colorPrimary as
	 * its color; this activity stays open beneath it.
	 */
	public void OpenWebView(String TitleName, String LoadURL) {

		AdBlocksWebViewActivity.init(getApplicationContext());
		AdBlocksWebViewActivity.startWebView(MainActivity.this, LoadURL, getResources().getColor(R.color.colorPrimary));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each store and mail action sits in try/catch because startActivity throws when no app
		// can handle the intent, and a toast is shown instead of a crash. Handled or not, the
		// result of super is returned.
		switch (item.getItemId()) {
		case R.id.more_apps:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:Sample+Publisher")));
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Playstore not available.", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.action_rateus:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.CYRAVIO.PaymentGateway")));
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Playstore not available.", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.feedback:
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
					"feedback@mail.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Re: Bank-Buddy");
				// ACTION_SENDTO with a mailto URI limits the chooser to email handlers.
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			} catch (Exception e) {
					Toast.makeText(
										getApplicationContext(),
										"Unable to open feedback. Please mail us on feedback@mail.example.",
										Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.action_exit:
			ShowExitDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// With no fragment on the back stack, back asks before exiting instead of closing at once;
		// otherwise it only pops the top fragment.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			ShowExitDialog();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Builds a new full-screen dialog on each call, with a transparent background so the custom
	 * layout draws its own panel.
	 */
	public void ShowExitDialog() {
		dlg = new Dialog(MainActivity.this,
				R.style.Theme_AppCompat_Light_DialogWhenLarge);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Window window = dlg.getWindow();
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to windows behind it;
		// with MATCH_PARENT the window fills the screen.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		dlg.setContentView(R.layout.custom_exit_dilog);
		MobileAds.initialize(this.getApplicationContext(), getResources()
				.getString(R.string.Admob_appid));
		Button btnExit = dlg.findViewById(R.id.btnExit);
		Button btnCancel = dlg.findViewById(R.id.btnCancel);
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Finishes only this activity; other activities in the task remain.
				MainActivity.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
		// The banner lives in the dialog's layout, so setContentView must run first or
		// findViewById returns null.
		mAdView = dlg.findViewById(R.id.adViewCloseDialog);
		adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.testdevice))
				.build();

		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}

			public void onAdFailedToLoad(int errorCode) {
				mAdView.setVisibility(View.GONE);

			}

			public void onAdOpened() {
			}

			public void onAdLeftApplication() {
			}

			public void onAdClosed() {
			}
		});

		dlg.show();
	}

	/**
	 * Binds a title and an icon per row from the helper layout; the title array also sets
	 * ArrayAdapter's row count.
	 */
	class MyAdapter extends ArrayAdapter<String> {
		Context context;
		String[] images;
		String[] titlearray;

		MyAdapter(Context c, String[] titles, String[] imgs) {
			super(c, R.layout.helper, R.id.textView1, titles);
			this.context = c;
			this.images = imgs;
			this.titlearray = titles;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a new row on every call.
			View row = inflater.inflate(R.layout.helper, parent, false);
			ImageView myImage = row.findViewById(R.id.imageView1);
			TextView myTitle = row.findViewById(R.id.textView1);
			myTitle.setText(titlearray[position]);

			// A non-numeric icon string throws NumberFormatException here; numbers outside 1–41
			// fall back to the launcher icon in getImage.
			int imageInt = Integer.parseInt(images[position]);

			myImage.setImageResource(getImage(imageInt));
			return row;
		}
	}

	/**
	 * Maps an icon number to its drawable resource id, reusing the parameter to hold the result: 7
	 * becomes R.drawable.seven, 41 becomes R.drawable.fourtyone, and 0, negatives or 42 upward get
	 * R.drawable.ic_launcher.
	 */
	public int getImage(int position) {
		switch (position) {

		case 1:
			position = R.drawable.one;
			break;
		case 2:
			position = R.drawable.two;
			break;
		case 3:
			position = R.drawable.three;
			break;
		case 4:
			position = R.drawable.four;
			break;
		case 5:
			position = R.drawable.five;
			break;
		case 6:
			position = R.drawable.six;
			break;
		case 7:
			position = R.drawable.seven;
			break;
		case 8:
			position = R.drawable.eight;
			break;
		case 9:
			position = R.drawable.nine;
			break;
		case 10:
			position = R.drawable.ten;
			break;
		case 11:
			position = R.drawable.eleven;
			break;
		case 12:
			position = R.drawable.twelve;
			break;
		case 13:
			position = R.drawable.thirteen;
			break;
		case 14:
			position = R.drawable.fourteen;
			break;
		case 15:
			position = R.drawable.fifteen;
			break;
		case 16:
			position = R.drawable.sixteen;
			break;
		case 17:
			position = R.drawable.seventeen;
			break;
		case 18:
			position = R.drawable.eighteen;
			break;
		case 19:
			position = R.drawable.nineteen;
			break;
		case 20:
			position = R.drawable.twenty;
			break;
		case 21:
			position = R.drawable.twentyone;
			break;
		case 22:
			position = R.drawable.twentytwo;
			break;
		case 23:
			position = R.drawable.twentythree;
			break;

		case 24:
			position = R.drawable.twentyfour;
			break;
		case 25:
			position = R.drawable.twentyfive;
			break;
		case 26:
			position = R.drawable.twentysix;
			break;
		case 27:
			position = R.drawable.twentyseven;
			break;
		case 28:
			position = R.drawable.twentyeight;
			break;
		case 29:
			position = R.drawable.twentynine;
			break;
		case 30:
			position = R.drawable.thirty;
			break;
		case 31:
			position = R.drawable.thirtyone;
			break;
		case 32:
			position = R.drawable.thirtytwo;
			break;
		case 33:
			position = R.drawable.thirtythree;
			break;
		case 34:
			position = R.drawable.thirtyfour;
			break;
		case 35:
			position = R.drawable.thirtyfive;
			break;
		case 36:
			position = R.drawable.thirtysix;
			break;
		case 37:
			position = R.drawable.thirtyseven;
			break;
		case 38:
			position = R.drawable.thirtyeight;
			break;
		case 39:
			position = R.drawable.thirtynine;
			break;
		case 40:
			position = R.drawable.fourty;
			break;
		case 41:
			position = R.drawable.fourtyone;
			break;

		default:

			position = R.drawable.ic_launcher;

		}

		return position;
	}

}
