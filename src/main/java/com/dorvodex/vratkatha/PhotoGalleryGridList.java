/*
 * Shows the photos of one album in a grid and opens the pager when one is tapped. The album comes
 * from the "panoramaId" extra. LoadGridTask fetches that album's JSON list off the UI thread and
 * stores titles, picture names and ids as three parallel lists in gridData. onPostExecute binds
 * gridData to the grid, and the click handler passes the same gridData to the pager through
 * AppGlobals.albumPhotos.
 */
package com.dorvodex.vratkatha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvodex.adapters.PhotoGridAdapter;
import com.dorvodex.model.TripleStringLists;
import com.dorvodex.network.AppConnectApi;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryGridList extends BaseActivity {
    TextView titleView;
    TextView noListView;
    GridView gridView;
    NetworkChecker networkChecker;
    /**
     * Album title from the "Title" extra; it is shown in the header and passed on to the pager.
     */
    String title;

    int status = 0;
    /**
     * Kept if reading the extras throws before this is replaced.
     */
    String panoramaId = "0";

    Context context = this;
    AppConnectApi jsonFetcher = new AppConnectApi();
    /**
     * Three parallel lists for one album: names hold titles, values hold picture names and labels
     * hold ids, and index k in each list belongs to the same photo.
     */
    TripleStringLists gridData = new TripleStringLists();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_gallery_gridlist);

        try {
            title = getIntent().getStringExtra("Title");
            // getExtras() is null when the intent carries no extras; the exception is caught and
            // panoramaId stays "0".
            panoramaId = getIntent().getExtras().getString("panoramaId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupHeader(title);
        gridView = (GridView) findViewById(R.id.photogridlist);

        noListView = (TextView) findViewById(R.id.nolist);
        noListView.setVisibility(View.GONE);

        networkChecker = new NetworkChecker(context);
        if (networkChecker.isNetworkAvailable()) {
            // Without a network the task never runs, so the grid gets no adapter and shows
            // nothing.
            new PhotoGalleryGridList.LoadGridTask().execute();
        } else {
            AppHelper.showToast(context, "Internet Not Available");
            noListView.setVisibility(View.VISIBLE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The pager reads all photo data from AppGlobals.albumPhotos, so it must be set
                // before starting it. Only the title and the tapped position are passed. The
                // position indexes gridData's lists.
                AppGlobals.albumPhotos = gridData;
                Intent i = new Intent(PhotoGalleryGridList.this, PhotoGalleryGridListPager.class);
                i.putExtra("Title", String.valueOf(title));
                i.putExtra("Current Item Position", position);
                startActivity(i);
                PhotoGalleryGridList.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        AppHelper.showAdBanner(this);
    }

    private void setupHeader(String title) {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen and returns to whatever opened it, unlike the
                // list screen, which restarts the dashboard.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ImageView about = (ImageView) findViewById(R.id.info);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openMoreActivity(PhotoGalleryGridList.this, false);
            }
        });
    }


    /*  Called When the user clicking on Back key */

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public class LoadGridTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Same meaning as on the list screen: 1 once at least one photo has been parsed.
            status = 0;
            try {
                Log.d("Photo", AppGlobals.panoramaUrls[1] + panoramaId);
                // The base URL and the album id are passed separately; the log line above shows
                // them joined.
                String jsonString = jsonFetcher.fetchPanorama(AppGlobals.panoramaUrls[1], panoramaId);

                JSONArray jsonArray = new JSONArray(jsonString);
                JSONObject jsonObject = new JSONObject();
                // The lists are built locally and attached to gridData only after every entry has
                // parsed, so a failure partway leaves gridData unchanged even though status is
                // already 1.
                List<String> cName = new ArrayList<String>();
                List<String> cImage = new ArrayList<String>();
                List<String> cId = new ArrayList<String>();

                Log.d("JSON Length", String.valueOf(jsonArray.length()));
                if (jsonArray != null && jsonArray.length() > 0) {
                    status = 1;
                    for (int k = 0; k < jsonArray.length(); k++) {
                        jsonObject = jsonArray.getJSONObject(k);
                        cName.add(jsonObject.getString("title"));
                        cImage.add(jsonObject.getString("panoramaPic"));
                        cId.add(jsonObject.getString("panoramaId"));
                    }
                    gridData.setNames(cName);
                    gridData.setValues(cImage);
                    gridData.setLabels(cId);
                }
            } catch (JSONException e) {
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
                // A new adapter is made for each load, and the click handler reads this same
                // gridData instance.
                gridView.setAdapter(new PhotoGridAdapter(context, gridData));
            } else {
                noListView.setVisibility(View.VISIBLE);
            }
        }
    }

}
