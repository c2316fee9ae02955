package com.ellelor.lnkfun;

import android.app.Application;
import android.content.Context;

import com.ellelor.lnkfun.common.MoquContext;

/**
 * The app's process start: MoquContext first, everything else goes through it.
 */
public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MoquContext.init(this);
        context = getApplicationContext();
    }
}
