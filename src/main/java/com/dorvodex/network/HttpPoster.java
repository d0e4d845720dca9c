/*
 * Sends a URL-encoded form by HTTP POST and returns the whole response body as text. The first
 * step runs the request and keeps the response stream in a field, and the second reads that stream
 * into a string. Errors in either step are logged and swallowed, so callers get an empty string
 * instead of an exception. Both fields are reset at the start of every call, and any threads
 * sharing one instance share them too.
 */
package com.dorvodex.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpPoster {
	InputStream responseStream = null;
	String responseText = "";

	public String postForm(String url, List<NameValuePair> data) {
		responseStream = null;
		responseText = "";
		try {			
			HttpParams httpParameters = new BasicHttpParams();
			// Connecting may take up to 120000 ms (two minutes), and each read may wait up to
			// 60000 ms, before a timeout.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
			
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(data));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			responseStream = entity.getContent();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the request step failed, responseStream is still null, so building the reader throws.
		// That is caught below, and the empty string set at the start is returned.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line gets a newline appended, so a body of lines "a" and "b" comes back as
				// "a\nb\n".
				sb.append(line + "\n");
			}
			responseStream.close();
			responseText = sb.toString();
			Log.e("JSON", responseText);
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return responseText;

	}

}
