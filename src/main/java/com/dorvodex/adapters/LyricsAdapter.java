/*
 * Supplies rows for a list whose entries are either lyric items or native ads, chosen per entry by
 * its ad flag. The constructor configures the shared image loader and reads the screen density
 * once; getView then inflates a new row for each position. Regular rows load a remote picture
 * asynchronously, and a tap opens the lyrics screen with the entry's texts. Ad rows show a bitmap
 * sized by density and forward taps to the ad object. updateItems swaps the backing list and asks
 * the list view to redraw.
 */
package com.dorvodex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.LyricsItem;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.LyricsViewActivity;
import com.dorvodex.vratkatha.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class LyricsAdapter extends BaseAdapter {
	boolean showAds = false;
	private Context context;
	SongDatabase dbHelper;
	List<LyricsItem> items;
	LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	float density;
	Activity activity;

	public LyricsAdapter(Context context,List<LyricsItem> items, boolean showAds) {
		this.context = context;
		// The cast requires the context to be an Activity; any other Context fails here with
		// ClassCastException. The activity is needed later for overridePendingTransition.
		activity = (Activity) context;
		this.items = items;
		this.showAds=showAds;
		this.dbHelper = new SongDatabase(this.context);
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//Initialize imageLoader for use
		imageLoader = ImageLoader.getInstance();
		// Images are cached both in memory and on disk and scaled to the exact size of the target
		// view.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
        
        
		// ImageLoader is a process-wide singleton, so this configuration targets the same instance
		// the other adapters configure. The disk cache limit is 100 * 1024 * 1024 = 104,857,600
		// bytes, and cached file names are an MD5 hash of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.context).defaultDisplayImageOptions(displayOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        // Kept for the ad rows, whose image size is chosen from this value.
        density = this.context.getResources().getDisplayMetrics().density;
	}
	/**
	 * Only the reference is replaced. Click listeners read the items field at tap time, so after a
	 * swap a tap resolves its position against the new list.
	 */
	public void updateItems(List<LyricsItem> items){
		this.items=items;
		Log.d("Ads", "Notify Called");
		notifyDataSetChanged();
	}
	public int getCount() {
		// Counts every entry, ads included, since ads sit in the same list as the lyric items.
		return this.items.size();
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;
		LyricsViewHolder holder;
		// "No" marks a regular entry; anything else is a native ad
		if (items.get(position).getIsAd().equalsIgnoreCase("No")) { 
			// A new row is inflated on each call, so the holder stored as the tag belongs only to
			// this row.
			vi= this.inflater.inflate(R.layout.lyrics_list_custom, null);
			holder = new LyricsViewHolder();
			holder.title = (TextView) vi.findViewById(R.id.filename);
			holder.downloadIcon = (ImageView) vi.findViewById(R.id.download);
			holder.audioImage = (ImageView) vi.findViewById(R.id.audioImage);
			holder.alternateText=(TextView) vi.findViewById(R.id.alternate);
			// The picture stays hidden until a Bitmap arrives; if none does, the alternate text
			// keeps its place.
			holder.audioImage.setVisibility(View.GONE);
			try{
				// The item's image file name is appended to a fixed base path. Loading is
				// asynchronous, and the listener captures this row's holder, so a late callback
				// still updates the views of the row it started for.
				imageLoader.displayImage("http://photos.example/aartiSangrah/upload_files/photo/"+items.get(position).getImage(), holder.audioImage, displayOptions, new ImageLoadingListener(){

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						Log.d("ImageFile","http://photos.example/aartiSangrah/upload_files/photo/"+items.get(position).getImage());
					}

					@Override
					public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
						holder.audioImage.setImageBitmap(loadedImage);
						// The loaded picture takes the place of the alternate text.
						holder.audioImage.setVisibility(View.VISIBLE);
						holder.alternateText.setVisibility(android.view.View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

				});
			}
			catch(Exception e){
				// If displayImage throws, the row is still returned with its title and click
				// handler, and only the picture is missing.
				AppHelper.showToast(context, "Out of Memory Problem");
			}
			holder.title.setText(items.get(position).getTitle());

			vi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
						// Increments the shared counter and calls the interstitial helper before
						// launching the lyrics screen with the Hindi text, English text and title
						// as extras.
						AppGlobals.adCounter++;
						AppHelper.showInterstitialAd(context);
						Intent intent = new Intent(context, LyricsViewActivity.class);
						intent.putExtra("hindiText", items.get(position).getHindiText());
						intent.putExtra("englishText", items.get(position).getEnglishText());
						intent.putExtra("Title", items.get(position).getTitle());
						context.startActivity(intent);
						// overridePendingTransition must directly follow startActivity for the
						// slide-in and slide-out animation to apply to this transition.
						activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});	
			vi.setTag(holder);
		}
		else{
			// Passing the parent with attachToRoot false gives the row layout params from the
			// parent without adding it; the list view adds the row itself.
			vi=this.inflater.inflate(R.layout.native_ads_view, parent, false);
			ImageView nativeView = (ImageView) vi.findViewById(R.id.nativeImage);
			// Ad image size scaled by screen density
			if(density==1.0f){
				// Sizes are raw pixels, 50 per density unit: density 1.5 gives 75 x 75, and 3.0
				// gives 150 x 150. The comparison is exact, so a density such as 2.625 matches no
				// branch and the size from the XML stays.
				nativeView.getLayoutParams().width = 50;
				nativeView.getLayoutParams().height = 50;
			}
			else if(density==1.5f){
				nativeView.getLayoutParams().width = 75;
				nativeView.getLayoutParams().height = 75;
			}
			else if(density==2.0f){
				nativeView.getLayoutParams().width = 100;
				nativeView.getLayoutParams().height = 100;
			}
			else if(density==3.0f){
				nativeView.getLayoutParams().width = 150;
				nativeView.getLayoutParams().height = 150;
			}

			// Ad rows use a bitmap the entry already holds; nothing is fetched here.
			nativeView.setImageBitmap(items.get(position).getAdImage());
			
			TextView textView=(TextView) vi.findViewById(R.id.nativeTitle);
			textView.setText(items.get(position).getTitle());
			vi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The tap is reported through the entry's native ad object, using the
					// adapter's context.
					items.get(position).getNativeAd().sendClick(context);
				}
			});
		}
		return vi;
	}

	/**
	 * Holder for a regular row's views, attached as that row's tag.
	 */
	public static class LyricsViewHolder {
		TextView title;
		ImageView downloadIcon;
		ImageView audioImage;
		TextView alternateText;
	}
	
}
