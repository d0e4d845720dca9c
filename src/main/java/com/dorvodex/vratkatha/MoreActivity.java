/*
 * Menu screen with four image buttons. The review button opens this app's store page when a
 * connection exists. The other three hand off to AppHelper to search the store or share the app,
 * or open MoreInfo with a slide animation. The header hides the info icon, and its back button
 * finishes with the reverse slide.
 */
package com.dorvodex.vratkatha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppHelper;

public class MoreActivity extends BaseActivity {
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // removes title bar
        setContentView(R.layout.more_activity);
        // Assigned before the listeners are attached; they read this field at click time, not when
        // they are created.
        context = this;
        setupHeader();

        ImageView lv_review = (ImageView) findViewById(R.id.review);
        ImageView lv_moreapp = (ImageView) findViewById(R.id.moreapp);
        ImageView lv_share = (ImageView) findViewById(R.id.share);
        ImageView lv_moreInfo = (ImageView) findViewById(R.id.moreinfo);

        lv_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each click rather than cached, so the result follows
                // the current network state.
                NetworkChecker nc = new NetworkChecker(context);

                if (nc.isConnected()) {
                    try {
                        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.dorvodex.vratkatha&hl=en"));
                        context.startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppHelper.showCustomDialog(context, "Internet Not Available");
                }
            }
        });

        lv_moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.openPlayStoreSearch(context);
            }
        });

        lv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.shareApp(context);
            }
        });

        lv_moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MoreActivity.this, MoreInfo.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        AppHelper.showAdBanner(this);
    }

    /**
     * Declared after onCreate but assigned at its start. The review listener's NetworkChecker and
     * startActivity both go through it.
     */
    Context context;

    private void setupHeader() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("More");

        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        ImageView infoView = (ImageView) findViewById(R.id.info);
        infoView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
