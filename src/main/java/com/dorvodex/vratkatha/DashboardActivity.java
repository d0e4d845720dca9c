/*
 * Home screen whose image buttons open the audio, video, lyrics and gallery screens, the More
 * screen and a Play Store search, and toggle background music. On create it starts
 * DownloadDataService behind a blocking dialog when the song table is empty, or UpdateDataService
 * otherwise, and a "DownloadComplete" receiver closes that dialog. It also sets the shared
 * preferences object in AppGlobals, which updateSoundIcon and the sound toggle depend on. It then
 * loads a banner and an interstitial ad, requests audio focus and starts the user detail service.
 */
package com.dorvodex.vratkatha;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvodex.database.SongDatabase;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.dorvodex.other.AppPreferences;
import com.dorvodex.other.DownloadDataService;
import com.dorvodex.other.UpdateDataService;
import com.startapp.android.publish.StartAppSDK;

public class DashboardActivity extends BaseActivity implements View.OnClickListener{

    ImageView soundButton, audioButton, videoButton, lyricsButton, galleryButton, moreButton, appsButton;
    SongDatabase database;
    BroadcastReceiver downloadReceiver;
    IntentFilter downloadFilter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

        soundButton = (ImageView) findViewById(R.id.sound);
        audioButton = (ImageView) findViewById(R.id.audioaarti);
        videoButton = (ImageView) findViewById(R.id.videoaarti);
        lyricsButton = (ImageView) findViewById(R.id.lyrics);
        galleryButton = (ImageView) findViewById(R.id.photogallery);
        moreButton = (ImageView) findViewById(R.id.more);
        appsButton = (ImageView) findViewById(R.id.softelixirapps);
        // appPrefs must be set before updateSoundIcon and the sound toggle in onClick read it.
        AppGlobals.appPrefs = AppPreferences.getInstance(this);
        audioButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        lyricsButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        appsButton.setOnClickListener(this);

        startDataSync();
        downloadFilter = new IntentFilter("DownloadComplete");
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            }
        };
        // Registered for the screen's whole life, so that a download that ends while the app is in
        // the background still closes the loading dialog.
        registerReceiver(downloadReceiver, downloadFilter);

        updateSoundIcon();
        AppHelper.showAdBanner(this);
        loadInterstitialAd();
        AppHelper.requestAudioFocus(this);
        AppHelper.startUserDetailService(this);
    }

    private void startDataSync() {
        database = new SongDatabase(this);
        int rows = database.countRows(database.tableName);
        Log.d("Count", "" + rows);
        if (rows == 0) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please Wait...");
            progressDialog.setMessage("Getting Data From Server");
            // Not cancelable, unlike the audio list's dialog: it stays up until the receiver below
            // sees "DownloadComplete".
            progressDialog.setCancelable(false);
            progressDialog.show();
            startService(new Intent(this, DownloadDataService.class));

        } else {
            // With data already present the update service runs instead, and no dialog is shown.
            startService(new Intent(this, UpdateDataService.class));
        }
    }


    private void updateSoundIcon() {
        if (AppGlobals.appPrefs.isMusicEnabled()) {
            soundButton.setImageResource(R.drawable.vol);
        } else {
            soundButton.setImageResource(R.drawable.mute);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound:
                // The preference and icon change only when AppGlobals.mediaPlayer exists; with no
                // player, a tap does nothing at all.
                if (AppGlobals.appPrefs.isMusicEnabled()) {
                    if (AppGlobals.mediaPlayer != null) {
                        AppGlobals.mediaPlayer.pause();
                        soundButton.setImageResource(R.drawable.mute);
                        AppGlobals.appPrefs.setMusicEnabled(false);
                    }
                } else {
                    if (AppGlobals.mediaPlayer != null) {
                        AppGlobals.mediaPlayer.start();
                        soundButton.setImageResource(R.drawable.vol);
                        AppGlobals.appPrefs.setMusicEnabled(true);
                    }
                }
                break;
            case R.id.audioaarti:
                Intent intent1 = new Intent(DashboardActivity.this, AudioListActivity.class);
                intent1.putExtra("Type", "1");
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.videoaarti:
                Intent intent2 = new Intent(DashboardActivity.this, VideoListActivity.class);
                intent2.putExtra("Type", "2");
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.lyrics:
                Intent intentLys = new Intent(DashboardActivity.this, LyricsListActivity.class);
                startActivity(intentLys);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.photogallery:
                Intent intentGall = new Intent(DashboardActivity.this, PhotoGallery.class);
                startActivity(intentGall);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            case R.id.more:
                AppHelper.openMoreActivity(DashboardActivity.this, false);
                break;
            case R.id.softelixirapps:
                AppHelper.openPlayStoreSearch(DashboardActivity.this);
                break;
        }
    }

    private void loadInterstitialAd() {
        SharedPreferences prefs = getSharedPreferences("CheckAccount",
                Context.MODE_PRIVATE);
        // account_type defaults to "0"; only "1" skips the interstitial, and any other value loads
        // it.
        String userType = prefs.getString("account_type", "0");
        Log.d("Type Code", userType);

        if (userType.equalsIgnoreCase("1")) {
            Log.d("Pre", "Pre");

        } else {
            // Kept in AppGlobals, so the listener's reloads reuse the same request object.
            AppGlobals.adRequest = new AdRequest.Builder().build();
            AppGlobals.interstitialAd = new InterstitialAd(this);
            AppGlobals.interstitialAd.setAdUnitId(getResources().getString(
                    R.string.str_interstitial_ads_key));
            AppGlobals.interstitialAd.loadAd(AppGlobals.adRequest);
            AppGlobals.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("ADSS", "Ad Loaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("ADSS", "Failed to Load");

                    // Reloads after each failure and after each close, so a new ad is requested
                    // whenever the last one is gone; a network that keeps failing leads to
                    // repeated load attempts.
                    AppGlobals.interstitialAd.loadAd(AppGlobals.adRequest);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    AppGlobals.interstitialAd.loadAd(AppGlobals.adRequest);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Sends the user to the home screen before ending the process, so back from the
            // dashboard leaves the app instead of returning to an earlier screen.
            Intent exitIntent = new Intent(Intent.ACTION_MAIN);
            exitIntent.addCategory(Intent.CATEGORY_HOME);
            exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(exitIntent);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
            finish();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // System.exit does not return, so killProcess is reached only when something in the try
        // block throws first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate; unregistering a receiver that is not registered
        // would throw.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
