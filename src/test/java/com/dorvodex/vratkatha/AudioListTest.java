/*
 * Drives the audio list screen through Robolectric. Each test fills or changes the song table,
 * launches AudioListActivity and waits until its static audioItems list holds the expected rows.
 * It then taps rows, buttons and the play dialog, and checks toasts, saved files, database flags
 * and the shared media player. The activity's static lists (audioItems, allAudioItems,
 * searchResults) and AudioDownloadAdapter.mediaPlayer are read directly. A download completes only
 * after DeviceHost.waitFor has run the started services and the main looper, so checks after a
 * download tap wait for a toast rather than asserting at once.
 */
package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvodex.adapters.AudioDownloadAdapter;
import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.AudioItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class AudioListTest extends AppTestBase {

    /**
     * Launches the list and blocks until audioItems holds 18 entries, the 16 songs plus two ad
     * rows; a caller that read the list before this would see it unfilled.
     */
    private AudioListActivity openList() throws Exception {
        AudioListActivity list = launch(AudioListActivity.class, null);
        DeviceHost.waitFor(() -> AudioListActivity.audioItems.size() == 18);
        return list;
    }

    /**
     * Reads the string tag on a row's download view, which the tests expect to be "Play" for a
     * song whose file is present and "Download" otherwise.
     */
    private static String tag(ListView list, int position) {
        return (String) row(list, position).findViewById(R.id.download).getTag();
    }

    @Test
    public void listsEverySongWithItsFileStatusAndAdRows() throws Exception {
        loadSongs();
        // A file at Mangalvar's stored size makes it count as downloaded, so it is listed first:
        // row 0 shows Play while row 1, Somvar, still shows Download.
        songFile("Mangalvar Vrat Katha", 6192);
        ListView list = openList().findViewById(R.id.list);

        assertEquals(18, list.getAdapter().getCount());
        assertEquals("Mangalvar Vrat Katha", AudioListActivity.audioItems.get(0).getTitle());
        assertEquals("Play", tag(list, 0));
        assertEquals("Somvar Vrat Katha", ((TextView) row(list, 1).findViewById(R.id.filename)).getText().toString());
        assertEquals("Download", tag(list, 1));
        // Ad rows sit at positions 7 and 15: seven songs, an ad, seven songs, an ad, then two
        // songs, giving 16 + 2 = 18 rows.
        for (int i = 0; i < 18; i++)
            assertEquals("row " + i, i == 7 || i == 15 ? "Yes" : "No", AudioListActivity.audioItems.get(i).getStatus());
        assertNotNull(row(list, 7).findViewById(R.id.nativeTitle));
        // allAudioItems keeps only the songs, so it has 16 entries against the adapter's 18.
        assertEquals(16, AudioListActivity.allAudioItems.size());
    }

    @Test
    public void aFileOfTheStoredSizeCountsAndAnotherSizeIsDeleted() throws Exception {
        loadSongs();
        // Somvar is written at its stored size of 4176 bytes and Budhvar at 100 bytes, which
        // matches no stored size, so opening the list deletes the Budhvar file and flags only
        // Somvar with "1".
        songFile("Somvar Vrat Katha", 4176);
        File partial = songFile("Budhvar Vrat Katha", 100);
        openList();

        assertFalse(partial.exists());
        SongDatabase database = new SongDatabase(app);
        for (AudioItem song : database.getSongListings())
            assertEquals(song.getTitle(), song.getTitle().equals("Somvar Vrat Katha") ? "1" : "0", song.getDownloadFlag());
    }

    @Test
    public void searchMatchesTitlesIgnoringCaseAndCancelBringsTheListBack() throws Exception {
        loadSongs();
        AudioListActivity activity = openList();
        ListView list = activity.findViewById(R.id.list);
        EditText search = activity.findViewById(R.id.searchTextView);

        // Matching ignores case, so "VRAT" finds the 10 titles containing "vrat"; the results
        // carry no ad rows, as every status is "No".
        search.setText("VRAT");
        assertEquals(10, list.getAdapter().getCount());
        for (AudioItem item : AudioListActivity.searchResults)
            assertEquals("No", item.getStatus());
        search.setText("ekadashi");
        assertEquals(1, list.getAdapter().getCount());
        // A search hit carries every field of its song: id, file name, size, Hindi lyrics and
        // download flag are all checked here.
        AudioItem found = AudioListActivity.searchResults.get(0);
        assertEquals("8", found.getAudioId());
        assertEquals("vratkatha08.mp3", found.getAudioUrl());
        assertEquals("6192", found.getFileSize());
        assertEquals("एकादशी व्रत कथा। विष्णु जी की जय।", found.getHindiLyrics());
        assertEquals("0", found.getDownloadFlag());

        // Text of only spaces counts as no search and restores all 18 rows.
        search.setText("   ");
        assertEquals(18, list.getAdapter().getCount());
        search.setText("mangal");
        // Cancel clears the search box and brings back the full 18-row list even while a filter is
        // active.
        activity.findViewById(R.id.cancel).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(18, list.getAdapter().getCount());
    }

    @Test
    public void aSearchedSongDownloadsItself() throws Exception {
        loadSongs();
        AudioListActivity activity = openList();
        ListView list = activity.findViewById(R.id.list);
        ((EditText) activity.findViewById(R.id.searchTextView)).setText("guruvar");
        // Tapping anywhere on the row of a song that is not yet downloaded starts its download;
        // row 0 is Guruvar because the search left one result.
        row(list, 0).performClick();
        DeviceHost.waitFor(() -> "Audio File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4176, saved("Guruvar Vrat Katha").length());
        assertEquals("Play", tag(list, 0));
        // Only one song gets the flag "1" in the table, so the download went to the searched song
        // and not to row 0 of the full list.
        assertEquals(1, new SongDatabase(app).getSongListings().stream().filter(s -> s.getDownloadFlag().equals("1")).count());
    }

    @Test
    public void downloadingASongSavesItAndTurnsItsRowToPlay() throws Exception {
        loadSongs();
        ListView list = openList().findViewById(R.id.list);
        // Position 8 is the first song after the ad row at 7, so it maps to index 7 of
        // allAudioItems, which the flag checks below rely on.
        assertEquals("Ekadashi Vrat Katha", AudioListActivity.audioItems.get(8).getTitle());

        row(list, 8).findViewById(R.id.download).performClick();
        // A progress dialog shows while the download runs; the toast then marks its end.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DeviceHost.waitFor(() -> "Audio File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6192, saved("Ekadashi Vrat Katha").length());
        assertEquals("Play", tag(list, 8));
        assertEquals("1", AudioListActivity.allAudioItems.get(7).getDownloadFlag());
        assertEquals("0", AudioListActivity.allAudioItems.get(6).getDownloadFlag());
        // After its download the table lists Ekadashi first, the same downloaded-first order the
        // list uses.
        assertEquals("Ekadashi Vrat Katha", new SongDatabase(app).getSongListings().get(0).getTitle());
    }

    @Test
    public void downloadErrorsAreToldToTheUser() throws Exception {
        loadSongs();
        ListView list = openList().findViewById(R.id.list);
        assertEquals("Purnima Vrat Katha", AudioListActivity.audioItems.get(17).getTitle());

        // Purnima, the last row, ends its download attempt with the "File Not Exist" toast.
        row(list, 17).performClick();
        DeviceHost.waitFor(() -> "File Not Exist".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 0).performClick();
        // A second tap before the first download finishes is refused at once with a toast, so this
        // check needs no waiting.
        row(list, 1).performClick();
        assertEquals("Wait For Previous download to complete", ShadowToast.getTextOfLatestToast());
        DeviceHost.waitFor(() -> "Audio File Downloaded".equals(ShadowToast.getTextOfLatestToast()));

        goOffline();
        row(list, 2).performClick();
        // Offline, a tap is answered with a toast straight away, so no waitFor is needed.
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppingADownloadReleasesTheWakeLock() throws Exception {
        loadSongs();
        row(openList().findViewById(R.id.list), 1).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DeviceHost.waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * No songs are loaded, so the table is empty and the offline launch shows the toast with no
     * progress dialog; typing in the search box afterwards has no assertion and passes if nothing
     * throws.
     */
    @Test
    public void anEmptyTableOfflineIsToldToTheUser() throws Exception {
        goOffline();
        AudioListActivity activity = launch(AudioListActivity.class, null);
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) activity.findViewById(R.id.searchTextView)).setText("vrat");
    }

    /** The play dialog of the tapped row, with songs 1 and 2 downloaded. */
    private Dialog openPlayDialog(int position) throws Exception {
        // Both files are at their stored sizes, so Somvar and Mangalvar are the two downloaded
        // songs at rows 0 and 1, and the dialog's next and previous move between them.
        loadSongs();
        songFile("Somvar Vrat Katha", 4176);
        songFile("Mangalvar Vrat Katha", 6192);
        row(openList().findViewById(R.id.list), position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void playDialogPlaysWithLyricsControlsAndTimes() throws Exception {
        Dialog dialog = openPlayDialog(0);
        TextView title = dialog.findViewById(R.id.filename);
        TextView lyrics = dialog.findViewById(R.id.lyrics_text);
        TextView language = dialog.findViewById(R.id.switch_lyrics);
        ImageView play = dialog.findViewById(R.id.play_button);
        assertTrue(dialog.isShowing());
        assertEquals("Somvar Vrat Katha", title.getText().toString());
        assertEquals("सोमवार व्रत कथा। शिव जी की कृपा से सब मंगल हो।", lyrics.getText().toString());
        // The media info set in DeviceHost gives every sound 65000 ms, shown as 1:05 (65 s = 1 min
        // 5 s) and used as the seek bar's maximum.
        assertEquals("1:05", ((TextView) dialog.findViewById(R.id.totalTime)).getText().toString());
        assertEquals(65000, ((SeekBar) dialog.findViewById(R.id.seek_bar)).getMax());
        assertTrue(AudioDownloadAdapter.mediaPlayer.isPlaying());
        // The footer logo hides some time after the dialog opens, so the check waits for it.
        DeviceHost.waitFor(() -> dialog.findViewById(R.id.footer_logo).getVisibility() == View.GONE);

        // The language switch swaps the lyrics to English, and its own label no longer mentions
        // Hindi.
        language.performClick();
        assertEquals("Monday fast story. By Shiva's grace all is well.", lyrics.getText().toString());
        assertFalse(language.getText().toString().contains("Hindi"));
        // Tapping play while playing pauses the player and sets the button background to the play
        // drawable.
        play.performClick();
        assertFalse(AudioDownloadAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());

        // Next keeps the chosen language, so Mangalvar's lyrics appear in English.
        dialog.findViewById(R.id.next).performClick();
        assertEquals("Mangalvar Vrat Katha", title.getText().toString());
        assertEquals("Tuesday fast story. May Hanuman protect all.", lyrics.getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and leaves the shared player stopped rather than released.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(AudioDownloadAdapter.mediaPlayer).getState());
    }

    @Test
    public void aTitleWithinAnotherPlaysItsOwnFileAndTheEarlierPlayerIsReleased() throws Exception {
        loadSongs();
        ContentValues title = new ContentValues();
        title.put("title", "Vrat Katha");
        // Song 2 is renamed to "Vrat Katha", a title that lies inside "Somvar Vrat Katha", and
        // both get files of their stored sizes.
        new SongDatabase(app).getWritableDatabase().update(SongDatabase.tableName, title, "lyricsId=?", new String[]{"2"});
        songFile("Somvar Vrat Katha", 4176);
        songFile("Vrat Katha", 6192);
        ListView list = openList().findViewById(R.id.list);
        row(list, 0).performClick();
        MediaPlayer first = AudioDownloadAdapter.mediaPlayer;
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        row(list, 1).performClick();
        assertEquals("Vrat Katha", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filename)).getText().toString());
        // Opening the second song shows its own title and releases the first player, leaving it in
        // the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void nextWrapsAfterTheLastTrackAndPreviousStaysOnTheFirst() throws Exception {
        Dialog dialog = openPlayDialog(1);
        TextView title = dialog.findViewById(R.id.filename);
        assertEquals("Mangalvar Vrat Katha", title.getText().toString());

        // From Mangalvar, the second of the two downloaded songs, next wraps to Somvar; previous
        // on Somvar stays put and playback continues.
        dialog.findViewById(R.id.next).performClick();
        assertEquals("Somvar Vrat Katha", title.getText().toString());
        dialog.findViewById(R.id.previous).performClick();
        assertEquals("Somvar Vrat Katha", title.getText().toString());
        assertTrue(AudioDownloadAdapter.mediaPlayer.isPlaying());
    }
}
