package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

/**
 * Stand-in for the Youzan shop SDK's X5 YouzanBrowser: the X5 WebView itself (the real tbssdk)
 * without the shop's script bridge. The events are kept; sharePage hands the current page (title
 * and URL) to the share event. Login and file-chooser events come only from the shop's script, so
 * they are never raised here; the login token is only kept.
 */
public class YouzanBrowser extends WebView {
    private AbsAuthEvent authEvent;
    private AbsShareEvent shareEvent;
    private AbsChooserEvent chooserEvent;
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(AbsAuthEvent event) {
        this.authEvent = event;
    }

    public void subscribe(AbsShareEvent event) {
        this.shareEvent = event;
    }

    public void subscribe(AbsChooserEvent event) {
        this.chooserEvent = event;
    }

    public void hideTopbar(boolean hide) {
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void syncNot() {
        this.token = null;
    }

    public void sharePage() {
        if (shareEvent != null) {
            shareEvent.call(getContext(), new GoodsShareModel(getTitle(), "", getUrl(), ""));
        }
    }

    /**
     * Does nothing here; the Youzan SDK hands the picked file back to the page's file chooser.
     */
    public void receiveFile(int requestCode, Intent data) {
    }
}
