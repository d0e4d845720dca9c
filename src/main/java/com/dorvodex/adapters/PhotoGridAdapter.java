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

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.dorvodex.model.TripleStringLists;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.R;

/**
 * Grid of photo cells from one TripleStringLists; every cell is a photo, with no ad rows.
 */
public class PhotoGridAdapter extends BaseAdapter  {
	private Context context;
	TripleStringLists photoSet;
	Activity activity;
	d_2 imageLoader;
	c_2 displayOptions;

	public PhotoGridAdapter(Context context,TripleStringLists photoSet) {
		this.context = context;
		this.photoSet=photoSet;
		imageLoader = d_2.a();
		displayOptions = new c_2.a()
		.c(true)
		.b(true)
		.a(com.a.a.b.a.d.EXACTLY)
		.a();
		e_2 config = new e_2.a(
				this.context).a(displayOptions)
				.a(new com.a.a.a.b.a.c()).a(100 * 1024 * 1024).a();
		d_2.a().a(config);
	}
	public int getCount() {

		// The count comes from the names list but getView indexes the values list. values must
		// hold at least as many entries as names, or getView throws IndexOutOfBoundsException.
		return this.photoSet.getNames().size();
	}

	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int position) {
		// Every cell reports id 0 and a null item.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;
		// Looks up an inflater and builds a fresh cell on every call; convertView is ignored.
		LayoutInflater vi_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PhotoGridViewHolder holder= new PhotoGridViewHolder();
		Log.d("In List Adaptor", "In  List Adaptor");
		vi= vi_inflater.inflate(R.layout.photo_gallery_gridlist_custom, null);
		TextView eventurl = (TextView) vi.findViewById(R.id.eventurl);
		holder.image = (ImageView)vi.findViewById(R.id.eventpic);
		holder.imageLayout = (LinearLayout)vi.findViewById(R.id.imageLayout);
		holder.alternateText = (TextView)vi.findViewById(R.id.alternate);
		// The full URL is the fixed prefix followed by the stored file name.
		final String signleImagePath = "http://photos.example/aartiSangrah/upload_files/photo/"+(String)photoSet.getValues().get(position);

		try{
			imageLoader.a(signleImagePath, holder.image, displayOptions, new com.a.a.b.f.a(){

				@Override
				public void a(String arg0, View arg1) {
				}

				@Override
				public void a(String imageUri,View view,com.a.a.b.a.b failReason) {

				}

				@Override
				public void a(String imageUri,View view,Bitmap loadedImage) {
					// The alternate text is hidden only once a Bitmap arrives; if loading fails,
					// it stays visible.
					holder.image.setVisibility(android.view.View.VISIBLE);
					holder.alternateText.setVisibility(android.view.View.GONE);
				}

				@Override
				public void b(String arg0, View arg1) {

				}

			});	
		}
		catch(Exception e){
			AppHelper.showToast(activity, "Out of Memory Problem");
		}
		
		// The cell keeps its full image URL as text.
		eventurl.setText(signleImagePath);
		return vi;
	}
	public static class PhotoGridViewHolder {
		ImageView image;
		LinearLayout imageLayout;
		TextView alternateText;
	}
}
