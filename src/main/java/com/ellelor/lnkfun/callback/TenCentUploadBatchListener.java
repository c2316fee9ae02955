/*
 * Callback reporting a batch upload result as lists of URL strings.
 */
package com.ellelor.lnkfun.callback;

import java.util.List;

public interface TenCentUploadBatchListener {

    void onSuccess(List<String> imageUrlList);

    void onFail(List<String> errorUrlList);

}
