/*
 * Shows a list of sub-categories for the gateway ID passed in the launching intent, read from
 * MyDataBaseHelper as four position-aligned arrays. Tapping a row either opens SubCategory with
 * that row's ID or, after an interstitial ad has closed or failed to load, opens the row's URL in
 * an ad-blocking web view. The options menu launches store, feedback and exit actions, and the
 * exit action builds a full-screen dialog with its own banner ad. Both back and pause finish the
 * screen, and onDestroy closes any progress dialog still showing.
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

public class GatewayList extends AppCompatActivity {
    /**
     * gatewayTitle, gatewayID, gatewaySubCat and GatewayURL are indexed with the same list
     * position in the click handler, so the helper's four lists for one mainID must have equal
     * length and order.
     */
    String[] gatewayTitle;
    AdView mAdView;
    AdRequest adRequest;
    Dialog dlg;
    private InterstitialAd mInterstitialAd;
    int mainID;
    String[] gatewaySubCat;
    String[] gatewayID;
    /**
     * Shared by the click handler, both ad callbacks and onDestroy; each non-sub-category tap
     * replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    ListView listview;
    String GatewayURL[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_list);
        MyDataBaseHelper myDb = new MyDataBaseHelper(GatewayList.this);

        // The launching intent must carry a "gatewayID" string extra holding a decimal integer,
        // such as "3"; with no extras this line throws a NullPointerException, and with
        // non-numeric text Integer.valueOf throws NumberFormatException.
        mainID = Integer.valueOf(getIntent().getExtras().getString("gatewayID"));

        gatewayTitle = myDb.getSubCatList(mainID).toArray(new String[0]);
        gatewayID = myDb.getSubCatID(mainID).toArray(new String[0]);
        gatewaySubCat = myDb.getSubCat(mainID).toArray(new String[0]);
        GatewayURL = myDb.getSubCatURL(mainID).toArray(new String[0]);
        // The adapter shows gatewayTitle, so row n on screen is element n of every array above.
        listview = findViewById(R.id.Language);
        listview.setClickable(true);
        ArrayAdapter<String> catAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, gatewayTitle);
        listview.setAdapter(catAdapter);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // A flag of "1" means the row has children: the row's gatewayID is sent as
                // "SubCatID" and no ad is shown; any other value, such as "0", takes the ad and
                // web view path.
                if(gatewaySubCat[position].equals("1")){
                    Intent intent = new Intent(
                            getApplicationContext(),
                            SubCategory.class);
                    intent.putExtra("SubCatID", gatewayID[position]);
                    startActivity(intent);
                }else{
                    // Not cancelable, so the user cannot act on the list until an ad callback
                    // cancels it or the screen is destroyed.
                    progressDialog = new ProgressDialog(GatewayList.this);
                    progressDialog.setTitle("Processing...");
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // A new InterstitialAd is created on every tap, so the listener below only
                    // ever sees its own load.
                    MobileAds.initialize(GatewayList.this,getResources().getString(R.string.Admob_appid));
                    mInterstitialAd = new InterstitialAd(GatewayList.this);
                    mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstatial));
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getResources().getString(R.string.testdevice))
                            .build();
                    mInterstitialAd.loadAd(adRequest);
                    // The listener is attached after loadAd but before any callback can be
                    // delivered, so onAdLoaded or onAdFailedToLoad still reaches it.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Showing the ad leaves the progress dialog up underneath; it is only
                            // cancelled in onAdClosed.
                            mInterstitialAd.show();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            if(progressDialog.isShowing()){
                                progressDialog.cancel();
                            }
                            // On a failed load, for example with no network, the web view opens at
                            // once so a tap never ends with nothing shown.
                            OpenWebView(gatewayTitle[position],GatewayURL[position]);
                        }
                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                        }
                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                        }

                        @Override
                        public void onAdClosed() {
                            if(progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            // The position captured from the tap picks the URL, so the page opened
                            // matches the row even though it opens after the ad.
                            OpenWebView(gatewayTitle[position],GatewayURL[position]);
                        }
                    });
                }

            }
        };
        listview.setOnItemClickListener(listener);
    }

    /**
     * The library is initialised before every launch; the colour passed comes from colorPrimary,
     * while GatewayName is not passed on.
     */
    public void OpenWebView(String GatewayName, String GatewayURL){
        AdBlocksWebViewActivity.init(getApplicationContext());
        AdBlocksWebViewActivity.startWebView(GatewayList.this,GatewayURL, getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The menu checks are separate ifs, but each id matches at most one branch.
        if (id == R.id.more_apps) {
            // startActivity throws when no app handles the market URI; the catch turns that into a
            // toast.
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
                startActivity(marketIntent);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Playstore not available.", Toast.LENGTH_LONG).show();
            }
        }
        if (id == R.id.action_rateus) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.CYRAVIO.PaymentGateway"));
                startActivity(marketIntent);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Playstore not available.", Toast.LENGTH_LONG).show();
            }
        }
        if (id == R.id.feedback) {
            try {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the
                // subject is preset.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Re: Bank-Buddy");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Unable to open feedback. Please mail us on feedback@mail.example.", Toast.LENGTH_LONG).show();
            }
        }
        if (id == R.id.action_exit) {
            ShowExitDialog();
        }


        // Always defers to the superclass, so handled items still return its result rather than
        // true.
        return super.onOptionsItemSelected(item);
    }

    public void ShowExitDialog() {
        // A new dialog is built on each call and replaces dlg, which the button handlers below
        // dismiss.
        dlg = new Dialog(this, R.style.Theme_AppCompat_Light_DialogWhenLarge);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = dlg.getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to windows behind it; with
        // MATCH_PARENT layout the window covers the screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dlg.setContentView(R.layout.custom_exit_dilog);
        MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.Admob_appid));
        final Button btnExit = dlg.findViewById(R.id.btnExit);
        final Button btnCancel = dlg.findViewById(R.id.btnCancel);

        // Exit dismisses the dialog before finishing, so the activity does not end with the dialog
        // window still attached.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //add the functionality to okay button
                dlg.dismiss();
                GatewayList.this.finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //add the functionality to stay button
                dlg.dismiss();
            }
        });
        // The banner is part of the dialog layout; on a failed load it is set to GONE so it takes
        // no space, and a later load shows it again.
        mAdView = dlg.findViewById(R.id.adViewCloseDialog);
        adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.testdevice))
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
        // Shown only after the listeners and ad request are set, so every button is active once
        // visible.
        dlg.show();
    }
    @Override
    public void onBackPressed() {
        // Finishes without calling super, so the default back handling is skipped.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including leaving the app, finishes this screen, so returning later starts
        // from the screen that launched it.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // A pause can finish this screen while the progress dialog still shows; close it with the
        // screen so that its window is not leaked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
