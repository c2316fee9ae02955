package com.calroza.adsdk.utils;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.calroza.adsdk.model.ADModel;

/**
 * Downloads the app of a download ad (extra "AL": the ADModel, its link cu) with the system
 * download manager, then stops.
 */
public class DownUtil extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the service is restarted, and a missing extra gives null, so
		// both are checked.
		ADModel model = intent == null ? null : (ADModel) intent.getParcelableExtra("AL");
		if (model != null && !TextUtils.isEmpty(model.getCu())) {
			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(model.getCu()));
			// The title falls back to pn when an is empty.
			request.setTitle(TextUtils.isEmpty(model.getAn()) ? model.getPn() : model.getAn());
			// The current time in milliseconds as the file name keeps two downloads from sharing a
			// name. The file lands in the app's own external Downloads folder.
			request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
					System.currentTimeMillis() + ".apk");
			if (dm != null) {
				dm.enqueue(request);
			}
		}
		// stopSelf(startId) stops only if no newer start has come in. The enqueued download goes
		// on in the download manager after the service stops.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
