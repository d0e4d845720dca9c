/*
 * Holds one list entry that may be an ad: a title, an optional subtitle and description, a bitmap
 * image, an isAd string marker and an ad details object, all read back through getters.
 */
package com.dorvodex.model;

import android.graphics.Bitmap;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class NativeAdItem {
	String title,subtitle,description,isAd;
	Bitmap image;
	NativeAdDetails details;
	public NativeAdItem(String title,String subtitle, String  description,Bitmap image, String isAd,NativeAdDetails details){
		this.title=title;
		this.subtitle=subtitle;
		this.description=description;
		this.image=image;
		this.isAd=isAd;
		this.details=details;
	}
	/**
	 * Subtitle and description become empty strings rather than null, so readers get text from
	 * either constructor.
	 */
	public NativeAdItem(String title,Bitmap image, String isAd,NativeAdDetails details){
		this.title=title;
		this.subtitle="";
		this.description="";
		this.image=image;
		this.isAd=isAd;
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
	public String getIsAd() {
		return isAd;
	}
	public NativeAdDetails getDetails() {
		return details;
	}
		
}
