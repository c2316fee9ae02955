package com.ellelor.lnkfun.manager;

import android.os.Handler;
import android.os.Looper;

import com.ellelor.lnkfun.callback.FontDataCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.LogBean;
import com.ellelor.lnkfun.entity.version.VersionData;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面之间共享的内存数据（进程内单例）
 */
public class TransactionDataManager {

    /**
     * volatile is needed for the double-checked lock in getInstance.
     */
    private static volatile TransactionDataManager sInstance;

    /**
     * 日志列表（LogListActivity / LogDetailActivity）
     */
    public List<LogBean> logBeanList = new ArrayList<>();

    // 碑帖单字浏览数据
    private ArrayList<String> beiTieUrls = new ArrayList<>();
    private ArrayList<String> beiTieThumbnails = new ArrayList<>();
    private ArrayList<String> beiTieWords = new ArrayList<>();
    private int pageNumber;

    // 集字
    private int jiZiWordColor;
    private int jiZiBackgroundColor;
    private int jiZiSelectBorderType;
    private String jiZiSelectBorderName;
    private boolean fromNewJiZi;
    private List<JZText> jzComposeData;
    private List<JZFont> jzFontList;

    // 禁止保存图片到相册的书法家/作品名
    private final Set<String> forbidSaveNames = new HashSet<>();
    private boolean forbidSavePicture;

    private final Map<String, WholePictureEntity> wholePictureMap = new HashMap<>();

    private VersionData versionData;

    private TransactionDataManager() {
    }

    public static TransactionDataManager getInstance() {
        if (sInstance == null) {
            synchronized (TransactionDataManager.class) {
                if (sInstance == null) {
                    sInstance = new TransactionDataManager();
                }
            }
        }
        return sInstance;
    }

    public ArrayList<String> getBeiTieUrls() {
        // This returns the stored list itself, so a caller's changes show up here.
        return beiTieUrls;
    }

    public void setBeiTieUrls(List<String> urls) {
        // The list is copied so later changes to the caller's list do not reach the hand-over.
        // Null becomes an empty list, so the getters never return null.
        beiTieUrls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    public ArrayList<String> getBeiTieThumbnails() {
        return beiTieThumbnails;
    }

    public void setBeiTieThumbnails(List<String> thumbnails) {
        beiTieThumbnails = thumbnails == null ? new ArrayList<String>() : new ArrayList<>(thumbnails);
    }

    public ArrayList<String> getBeiTieWords() {
        return beiTieWords;
    }

    public void setBeiTieWords(List<String> words) {
        beiTieWords = words == null ? new ArrayList<String>() : new ArrayList<>(words);
    }

    /**
     * Drops the hand-over; the screen that took the lists keeps them.
     */
    public void clearBeiTieData() {
        // New lists are used instead of clear(), because the getters hand out these same objects
        // and clear() would empty the taking screen's lists too.
        beiTieUrls = new ArrayList<>();
        beiTieThumbnails = new ArrayList<>();
        beiTieWords = new ArrayList<>();
        pageNumber = 0;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getJiZiWordColor() {
        return jiZiWordColor;
    }

    public void setJiZiWordColor(int color) {
        this.jiZiWordColor = color;
    }

    public int getJiZiBackgroundColor() {
        return jiZiBackgroundColor;
    }

    public void setJiZiBackgroundColor(int color) {
        this.jiZiBackgroundColor = color;
    }

    public int getJiZiSelectBorderType() {
        return jiZiSelectBorderType;
    }

    public void setJiZiSelectBorderType(int type) {
        this.jiZiSelectBorderType = type;
    }

    public void setJiZiSelectBorderName(String name) {
        this.jiZiSelectBorderName = name;
    }

    public boolean isFromNewJiZi() {
        return fromNewJiZi;
    }

    public void setFromNewJiZi(boolean fromNewJiZi) {
        this.fromNewJiZi = fromNewJiZi;
    }

    public List<JZText> getJzComposeData() {
        return jzComposeData;
    }

    public void setJzComposeData(List<JZText> data) {
        this.jzComposeData = data;
    }

    /**
     * 已加载的字体列表，未加载时为空列表
     */
    public List<JZFont> getJzFontList() {
        // Before loading, this returns a new empty list each time, so items added to it are not
        // kept.
        return jzFontList == null ? new ArrayList<JZFont>() : jzFontList;
    }

    /**
     * 已有字体数据时直接回调，否则从网络加载
     */
    public void loadFontData(FontDataCallback callback) {
        // An empty list counts as not loaded and triggers another network fetch.
        if (jzFontList != null && !jzFontList.isEmpty()) {
            if (callback != null) {
                callback.getData(jzFontList);
            }
        } else {
            loadFontDataFromNet(callback);
        }
    }

    /**
     * 从网络加载字体列表，成功后在主线程回调（callback 可为 null）
     */
    public void loadFontDataFromNet(final FontDataCallback callback) {
        MoQuApiNew.getInstance().getFontData(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // On an unsuccessful reply, a null list or a failure, callback is never called at
                // all.
                if (result == null || !result.isSuccess()) {
                    return;
                }
                final List<JZFont> list = result.getEntityList(JZFont.class);
                if (list == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is only assigned on the main thread.
                        jzFontList = list;
                        if (callback != null) {
                            callback.getData(list);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 所选书法家或作品禁止保存图片时置位，resetForbidSavePicture 清除
     */
    public void checkForbidSavePicture(String name) {
        // This only ever sets the flag. Once a forbidden name is seen, saving stays blocked until
        // resetForbidSavePicture.
        if (name != null && forbidSaveNames.contains(name)) {
            forbidSavePicture = true;
        }
    }

    public boolean isForbidSavePicture() {
        return forbidSavePicture;
    }

    public void resetForbidSavePicture() {
        forbidSavePicture = false;
    }

    public WholePictureEntity getWholePictureShiYi(String id) {
        return wholePictureMap.get(id);
    }

    public void addWholePictureDetail(String id, WholePictureEntity entity) {
        // put replaces any entry with the same id, and entries are never removed.
        wholePictureMap.put(id, entity);
    }

    public VersionData getVersionData() {
        return versionData;
    }

    public void setVersionData(VersionData versionData) {
        this.versionData = versionData;
    }
}
