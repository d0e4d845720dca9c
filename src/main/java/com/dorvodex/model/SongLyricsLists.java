/*
 * Carries song table columns as seven parallel lists, filled by getLyricsColumns, where position i
 * in every list describes the same row. Only titles, sizes and lyricsIds can be read back through
 * this class; the other four lists are only set.
 */
package com.dorvodex.model;

import java.util.List;

public class SongLyricsLists {

	List<String> lyricsIds;
	List<String> titles;
	List<String> hindiLyrics;
	List<String> englishLyrics;
	List<String> availability;
	List<String> sizes;
	List<String> audioNames;
	public void setAudioNames(List<String> audioNames) {
		this.audioNames = audioNames;
	}
	
	public List<String> getTitles() {
		return titles;
	}
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}
	public List<String> getSizes() {
		return sizes;
	}
	public void setSizes(List<String> sizes) {
		this.sizes = sizes;
	}
	public List<String> getLyricsIds() {
		return lyricsIds;
	}
	public void setLyricsIds(List<String> lyricsIds) {
		this.lyricsIds = lyricsIds;
	}
	public void setHindiLyrics(List<String> hindiLyrics) {
		this.hindiLyrics = hindiLyrics;
	}
	public void setEnglishLyrics(List<String> englishLyrics) {
		this.englishLyrics = englishLyrics;
	}
	public void setAvailability(List<String> availability) {
		this.availability = availability;
	}
	
}
