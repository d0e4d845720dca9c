package com.dorvodex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.dorvodex.model.TripleStringLists;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.R;

/**
 * Pages through one photo set, one image per page.
 */
public class PhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater = null;
    Context context;
    TripleStringLists photoSet;
    ImageView pageImage;
    d_2 imageLoader;
    c_2 displayOptions;

    public PhotoPagerAdapter(Context context,TripleStringLists photoSet) {
    	this.context = context;
    	this.photoSet = photoSet;
    	imageLoader = d_2.a();
    	displayOptions = new c_2.a()
		.c(true)
		.b(true)
		.a(com.a.a.b.a.d.EXACTLY)
		.a(R.drawable.loading)
		.c(true)
		.b(R.drawable.loading)
		.a(new com.a.a.b.c.b(400))
		.a();
        
 
		e_2 config = new e_2.a(
				this.context).a(displayOptions)
				.a(new com.a.a.a.b.a.c()).a(100 * 1024 * 1024).a();
        d_2.a().a(config);
        
        imageLoader.a(config);
    }
	@Override
	public int getCount() {
		// The page count follows the labels list while pages index the values list, so values must
		// be at least as long.
		return photoSet.getLabels().size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view==object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.photo_gallery_list_pager, null);
        pageImage = (ImageView) itemView.findViewById(R.id.imageView1);
        try{
	        final String signleImagePath = "http://photos.example/aartiSangrah/upload_files/photo/"+(String)photoSet.getValues().get(position);
	        imageLoader.a(signleImagePath, pageImage, displayOptions, new com.a.a.b.f.a(){

				@Override
				public void a(String arg0, View arg1) {
				}

				@Override
				public void a(String imageUri,View view,com.a.a.b.a.b failReason) {
				}

				@Override
				public void a(String imageUri,View view,Bitmap loadedImage) {
					view.setVisibility(ImageView.VISIBLE);
				}

				@Override
				public void b(String arg0, View arg1) {
				}

			});
        }
        catch(Exception e){
        	AppHelper.showToast(context, "Out of Memory Problem");
        }
        // The page must be added to the container before it is returned, as PagerAdapter requires.
        container.addView(itemView);
        return itemView;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the root of photo_gallery_list_pager to be a RelativeLayout; any other
		// root throws ClassCastException.
		container.removeView((RelativeLayout) object);
	}

}
