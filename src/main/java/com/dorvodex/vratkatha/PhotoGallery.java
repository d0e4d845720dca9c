/*
 * Loads a list of panorama albums from a JSON feed in the background, shows it in a list, then
 * requests native ads and splices them into the same list. onCreate starts LoadPhotosTask only
 * when the network is up. The task fills the static photoList off the UI thread, and its
 * onPostExecute builds the static photoAdapter, works out how many ads fit and requests them.
 * adListener then inserts ad items at fixed positions in photoList and refreshes photoAdapter,
 * relying on onPostExecute having already set itemCount and photoAdapter. The back key and the
 * back arrow both return to the dashboard.
 */
package com.dorvodex.vratkatha;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvodex.adapters.PhotoGalleryAdapter;
import com.dorvodex.model.NativeAdItem;
import com.dorvodex.model.TripleStringLists;
import com.dorvodex.network.AppConnectApi;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGallery extends BaseActivity {
    TextView titleView;
    Activity activity;

    ListView photoListView;
    TextView noListView;
    /**
     * Static and shared, so adListener and the adapter work on one list; it holds photo items and,
     * once ads arrive, ad items mixed in among them.
     */
    public static List<NativeAdItem> photoList;
    public static PhotoGalleryAdapter photoAdapter;

    NetworkChecker networkChecker;
    /**
     * Set to 1 when the last load parsed at least one entry, otherwise 0; written in
     * doInBackground and read in onPostExecute.
     */
    int status = 0;

    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    NativeAdDetails nativeAd = null;

    /**
     * Photos not yet covered by an ad slot; set to the photo count in onPostExecute and lowered by
     * adInterval - 1 for each inserted ad.
     */
    int itemCount = 0;
    int adsNumber = 0;
    /**
     * Ads land at indexes 7, 15, 23 and so on, so seven list items sit before each ad.
     */
    int adInterval = 8;
    boolean adsLoaded = false;

    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {

            // Starts at -1 so the first += adInterval gives index 7. With 20 photos, itemCount is
            // 20 and two ads are requested: the first goes to index 7 and leaves itemCount 13, the
            // second goes to 15 and leaves 6, so a third ad would be skipped because 6 < 8.
            int adPosition = -1;
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            for (int i = 0; i < ads.size(); i++) {
                nativeAd = ads.get(i);
                if (nativeAd != null) {
                    // Insert an ad after every (adInterval - 1) list items
                    if (itemCount >= adInterval) {
                        // An ad with neither a title nor a bitmap is not shown and does not use up
                        // a slot.
                        if ((nativeAd.getTitle() != null) || (nativeAd.getImageBitmap() != null)) {
                            adPosition += adInterval;
                            NativeAdItem item = new NativeAdItem(String.valueOf(nativeAd.getTitle()), nativeAd.getImageBitmap(), "Yes", nativeAd);
                            photoList.add(adPosition, item);
                            // An impression is reported only for ads actually placed in the list.
                            nativeAd.sendImpression(PhotoGallery.this);

                            itemCount -= (adInterval - 1);
                        }
                    }
                }
            }

            // The adapter is refreshed once after all inserts rather than once per ad.
            if (ads.size() > 0) {
                adsLoaded = true;
                photoAdapter.updateItems(photoList);
                Log.d("String OldSize in Ads", "" + photoList.size());
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    Context context = this;
    AppConnectApi jsonFetcher = new AppConnectApi();
    TripleStringLists photoData = new TripleStringLists();
    AsyncTask<Void, Void, Void> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_gallery);

        setupHeader();

        // A fresh list on every create. LoadPhotosTask only appends to the list of its own screen.
        photoList = new ArrayList<NativeAdItem>();
        photoListView = (ListView) findViewById(R.id.photogridlist);
        noListView = (TextView) findViewById(R.id.nolist);
        noListView.setVisibility(View.GONE);

        networkChecker = new NetworkChecker(context);
        if (networkChecker.isNetworkAvailable()) {
            // The handle is kept so onDestroy can cancel this load.
            loadTask = new PhotoGallery.LoadPhotosTask().execute();
        } else {
            AppHelper.showToast(context, "Internet Not Available");
            noListView.setVisibility(View.VISIBLE);
        }

        AppHelper.showAdBanner(this);

    }

    private void setupHeader() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("Photo Gallery");

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP reuses a dashboard already in the back stack and drops the activities
                // above it; onBackPressed does the same.
                Intent intent = new Intent(context, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Called right after finish so this slide animation replaces the default
                // transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ImageView about = (ImageView) findViewById(R.id.info);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openMoreActivity(PhotoGallery.this, false);
            }
        });
    }

    /** A load still running belongs to this screen, not to the one that a recreate makes. */
    @Override
    protected void onDestroy() {
        if (loadTask != null)
            loadTask.cancel(true);
        super.onDestroy();
    }

    /*  Called When the user clicking on Back key */

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Captures the list photoList points to when the task is built, so the background appends
         * go to that list even if photoList is reassigned later.
         */
        List<NativeAdItem> albums = photoList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Dismissing the dialog does not stop the task, and onPostExecute still runs.
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Detaches the old adapter so stale rows are not shown while loading.
            photoListView.setAdapter(null);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset so each run starts out as a failure until an entry is parsed.
            status = 0;
            try {
                String JsonUrl = AppGlobals.panoramaUrls[0];
                String jsonString = jsonFetcher.fetchJson(JsonUrl);

                JSONArray jsonArray = new JSONArray(jsonString);
                JSONObject jsonObject = new JSONObject();
                Log.d("JSON Length", String.valueOf(jsonArray.length()));
                // An empty array leaves status at 0, and onPostExecute then shows the no-list
                // text.
                if (jsonArray != null && jsonArray.length() > 0) {
                    status = 1;
                    for (int k = 0; k < jsonArray.length(); k++) {
                        jsonObject = jsonArray.getJSONObject(k);
                        String title = jsonObject.getString("title");
                        String panoramaPic = jsonObject.getString("panoramaPic");
                        String panoramaId = jsonObject.getString("panoramaId");
                        // "No" marks a photo entry; ad entries get "Yes" in onReceiveAd.
                        NativeAdItem item = new NativeAdItem(title, panoramaId, panoramaPic, null, "No", null);
                        albums.add(item);
                    }
                }
            } catch (JSONException e) {
                // If parsing fails partway through the array, status is already 1, so the entries
                // added before the bad one are still shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            if (status == 1) {
                noListView.setVisibility(View.GONE);
                activity = PhotoGallery.this;
                photoAdapter = new PhotoGalleryAdapter(activity, context, photoList);
                photoListView.setAdapter(photoAdapter);

                itemCount = photoList.size();
                // One ad per seven photos, rounded down: 20 photos ask for 2 ads, and 6 photos ask
                // for none.
                adsNumber = itemCount / (adInterval - 1);
                if (adsNumber > 0) {
                    NativeAdPreferences prefs = new NativeAdPreferences()
                            .setAdsNumber(adsNumber)
                            .setAutoBitmapDownload(true)
                            .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150);
                    // The ads arrive later through adListener.
                    startAppNativeAd.loadAd(prefs, adListener);
                }
            } else {
                noListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
