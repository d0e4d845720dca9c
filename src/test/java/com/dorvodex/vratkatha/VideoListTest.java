package com.dorvodex.vratkatha;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VideoListTest extends AppTestBase {

    private static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    @Test
    public void aTapPlaysThePlaylistFromThatVideoAndShareSendsItsLink() throws Exception {
        loadSongs();
        VideoListActivity activity = launch(VideoListActivity.class, null);
        ListView list = activity.findViewById(R.id.list);
        YouTubePlayerView player = activity.findViewById(R.id.youtube_view);
        assertEquals(16, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("Playing playlist PLvratkatha, video 1", player.getText().toString());

        tap(list, 2);
        assertEquals("Playing playlist PLvratkatha, video 3", player.getText().toString());
        activity.findViewById(R.id.share).performClick();
        Intent shared = chosen(activity);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.youtube.com/watch?v=vk03video"));
    }

    @Test
    public void aSearchedVideoPlaysItsOwnIndex() throws Exception {
        loadSongs();
        VideoListActivity activity = launch(VideoListActivity.class, null);
        ListView list = activity.findViewById(R.id.list);
        EditText search = activity.findViewById(R.id.searchTextView);

        search.setText("SHANIVAR");
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        assertEquals("Playing playlist PLvratkatha, video 6", ((YouTubePlayerView) activity.findViewById(R.id.youtube_view)).getText().toString());
        search.setText("");
        assertEquals(16, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyTableIsListedOnceTheDownloadCompletes() throws Exception {
        VideoListActivity activity = launch(VideoListActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) activity.findViewById(R.id.searchTextView)).setText("vrat");
        DeviceHost.waitFor(() -> !dialog.isShowing());
        assertEquals(16, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.youtube_view).getVisibility());
    }

    @Test
    public void offlineShowsTheEmptyTextAndAToast() throws Exception {
        loadSongs();
        goOffline();
        VideoListActivity activity = launch(VideoListActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nolist).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
    }
}
