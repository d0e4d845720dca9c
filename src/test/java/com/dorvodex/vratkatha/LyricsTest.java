/*
 * Checks the lyrics screens: LyricsListActivity, whose static allLyrics list the tests read once
 * DeviceHost.waitFor has let it fill, and LyricsViewActivity, which gets a title and the Hindi and
 * English texts as intent extras. Tapping a list row starts the view with those extras, and the
 * view switches between the two texts and shares whichever one is shown.
 */
package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvodex.database.SongDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LyricsTest extends AppTestBase {

    /**
     * Waits until allLyrics holds 14 entries, one of them the ad row at position 7.
     */
    private ListView openList() throws Exception {
        LyricsListActivity activity = launch(LyricsListActivity.class, null);
        DeviceHost.waitFor(() -> LyricsListActivity.allLyrics.size() == 14);
        return activity.findViewById(R.id.list);
    }

    @Test
    public void listsSongsWithLyricsAndATapOpensThem() throws Exception {
        loadSongs();
        ListView list = openList();
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Yes", LyricsListActivity.allLyrics.get(7).getIsAd());
        assertEquals("Shanivar Vrat Katha", ((TextView) row(list, 4).findViewById(R.id.filename)).getText().toString());

        // A tap passes the song's title and both lyric texts as the extras "Title", "hindiText"
        // and "englishText".
        row(list, 4).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LyricsViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Shanivar Vrat Katha", opened.getStringExtra("Title"));
        assertEquals("शनिवार व्रत कथा। शनि देव कष्ट हरें।", opened.getStringExtra("hindiText"));
        assertEquals("Saturday fast story. May Shani remove troubles.", opened.getStringExtra("englishText"));
    }

    @Test
    public void aSearchedLyricOpensWithItsOwnText() throws Exception {
        loadSongs();
        ListView list = openList();
        ((EditText) list.getRootView().findViewById(R.id.searchTextView)).setText("santoshi");
        // The single search result opens with its own lyrics, not those of row 0 in the unfiltered
        // list.
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("संतोषी माता कथा। माँ संतोष दें।", opened.getStringExtra("hindiText"));
        assertEquals("Santoshi Mata story. May the Mother give content.", opened.getStringExtra("englishText"));
    }

    @Test
    public void fewerThanEightSongsGetNoAdRow() throws Exception {
        loadSongs();
        // Deleting every song with lyricsId above 8 leaves fewer than eight lyric rows, so no ad
        // row is inserted and both the adapter and allLyrics hold 7.
        new SongDatabase(app).getWritableDatabase().delete(SongDatabase.tableName, "lyricsId>?", new String[]{"8"});
        ListView list = launch(LyricsListActivity.class, null).findViewById(R.id.list);
        // settle runs services and the looper for 200 ms so the load finishes before the counts
        // are read.
        DeviceHost.settle(200);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(7, LyricsListActivity.allLyrics.size());
    }

    @Test
    public void anEmptyTableOfflineIsToldToTheUser() throws Exception {
        goOffline();
        LyricsListActivity activity = launch(LyricsListActivity.class, null);
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.searchTextView)).setText("vrat");
    }

    @Test
    public void aListLeftDuringTheFirstDownloadIsShownOnReturn() throws Exception {
        // No songs are loaded, so the table fills from the stub server while the screen is
        // stopped; once all 16 rows exist and a short settle has passed, restarting and resuming
        // must show the 14-entry list.
        ActivityController<LyricsListActivity> screen = Robolectric.buildActivity(LyricsListActivity.class).setup();
        screen.pause().stop();
        DeviceHost.waitFor(() -> new SongDatabase(app).countRows(SongDatabase.tableName) == 16);
        DeviceHost.settle(100);
        screen.restart().resume();
        ListView list = screen.get().findViewById(R.id.list);
        DeviceHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14);
    }

    @Test
    public void lyricsViewSwitchesLanguageAndSharesTheShownText() throws Exception {
        LyricsViewActivity view = launch(LyricsViewActivity.class, new Intent(app, LyricsViewActivity.class)
                .putExtra("Title", "Somvar Vrat Katha").putExtra("hindiText", "हिन्दी").putExtra("englishText", "English"));
        TextView text = view.findViewById(R.id.lyricsText);
        TextView hindi = view.findViewById(R.id.hindiButton);
        TextView english = view.findViewById(R.id.englishButton);
        assertEquals("Somvar Vrat Katha", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("हिन्दी", text.getText().toString());

        // Selecting English shows the English text, paints its button black and resets the Hindi
        // button to the search-box colour.
        english.performClick();
        assertEquals("English", text.getText().toString());
        assertEquals(0xFF000000, ((ColorDrawable) english.getBackground()).getColor());
        assertEquals(view.getResources().getColor(R.color.colorSearchBox), ((ColorDrawable) hindi.getBackground()).getColor());
        // Share sends the text currently on screen, here the English one.
        view.findViewById(R.id.share).performClick();
        assertEquals("English", chosen(view).getStringExtra(Intent.EXTRA_TEXT));

        hindi.performClick();
        assertEquals("हिन्दी", text.getText().toString());
        assertEquals(0xFF000000, ((ColorDrawable) hindi.getBackground()).getColor());
    }

    @Test
    public void aBlankTitleFallsBackToTheAartiTitle() {
        // A title of only a space counts as blank, so the view shows the title_audio_aarti string.
        LyricsViewActivity view = launch(LyricsViewActivity.class, new Intent(app, LyricsViewActivity.class).putExtra("Title", " "));
        assertEquals(view.getString(R.string.title_audio_aarti), ((TextView) view.findViewById(R.id.title)).getText().toString());
    }
}
