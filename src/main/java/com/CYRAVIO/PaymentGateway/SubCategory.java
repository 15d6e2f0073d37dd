/*
 * Lists the entries of one sub-category, chosen by the numeric SubCatID extra, and opens a tapped
 * entry's URL in the ad-blocking web view after an interstitial ad. onCreate reads two parallel
 * lists from MyDataBaseHelper: titles for the plain text rows, and URLs that the click listener
 * indexes by the same position. Opening the web view finishes this screen first, and back also
 * finishes it at once, while the menu offers the store, feedback and exit-dialog actions.
 */
package com.CYRAVIO.PaymentGateway;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amdevelopers.adblockwebview.ui.AdBlocksWebViewActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SubCategory extends AppCompatActivity {

	ListView listview;
	String[] gatewayTitle;
	String[] gatewaySubCat;
	String[] gatewayID;
	String[] GatewayURL;
	/**
	 * Parsed from the SubCatID extra; selects which rows getSubCatList2 and getSubCatURL2 return.
	 */
	int subCatID;
	AdView mAdView;
	AdRequest adRequest;
	Dialog dlg;
	ProgressDialog progressDialog;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);

		MyDataBaseHelper myDbHelper = new MyDataBaseHelper(SubCategory.this);
		// The launching intent must carry SubCatID as a numeric string: with no extras getExtras()
		// is null, and a non-numeric value makes Integer.valueOf throw.
		subCatID = Integer.valueOf(getIntent().getExtras().getString("SubCatID"));

		// Titles and URLs come from two queries keyed by the same id; the listener relies on both
		// having the same order and length.
		gatewayTitle = myDbHelper.getSubCatList2(subCatID).toArray(new String[0]);
		GatewayURL = myDbHelper.getSubCatURL2(subCatID).toArray(new String[0]);

		listview = findViewById(R.id.SubCategory2);
		listview.setClickable(true);
		// Uses the platform's single-line list item, so rows show titles only, with no icons.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, gatewayTitle);
		listview.setAdapter(adapter);

		AdapterView.OnItemClickListener mItemClicked = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Blocks input until the interstitial closes or fails to load, each of which
				// cancels it.
				progressDialog = new ProgressDialog(SubCategory.this);
				progressDialog.setTitle("Processing...");
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(false);
				progressDialog.show();

				MobileAds.initialize(SubCategory.this, getResources()
						.getString(R.string.Admob_appid));
				mInterstitialAd = new InterstitialAd(SubCategory.this);
				mInterstitialAd.setAdUnitId(getResources().getString(
						R.string.interstatial));
				mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(
						getResources().getString(R.string.testdevice)).build());

				// On load the ad is shown at once; the web view opens only from onAdClosed or
				// onAdFailedToLoad, so the URL opens after the ad is dismissed or when none could
				// load.
				mInterstitialAd.setAdListener(new AdListener() {

					public void onAdLoaded() {
						mInterstitialAd.show();
					}

					public void onAdFailedToLoad(int errorCode) {
						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						OpenWebView(gatewayTitle[position],
								GatewayURL[position]);
					}

					public void onAdOpened() {
					}

					public void onAdLeftApplication() {

					}

					public void onAdClosed() {

						if (progressDialog.isShowing()) {
							progressDialog.cancel();
						}

						OpenWebView(gatewayTitle[position],
								GatewayURL[position]);
					}
				});

			}
		};

		listview.setOnItemClickListener(mItemClicked);

	}

	public void OpenWebView(String TitleName, String LoadURL) {
		// Finishing before starting the web view takes this list off the back stack, so leaving
		// the web view returns to the screen that launched SubCategory.
		this.finish();

		AdBlocksWebViewActivity.init(getApplicationContext());
		AdBlocksWebViewActivity.startWebView(SubCategory.this, LoadURL, getResources().getColor(R.color.colorPrimary));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Same menu handling as the home screen; each intent is guarded because startActivity
		// throws when no app handles it, and a toast is shown instead.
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

	/**
	 * Same full-screen transparent exit dialog as the home screen; Exit finishes only this
	 * activity, returning to the one beneath it.
	 */
	public void ShowExitDialog() {
		dlg = new Dialog(SubCategory.this,
				R.style.Theme_AppCompat_Light_DialogWhenLarge);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
		Window window = dlg.getWindow();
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
				SubCategory.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});
		// Looked up after setContentView, since the banner lives in the dialog's layout.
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
	 * Back leaves at once, without the exit dialog the home screen shows.
	 */
	@Override
	public void onBackPressed() {
	
		
		this.finish();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
