/*
 * Sends form parameters as a UTF-8 encoded POST, reads the whole reply as text and parses it as
 * one JSON object. Callers get null rather than an exception on any failure, including a reply
 * that is not JSON, so each caller has to check for null.
 */
package com.zenrinor.lsmeasure;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class JsonParser {

	// Posts the form to url and reads the reply as a JSON object; null when the call or the parse fails.
	public JSONObject getJsonFromUrl(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			InputStream stream = response.getEntity().getContent();
			return new JSONObject(convertStreamToString(stream));
		} catch (Exception e) {
			Log.e("JsonParser", url + ": " + e);
			return null;
		}
	}

	public String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line ends, so each line gets a \n put back; the stream is closed
				// in finally even when reading fails.
				sb.append(line).append("\n");
			}
		} finally {
			is.close();
		}
		return sb.toString();
	}
}
