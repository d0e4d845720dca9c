package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.SongListBundle;
import com.dorvodex.network.AppConnectApi;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.DownloadDataService;
import com.dorvodex.other.UpdateDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void emptyTableIsFilledBehindTheDialog() throws Exception {
        launch(DashboardActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DeviceHost.waitFor(() -> !dialog.isShowing());
        SongDatabase database = new SongDatabase(app);
        assertEquals(16, database.countRows(SongDatabase.tableName));
        assertEquals("Somvar Vrat Katha", database.getSongListings().get(0).getTitle());
        assertEquals("4176", database.getSongListings().get(0).getFileSize());
    }

    @Test
    public void storedSongsAreRefreshedOnStart() throws Exception {
        loadSongs();
        SongDatabase database = new SongDatabase(app);
        ContentValues stale = new ContentValues();
        stale.put("title", "Old Title");
        database.getWritableDatabase().update(SongDatabase.tableName, stale, "lyricsId=?", new String[]{"3"});

        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(UpdateDataService.class.getName(), started.getComponent().getClassName());
        DeviceHost.waitFor(() -> database.getLyricsIds() != null
                && database.getSongItems().get(2).getTitle().equals("Budhvar Vrat Katha"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSongBatchAddsTheSongsThatTheTableLacks() {
        List<String> one = Collections.singletonList("7");
        SongListBundle batch = new SongListBundle();
        batch.setLyricsIds(one);
        batch.setTitles(one);
        batch.setHindiLyrics(one);
        batch.setEnglishLyrics(one);
        batch.setAudioNames(one);
        batch.setSizes(one);
        batch.setVideoNames(one);
        batch.setVideoIndexes(one);
        batch.setAudioImages(one);
        batch.setIsLyrics(one);
        SongDatabase database = new SongDatabase(app);
        database.insertSongBatch(batch);
        assertEquals(one, database.getLyricsIds());
    }

    @Test
    public void aDownloadThatEndsInTheBackgroundStillClosesTheDialog() throws Exception {
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dashboard.pause().stop();
        DeviceHost.waitFor(() -> !dialog.isShowing());
        dashboard.restart().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void goingToTheBackgroundAddsMissingSongs() throws Exception {
        loadSongs();
        SongDatabase database = new SongDatabase(app);
        database.getWritableDatabase().delete(SongDatabase.tableName, "lyricsId>?", new String[]{"12"});
        ActivityController<LyricsViewActivity> screen = Robolectric.buildActivity(LyricsViewActivity.class).setup();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        screen.pause().stop();
        assertEquals(DownloadDataService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        DeviceHost.waitFor(() -> database.countRows(SongDatabase.tableName) == 16);
    }

    @Test
    public void dialogClosesAlsoWhenTheFetchFails() throws Exception {
        String songListUrl = AppGlobals.songListUrl;
        AppGlobals.songListUrl = "http://media.example/aartiSangrah/api/missing.php";
        try {
            launch(DashboardActivity.class, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            DeviceHost.waitFor(() -> !dialog.isShowing());
            assertEquals(0, new SongDatabase(app).countRows(SongDatabase.tableName));
        } finally {
            AppGlobals.songListUrl = songListUrl;
        }
    }

    @Test
    public void aFailedRequestGivesNoTextOfTheOneBefore() {
        AppConnectApi api = new AppConnectApi();
        assertTrue(api.fetchJson(AppGlobals.songListUrl).startsWith("[{"));
        assertEquals("", api.fetchJson("http://media.example:1/aartiSangrah/api/getSongs.php"));
    }

    @Test
    public void dashboardSendsTheDeviceDetails() throws Exception {
        int before = appConnectForms().length;
        launch(DashboardActivity.class, null);
        DeviceHost.waitFor(() -> appConnectForms().length > before);
        String form = appConnectForms()[before];
        assertTrue(form, form.startsWith("ID="));
        assertTrue(form, form.contains("&Date_Time=") && form.contains("&AppName=VratKatha App"));
    }

    /** What the stub server's app-connect page has received so far, one form a line. */
    private static String[] appConnectForms() {
        try (InputStream in = new URL("http://appconnect.example/mobileapp/sestore/SEAppConnect.php").openStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new String[0] : text.split("\n");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
