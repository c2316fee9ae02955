package com.tortelix.ad.util.download;

import com.tortelix.ad.model.ADEntity;

import java.io.Serializable;

/**
 * One app download of an ad: the ad, and the id of its progress notification.
 */
public class DownloadTask implements Serializable {
    public int notifyID;
    /**
     * A serialized task comes back without its ad, so getAdEntity may then return null.
     */
    private transient ADEntity adEntity;

    public ADEntity getAdEntity() {
        return adEntity;
    }

    public void setAdEntity(ADEntity adEntity) {
        this.adEntity = adEntity;
    }
}
