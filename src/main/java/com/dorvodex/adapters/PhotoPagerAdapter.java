/*
 * Pages through full-size photos from a set of parallel string lists, one page per label. Each
 * page is inflated on demand, and its photo is fetched by file name from the values list with a
 * loading placeholder and a 400 ms fade-in. The page is then added to the pager's container, and
 * destroyItem removes it again. The page view itself is the key object returned to the pager,
 * which is why isViewFromObject compares by identity.
 */
package com.dorvodex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvodex.model.TripleStringLists;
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

public class PhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater = null;
    Context context;
    TripleStringLists photoSet;
    /**
     * Refers to the image view of the most recently instantiated page; it is overwritten on every
     * instantiateItem.
     */
    ImageView pageImage;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    public PhotoPagerAdapter(Context context,TripleStringLists photoSet) {
    	this.context = context;
    	this.photoSet = photoSet;
    	imageLoader = ImageLoader.getInstance();
    	// The loading drawable shows while a download runs and also when the URI is empty. Loaded
    	// images fade in over 400 ms.
    	displayOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageOnLoading(R.drawable.loading)
		.cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.loading)
		.displayer(new FadeInBitmapDisplayer(400))
		.build();
        
 
		// Configures the process-wide loader with a disk cap of 104,857,600 bytes and MD5-derived
		// file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.context).defaultDisplayImageOptions(displayOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
        
        imageLoader.init(config);
    }
	@Override
	public int getCount() {
		// The page count comes from labels, while instantiateItem reads values at the same index,
		// so values needs at least as many entries.
		return photoSet.getLabels().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view as the page key, so identity decides the
		// match.
		return view==object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.photo_gallery_list_pager, null);
        pageImage = (ImageView) itemView.findViewById(R.id.imageView1);
        try{
	        // The file name from values is appended to the fixed base path.
	        final String signleImagePath = "http://photos.example/aartiSangrah/upload_files/photo/"+photoSet.getValues().get(position);
	        imageLoader.displayImage(signleImagePath, pageImage, displayOptions, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
					// Makes the image view visible once its bitmap arrives.
					view.setVisibility(ImageView.VISIBLE);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

			});
        }
        catch(Exception e){
        	AppHelper.showToast(context, "Out of Memory Problem");
        }
        // The page has to be added to the container here, before it is returned to the pager.
        container.addView(itemView);
        return itemView;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Assumes the page layout's root is a RelativeLayout; any other root type would throw
		// ClassCastException here.
		container.removeView((RelativeLayout) object);
	}

}
