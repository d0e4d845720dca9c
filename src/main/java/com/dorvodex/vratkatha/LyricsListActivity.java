/*
 * Shows the rows of SongDatabase as a searchable list with native ads mixed in. onCreate calls
 * loadData. If rows are stored they are shown at once. If the table is empty and the device is
 * online, DownloadDataService is started, and its "DownloadComplete" broadcast reaches
 * downloadReceiver, which calls showLyrics. showLyrics fills allLyrics and sourceLyrics, sets the
 * adapter and requests ads, and onReceiveAd inserts the ad items into allLyrics only. The search
 * watcher filters sourceLyrics by title and swaps the adapter's items, and an empty query restores
 * allLyrics.
 */
package com.dorvodex.vratkatha;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvodex.adapters.LyricsAdapter;
import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.LyricsItem;
import com.dorvodex.network.AppConnectApi;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppHelper;
import com.dorvodex.other.DownloadDataService;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class LyricsListActivity extends BaseActivity {

    /**
     * Starts true and is cleared in onCreate when a connection exists. It is read only when
     * showLyrics builds the adapter, so later connectivity changes do not reach an adapter that
     * already exists.
     */
    boolean offlineMode = true;
    AppConnectApi appConnectApi;
    NetworkChecker networkChecker;
    SongDatabase lyricsDatabase;
    ListView lyricsList;
    TextView emptyView;
    Context context;
    /**
     * The adapter and the three lists are static, so they outlive this instance. The adapter stays
     * null until showLyrics finds rows. allLyrics is what the adapter shows and is the list that
     * takes ad items. sourceLyrics is what search scans. filteredLyrics is rebuilt on every
     * non-empty query.
     */
    public static LyricsAdapter lyricsAdapter;
    public static List<LyricsItem> allLyrics;
    public static List<LyricsItem> sourceLyrics;
    public static List<LyricsItem> filteredLyrics;
    BroadcastReceiver downloadReceiver;
    IntentFilter downloadFilter;
    /**
     * Created only in loadData when a download starts, so it is null whenever rows already
     * existed.
     */
    ProgressDialog progressDialog;
    EditText searchBox;
    TextView cancelButton;
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // removes title bar
        // Must follow requestWindowFeature, because window features have to be requested before
        // content is set. setupHeader and every findViewById below rely on this layout.
        setContentView(R.layout.activity_lyrics);
        // Empty lists are set before anything reads them, so showLyrics and the watcher see size 0
        // rather than null when the table stays empty.
        allLyrics = new ArrayList<>();
        sourceLyrics = new ArrayList<>();
        setupHeader();
        context = this;
        lyricsDatabase = new SongDatabase(context);
        appConnectApi = new AppConnectApi();

        lyricsList = (ListView) findViewById(R.id.list);

        emptyView = (TextView) findViewById(R.id.nolist);
        // Hidden until showLyrics finds the table empty. With no rows and no connection, loadData
        // only shows a toast, so neither the list nor this view shows anything.
        emptyView.setVisibility(View.GONE);

        networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected())
            offlineMode = false;
        downloadFilter = new IntentFilter("DownloadComplete");
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The try absorbs the null progressDialog of a list loaded without a download.
                // onResume also calls this receiver directly with a null intent, which onReceive
                // never reads.
                try {
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showLyrics();
            }
        };
        AppHelper.showAdBanner(this);
        loadData();

        /* Search Box value added */
        searchBox = (EditText) findViewById(R.id.searchTextView);
        cancelButton = (TextView) findViewById(R.id.cancel);
        searchBox.clearFocus();
        // The box starts unfocusable so it does not take focus on entry. The touch listener below
        // makes it focusable on the first touch and returns false, so the EditText still handles
        // the touch itself.
        searchBox.setFocusable(false);
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchBox.setFocusableInTouchMode(true);
                searchBox.requestFocus();
                return false;
            }
        });
        searchBox.setCursorVisible(true);
        searchBox.requestFocus();

        searchBox.addTextChangedListener(searchWatcher);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher with an empty query, which puts allLyrics
                // back in the adapter.
                searchBox.setText("");
                hideKeyboard();

            }
        });
    }

    TextWatcher searchWatcher =  new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Until a list is shown there is nothing to filter.
            if (lyricsAdapter == null)
                return;
            // Matching is a case-insensitive substring test on titles: query "ram" keeps a title
            // "Shri Ram Katha" and drops "Ganesh Aarti". Leading and trailing spaces stay part of
            // the query; only an all-space query counts as empty.
            String query = searchBox.getText().toString().toLowerCase();
            if (query.trim().equalsIgnoreCase("")) {
                // The full list includes any ad items placed by onReceiveAd.
                lyricsAdapter.updateItems(allLyrics);
            } else {
                filteredLyrics = new ArrayList<>();
                Log.d("String OldSizein Search", ""+allLyrics.size());
                Log.d("String Size in Search", ""+sourceLyrics.size());
                // Scanning sourceLyrics rather than allLyrics keeps ad items out of the results,
                // because onReceiveAd inserts them only into allLyrics.
                for (int index = 0; index < sourceLyrics.size(); index++) {
                    String title = sourceLyrics.get(index).getTitle();
                    if (title.toLowerCase().contains(query.toLowerCase())) {
                        Log.d("String Title Match", title);
                        // Each match becomes a new LyricsItem copying the song fields, with the
                        // last three constructor arguments fixed to null, "No" and null.
                        filteredLyrics.add(new LyricsItem(sourceLyrics.get(index).getTitle(), sourceLyrics.get(index).getDownloadStatus(), sourceLyrics.get(index).getEnglishText(),
                                sourceLyrics.get(index).getAudioUrl(), sourceLyrics.get(index).getFileSize(), sourceLyrics.get(index).getId(),
                                sourceLyrics.get(index).getHindiText(), sourceLyrics.get(index).getImage(), sourceLyrics.get(index).getIsLyrics(), null, "No", null));
                    }
                }
                Log.d("Size", ""+filteredLyrics.size());
                if (filteredLyrics.size() < 1) {
                    lyricsAdapter.updateItems(filteredLyrics);
                } else {
                    lyricsAdapter.updateItems(filteredLyrics);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /* Hide keyboard */
    private void hideKeyboard() {
        try {
            // getCurrentFocus can return null when no view has focus. The resulting
            // NullPointerException is caught and printed, and the keyboard is then left as it is.
            InputMethodManager inputManager = (InputMethodManager) LyricsListActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ======End Search===============//

    private void loadData() {
        // Only an empty table starts a download. Once any row exists, the stored rows are shown
        // and the server is not asked again from here.
        if (lyricsDatabase.countRows(SongDatabase.tableName) == 0) {
            if (networkChecker.isConnected()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Please Wait...");
                progressDialog.setMessage("Getting Data From Server");
                // Cancelable, so the user can dismiss it early; that is why the receiver checks
                // isShowing before cancelling.
                progressDialog.setCancelable(true);
                progressDialog.show();


                // The result comes back as the "DownloadComplete" broadcast handled by
                // downloadReceiver, which is registered in onResume.
                startService(new Intent(this, DownloadDataService.class));

            } else {
                AppHelper.showToast(this, "Internet Not Available");
            }
        } else
            showLyrics();
    }

    private void showLyrics() {

        // With no rows, allLyrics keeps its previous contents, and the size check below decides
        // again whether the list or the empty view is shown.
        if (lyricsDatabase.countRows(SongDatabase.tableName) < 1) {
            emptyView.setVisibility(View.VISIBLE);
            lyricsList.setVisibility(View.GONE);
        } else {
            // Replaces the static lists on each call, so the adapter built below always wraps the
            // newest allLyrics.
            allLyrics = lyricsDatabase.getSongItems();
            sourceLyrics = lyricsDatabase.getSongItems();
        }

        if (allLyrics.size() > 0) {
            lyricsAdapter = new LyricsAdapter(LyricsListActivity.this, allLyrics, offlineMode);
            lyricsList.setAdapter(lyricsAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            lyricsList.setVisibility(View.GONE);
        }

        itemCount = allLyrics.size();
        // One ad is requested per seven songs, rounded down: 30 songs gives 30 / 7 = 4 ads, and
        // fewer than 7 songs requests none.
        adsToLoad = itemCount / (adInterval - 1);
        if (adsToLoad > 0)
            nativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(adsToLoad)
                    .setAutoBitmapDownload(true)
                    .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150), adListener);
    }

    @Override
    protected void onResume() {
        // The receiver is registered only while the activity is between onResume and onStop. A
        // broadcast sent while stopped is not delivered here, so a list not yet shown is read from
        // the table that the download may have filled meanwhile.
        registerReceiver(downloadReceiver, downloadFilter);
        if (lyricsAdapter == null && lyricsDatabase.countRows(SongDatabase.tableName) > 0)
            downloadReceiver.onReceive(this, null);
        super.onResume();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(downloadReceiver);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide animation is set right after finish so that it applies to this exit; the
        // header's back button does the same.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Needs the layout from setContentView. The title comes from a string resource, and the info
     * icon calls AppHelper.openMoreActivity with false.
     */
    private void setupHeader() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.title_audio_lyrics));

        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });

        ImageView moreButton = (ImageView) findViewById(R.id.info);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openMoreActivity(LyricsListActivity.this, false);
            }
        });
    }

    /*Ads code.....*/
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    /**
     * currentAd only holds the ad being placed inside the onReceiveAd loop. itemCount is set by
     * showLyrics and then counted down there, so after placement it no longer equals the song
     * count.
     */
    NativeAdDetails currentAd = null;
    int itemCount = 0;
    int adsToLoad = 0;
    int adInterval = 8;
    boolean adsLoaded = false;
    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {         // Native Ad received
            // show native ads in current activity
            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();    // get NativeAds list
            // With 30 songs, counter goes -1, 7, 15, 23, 31 while itemCount goes 30, 23, 16, 9, 2.
            // Four ads land after every seventh song, and placement stops at itemCount 2. With
            // exactly 7 songs one ad is requested, but 7 < adInterval, so none is placed.
            int counter = -1;
            for (int i = 0; i < ads.size(); i++) {
                currentAd = ads.get(i);
                if (currentAd != null) {
                    // Placement stops once fewer than adInterval songs remain to pass, so counter
                    // never runs past the end of allLyrics. An ad with neither title nor image is
                    // skipped, and only a placed ad sends an impression.
                    if (itemCount >= adInterval) {
                        if (currentAd.getTitle() != null || currentAd.getImageBitmap() != null) {
                            counter += adInterval;
                            allLyrics.add(counter, new LyricsItem(String.valueOf(currentAd.getTitle()), currentAd.getImageBitmap(), "Yes", currentAd));
                            currentAd.sendImpression(LyricsListActivity.this);
                            // Each placed ad uses up seven songs of the remaining count. The step
                            // of 8 on counter is those seven songs plus the ad just inserted.
                            itemCount = itemCount - (adInterval - 1);
                        }
                    }
                }
            }// close for
            if (ads.size() > 0) {
                adsLoaded = true;
                // While the search box has focus, the adapter keeps its current, possibly filtered
                // items. The ads then appear only when a later empty query restores allLyrics.
                if (!searchBox.hasFocus()) {
                    lyricsAdapter.updateItems(allLyrics);
                }
                Log.d("String OldSize in Ads", "" + allLyrics.size());
            }
        }       // close onReceiveAd

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };
    /*Ads ends here....*/
}
