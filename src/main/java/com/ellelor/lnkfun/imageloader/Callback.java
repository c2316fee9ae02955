/*
 * Load-result listener; EmptyCallback lets callers that need no notification pass an
 * implementation that does nothing.
 */
package com.ellelor.lnkfun.imageloader;

public interface Callback {

  void onSuccess();

  void onError();

  class EmptyCallback implements Callback {

    @Override public void onSuccess() {
    }

    @Override public void onError() {
    }
  }
}
