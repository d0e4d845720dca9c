/*
 * Checks the More menu and the MoreInfo screen. Each tap goes through tap, which clicks a view and
 * returns the next activity the app started, so store links, share choosers and web pages are
 * compared by their intents. Offline taps are checked by the latest alert dialog's message
 * instead.
 */
package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvodex.other.AppGlobals;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MoreTest extends AppTestBase {

    /**
     * Returns null when the click started no activity, which the offline tests assert.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String offlineMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void moreMenuOpensReviewMoreAppsShareAndMoreInfo() {
        MoreActivity more = launch(MoreActivity.class, null);
        // Both store links use the market scheme with the app's own package.
        assertEquals("market://details?id=com.dorvodex.vratkatha&hl=en", tap(more, R.id.review).getDataString());
        assertEquals("market://search?q=pub:Dorvodex+Infotech+(P)+Ltd", tap(more, R.id.moreapp).getDataString());
        more.findViewById(R.id.share).performClick();
        assertTrue(chosen(more).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dorvodex.vratkatha"));
        assertEquals(MoreInfo.class.getName(), tap(more, R.id.moreinfo).getComponent().getClassName());
    }

    @Test
    public void storeLinksOfflineShowTheDialog() {
        goOffline();
        MoreActivity more = launch(MoreActivity.class, null);
        assertNull(tap(more, R.id.review));
        assertEquals("Internet Not Available", offlineMessage());
        // Reset so the second message is read from the dialog the next tap opens, not from the
        // first one.
        ShadowAlertDialog.reset();
        assertNull(tap(more, R.id.moreapp));
        assertEquals("Internet Not Available", offlineMessage());
    }

    @Test
    public void moreInfoSendsEmailRatesAndOpensSocialPagesInTheWebView() {
        MoreInfo info = launch(MoreInfo.class, null);
        info.findViewById(R.id.emailfeedback).performClick();
        Intent email = chosen(info);
        assertEquals("message/rfc822", email.getType());
        assertEquals("info@examplevendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("market://details?id=com.dorvodex.vratkatha&hl=en", tap(info, R.id.rateus).getDataString());
        assertEquals("market://details?id=com.dorvodex.vratkatha&hl=en", tap(info, R.id.review).getDataString());

        Intent page = tap(info, R.id.pinterest);
        assertEquals(MoreInfoWebView.class.getName(), page.getComponent().getClassName());
        // Launching the web view with the started intent shows the "Like Us" title and loads the
        // page the tap chose.
        MoreInfoWebView web = launch(MoreInfoWebView.class, page);
        assertEquals("Like Us", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.pinterest.com/examplevendor/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void moreInfoOfflineShowsTheDialogInsteadOfThePage() {
        goOffline();
        // The page URL is cleared first, so finding it still empty afterwards shows the offline
        // tap stored no page.
        AppGlobals.currentPageUrl = "";
        MoreInfo info = launch(MoreInfo.class, null);
        assertNull(tap(info, R.id.twitter));
        assertEquals("Internet Not Available", offlineMessage());
        assertEquals("", AppGlobals.currentPageUrl);
    }
}
