package com.calvitro.wwetalk3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkHelper {

	/**
	 * Reads line by line and appends "\n" after each line, including the last. An IOException
	 * returns null, so a cut-off response is not taken as complete.
	 */
	private static String readStream(InputStream input) {
		BufferedReader in = new BufferedReader(new InputStreamReader(input));
		String str;
		StringBuilder buffer = new StringBuilder();
		try {
			while ((str = in.readLine()) != null) {
				buffer.append(str + "\n");
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		return buffer.toString();
	}

	/**
	 * Function to retrive a url and return it's contents, null if unable to
	 * load the url for some reason.
	 */

	public static String fetchUrl(String url) {
		String content = null;

		HttpClient client = new DefaultHttpClient();

		if (url != null) {
			try {
				HttpRequestBase httpget = new HttpGet(url);
				httpget.setHeader("Accept-Encoding", "gzip");
				HttpResponse response = client.execute(httpget);
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream inputStream = response.getEntity().getContent();
					Header contentEncoding = response
							.getFirstHeader("Content-Encoding");
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(
									"gzip")) {
						inputStream = new GZIPInputStream(inputStream);
					}

					content = NetworkHelper.readStream(inputStream);
					inputStream.close();
				}
			} catch (Exception e) {
			}
		}
		client.getConnectionManager().shutdown();
		return content;
	}

	/**
	 * Check if network is available in this device or not. Returns true if
	 * network is available, else false
	 * */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
