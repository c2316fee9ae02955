/*
 * Keeps one shared, lazily created holder for the lesson banner list, fetched through MoquApi.
 * getLessonBanners returns the stored list when it has entries. Otherwise it starts a request
 * whose success callback fills the field, and it returns the field as it stands when the request
 * call returns.
 */
package com.ellelor.lnkfun.manager;

import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;

import java.util.List;

public class BannerCacheManager {
    private List<Banner> lessonBanners;
    private static BannerCacheManager manager;

    private BannerCacheManager() {
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static BannerCacheManager getInstance() {
        if (manager == null) {
            synchronized (BannerCacheManager.class) {
                if (manager == null) {
                    manager = new BannerCacheManager();
                    return manager;
                }
            }
        }
        return manager;
    }

    public List<Banner> getLessonBanners() {
        if (lessonBanners != null && lessonBanners.size() > 0) {
            return lessonBanners;
        }
        MoquApi.getInstance().getLessonBanner(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                lessonBanners = result.getEntityList(Banner.class);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        return lessonBanners;
    }
}
