/*
 * Loads remote images into ImageViews, using a soft-reference memory cache and one background
 * worker thread. loadWithPlaceholder records in pendingViews the URL each view wants, then either
 * shows a cached bitmap at once or queues a request and shows a placeholder. The worker downloads
 * and caches the bitmap, then posts it to the UI thread only if the view still wants that URL, so
 * a recycled row never shows another row's image.
 */
package com.calvitro.wwetalk3.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calvitro.wwetalk3.MainActivity;
import com.calvitro.wwetalk3.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
	BitmapMemoryCache bitmapCache = new BitmapMemoryCache();
	/**
	 * Maps each view to the last URL requested for it, with weak keys so views no longer in use
	 * can drop out.
	 */
	Map<ImageView, String> pendingViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	MainActivity activity = null;
	ImageRequestQueue queue;
	ImageLoaderThread thread;

	public ImageLoader(MainActivity activity) {
		queue = new ImageRequestQueue(this);
		thread = new ImageLoaderThread(this);
		setActivity(activity);
		thread.setPriority(Thread.NORM_PRIORITY-1);
	}
	
	Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			
			InputStream imageInputStream = connection.getInputStream();
			BitmapDrawable bitmapDrawable = new BitmapDrawable(imageInputStream);
			bitmap = bitmapDrawable.getBitmap();
		} catch (Exception unused) {
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		
		return bitmap;
	}
	
	private void enqueue(String url, Activity activity, ImageView imageView) {	
		ImageRequest request = new ImageRequest(this, url, imageView);
		
		synchronized (queue.requests) {
			// Removes older requests for the same view, so only its newest URL is downloaded.
			queue.removeRequestsFor(imageView);
			queue.requests.push(request);
			queue.requests.notifyAll();
		}
		
		// The worker starts on the first request and is started only once.
		if(thread.getState() == Thread.State.NEW) {
			thread.start();
		}
	}
	
	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}
	
	public void load(String url, Activity activity, ImageView imageView) {
		loadWithPlaceholder(url, activity, imageView, R.drawable.no_image_drawable);
	}
	
	public void loadWithPlaceholder(String url, Activity activity, ImageView imageView, int placeholderId) {		
		pendingViews.put(imageView, url);
		
		Bitmap bitmap = bitmapCache.get(url);
		
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			enqueue(url, activity, imageView);
			imageView.setImageResource(placeholderId);
		}
	}
}
