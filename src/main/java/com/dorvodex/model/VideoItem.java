package com.dorvodex.model;

import android.graphics.Bitmap;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class VideoItem {
	String title,videoId,thumbnail,videoIndex,isAd;
	Bitmap adImage;
	NativeAdDetails nativeAd;
	public VideoItem(String title,String videoId,String thumbnail,String videoIndex,Bitmap adImage,String isAd,NativeAdDetails nativeAd){
		this.title=title;
		this.videoId=videoId;
		this.thumbnail=thumbnail;
		this.videoIndex=videoIndex;
		this.adImage=adImage;
		this.isAd=isAd;
		this.nativeAd=nativeAd;
	}
	public String getTitle() {
		return title;
	}
	public String getVideoId() {
		return videoId;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getVideoIndex() {
		return videoIndex;
	}
	public Bitmap getAdImage() {
		return adImage;
	}
	public String getIsAd() {
		return isAd;
	}
	public NativeAdDetails getNativeAd() {
		return nativeAd;
	}
}
