package com.tortelix.ad.interf;

/**
 * Lifecycle of the Activity that shows an ad, as LifeFragment reports it.
 */
public interface OnLifeListener {
    void onResume();

    void onPause();

    /**
     * The last call LifeFragment makes; nothing follows it.
     */
    void onDestroy();
}
