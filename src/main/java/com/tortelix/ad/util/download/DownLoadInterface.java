/*
 * Keeps a single process-wide download listener in a static field: the setter replaces it,
 * including with null, and the getter returns the current one or null.
 */
package com.tortelix.ad.util.download;

import com.tortelix.ad.interf.DownloadListener;

public class DownLoadInterface {
	
	private static DownloadListener downloadListener;
	
	public static DownloadListener getDownloadListener() {
		
		if(DownLoadInterface.downloadListener!=null){
			return downloadListener;
		}
		
		return null;		
	}
	
	public static void setDownloadListener(DownloadListener downloadListener) {
		DownLoadInterface.downloadListener = downloadListener;
	}
}
