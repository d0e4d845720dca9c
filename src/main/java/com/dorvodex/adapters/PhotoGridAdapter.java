/*
 * Fills a grid of photos from a set of parallel string lists: the names list sets the count, and
 * the values list supplies each photo's file name. The constructor configures the shared image
 * loader. getView inflates a new cell per position, starts an asynchronous load of the photo and
 * writes the full image URL into a text view in the cell. When the load completes, the image is
 * shown and the alternate text hidden.
 */
package com.dorvodex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvodex.model.TripleStringLists;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PhotoGridAdapter extends BaseAdapter  {
	private Context context;
	TripleStringLists photoSet;
	Activity activity;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public PhotoGridAdapter(Context context,TripleStringLists photoSet) {
		this.context = context;
		this.photoSet=photoSet;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		// Same loader configuration as the other adapters: memory and disk cache, MD5 file names
		// and a 104,857,600-byte disk cap.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.context).defaultDisplayImageOptions(displayOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).build();
		ImageLoader.getInstance().init(config);
	}
	public int getCount() {

		// The count comes from names while getView reads values, so values must be at least as
		// long as names or getView throws IndexOutOfBoundsException.
		return this.photoSet.getNames().size();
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
		LayoutInflater vi_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PhotoGridViewHolder holder= new PhotoGridViewHolder();
		Log.d("In List Adaptor", "In  List Adaptor");
		vi= vi_inflater.inflate(R.layout.photo_gallery_gridlist_custom, null);
		TextView eventurl = (TextView) vi.findViewById(R.id.eventurl);
		holder.image = (ImageView)vi.findViewById(R.id.eventpic);
		holder.imageLayout = (LinearLayout)vi.findViewById(R.id.imageLayout);
		holder.alternateText = (TextView)vi.findViewById(R.id.alternate);
		// Full URL for this cell: the fixed base path plus the file name at the same position in
		// values.
		final String signleImagePath = "http://photos.example/aartiSangrah/upload_files/photo/"+photoSet.getValues().get(position);

		try{
			// The loader sets the bitmap on holder.image itself. The listener only swaps
			// visibility when loading completes, so on failure the alternate text stays in place.
			imageLoader.displayImage(signleImagePath, holder.image, displayOptions, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String imageUri,View view,FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
					holder.image.setVisibility(android.view.View.VISIBLE);
					holder.alternateText.setVisibility(android.view.View.GONE);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}

			});	
		}
		catch(Exception e){
			AppHelper.showToast(activity, "Out of Memory Problem");
		}
		
		// Stores the full image URL as text in the cell, keeping the value attached to the view
		// for this position.
		eventurl.setText(signleImagePath);
		return vi;
	}
	public static class PhotoGridViewHolder {
		ImageView image;
		LinearLayout imageLayout;
		TextView alternateText;
	}
}
