/*
 * Shows one album photo per page, with arrows, a counter, a share button and a rotating banner of
 * other apps. onCreate reads the start index, shows that page and sets the arrows and counter
 * itself, because pageListener is attached only after the first setCurrentItem. After that, every
 * page change goes through onPageSelected, which keeps currentIndex (0-based), position (1-based),
 * itemId and currentName in step. Each page change clears AppGlobals.cachedBitmap[0] and starts an
 * async image load that fills it, and the share button checks that slot to decide between sharing
 * the app and sharing the photo.
 */
package com.dorvodex.vratkatha;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorvodex.adapters.PhotoPagerAdapter;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Pages through the photos held in AppGlobals.albumPhotos. Values hold picture file names, and
 * labels hold ids that must parse as integers.
 */
@TargetApi(15)
public class PhotoGalleryGridListPager extends BaseActivity {

    ViewPager pager;
    PagerAdapter pagerAdapter;
    ImageView leftArrow;
    ImageView rightArrow;
    TextView counterView;
    TextView noQuotesView;
    RelativeLayout boxLayout;

    ViewFlipper flipper;

    TextView titleView;
    String title;

    /**
     * Zero-based index of the page on screen; kept equal to position - 1.
     */
    int currentIndex = 0;
    /**
     * Id parsed from the label of the page on screen.
     */
    int itemId = 1;
    int position = 1;
    String currentName = "";
    /**
     * Index from the "Current Item Position" extra, pointing into the lists of albumPhotos.
     */
    int startIndex = 0;

    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.loading)
            .showImageForEmptyUri(R.drawable.loading)
            .showImageOnFail(R.drawable.loading)
            .cacheInMemory(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * On the first page this only greys out the arrow. Otherwise it moves back one page, and
     * onPageSelected then updates the index and both arrows.
     */
    View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("Position Left:", String.valueOf(position));
            Log.d("Position Left1:", String.valueOf(startIndex));
            if (currentIndex <= 0) {
                leftArrow.setEnabled(false);
                leftArrow.setAlpha(0.6f);
            } else {
                pager.setCurrentItem(currentIndex - 1);
                leftArrow.setAlpha(1.0f);
                leftArrow.setEnabled(true);
                if (currentIndex - 1 == -1) {
                    leftArrow.setEnabled(false);
                    leftArrow.setAlpha(0.6f);
                }
            }
        }
    };

    View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d("Position Right:", String.valueOf(position));
            Log.d("Position Right1:", String.valueOf(currentIndex));
            Log.d("Position Right1:", String.valueOf(startIndex));
            // The last page is labels size - 1; with 6 photos, index 5 disables the right arrow.
            if (currentIndex >= AppGlobals.albumPhotos.getLabels().size() - 1) {
                rightArrow.setEnabled(false);
                rightArrow.setAlpha(0.6f);
            } else {
                pager.setCurrentItem(currentIndex + 1);
                rightArrow.setAlpha(1.0f);
                rightArrow.setEnabled(true);
                if (currentIndex + 1 == AppGlobals.albumPhotos.getLabels().size()) {
                    rightArrow.setEnabled(false);
                    rightArrow.setAlpha(0.6f);
                }
            }
        }
    };

    OnPageChangeListener pageListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int page) {

            // Cleared first, so a share tap before the new image has loaded falls back to sharing
            // the app instead of using the previous page's bitmap.
            AppGlobals.cachedBitmap[0] = null;
            // The picture file name from values is appended to a fixed base path.
            imageLoader.loadImage("http://media.example/aartiSangrah/upload_files/photo/" + AppGlobals.albumPhotos.getValues().get(page), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AppGlobals.cachedBitmap[0] = loadedImage;
                }
            });

            currentIndex = page;
            position = page + 1;
            currentName = AppGlobals.albumPhotos.getValues().get(page);
            currentName = currentName.replace(".jpg", "");
            // Both checks mean the page is not the first one.
            if ((position > 1) && (currentIndex != 0)) {
                leftArrow.setAlpha(1.0f);
                leftArrow.setEnabled(true);
            } else {
                leftArrow.setEnabled(false);
                leftArrow.setAlpha(0.6f);
            }
            // With 6 photos, page 4 gives position 5 and keeps the right arrow on, while page 5
            // gives position 6 and turns it off.
            if (position >= AppGlobals.albumPhotos.getValues().size()) {
                rightArrow.setEnabled(false);
                rightArrow.setAlpha(0.6f);
            } else {
                rightArrow.setAlpha(1.0f);
                rightArrow.setEnabled(true);
            }

            // Throws NumberFormatException when the label is not an integer.
            itemId = Integer.parseInt(AppGlobals.albumPhotos.getLabels().get(page));
            try {
                counterView.setText(position + "/" + AppGlobals.albumPhotos.getLabels().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setupHeader(String title) {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ImageView share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null means the image for the current page has not finished loading, so the app
                // itself is shared.
                if (AppGlobals.cachedBitmap[0] == null) {
                    AppHelper.shareApp(PhotoGalleryGridListPager.this);
                } else {

                    try {
                        // position - 1 is the current page. Because loading is asynchronous, the
                        // image is requested again and shared with its file name only once it
                        // arrives.
                        imageLoader.loadImage("http://media.example/aartiSangrah/upload_files/photo/" + AppGlobals.albumPhotos.getValues().get(position - 1), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                AppGlobals.cachedBitmap[0] = loadedImage;
                                AppHelper.shareBitmap(PhotoGalleryGridListPager.this, AppGlobals.albumPhotos.getValues().get(position - 1), AppGlobals.cachedBitmap[0]);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("Exception in Share", "Image Sharing");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // The default is used when the "Title" key is missing.
            title = getIntent().getExtras().getString("Title", "Photo Gallery");
            startIndex = getIntent().getIntExtra("Current Item Position", 0);
            currentIndex = startIndex;
            Log.d("Current Position", String.valueOf(startIndex));
            try {
                AppGlobals.cachedBitmap[0] = null;
                // Preloads the start photo so sharing works on the first page, since pageListener
                // is not attached yet and will not do it.
                imageLoader.loadImage("http://media.example/aartiSangrah/upload_files/photo/" + AppGlobals.albumPhotos.getValues().get(currentIndex), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        AppGlobals.cachedBitmap[0] = loadedImage;
                    }
                });
            } catch (Exception e) {
                Log.e("Exception in Share", "Image Sharing");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_photogallery_gridlist_pager);

        setupHeader(title);

        flipper = (ViewFlipper) findViewById(R.id.flipper);
        pager = (ViewPager) findViewById(R.id.pager);
        leftArrow = (ImageView) findViewById(R.id.left);
        rightArrow = (ImageView) findViewById(R.id.right);
        counterView = (TextView) findViewById(R.id.count);
        noQuotesView = (TextView) findViewById(R.id.noquotes);
        boxLayout = (RelativeLayout) findViewById(R.id.boxLayout);

        // Fills the banner and starts rotating it, one image every 3 seconds.
        setupFlipper(flipper);
        flipper.startFlipping();
        flipper.setFlipInterval(3000);
        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // An empty album hides the pager and its controls and shows the empty message.
        if (AppGlobals.albumPhotos.getLabels().size() == 0) {
            noQuotesView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.INVISIBLE);
            boxLayout.setVisibility(View.INVISIBLE);
        } else {
            noQuotesView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            boxLayout.setVisibility(View.VISIBLE);
        }

        leftArrow.setEnabled(false);
        leftArrow.setAlpha(0.6f);
        // With a single photo both arrows stay off.
        if (AppGlobals.albumPhotos.getLabels().size() <= 1) {
            leftArrow.setEnabled(false);
            leftArrow.setAlpha(0.6f);
            rightArrow.setEnabled(false);
            rightArrow.setAlpha(0.6f);
        }

        // With 5 photos and startIndex 4, the left arrow turns on here, the right arrow turns off
        // below, and the counter reads "5/5".
        if (startIndex == 0) {
            leftArrow.setEnabled(false);
            leftArrow.setAlpha(0.6f);
        } else if (startIndex > 0) {
            leftArrow.setEnabled(true);
            leftArrow.setAlpha(1.0f);
        }

        if ((AppGlobals.albumPhotos.getLabels().size() - 1) == startIndex) {
            rightArrow.setEnabled(false);
            rightArrow.setAlpha(0.6f);
        }

        if (AppGlobals.albumPhotos != null && AppGlobals.albumPhotos.getLabels().size() > 0) {
            pagerAdapter = new PhotoPagerAdapter(this, AppGlobals.albumPhotos);
            itemId = Integer.parseInt(AppGlobals.albumPhotos.getLabels().get(currentIndex));

            pager.setAdapter(pagerAdapter);
            position = startIndex + 1;
            counterView.setText(position + "/" + AppGlobals.albumPhotos.getLabels().size());
            currentName = AppGlobals.albumPhotos.getValues().get(startIndex);
            currentName = currentName.replace(".jpg", "");
            // Runs before pageListener is attached, so onPageSelected is not called for the start
            // page; the fields set above do its work for that page.
            pager.setCurrentItem(startIndex);
            Log.d("Current Position", String.valueOf(startIndex));
        }

        leftArrow.setOnClickListener(leftClickListener);
        rightArrow.setOnClickListener(rightClickListener);
        // From here on, swipes and arrow taps update state through onPageSelected.
        pager.setOnPageChangeListener(pageListener);

        AppHelper.showAdBanner(this);

    }

    private void setupFlipper(ViewFlipper flipper) {
        // Adds one banner per entry in bannerImages, paired by index with appPackages, which needs
        // at least as many entries.
        int imagesNumber = AppGlobals.bannerImages.length;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < imagesNumber; i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(params);
            image.setBackgroundResource(AppGlobals.bannerImages[i]);
            // The tag carries the package name to the click handler below.
            image.setTag(AppGlobals.appPackages[i]);
            image.setClickable(true);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String packageName = (String) v.getTag();
                    openMarket(PhotoGalleryGridListPager.this, packageName);
                }
            });
            flipper.addView(image);
            flipper.setTag(Integer.valueOf(i));
        }
    }

    private void openMarket(Context context, String packageName) {
        NetworkChecker nc = new NetworkChecker(context);
        if (nc.isNetworkAvailable()) {
            try {
                // The market scheme opens the store listing for the package; if nothing handles
                // it, startActivity throws and the catch logs the error.
                String link = "market://details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "Internet Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    /*  Called When the user clicking on Back key */

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


}
