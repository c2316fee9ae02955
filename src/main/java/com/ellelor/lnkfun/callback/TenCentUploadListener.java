/*
 * Callback reporting one upload's outcome with a single image URL string.
 */
package com.ellelor.lnkfun.callback;

public interface TenCentUploadListener {

    void onSuccess(String imageUrl);

    void onFail(String imageUrl);

}
