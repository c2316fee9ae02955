package com.tortelix.ad.model;

import com.tortelix.ad.ads.NativeAD;

import java.util.List;

/**
 * One native ad handed to the app: the ad's data, and the NativeAD that reports its
 * impression and handles its click.
 */
public class NativeADEntity {
    private final ADEntity entity;
    private final NativeAD nativeAD;

    public NativeADEntity(ADEntity entity, NativeAD nativeAD) {
        this.entity = entity;
        this.nativeAD = nativeAD;
    }

    public String getTitle() {
        return entity.title;
    }

    public String getDesc() {
        return entity.description;
    }

    public String getIconUrl() {
        return entity.icon_src;
    }

    /**
     * Returns the same value as getIconUrl; both read icon_src.
     */
    public String getAdIcon() {
        return entity.icon_src;
    }

    public String getAdLogoUrl() {
        return entity.mob_adlogo;
    }

    /**
     * Returns the entity's own list rather than a copy, so changes to it reach the ad.
     */
    public List<String> getImages() {
        return entity.image_src;
    }

    /** interaction_type 2 is a download, as the ad page treats it. */
    public boolean isDownloadApp() {
        return entity.interaction_type == 2;
    }
}
