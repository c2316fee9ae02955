/*
 * Callback with three no-argument actions: open album, take photo, search.
 */
package com.ellelor.lnkfun.callback;

public interface SelectPictureListener {
    void onOpenAlbum();
    void onTakePhoto();
    void onSearch();
}
