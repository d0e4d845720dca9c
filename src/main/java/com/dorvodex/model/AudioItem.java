package com.dorvodex.model;

import android.graphics.Bitmap;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class AudioItem {
	String title,downloadFlag,englishLyrics,audioUrl,fileSize,audioId,hindiLyrics,imageName,isLyrics,status;
	Bitmap image;
	NativeAdDetails nativeAd;
	public AudioItem(String title,String downloadFlag,String englishLyrics,String audioUrl,String fileSize,String audioId,String hindiLyrics,String imageName,String isLyrics,Bitmap image,String status,NativeAdDetails nativeAd){
		this.title=title;
		this.downloadFlag=downloadFlag;
		this.englishLyrics=englishLyrics;
		this.audioUrl=audioUrl;
		this.fileSize=fileSize;
		this.audioId=audioId;
		this.hindiLyrics=hindiLyrics;
		this.imageName=imageName;
		this.isLyrics=isLyrics;
		this.image=image;
		this.status=status;
		this.nativeAd=nativeAd;
	}
	public AudioItem(String title,Bitmap image,String status,NativeAdDetails nativeAd){
		this(title,"","","","","","","","",image,status,nativeAd);
	}
	public String getTitle() {
		return title;
	}
	public String getDownloadFlag() {
		return downloadFlag;
	}
	public void setDownloadFlag(String downloadFlag) {
		this.downloadFlag = downloadFlag;
	}
	public String getEnglishLyrics() {
		return englishLyrics;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public String getFileSize() {
		return fileSize;
	}
	public String getAudioId() {
		return audioId;
	}
	public String getHindiLyrics() {
		return hindiLyrics;
	}
	public String getImageName() {
		return imageName;
	}
	public String getIsLyrics() {
		return isLyrics;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getStatus() {
		return status;
	}
	public NativeAdDetails getNativeAd() {
		return nativeAd;
	}
}
