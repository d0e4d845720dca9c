package com.dorvodex.vratkatha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;

public class MoreInfo extends BaseActivity {

    LinearLayout emailFeedbackLayout, rateUsLayout, reviewLayout,moreAppsLayout,facebookLayout, twitterLayout,
            pinterestLayout, linkedinLayout, googlePlusLayout;
    /**
     * Created in onCreate. The listener fields below are built earlier, during construction, but
     * they only use it when clicked, after onCreate has run.
     */
    NetworkChecker networkChecker;
    Context context;
    TextView titleView;
    int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // removes title bar
        setContentView(R.layout.more_info);

        // Runs before context is assigned. It uses MoreInfo.this instead, so it does not depend on
        // context.
        setupHeader();

        context = this;
        networkChecker = new NetworkChecker(context);

        emailFeedbackLayout = (LinearLayout)findViewById(R.id.emailfeedback);
        rateUsLayout = (LinearLayout) findViewById(R.id.rateus);
        reviewLayout = (LinearLayout) findViewById(R.id.review);
        moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        pinterestLayout = (LinearLayout)findViewById(R.id.pinterest);
        linkedinLayout = (LinearLayout)findViewById(R.id.linkedin);
        googlePlusLayout = (LinearLayout)findViewById(R.id.googleplus);

        // The row is hidden but is still given moreAppsListener below, so making it visible again
        // is enough to restore it.
        moreAppsLayout.setVisibility(View.GONE);

        emailFeedbackLayout.setOnClickListener(emailListener);
        rateUsLayout.setOnClickListener(rateUsListener);
        reviewLayout.setOnClickListener(reviewListener);
        moreAppsLayout.setOnClickListener(moreAppsListener);
        facebookLayout.setOnClickListener(facebookListener);
        twitterLayout.setOnClickListener(twitterListener);
        pinterestLayout.setOnClickListener(pinterestListener);
        linkedinLayout.setOnClickListener(linkedinListener);
        googlePlusLayout.setOnClickListener(googlePlusListener);
        AppHelper.showAdBanner(this);
    }

    /**
     * Sends an ACTION_SEND mail Intent. EXTRA_EMAIL takes a String array of recipients, and the
     * message/rfc822 type limits the chooser to apps that accept that type. No connectivity check
     * is made here.
     */
    View.OnClickListener emailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@examplevendor.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "subject");
            i.putExtra(Intent.EXTRA_TEXT, "message");
            i.setType("message/rfc822");
            // createChooser shows the picker every time, even if the user has set a default app
            // for this kind of Intent.
            startActivity(Intent.createChooser(i, "Select Email client :"));
        }
    };

    View.OnClickListener rateUsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (networkChecker.isConnected()) {
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.dorvodex.vratkatha&hl=en"));
                    startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppHelper.showCustomDialog(context, "Internet Not Available");
            }
        }
    };

    /**
     * Opens the same store page as rateUsListener.
     */
    View.OnClickListener reviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (networkChecker.isConnected()) {
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=com.dorvodex.vratkatha&hl=en"));
                    startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppHelper.showCustomDialog(context, "Internet Not Available");
            }
        }
    };

    View.OnClickListener moreAppsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Searches the store by publisher instead of opening a single app's page.
            if (networkChecker.isConnected()) {
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=pub:Dorvodex+Infotech+(P)+Ltd"));
                    startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppHelper.showCustomDialog(context, "Internet Not Available");
            }
        }
    };

    View.OnClickListener facebookListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // MoreInfoWebView is given its page through AppGlobals. currentPageUrl carries the
            // URL and currentAudioPath is cleared. Here the globals are written even when offline;
            // the listeners below write them only when connected.
            AppGlobals.currentTitle = "Like Us";
            AppGlobals.currentAudioPath = "";
            AppGlobals.currentPageUrl = "https://www.facebook.com/examplevendor";

            if (networkChecker.isConnected()) {
                Intent i = new Intent(context, MoreInfoWebView.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else
                AppHelper.showCustomDialog(context, "Internet Not Available");

        }
    };

    /**
     * Offline clicks on this row and the three after it leave AppGlobals untouched, so values
     * written by an earlier row stay in place.
     */
    View.OnClickListener twitterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (networkChecker.isConnected()) {
                AppGlobals.currentTitle = "Like Us";
                AppGlobals.currentAudioPath ="";
                AppGlobals.currentPageUrl ="https://twitter.com/examplevendor";
                Intent i = new Intent(context, MoreInfoWebView.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else
                AppHelper.showCustomDialog(context, "Internet Not Available");

        }
    };

    View.OnClickListener pinterestListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (networkChecker.isConnected()) {
                AppGlobals.currentTitle = "Like Us";
                AppGlobals.currentAudioPath ="";
                AppGlobals.currentPageUrl ="https://www.pinterest.com/examplevendor/";
                Intent i = new Intent(context, MoreInfoWebView.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else
                AppHelper.showCustomDialog(context, "Internet Not Available");

        }
    };

    View.OnClickListener linkedinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (networkChecker.isConnected()) {
                AppGlobals.currentTitle = "Like Us";
                AppGlobals.currentAudioPath ="";
                AppGlobals.currentPageUrl ="https://www.linkedin.com/company/examplevendor";
                Intent i = new Intent(context, MoreInfoWebView.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else
                AppHelper.showCustomDialog(context, "Internet Not Available");

        }
    };

    View.OnClickListener googlePlusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (networkChecker.isConnected()) {
                AppGlobals.currentTitle = "Like Us";
                AppGlobals.currentAudioPath ="";
                AppGlobals.currentPageUrl ="https://plus.google.com/communities/000000000000000000000";
                Intent i = new Intent(context, MoreInfoWebView.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else
                AppHelper.showCustomDialog(context, "Internet Not Available");
        }
    };

    /**
     * Builds the header from the title, back and info views. The info icon is hidden but still
     * keeps a listener that calls AppHelper.openMoreActivity with false.
     */
    private void setupHeader() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("More Info");

        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        ImageView moreButton = (ImageView) findViewById(R.id.info);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppHelper.openMoreActivity(MoreInfo.this, false);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Uses the same reverse slide as the header's back button, so both ways of leaving look
        // alike.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
