package com.dorvodex.model;

import java.util.List;

public class SongListBundle {

	List<String> lyricsIds;
	List<String> titles;
	List<String> hindiLyrics;
	List<String> englishLyrics;
	List<String> audioNames;
	List<String> sizes;
	List<String> videoNames;
	List<String> videoIndexes;
	List<String> audioImages;
	List<String> isLyrics;

	public List<String> getLyricsIds() {
		return lyricsIds;
	}
	public void setLyricsIds(List<String> lyricsIds) {
		this.lyricsIds = lyricsIds;
	}
	public List<String> getTitles() {
		return titles;
	}
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}
	public List<String> getHindiLyrics() {
		return hindiLyrics;
	}
	public void setHindiLyrics(List<String> hindiLyrics) {
		this.hindiLyrics = hindiLyrics;
	}
	public List<String> getEnglishLyrics() {
		return englishLyrics;
	}
	public void setEnglishLyrics(List<String> englishLyrics) {
		this.englishLyrics = englishLyrics;
	}
	public List<String> getAudioNames() {
		return audioNames;
	}
	public void setAudioNames(List<String> audioNames) {
		this.audioNames = audioNames;
	}
	public List<String> getSizes() {
		return sizes;
	}
	public void setSizes(List<String> sizes) {
		this.sizes = sizes;
	}
	public List<String> getVideoNames() {
		return videoNames;
	}
	public void setVideoNames(List<String> videoNames) {
		this.videoNames = videoNames;
	}
	public List<String> getVideoIndexes() {
		return videoIndexes;
	}
	public void setVideoIndexes(List<String> videoIndexes) {
		this.videoIndexes = videoIndexes;
	}
	public List<String> getAudioImages() {
		return audioImages;
	}
	public void setAudioImages(List<String> audioImages) {
		this.audioImages = audioImages;
	}
	public List<String> getIsLyrics() {
		return isLyrics;
	}
	public void setIsLyrics(List<String> isLyrics) {
		this.isLyrics = isLyrics;
	}
}
