package com.dorvodex.vratkatha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.dorvodex.database.SongDatabase;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.DownloadDataService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Each test starts on a fresh device with the stub server up and the app's shared state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.setUp();
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        AppGlobals.mediaPlayer = null;
        AppGlobals.interstitialAd = null;
        AppGlobals.adCounter = 0;
        AudioListActivity.searchResults = null;
        VideoListActivity.videos = null;
        VideoListActivity.videoAdapter = null;
        AudioListActivity.audioAdapter = null;
        LyricsListActivity.lyricsAdapter = null;
    }

    /** Fills the song table from the stub server, as the app does through DownloadDataService. */
    void loadSongs() throws Exception {
        SongDatabase database = new SongDatabase(app);
        database.countRows(SongDatabase.tableName);
        app.startService(new Intent(app, DownloadDataService.class));
        DeviceHost.waitFor(() -> database.countRows(SongDatabase.tableName) == 16);
    }

    void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A song's file in the app's download folder. */
    static File saved(String title) {
        return new File(Environment.getExternalStorageDirectory(), "VratKatha/" + title);
    }

    /** Writes a song's file of the given size. */
    static File songFile(String title, int size) throws IOException {
        File file = saved(title);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row that the list's adapter makes for a position. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
