package com.dorvodex.model;

import android.graphics.Bitmap;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class LyricsItem {
	String title,downloadStatus,englishText,audioUrl,fileSize,id,hindiText,image,isLyrics,isAd;
	Bitmap adImage;
	NativeAdDetails nativeAd;
	public LyricsItem(String title,String downloadStatus,String englishText,String audioUrl,String fileSize,String id,String hindiText,String image,String isLyrics,Bitmap adImage,String isAd,NativeAdDetails nativeAd){
		this.title=title;
		this.downloadStatus=downloadStatus;
		this.englishText=englishText;
		this.audioUrl=audioUrl;
		this.fileSize=fileSize;
		this.id=id;
		this.hindiText=hindiText;
		this.image=image;
		this.isLyrics=isLyrics;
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
	public String getFileSize() {
		return fileSize;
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
	public String getIsLyrics() {
		return isLyrics;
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
