package com.tortelix.ad.ads;

/**
 * Events of a banner, interstitial, splash or video ad; override the ones needed.
 */
public abstract class TortelixAdListener {
    /**
     * Every event has an empty default, so subclasses override only the ones they use.
     */
    public void onRequest() {
    }

    public void onSuccess() {
    }

    public void onReady() {
    }

    public void onShow() {
    }

    public void onClick() {
    }

    public void onClose() {
    }

    public void onFailure(String msg) {
    }

    public void onPlay() {
    }

    public void onPlayComplate() {
    }

    public void onPlayFail(String msg) {
    }

    public void downloadSuccess() {
    }
}
