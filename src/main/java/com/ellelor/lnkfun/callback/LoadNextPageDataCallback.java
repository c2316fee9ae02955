/*
 * Delivers the list of strings loaded for a further page.
 */
package com.ellelor.lnkfun.callback;

import java.util.List;

public interface LoadNextPageDataCallback {
    void loadFinish(List<String> fonts);
}
