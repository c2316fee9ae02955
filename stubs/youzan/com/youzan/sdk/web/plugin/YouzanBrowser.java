package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.sdk.web.a.b_2;
import com.youzan.sdk.web.b.a_2;

/**
 * Stand-in for the old Youzan shop SDK's YouzanBrowser: a plain android.webkit.WebView without the
 * shop's script bridge. a(shareEvent) and a(loginEvent) keep the events; a() hands the current page
 * (title and URL) to the share event; a(boolean) shows or hides the shop's top bar, which does
 * not exist here. The login event comes only from the shop's script, so it is never raised here.
 */
public class YouzanBrowser extends b_2 {
    private a_2 shareEvent;
    private com.youzan.sdk.web.b.b_2 loginEvent;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(a_2 event) {
        this.shareEvent = event;
    }

    public void a(com.youzan.sdk.web.b.b_2 event) {
        this.loginEvent = event;
    }

    public void a(boolean showTopbar) {
    }

    public void a() {
        if (shareEvent != null) {
            String title = getTitle();
            shareEvent.call(this, new com.youzan.sdk.c.a.a_2(title == null ? "" : title, getUrl(), title));
        }
    }
}
