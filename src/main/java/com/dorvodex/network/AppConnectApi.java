/*
 * Builds form POSTs and sends them through one HttpPoster created per instance. Each method builds
 * its name-value list, posts it, then logs and returns the body text. sendAppConnect posts to a
 * fixed endpoint, while the other methods post to a URL the caller supplies. HttpPoster returns an
 * empty string on failure, so these methods never return null.
 */
package com.dorvodex.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppConnectApi {
	private static String baseUrl = "https://appconnect.example/mobileapp/sestore/SEAppConnect.php";
	private HttpPoster poster;
	
	public AppConnectApi(){
		poster = new HttpPoster();
	}
	/**
	 * Sends the five caller values under fixed field names, plus a constant AppName field.
	 */
	public String sendAppConnect(String id,String email,String mobile,String dateTime,String location){
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("ID", id));
		data.add(new BasicNameValuePair("Email", email));
		data.add(new BasicNameValuePair("Mobile", mobile));
		data.add(new BasicNameValuePair("Date_Time", dateTime));
		data.add(new BasicNameValuePair("Location", location));
		data.add(new BasicNameValuePair("AppName", "VratKatha App"));
		String result = poster.postForm(baseUrl, data);
		Log.e("JSON", result);
		return result;
	}
	public String fetchPanorama(String url,String panoramaId) {
		Log.d("URL", url);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("panoramaId", panoramaId));
		String result = poster.postForm(url, data);
		Log.e("JSON", result);
		return result;
	}
	
	/**
	 * fetchJson and fetchRaw do the same thing: each posts an empty form to the given URL.
	 */
	public String fetchJson(String url) {
		Log.d("URL", url);
		ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
		String result = poster.postForm(url, postParams);
		Log.e("JSON", result);
		return result;
	}
	
	public String fetchRaw(String url) {
		Log.d("URL", url);
		ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
		String result = poster.postForm(url, postParams);
		Log.e("JSON", result);
		return result;
	}
	
	
	
}
