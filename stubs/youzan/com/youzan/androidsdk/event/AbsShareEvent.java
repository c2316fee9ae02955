package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

/**
 * Stand-in for the Youzan shop SDK's AbsShareEvent: what to share of the current shop page,
 * raised by YouzanBrowser.sharePage.
 */
public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel goodsShareModel);
}
