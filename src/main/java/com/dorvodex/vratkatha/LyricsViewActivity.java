/*
 * Displays one lyric passed in the launching Intent, starting with the Hindi text, and lets the
 * user switch to the English text or share whichever text is on screen. Extras are read before the
 * layout is set, so setupTitleBar already has the title when it builds the header.
 */
package com.dorvodex.vratkatha;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvodex.other.AppHelper;

public class LyricsViewActivity extends BaseActivity {

    TextView hindiButton;
    TextView englishButton;
    TextView lyricsText;
    TextView titleView;
    String hindiText = "";
    String englishText = "";
    String titleText ="";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any failure while reading the extras leaves the fields at their empty-string defaults. A
        // missing extra gives null from getStringExtra, not an exception.
        try {
            if (getIntent() != null) {
                hindiText = getIntent().getStringExtra("hindiText");
                englishText = getIntent().getStringExtra("englishText");
                titleText = getIntent().getStringExtra("Title");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE); // removes title bar
        setContentView(R.layout.activity_lyricsview);
        setupTitleBar(titleText);

        hindiButton = (TextView)findViewById(R.id.hindiButton);
        englishButton = (TextView)findViewById(R.id.englishButton);
        lyricsText = (TextView) findViewById(R.id.lyricsText);
        lyricsText.setText(""+hindiText);

        // The two buttons act as a toggle. The chosen one gets the black background and the other
        // the search-box color, while lyricsText takes the matching text.
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyricsText.setText(englishText);
                englishButton.setBackgroundColor(getResources().getColor(R.color.textColorBlack));
                hindiButton.setBackgroundColor(getResources().getColor(R.color.colorSearchBox));
            }
        });

        hindiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyricsText.setText(hindiText);
                hindiButton.setBackgroundColor(getResources().getColor(R.color.textColorBlack));
                englishButton.setBackgroundColor(getResources().getColor(R.color.colorSearchBox));
            }
        });

        AppHelper.showAdBanner(this);
    }

    private void setupTitleBar(String headName) {
        titleView= (TextView) findViewById(R.id.title);

        // A null or blank title falls back to the string resource, so a launch without the "Title"
        // extra still shows a header.
        if (headName == null || headName.trim().equalsIgnoreCase(""))
            titleView.setText(getResources().getString(R.string.title_audio_aarti));
        else
            titleView.setText(headName);

        ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ImageView shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares what lyricsText shows at that moment, so the language toggle decides
                // which text is sent.
                String message = lyricsText.getText().toString();
                AppHelper.shareText(LyricsViewActivity.this,message);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
