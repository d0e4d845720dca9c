/*
 * Shows the downloadable audio list. On create it either fills the song table by starting
 * DownloadDataService, when the table is empty and the device is online, or reads the table
 * straight away. Either way the titles, sizes and ids go to checkDownloadedFiles. That method
 * matches them against files in the VratKatha folder on external storage, records availability in
 * the database and calls showList to build the adapter. showList then requests native ads, and the
 * ad listener inserts them into audioItems at a fixed spacing. The search box filters
 * allAudioItems into searchResults and swaps the adapter's list, and these callbacks all share the
 * static lists and adapter.
 */
package com.dorvodex.vratkatha;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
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

import com.dorvodex.adapters.AudioDownloadAdapter;
import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.AudioItem;
import com.dorvodex.model.SongLyricsLists;
import com.dorvodex.network.AppConnectApi;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.dorvodex.other.DownloadDataService;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends BaseActivity {

    Context context;
    SongDatabase database;
    AppConnectApi appConnectApi;
    NetworkChecker networkChecker;
    private ListView listView;
    ProgressDialog progressDialog;
    TextView noListView, titleView;
    List<String> fileNames = new ArrayList<>();
    /**
     * Holds "1" or "0" per checked title and is only ever added to here; showList treats an empty
     * list as having nothing to show.
     */
    List<String> downloadStatus = new ArrayList<>();
    List<String> fileIds = new ArrayList<>();
    List<String> fileSizes = new ArrayList<>();
    public static SongLyricsLists audioData;
    public static AudioDownloadAdapter audioAdapter;
    /**
     * What the adapter normally shows; ad rows are inserted into this list, while searches run
     * over allAudioItems.
     */
    public static List<AudioItem> audioItems;
    public static List<AudioItem> allAudioItems;
    /**
     * Starts true and is cleared only in onCreate when a connection is found; it is handed to each
     * new adapter and not refreshed later.
     */
    boolean offline = true;
    BroadcastReceiver downloadReceiver;
    IntentFilter downloadFilter;
    EditText searchBox;
    TextView cancelButton;
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    NativeAdDetails currentAd = null;
    int itemCount = 0;
    int adCount = 0;
    /**
     * The gap between ad positions in the final list, counting the ad itself; both showList and
     * the ad listener derive their arithmetic from it.
     */
    int adInterval = 8;

    public static List<AudioItem> searchResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audio_download);

        audioItems = new ArrayList<>();
        allAudioItems = new ArrayList<>();
        searchResults = new ArrayList<>();
        setupHeader();

        context = this;
        database = new SongDatabase(context);
        appConnectApi = new AppConnectApi();
        listView = (ListView) findViewById(R.id.list);
        noListView = (TextView) findViewById(R.id.nolist);
        noListView.setVisibility(View.GONE);
        networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected())
            offline = false;

        // Rebuilds the list when the download service broadcasts "DownloadComplete". It is
        // registered in onResume and unregistered in onStop, so broadcasts sent while the activity
        // is stopped are not seen here; onResume reads a list not yet shown from the table.
        downloadFilter = new IntentFilter("DownloadComplete");
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Re-reads the table instead of using the intent, which is why onResume can call
                // this receiver directly with a null intent.
                audioData = database.getLyricsColumns();
                fileNames = audioData.getTitles();
                fileSizes = audioData.getSizes();
                fileIds = audioData.getLyricsIds();

                checkDownloadedFiles(fileNames, fileSizes, fileIds);
            }
        };

        loadData();

        searchBox = (EditText) findViewById(R.id.searchTextView);
        cancelButton = (TextView) findViewById(R.id.cancel);

        // The box starts unfocusable so the keyboard does not open with the screen; the first
        // touch makes it focusable, and returning false lets the EditText still handle that touch
        // itself.
        searchBox.clearFocus();
        searchBox.setFocusable(false);
        searchBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
            public void onClick(View v) {
                // Clearing the text fires searchWatcher with an empty query, which puts the full
                // audioItems list back.
                searchBox.setText("");
                hideKeyboard();
            }
        });

    }

    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Until a list is shown there is nothing to filter.
            if (audioAdapter == null)
                return;
            // Matching is a case-insensitive substring test on titles, e.g. "aarti" matches
            // "Ganesh Aarti"; a query of only spaces counts as empty and restores audioItems, ad
            // rows included.
            String text = searchBox.getText().toString().toLowerCase();
            if (text.trim().equalsIgnoreCase("")) {

                audioAdapter.setAudioItems(audioItems);
            } else {
                searchResults = new ArrayList<>();
                Log.d("String OldSizein Search", "" + audioItems.size());
                Log.d("String Size in Search", "" + allAudioItems.size());
                int resultCount = 0;

                for (int i = 0; i < allAudioItems.size(); i++) {
                    String curText = allAudioItems.get(i).getTitle();

                    if (curText.toLowerCase().contains(text.toLowerCase())) {

                        Log.d("String TitleMatch", curText);

                        searchResults.add(new AudioItem(allAudioItems.get(i).getTitle(), allAudioItems.get(i).getDownloadFlag(),
                                allAudioItems.get(i).getEnglishLyrics(),
                                allAudioItems.get(i).getAudioUrl(),
                                allAudioItems.get(i).getFileSize(),
                                allAudioItems.get(i).getAudioId(),
                                allAudioItems.get(i).getHindiLyrics(),
                                allAudioItems.get(i).getImageName(),
                                allAudioItems.get(i).getIsLyrics(),
                                null, "No", null));
                        resultCount++;
                    }
                }

                Log.d("Size", "" + searchResults.size());
                // An empty result list is set as well, so a query with no matches shows an empty
                // list rather than leaving the previous results on screen.
                if (searchResults.size() >= 1) {
                    audioAdapter.setAudioItems(searchResults);
                } else {
                    audioAdapter.setAudioItems(searchResults);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the resulting exception is
            // caught and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadData() {
        // An empty table is filled asynchronously: the list appears only once DownloadDataService
        // broadcasts "DownloadComplete". Offline, only a toast is shown, and the list stays
        // unbuilt until a later onResume finds rows.
        int rows = database.countRows(database.tableName);
        if (rows == 0) {
            if (networkChecker.isConnected()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Please Wait...");
                progressDialog.setMessage("Getting Data From Server");
                // Cancelable, so the user can dismiss the wait; the receiver checks isShowing
                // before cancelling it.
                progressDialog.setCancelable(true);
                progressDialog.show();
                startService(new Intent(this, DownloadDataService.class));
            } else {
                AppHelper.showToast(this, "Internet Not Available");
            }

        } else {
            audioData = database.getLyricsColumns();
            fileNames = audioData.getTitles();
            fileSizes = audioData.getSizes();
            fileIds = audioData.getLyricsIds();

            checkDownloadedFiles(fileNames, fileSizes, fileIds);

        }

    }

    /**
     * The three lists are parallel, so index i of each describes the same song, whose file is
     * looked up by its title under /VratKatha. A file counts as downloaded only when its length
     * equals the stored size, e.g. a stored "48213" and a 48213-byte file give "1". Availability
     * is then written back in one markAvailability call before the list is built.
     */
    private void checkDownloadedFiles(List<String> fileNames, List<String> fileSizes, List<String> fileIds) {
        List<String> availableFiles = new ArrayList<>();
        List<String> nonavailableFiles = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory() + "/VratKatha");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // With null titles no file is checked, but markAvailability still runs with two empty
        // lists and showList still runs.
        if (fileNames != null) {

            for (int i = 0; i < fileNames.size(); i++) {

                String filePath = Environment.getExternalStorageDirectory() + "/VratKatha/" + fileNames.get(i);
                Log.d("FILEPATH", filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    Log.d("FILEPATH", "Available");

                    long fileSize = file.length();
                    long actualFileSize = 0;
                    try {
                        // An unparsable size leaves actualFileSize at 0, so any non-empty file for
                        // that entry counts as incomplete and is deleted below.
                        actualFileSize = Long.parseLong(fileSizes.get(i));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Log.d("SIZES", "Actual Size :" + actualFileSize + " , Size Folder :" + fileSize);
                    // A file whose size differs from the expected one is incomplete and gets deleted
                    if (fileSize == actualFileSize) {
                        // While downloadStatus starts empty, add(i, …) appends, so entry i lines
                        // up with song i.
                        downloadStatus.add(i, "1");
                        availableFiles.add(fileIds.get(i));
                    } else {
                        Log.d("Deleting File ", fileNames.get(i) + " Size :" + fileSize);
                        downloadStatus.add(i, "0");
                        nonavailableFiles.add(fileIds.get(i));
                        file.delete();
                    }
                } else {
                    Log.d("FILEPATH", "NOT Exist");
                    downloadStatus.add(i, "0");
                    nonavailableFiles.add(fileIds.get(i));
                }
            }
        }
        database.markAvailability(availableFiles, nonavailableFiles);
        showList();
    }

    private void showList() {

        // Rows are loaded only when at least one status was recorded; otherwise audioItems keeps
        // its earlier value, which onCreate set to an empty list.
        if (downloadStatus.size() < 1) {
            noListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            audioItems = database.getSongListings();
            allAudioItems = database.getSongListings();
        }

        if (audioItems != null) {
            if (audioItems.size() > 0) {

                // A new adapter is built on each call and replaces the one in the static
                // audioAdapter field, which searchWatcher and onResume test for null.
                audioAdapter = new AudioDownloadAdapter(AudioListActivity.this,
                        audioItems, offline);

                listView.setAdapter(audioAdapter);

            } else {
                noListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            itemCount = audioItems.size();
            // Integer division asks for about one ad per adInterval - 1 songs: 6 songs give 0 and
            // no request, and 7 give 1. The listener still needs at least adInterval items left
            // before placing one, so with 7 songs the ad received is never shown.
            adCount = itemCount / (adInterval - 1);
            if (adCount > 0) {
                nativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(adCount)
                        .setAutoBitmapDownload(true)
                        .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150), adListener);
            }
        }
    }

    /**
     * itemCount is reused here as the number of items left to cover. Each placement moves pos by
     * 8, because the previous ad already takes one slot. For example, with 20 items ads go at 7
     * and 15, and itemCount drops 20 → 13 → 6. With 14 items, 2 ads are requested but only one is
     * placed, since 7 < 8. An impression is sent for each ad that is placed.
     */
    private AdEventListener adListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad ad) {

            ArrayList<NativeAdDetails> adsList = nativeAd.getNativeAds();

            Log.d("Ads Total List Size", String.valueOf(itemCount));
            int pos = -1;
            // Place one ad after every (adInterval - 1) list items
            for (int i = 0; i < adsList.size(); i++) {
                currentAd = adsList.get(i);
                if (currentAd != null) {
                    Log.d("Ads Position to Place", String.valueOf(pos));
                    if (itemCount >= adInterval) {
                        // Ads with neither a title nor an image are skipped and neither advance
                        // pos nor reduce itemCount.
                        if ((currentAd.getTitle() != null || (currentAd.getImageBitmap()) != null)) {
                            pos = pos + adInterval;
                            audioItems.add(pos, new AudioItem(String.valueOf((currentAd.getTitle())), currentAd.getImageBitmap(), "Yes", currentAd));
                            currentAd.sendImpression(AudioListActivity.this);
                            itemCount = itemCount - (adInterval - 1);
                        }
                    }
                }
            }

            if (adsList.size() > 0) {

                // While the search box has focus the adapter may be showing searchResults, so it
                // is not reset to the full list; the inserted ads appear once the query is
                // cleared.
                if (!searchBox.hasFocus()) {
                    audioAdapter.setAudioItems(audioItems);
                }

                Log.d("String OldSize in Ads", "" + audioItems.size());
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {

        }
    };

    @Override
    protected void onResume() {

        registerReceiver(downloadReceiver, downloadFilter);
        // Calling the receiver with a null intent builds the list from a table that is already
        // filled; the receiver never reads the intent. The adapter null check keeps an existing
        // list from being rebuilt on every resume.
        if (audioAdapter == null && database.countRows(SongDatabase.tableName) > 0)
            downloadReceiver.onReceive(this, null);
        super.onResume();
        try {
            // super.onResume has just asked AppHelper to resume background music, and this screen
            // pauses AppGlobals.mediaPlayer again right after; any exception, such as a null
            // player, is caught.
            if (AppGlobals.mediaPlayer.isPlaying()) {
                AppGlobals.mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        unregisterReceiver(downloadReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops and releases the adapter's static player when the screen goes away; if it is
            // null or already released, the exception is caught.
            AudioDownloadAdapter.mediaPlayer.stop();
            AudioDownloadAdapter.mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaves the same way as the header's back button, finishing with a slide out to the
        // right.
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    private void setupHeader() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.title_audio_aarti));
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioListActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        });

        ImageView infoView = (ImageView) findViewById(R.id.info);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openMoreActivity(AudioListActivity.this, false);
            }
        });
    }
}
