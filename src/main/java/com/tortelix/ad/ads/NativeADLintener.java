package com.tortelix.ad.ads;

import com.tortelix.ad.model.NativeADEntity;

import java.util.List;

/**
 * Result of a native ad request.
 */
public interface NativeADLintener {
    void onSuccess(List<NativeADEntity> list);

    /**
     * Called when the request fails, with a text describing the failure.
     */
    void onAdFailure(String msg);
}
