/*
 * Shows a searchable list of videos read from a local table, above an embedded YouTube player that
 * plays a playlist from a chosen position. onCreate checks the connection and the player service.
 * loadData then either reads rows already stored or starts a download service and waits for a
 * "DownloadComplete" broadcast, whose receiver reloads the rows and calls showVideos. showVideos
 * builds the adapter and initializes the player, and onInitializationSuccess loads the playlist at
 * currentIndex. Tapping a row releases the player and initializes it again, so the playlist
 * restarts at that row. The static lists videos and allVideos hold the full rows, and the search
 * watcher filters allVideos into searchResults.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorvodex.adapters.VideoListAdapter;
import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.VideoItem;
import com.dorvodex.network.AppConnectApi;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.dorvodex.other.DownloadDataService;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    ListView listView;
    NetworkChecker internetChecker;
    SongDatabase videoStore;
    ProgressDialog progressDialog;
    /**
     * Full list shown when the search text is blank; reassigned from the database in loadData and
     * in the download receiver.
     */
    public static List<VideoItem> videos;
    Context context = this;
    /**
     * onResume and the search watcher test this for null to tell whether a list has been shown
     * yet.
     */
    public static VideoListAdapter videoAdapter;
    RelativeLayout searchBar;
    EditText searchView;
    TextView cancelView;
    YouTubePlayerView playerView;
    YouTubePlayer player;
    TextView noListView;
    TextView titleView;
    IntentFilter downloadFilter;
    BroadcastReceiver downloadReceiver;
    AppConnectApi appConnectApi = new AppConnectApi();
    /**
     * Video whose watch link the share button sends; set to the first row on load and to the
     * tapped row on each click.
     */
    String selectedVideoId;
    String apiKey = "";
    /**
     * Zero-based playlist position passed to loadPlaylist, derived from a row's one-based index
     * text.
     */
    int currentIndex = 0;
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    NativeAdDetails nativeAdDetails = null;
    int videoCount = 0;
    int adCount = 0;
    /**
     * computeAdCount divides by adInterval - 1, so with 8, twenty rows give 20 / 7 = 2 by integer
     * division.
     */
    int adInterval = 8;
    YouTubeInitializationResult initResult;
    boolean isReady = false;
    /**
     * Set by the fullscreen listener and read by onBackPressed.
     */
    boolean isFullscreen = false;

    TextWatcher searchWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Until a list is shown there is nothing to filter.
            if (videoAdapter == null)
                return;
            // Both the query and each title are lowercased, so "vrat" matches a title containing
            // "Vrat".
            String searchItem = searchView.getText().toString().toLowerCase();
            // trim makes a whitespace-only query count as blank and restore the full list.
            if (searchItem.trim().equalsIgnoreCase("")) {
                // search text is blank
                // we need to show full list

                videoAdapter.updateItems(videos);
            } else {

                // A new list is built on every keystroke, so the adapter never holds a list that
                // is later changed in place.
                searchResults = new ArrayList<VideoItem>();
                Log.d("String OldSizein Search", "" + videos.size());
                Log.d("String Size in Search", "" + allVideos.size());
                // search the full list for the search word
                int resultCount = 0;

                // Scans allVideos, not the shown list, so widening the query after narrowing it
                // finds earlier matches again.
                for (int i = 0; i < allVideos.size(); i++) {

                    String tempSongTitle = allVideos.get(i).getTitle();

                    if (tempSongTitle.toLowerCase().contains(searchItem.toLowerCase())) {
                        {
                            Log.d("String TitleMatch", tempSongTitle);
                            // add in search result
                            searchResults.add(new VideoItem(allVideos.get(i).getTitle(), allVideos.get(i).getVideoId(), allVideos.get(i).getThumbnail(), allVideos.get(i).getVideoIndex(), null, "No", null));
                            // Copies keep the title, id, thumbnail and index, with the other
                            // fields fixed as null and "No"; the kept index lets a tap on a
                            // filtered row still reach the right playlist position.
                            resultCount++;
                        }
                    }

                }
                Log.d("Size", "" + searchResults.size());
                // An empty result is also handed to the adapter, so the list shows no rows when
                // nothing matches.
                if (searchResults.size() >=1) {
                    videoAdapter.updateItems(searchResults);
                } else {
                    videoAdapter.updateItems(searchResults);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {

        }


    };
    public static List<VideoItem> allVideos;
    public static List<VideoItem> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.video_list_activity);
        setupHeader("Video Vrat Katha");
        listView = (ListView) findViewById(R.id.list);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        searchBar = (RelativeLayout) findViewById(R.id.search);
        // Player and list stay hidden until showVideos finds at least one row.
        playerView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noListView = (TextView) findViewById(R.id.nolist);
        noListView.setVisibility(View.GONE);
        internetChecker = new NetworkChecker(context);

        if (internetChecker.isConnected()) {

            this.apiKey = getResources().getString(R.string.youtube_api_key);
            this.initResult = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this);


            // When the player service is unavailable only its error dialog is shown; videoStore
            // stays null, which onResume checks before reading the table.
            if (this.initResult != YouTubeInitializationResult.SUCCESS) {
                this.initResult.getErrorDialog(this, 0).show();
            } else {
                videoStore = new SongDatabase(this);
                loadData();
            }
        } else {

            // Offline: the empty-list text replaces the list and the search bar, and nothing is
            // loaded.
            noListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
            AppHelper.showToast(context, "Internet Not Available");
        }
        // Attach click method for playing the videos
        listView.setOnItemClickListener(
                new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppGlobals.adCounter++;
                        TextView videoId = (TextView) view.findViewById(R.id.videoid);
                        TextView videoPosition = (TextView) view.findViewById(R.id.videoIndex);
                        Log.d("VideoPosition", String.valueOf(videoPosition.getText().toString()));
                        selectedVideoId = videoId.getText().toString();
                        try
                        {
                            // The row's index text is one-based, so "5" gives 4; text that is not
                            // a number leaves the previous currentIndex in place.
                            currentIndex = Integer.parseInt(videoPosition.getText().toString()) - 1;
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        // Before the first successful initialization player is null, and a tap
                        // only records the choice; the pending initialization then loads the
                        // playlist from the updated currentIndex.
                        if (player != null) {
                            player.release();
                            // Initializing again makes onInitializationSuccess run once more and
                            // load the playlist from the new position.
                            playerView.initialize(apiKey, VideoListActivity.this);
                        }
                    }
                });

        searchView = (EditText) findViewById(R.id.searchTextView);
        cancelView = (TextView) findViewById(R.id.cancel);
        searchView.clearFocus();
        // The field is not focusable at start, so the keyboard does not open; the touch listener
        // makes it focusable on the first touch.
        searchView.setFocusable(false);
        searchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchView.setFocusableInTouchMode(true);
                searchView.requestFocus();
                // Returning false leaves the touch unconsumed, so the field's own handling still
                // places the cursor and opens the keyboard.
                return false;
            }
        });
        searchView.setCursorVisible(true);
        searchView.requestFocus();


        searchView.addTextChangedListener(
                searchWatcher);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with blank text, which restores the full
                // list.
                searchView.setText("");
                hideKeyboard();
            }
        });

        // Receiver reacts only to broadcasts with this action.
        downloadFilter = new IntentFilter("DownloadComplete");

        downloadReceiver =
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            // progressDialog is null when rows were already stored and onResume
                            // calls this receiver directly; the catch absorbs that case.
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both lists are reloaded from the table once the download service signals
                        // completion.
                        videos = videoStore.getVideoItems();
                        allVideos = videoStore.getVideoItems();
                        showVideos();

                    } // end onReceive()

                }; // end downloadReceiver;


    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the catch covers that.
            inputManager.hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void loadData() {
        // Zero rows means nothing has been downloaded yet, so the service is started and the
        // receiver finishes the load.
        int d = videoStore.countRows(SongDatabase.tableName);
        if (d == 0) {
            if (internetChecker.isConnected()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Please Wait...");
                progressDialog.setMessage("Getting Data From Server");
                progressDialog.setCancelable(true);
                // The dialog is cancelable by the user and is otherwise cancelled by the receiver
                // when the download completes.
                progressDialog.show();
                Intent i = new Intent(this, DownloadDataService.class);
                startService(i);
            } else {
                AppHelper.showToast(context, "Internet Not Available");
            }
        } else {
            videos = videoStore.getVideoItems();
            allVideos = videoStore.getVideoItems();
            // Safe to read index 0 here because the table had at least one row.
            selectedVideoId = videos.get(0).getVideoId();
            showVideos();

        }
    }

    private void showVideos() {
        // An empty table shows the empty-list text instead of the player and list.
        if (videos.size() >= 1) {

            playerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            videoAdapter = new VideoListAdapter(context, videos);
            listView.setAdapter(videoAdapter);
            try {
                playerView.initialize(this.apiKey, this);
                computeAdCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            playerView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            noListView.setVisibility(View.VISIBLE);
        }
    }

    private void computeAdCount() {
        videoCount = videos.size();
        // adInterval must be above 1, or this divides by zero.
        adCount = videoCount / (adInterval - 1);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The dialog uses request code 1, which onActivityResult matches to retry initialization.
        if (result.isUserRecoverableError()) {
            // User recoverable error
            result.getErrorDialog(this, 1).show();
        } else {
            // Unrecoverable error
            Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // Both listeners attached here have empty callbacks.
        this.player.setPlayerStateChangeListener(stateListener);
        this.player.setPlaybackEventListener(playbackListener);
        this.player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

            @Override
            public void onFullscreen(boolean isFullscreen) {
                VideoListActivity.this.isFullscreen = isFullscreen;
            }
        });
        // A restored player keeps its own playback state, so the playlist is loaded only on a
        // fresh initialization.
        if (!wasRestored) {
            Log.d("Video Inititalize ", "Buffering");
            // Starts the shared playlist at currentIndex with a start time of 0 milliseconds.
            this.player.loadPlaylist(AppGlobals.youtubePlaylistId, currentIndex, 0);
        }
    }

    /**
     * Every callback is empty; the listener is attached but reacts to nothing.
     */
    private YouTubePlayer.PlayerStateChangeListener stateListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoaded(String playerState) {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {

        }

        @Override
        public void onVideoEnded() {

        }
    };

    /**
     * Every callback is empty, like those in stateListener.
     */
    private YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean arg0) {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onSeekTo(int arg0) {

        }

        @Override
        public void onStopped() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1, from onInitializationFailure, triggers a retry; the dialog opened in
        // onCreate uses code 0 and is not retried here.
        if (requestCode == 1) {
            // Retry initialization if user performed a recovery action
            playerView.initialize(apiKey, this);
        }
    }

    private void setupHeader(String title) {

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoListActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ImageView shareBtn = (ImageView) findViewById(R.id.share);
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link is built from whichever video was last loaded or tapped.
                String shareText = "Now you can watch Vrat Katha videos from this link :\n" + "https://www.youtube.com/watch?v=" + selectedVideoId;
                AppHelper.shareText(VideoListActivity.this, shareText);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; isFullscreen becomes true only through the
        // listener set after player is assigned.
        if (isFullscreen) {
            player.setFullscreen(false);
        } else {
            VideoListActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        // The receiver is only registered while the activity is in the foreground, so a broadcast
        // sent while it is stopped is not delivered; a list not yet shown is read from the table.
        registerReceiver(downloadReceiver, downloadFilter);
        // onReceive ignores its intent, so passing null just reruns the reload for rows already in
        // the table.
        if (videoAdapter == null && videoStore != null && videoStore.countRows(SongDatabase.tableName) > 0)
            downloadReceiver.onReceive(this, null);
        super.onResume();
        try {
            // Pauses the shared media player so its audio does not play over the videos; the catch
            // covers a player that was never set.
            if (AppGlobals.mediaPlayer.isPlaying()) {
                AppGlobals.mediaPlayer.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume.
        unregisterReceiver(downloadReceiver);
        super.onStop();
    }

}
