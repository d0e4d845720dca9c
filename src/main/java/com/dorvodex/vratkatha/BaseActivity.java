/*
 * Base screen that ties background music to the screen lifecycle through AppHelper: music is
 * resumed in onResume and asked to stop in onPause, onStop and onDestroy. In onStop, when
 * AppHelper reports the app in the background, DownloadDataService is started, so leaving the app
 * also triggers a data download.
 */
package com.dorvodex.vratkatha;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.dorvodex.other.AppHelper;
import com.dorvodex.other.DownloadDataService;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.d("AppStatus", "in Resume");
            // A failure to resume is logged and ignored, so the screen still resumes normally.
            AppHelper.resumeMusic(getApplicationContext());
        }catch (Exception e){
            Log.d("Exception in BaseAct","Playing Media");
        }
    }

    @Override
    protected void onPause() {
        Log.d("AppStatus", "in Pause");
        AppHelper.stopMusicInBackground(BaseActivity.this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("AppStatus", "in Stop");
        AppHelper.stopMusicInBackground(BaseActivity.this);
        try {
            if (AppHelper.isAppInBackground(getApplicationContext())) {
                Log.d("Application ", "Background ");

                startService(new Intent(this,DownloadDataService.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("AppStatus", "in Destroy");
        AppHelper.stopMusicInBackground(BaseActivity.this);
        super.onDestroy();
    }
}
