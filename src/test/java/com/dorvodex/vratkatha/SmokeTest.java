package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.dorvodex.database.SongDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() throws Exception {
        DeviceHost.setUp();
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DeviceHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(16, new SongDatabase(a).countRows(SongDatabase.tableName));
    }
}
