package com.dorvodex.model;

import android.graphics.Bitmap;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class NativeAdItem {
	String title,subtitle,description,link;
	Bitmap image;
	NativeAdDetails details;
	public NativeAdItem(String title,String subtitle, String  description,Bitmap image, String link,NativeAdDetails details){
		this.title=title;
		this.subtitle=subtitle;
		this.description=description;
		this.image=image;
		this.link=link;
		this.details=details;
	}
	public NativeAdItem(String title,Bitmap image, String link,NativeAdDetails details){
		this.title=title;
		this.subtitle="";
		this.description="";
		this.image=image;
		this.link=link;
		this.details=details;
	}
	public String getTitle() {
		return title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getDescription() {
		return description;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getLink() {
		return link;
	}
	public NativeAdDetails getDetails() {
		return details;
	}
		
}
