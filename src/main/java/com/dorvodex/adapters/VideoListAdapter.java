/*
 * Supplies rows for a video list whose entries are either videos or native ads, split on each
 * entry's ad flag. The constructor configures the shared image loader with a 300 ms fade-in and
 * records screen density. Video rows fetch a remote thumbnail and swap it in for the alternate
 * text on arrival. They also write the video id and index into text views of the row, and no click
 * listener is set on them here. Ad rows show a density-sized bitmap and report taps through the
 * entry's native ad. updateItems replaces the list and refreshes the view.
 */
package com.dorvodex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvodex.model.VideoItem;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private Context context;
	List<VideoItem> items;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	float density;
	
	public VideoListAdapter(Context context,List<VideoItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Thumbnails are cached in memory and on disk, scaled to the view size and faded in over
		// 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();


		// Same singleton configuration as the other adapters: MD5 file names and a
		// 104,857,600-byte disk cap.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.context).defaultDisplayImageOptions(displayOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        density = this.context.getResources().getDisplayMetrics().density;
	}
	/**
	 * Swaps the list reference. The ad click handler reads items at tap time, so it resolves
	 * against the new list.
	 */
	public void updateItems(List<VideoItem> items){
		this.items=items;
		Log.d("Ads", "Notify Called");
		notifyDataSetChanged();
	}
	public int getCount() {
		// Counts ads too, since they share the list with the videos.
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
		if (items.get(position).getIsAd().equalsIgnoreCase("No")){
			VideoViewHolder holder = new VideoViewHolder();
			vi= inflater.inflate(R.layout.video_list_custom, null);
			// Text views that carry the entry's video id and index inside the row.
			final TextView videoId = (TextView)vi.findViewById(R.id.videoid);
			TextView videoIndex = (TextView)vi.findViewById(R.id.videoIndex);
			holder.thumbnail = (ImageView) vi.findViewById(R.id.videoThumbnail);
			holder.title = (TextView) vi.findViewById(R.id.title);
			holder.alternateText=(TextView) vi.findViewById(R.id.alternate);
			holder.imageLayout = (RelativeLayout) vi.findViewById(R.id.imageLayout);
			
			items.get(position).getThumbnail();
			// The thumbnail stays hidden until it loads; on failure the alternate text remains.
			holder.thumbnail.setVisibility(View.GONE);
			String thumbnailImageUrl = "http://photos.example/aartiSangrah/upload_files/photo/"+items.get(position).getThumbnail();
			try{
				// The captured holder ties the completion callback to this row's own views.
				imageLoader.displayImage(thumbnailImageUrl, holder.thumbnail, displayOptions, new ImageLoadingListener(){

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						holder.thumbnail.setImageBitmap(loadedImage);
						holder.thumbnail.setVisibility(android.view.View.VISIBLE);
						holder.alternateText.setVisibility(android.view.View.GONE);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

				});
			}
			catch(Exception e){
				// Even when displayImage throws, the row is returned titled, with its id and index
				// filled.
				AppHelper.showToast(context, "Out of Memory Problem");
			}
			holder.title.setText(items.get(position).getTitle());
			videoId.setText(items.get(position).getVideoId());
			videoIndex.setText(items.get(position).getVideoIndex());
		}
		else{
			// Inflated against the parent without attaching, so the root gets list layout params.
			vi=this.inflater.inflate(R.layout.native_ads_view, parent, false);
			ImageView nativeView = (ImageView) vi.findViewById(R.id.nativeImage);
			// Ad image size scaled by screen density
			if(density==1.0f){
				// Sizes are 50 pixels per density unit, so 1.5 gives 75 x 75. Any density other
				// than 1, 1.5, 2 or 3 fails the exact comparisons and keeps the layout's size.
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
			
			// The ad entry already holds its bitmap; nothing is downloaded for ads.
			nativeView.setImageBitmap(items.get(position).getAdImage());
			
			TextView textView=(TextView) vi.findViewById(R.id.nativeTitle);
			textView.setText(items.get(position).getTitle());
			vi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Taps go to the entry's native ad object, read from the list at tap time.
					items.get(position).getNativeAd().sendClick(context);
				}
			});
		}
		return vi;
	}

	/**
	 * Holds a video row's views; this holder is not attached as a tag.
	 */
	public static class VideoViewHolder {
		ImageView thumbnail;
		TextView title;
		RelativeLayout imageLayout;
		TextView alternateText;
	}
}
