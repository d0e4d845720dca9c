/*
 * Checks the dashboard's background music, held in the shared AppGlobals.mediaPlayer. It plays
 * looping on resume, and the sound button toggles it and stores the choice in AppPreferences.
 * Phone calls, audio focus changes and the app going to the background pause it, and each check
 * reads the player's state right after the triggering call.
 */
package com.dorvodex.vratkatha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.Collections;

public class MusicTest extends AppTestBase {

    /**
     * Returns the resource id the view's drawable was made from, so R.drawable.vol and
     * R.drawable.mute can be told apart.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsOnResumeAndTheSoundButtonTogglesIt() throws Exception {
        loadSongs();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        ImageView sound = dashboard.get().findViewById(R.id.sound);
        assertTrue(AppGlobals.mediaPlayer.isPlaying());
        assertTrue(AppGlobals.mediaPlayer.isLooping());
        assertEquals(R.drawable.vol, icon(sound));

        // Muting pauses the player, shows the mute icon and saves music as disabled.
        sound.performClick();
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
        assertEquals(R.drawable.mute, icon(sound));
        assertFalse(AppPreferences.getInstance(app).isMusicEnabled());
        // With music disabled, a pause and resume does not start it again.
        dashboard.pause().resume();
        assertFalse(AppGlobals.mediaPlayer.isPlaying());

        sound.performClick();
        assertTrue(AppGlobals.mediaPlayer.isPlaying());
        assertEquals(R.drawable.vol, icon(sound));
        assertTrue(AppPreferences.getInstance(app).isMusicEnabled());

        // The app's process is reported as cached, a background state, and with that report
        // pausing the dashboard stops the music.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        dashboard.pause();
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
    }

    @Test
    public void disabledMusicStaysSilentUntilTheSoundButtonTurnsItOn() throws Exception {
        loadSongs();
        // The preference is turned off before launch, so the dashboard starts silent with the mute
        // icon.
        AppPreferences.getInstance(app).setMusicEnabled(false);
        DashboardActivity dashboard = launch(DashboardActivity.class, null);
        ImageView sound = dashboard.findViewById(R.id.sound);
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
        assertEquals(R.drawable.mute, icon(sound));

        sound.performClick();
        assertTrue(AppGlobals.mediaPlayer.isPlaying());
        assertEquals(R.drawable.vol, icon(sound));
        assertTrue(AppPreferences.getInstance(app).isMusicEnabled());
    }

    @Test
    public void aPhoneCallPausesTheMusicAndIdleResumesIt() throws Exception {
        loadSongs();
        launch(DashboardActivity.class, null);
        // The phone-state broadcast leads to a call-state listener being registered, which waitFor
        // waits for; the call states set below then drive the player.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        DeviceHost.waitFor(() -> shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener() != null);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing and off-hook pause the music; idle resumes it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AppGlobals.mediaPlayer.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
    }

    @Test
    public void losingAudioFocusPausesTheMusicAndGainResumesIt() throws Exception {
        loadSongs();
        launch(DashboardActivity.class, null);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        // The dashboard requests full audio focus; the listener it passed is called by hand to
        // simulate focus changes.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);

        // A transient loss pauses the music and a gain resumes it.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(AppGlobals.mediaPlayer.isPlaying());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(AppGlobals.mediaPlayer.isPlaying());
    }
}
