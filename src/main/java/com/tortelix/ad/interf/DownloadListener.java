package com.tortelix.ad.interf;

import com.tortelix.ad.model.ADEntity;

/**
 * Told when the app of a download ad has been downloaded.
 */
public interface DownloadListener {
    /**
     * Receives the ad whose app has finished downloading.
     */
    void downSuccess(ADEntity adEntity);
}
