/*
 * Loads images from URLs in the background and sets them as view backgrounds, keeping each result
 * as a soft reference in the application's imageCache keyed by URL. Both loadDrawable overloads
 * check the cache first and reuse an entry that is still live without downloading. On a miss, or
 * when the reference was cleared, a job goes to a pool of five threads; the job waits two seconds,
 * then downloads, decodes and caches the image. View updates are posted through a Handler, and the
 * overload that takes a view then recycles that view's drawing-cache bitmap.
 */
package com.pelnevel.android.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.pelnevel.android.iptv.IptvApplication;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

	/**
	 * At most five downloads run at once; further submissions wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * Built at field initialization, so it posts to the looper of the thread that constructs the
	 * loader, and that thread needs a Looper.
	 */
	private final Handler handler = new Handler();

	private IptvApplication app;
	
	public AsyncImageLoader(IptvApplication app) {
		this.app=app;
	}

	/**
	 * 加载一个drawable
	 * 
	 * @param imageUrl
	 */
	public void loadDrawable(final String imageUrl, final View imgview) {

		// A key whose soft reference was cleared falls through to a fresh download, which replaces
		// the entry.
		if (app.imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = app.imageCache.get(imageUrl);
			if (softReference.get() != null) {
				final SoftReference<Drawable> myref = softReference;
				handler.post(new Runnable() {
					public void run() {
						imgview.setBackgroundDrawable(myref.get());
					}
				});
				// Runs on the calling thread straight after the post, not after the posted
				// runnable has run.
				recycleBitmap(imgview);
				return;
			}
		}

		executorService.submit(new Runnable() {
			public void run() {
				try {
					// Every download waits two seconds first; an interrupt only prints the trace
					// and the download still goes ahead.
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Drawable drawable = Drawable.createFromStream(in, "image.png");
					in.close();
					app.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					handler.post(new Runnable() {
						public void run() {
							imgview.setBackgroundDrawable(drawable);
						}
					});
					recycleBitmap(imgview);

				} catch (Exception e) {
					// The exception is thrown inside the pool task, so submit() stores it in the
					// returned Future, which is not kept; the caller never sees it.
					throw new RuntimeException(e);
				}
			}
		});

	}
	
	/**
	 * Prefetch only: fills the cache without touching any view and skips the download while a live
	 * entry exists.
	 */
	public void loadDrawable(final String imageUrl) {

		if (app.imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = app.imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return;
			}
		}

		executorService.submit(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Drawable drawable = Drawable.createFromStream(in, "image.png");
					in.close();
					app.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});

	}

	// 回调接口
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * Recycles the drawing-cache bitmap only when one exists and is not already recycled.
	 */
	private void recycleBitmap(View iv) {
		Bitmap tmp = iv.getDrawingCache();
		if (tmp != null && !tmp.isRecycled()) {
			tmp.recycle();
		}
	}
}
