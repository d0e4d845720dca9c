package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dorvodex.other.AppGlobals;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

public class AdsAndBackTest extends AppTestBase {

    private ListView openLyrics() throws Exception {
        ListView list = launch(LyricsListActivity.class, null).findViewById(R.id.list);
        DeviceHost.settle(100);
        return list;
    }

    @Test
    public void interstitialShowsOnEveryThirdCountedTapAndReloadsWhenClosed() throws Exception {
        loadSongs();
        launch(DashboardActivity.class, null);
        DeviceHost.waitFor(() -> AppGlobals.interstitialAd.isLoaded());
        ListView list = openLyrics();

        row(list, 0).performClick();
        row(list, 1).performClick();
        assertEquals(2, AppGlobals.adCounter);
        assertTrue(AppGlobals.interstitialAd.isLoaded());
        row(list, 2).performClick();
        assertFalse(AppGlobals.interstitialAd.isLoaded());
        DeviceHost.waitFor(() -> AppGlobals.interstitialAd.isLoaded());
    }

    @Test
    public void purchasedAccountGetsNoInterstitial() throws Exception {
        loadSongs();
        app.getSharedPreferences("CheckAccount", Context.MODE_PRIVATE).edit().putString("account_type", "1").commit();
        launch(DashboardActivity.class, null);
        ListView list = openLyrics();
        for (int i = 0; i < 3; i++)
            row(list, i).performClick();
        assertEquals(3, AppGlobals.adCounter);
        assertNull(AppGlobals.interstitialAd);
    }

    @Test
    public void backOnTheDashboardLeavesTheAppAndElsewhereSlidesBack() throws Exception {
        loadSongs();
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            dashboard.onBackPressed();
        } finally {
            System.setSecurityManager(before);
        }
        Intent home = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dashboard.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        MoreActivity more = launch(MoreActivity.class, null);
        more.onBackPressed();
        assertTrue(more.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(more).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(more).getPendingTransitionExitAnimationResourceId());
    }
}
