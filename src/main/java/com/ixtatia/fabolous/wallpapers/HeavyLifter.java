package com.ixtatia.fabolous.wallpapers;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;

/**
 * Does the heavy lifting off the main thread: sets a drawable resource as the wallpaper, then
 * tells the handler what came of it, what 0 on success and what 1 on failure.
 */
public class HeavyLifter {
	
	private Context context;
	private Handler callback;
	
	public HeavyLifter(Context context, Handler callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Each call starts its own thread, so two quick calls are not queued and may report to the
	 * handler in either order.
	 */
	public void setResourceAsWallpaper(final int resourceId) {
		new Thread() {
			public void run() {
				try {
					WallpaperManager.getInstance(context).setResource(resourceId);
					// Only IOException sends 1; any other exception ends the thread without a
					// message.
					callback.sendEmptyMessage(0);
				} catch (IOException e) {
					callback.sendEmptyMessage(1);
				}
			}
		}.start();
	}
}
