package com.dorvodex.model;

import android.graphics.Bitmap;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class LyricsItem {
	String title,downloadStatus,englishText,audioUrl,duration,id,hindiText,image,categoryId,isAd;
	Bitmap adImage;
	NativeAdDetails nativeAd;
	public LyricsItem(String title,String downloadStatus,String englishText,String audioUrl,String duration,String id,String hindiText,String image,String categoryId,Bitmap adImage,String isAd,NativeAdDetails nativeAd){
		this.title=title;
		this.downloadStatus=downloadStatus;
		this.englishText=englishText;
		this.audioUrl=audioUrl;
		this.duration=duration;
		this.id=id;
		this.hindiText=hindiText;
		this.image=image;
		this.categoryId=categoryId;
		this.adImage=adImage;
		this.isAd=isAd;
		this.nativeAd=nativeAd;
	}
	public LyricsItem(String title,Bitmap adImage,String isAd,NativeAdDetails nativeAd){
		this(title,"","","","","","","","",adImage,isAd,nativeAd);
	}
	public String getTitle() {
		return title;
	}
	public String getDownloadStatus() {
		return downloadStatus;
	}
	public String getEnglishText() {
		return englishText;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public String getDuration() {
		return duration;
	}
	public String getId() {
		return id;
	}
	public String getHindiText() {
		return hindiText;
	}
	public String getImage() {
		return image;
	}
	public String getCategoryId() {
		return categoryId;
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
