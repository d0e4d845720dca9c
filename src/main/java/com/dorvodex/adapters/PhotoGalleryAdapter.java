/*
 * Builds rows for a photo-album list in which each entry is either an album or a native ad,
 * decided per entry by its ad flag. The constructor configures the shared image loader and records
 * screen density; getView inflates a new row for each position. Album rows load a remote thumbnail
 * named by the entry's description. When their image area is tapped, they open the album grid
 * screen with the album title and, as its panorama id, the subtitle shown in the row. Ad rows show
 * a density-sized bitmap and forward taps to the entry's details object.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvodex.model.NativeAdItem;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.PhotoGalleryGridList;
import com.dorvodex.vratkatha.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PhotoGalleryAdapter extends BaseAdapter {
	private Context context;
	List<NativeAdItem> items;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	float density;
	Activity activity;
	/**
	 * Activity and Context are passed separately. The activity drives the transition animation and
	 * the error toast; the context inflates views and starts screens.
	 */
	public PhotoGalleryAdapter(Activity activity,Context context,List<NativeAdItem> items) {
		this.context = context;
		this.items = items;
		this.activity=activity;
		this.imageLoader=ImageLoader.getInstance();
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();


		// Same singleton configuration as the other adapters: memory and disk caching, MD5-named
		// files and a disk cap of 104,857,600 bytes (100 MiB).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.context).defaultDisplayImageOptions(displayOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        density = this.context.getResources().getDisplayMetrics().density;
	}
	/**
	 * Replaces the list reference and notifies the view. Taps read items at click time, so they
	 * resolve against the current list.
	 */
	public void updateItems(List<NativeAdItem> items){
		this.items=items;
		Log.d("Ads", "Notify Called");
		notifyDataSetChanged();
	}
	public int getCount() {
		// Includes ad entries, which sit in the same list as the albums.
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
		// "No" marks a regular entry; anything else is a native ad
		if(items.get(position).getIsAd().equalsIgnoreCase("No")){
			PhotoGalleryViewHolder holder = new PhotoGalleryViewHolder();

			vi= inflater.inflate(R.layout.photo_gallery_list_custom_new, null);
			// Text view that carries the subtitle. The click handler reads the panorama id back
			// from its text rather than from the item.
			final TextView panaromaid = (TextView) vi.findViewById(R.id.panaromaid);
			holder.thumbnail = (ImageView) vi.findViewById(R.id.eventpic);
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.alternateText=(TextView) vi.findViewById(R.id.alternate);
			holder.imageLayout = (RelativeLayout) vi.findViewById(R.id.imageLayout);
			// The thumbnail stays hidden until a Bitmap arrives; otherwise the alternate text
			// remains.
			holder.thumbnail.setVisibility(View.GONE);
			try{
				// The thumbnail file name is the entry's description appended to the fixed photo
				// base path. The callback uses the captured holder, so it updates this row even if
				// it arrives after the row scrolled away.
				imageLoader.displayImage("http://photos.example/aartiSangrah/upload_files/photo/"+items.get(position).getDescription(), holder.thumbnail, displayOptions, new ImageLoadingListener(){

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						Log.d("ImageFile","http://photos.example/aartiSangrah/upload_files/photo/"+items.get(position).getDescription());
					}

					@Override
					public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
						holder.thumbnail.setImageBitmap(loadedImage);
						holder.thumbnail.setVisibility(View.VISIBLE);
						holder.alternateText.setVisibility(android.view.View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

				});
			}
			catch(Exception e){
				// A throw from displayImage leaves the row without a picture, but it is still
				// titled and clickable.
				AppHelper.showToast(activity, "Out of Memory Problem");
			}
			holder.title.setText(items.get(position).getTitle());
			panaromaid.setText(items.get(position).getSubtitle());
			// Only the image area responds to taps, not the whole row. The counter is incremented
			// and the interstitial helper called before the grid screen starts. Calling
			// overridePendingTransition right after startActivity applies the slide animation.
			holder.imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AppGlobals.adCounter++;
					AppHelper.showInterstitialAd(context);
					Intent intent = new Intent(context, PhotoGalleryGridList.class);

					intent.putExtra("Title", items.get(position).getTitle());
					intent.putExtra("panoramaId", panaromaid.getText().toString());
					context.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		}
		else{
			// Inflating against the parent without attaching gives the row layout params suited to
			// the list.
			vi=this.inflater.inflate(R.layout.native_ads_view, parent, false);
			ImageView nativeView = (ImageView) vi.findViewById(R.id.nativeImage);
			// Ad image size scaled by screen density
			if(density==1.0f){
				// The pixel size is 50 per density unit, so 2.0 yields 100 x 100. Densities other
				// than 1, 1.5, 2 and 3 keep the layout's own size because the float is compared
				// exactly.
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
			
			// For ad entries the image getter returns a ready bitmap, and the details getter
			// returns the ad object that records the click.
			nativeView.setImageBitmap(items.get(position).getImage());
			
			TextView textView=(TextView) vi.findViewById(R.id.nativeTitle);
			textView.setText(items.get(position).getTitle());
			vi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					items.get(position).getDetails().sendClick(context);
				}
			});
		}
		return vi;
	}
	
	/**
	 * Fields filled for album rows; this holder is not stored as a tag.
	 */
	public static class PhotoGalleryViewHolder {
		ImageView thumbnail;
		TextView title;
		RelativeLayout imageLayout;
		TextView alternateText;
	}
}
