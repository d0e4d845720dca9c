/*
 * Checks the photo screens in the order they are used: PhotoGallery lists albums,
 * PhotoGalleryGridList shows one album's photos, and PhotoGalleryGridListPager pages through them.
 * openPager launches the grid for album 1, taps a cell and launches the pager with the intent that
 * tap started, so the pager opens at the tapped photo. The shared AppGlobals fields albumPhotos
 * and cachedBitmap are read to check what the grid loaded and whether the shown image is ready.
 */
package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvodex.other.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends AppTestBase {

    /** Opens album 1 from its grid at the tapped photo, as the grid does. */
    private PhotoGalleryGridListPager openPager(int position) throws Exception {
        // The album is picked by the panoramaId extra and titled by Title; cells can be tapped
        // only once the adapter is set, so that is waited for.
        GridView grid = launch(PhotoGalleryGridList.class, new Intent(app, PhotoGalleryGridList.class)
                .putExtra("Title", "Ekadashi Vrat").putExtra("panoramaId", "1")).findViewById(R.id.photogridlist);
        DeviceHost.waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(row(grid, position), position, 0);
        return launch(PhotoGalleryGridListPager.class, shadowOf(app).getNextStartedActivity());
    }

    /**
     * The counter reads position/total, with the position counted from 1.
     */
    private static String counter(PhotoGalleryGridListPager pager) {
        return ((TextView) pager.findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void galleryListsAlbumsWithPicturesAndAnAdRow() throws Exception {
        ListView list = launch(PhotoGallery.class, null).findViewById(R.id.photogridlist);
        DeviceHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        assertEquals("Yes", PhotoGallery.photoList.get(7).getIsAd());
        // Exactly one log line under the NativeAd tag is written for the list.
        assertEquals(1, ShadowLog.getLogsForTag("NativeAd").size());
        View album = row(list, 0);
        assertEquals("Ekadashi Vrat", ((TextView) album.findViewById(R.id.title)).getText().toString());
        // The album picture becomes visible only after it loads, so the check waits for it.
        DeviceHost.waitFor(() -> album.findViewById(R.id.eventpic).getVisibility() == View.VISIBLE);

        album.findViewById(R.id.imageLayout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoGalleryGridList.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("panoramaId"));
        assertEquals("Ekadashi Vrat", opened.getStringExtra("Title"));
    }

    @Test
    public void aGalleryRecreatedWhileLoadingListsEachAlbumOnce() throws Exception {
        // The paused executor holds the gallery's background work until runAll, so the recreate
        // happens mid-load; running the held work must still leave 15 entries, with no album
        // listed twice.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<PhotoGallery> gallery = Robolectric.buildActivity(PhotoGallery.class).setup();
        gallery.recreate();
        background.runAll();
        ListView list = gallery.get().findViewById(R.id.photogridlist);
        DeviceHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        assertEquals(15, PhotoGallery.photoList.size());
    }

    @Test
    public void albumGridShowsItsPhotosAndOpensThePagerAtTheTappedOne() throws Exception {
        PhotoGalleryGridListPager pager = openPager(2);
        assertEquals(4, AppGlobals.albumPhotos.getLabels().size());
        // The values hold the photo file names in grid order, so index 2 is photo103.jpg, the
        // tapped photo, shown as 3/4.
        assertEquals("photo103.jpg", AppGlobals.albumPhotos.getValues().get(2));
        assertEquals("Ekadashi Vrat", ((TextView) pager.findViewById(R.id.title)).getText().toString());
        assertEquals("3/4", counter(pager));
    }

    @Test
    public void arrowsAndCounterStopAtTheFirstAndLastPhoto() throws Exception {
        PhotoGalleryGridListPager pager = openPager(2);
        View left = pager.findViewById(R.id.left);
        View right = pager.findViewById(R.id.right);
        assertTrue(left.isEnabled() && right.isEnabled());

        // From 3/4 one step right reaches 4/4, where the right arrow is disabled and dimmed to 0.6
        // alpha, and a further tap changes nothing.
        right.performClick();
        assertEquals("4/4", counter(pager));
        assertFalse(right.isEnabled());
        assertEquals(0.6f, right.getAlpha(), 0.001);
        right.performClick();
        assertEquals("4/4", counter(pager));

        // Opening at the first photo disables the left arrow; one step right re-enables it.
        pager = openPager(0);
        left = pager.findViewById(R.id.left);
        assertEquals("1/4", counter(pager));
        assertFalse(left.isEnabled());
        left.performClick();
        assertEquals("1/4", counter(pager));
        pager.findViewById(R.id.right).performClick();
        assertEquals("2/4", counter(pager));
        assertTrue(left.isEnabled());
    }

    @Test
    public void shareSendsTheAppUntilTheImageIsLoadedThenTheShownImage() throws Exception {
        PhotoGalleryGridListPager pager = openPager(0);
        pager.findViewById(R.id.right).performClick();
        pager.findViewById(R.id.share).performClick();
        // Before the shown image is cached, share sends a text with the app's store id instead of
        // a picture.
        assertTrue(chosen(pager).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dorvodex.vratkatha"));

        // Once cachedBitmap[0] holds the image, share sends it as a stream; the chooser starts
        // later, so the check waits for it.
        DeviceHost.waitFor(() -> AppGlobals.cachedBitmap[0] != null);
        pager.findViewById(R.id.share).performClick();
        DeviceHost.waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        Uri image = chosen(pager).getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is photo102.jpg because the earlier right tap moved from the first photo to
        // the second.
        assertEquals("photo102.jpg", image.getLastPathSegment());
    }

    @Test
    public void bannerOpensTheStorePageOfItsApp() throws Exception {
        PhotoGalleryGridListPager pager = openPager(0);
        ((ViewFlipper) pager.findViewById(R.id.flipper)).getChildAt(1).performClick();
        // The second banner in the flipper opens the store page for appPackages[1], the package at
        // the same index.
        Intent store = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + AppGlobals.appPackages[1], store.getDataString());
    }

    @Test
    public void galleryOfflineShowsTheEmptyTextAndAToast() {
        goOffline();
        PhotoGallery gallery = launch(PhotoGallery.class, null);
        // Offline, the gallery shows its empty-list text and a toast.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.nolist).getVisibility());
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
    }
}
