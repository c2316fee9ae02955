package com.ellelor.lnkfun;

import android.app.Application;
import android.content.Context;

import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.imageloader.GlideImageLoader;
import com.ellelor.lnkfun.manager.LessonTypeManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.lzy.imagepicker.ImagePicker;

/**
 * The app's process start: MoquContext first, everything else goes through it; then the
 * HTTP client and the image loaders.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate and null before it, for example during a ContentProvider's onCreate, which
     * runs earlier.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MoquContext.init(this);
        // The application context, so the static field never holds an Activity.
        context = getApplicationContext();
        // The HTTP client is set up before LessonTypeManager fetches below.
        MoQuHttpClient.init(this);
        // the image picker shows its pictures through the app's Glide loader
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        // the older screens show pictures through Universal Image Loader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the lesson area lists the course categories kept from this first fetch
        LessonTypeManager.getInstance().getCourseTypeList();
    }
}
