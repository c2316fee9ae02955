package com.ellelor.lnkfun.manager;

import android.os.Handler;
import android.os.Looper;

import com.ellelor.lnkfun.callback.LoadDataCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.ConfigOpen;
import com.ellelor.lnkfun.entity.ConfigOpenEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端功能开关（/api/chest/switchs：[{id, title, switch}]，switch 为 1 表示打开）
 */
public class ConfigManager {

    /**
     * 开关 id
     */
    public static final int ID_COMMENT = 1;
    public static final int ID_DETECTION = 2;
    public static final int ID_YI_ZI = 3;
    public static final int ID_NORMAL_MEMBER = 4;

    /**
     * volatile is needed for the double-checked lock, so no thread sees a partly built instance.
     */
    private static volatile ConfigManager sInstance;

    /**
     * id → switch；未加载时所有开关都是关闭
     */
    private final Map<Integer, Integer> switches = new HashMap<>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 加载开关状态，回调在主线程
     */
    public void getConfigOpenStatus(final LoadDataCallback callback) {
        MoQuApiNew.getInstance().getConfigOpen("1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // entity stays null on a null or unsuccessful reply, and the main-thread step
                // reports that as failure.
                ConfigOpenEntity entity = null;
                if (result != null && result.isSuccess()) {
                    entity = result.getEntity(ConfigOpenEntity.class);
                }
                final ConfigOpenEntity configOpenEntity = entity;
                // Parsing runs on the callback thread, but the map is only changed inside this
                // posted task. Main-thread reads of the unsynchronized HashMap therefore never
                // overlap a write.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (configOpenEntity == null || configOpenEntity.data == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }
                        // Clearing before refilling makes a switch missing from the new list read
                        // as closed instead of keeping its old value. A failed load leaves the
                        // previous map as it was.
                        switches.clear();
                        for (ConfigOpen configOpen : configOpenEntity.data) {
                            switches.put(configOpen.id, configOpen.status);
                        }
                        if (callback != null) {
                            callback.onSuccessful();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private boolean isOpen(int id) {
        Integer status = switches.get(id);
        // An id that is not in the map, or any value other than 1, counts as closed. The null
        // check also prevents a NullPointerException when the Integer is unboxed.
        return status != null && status == 1;
    }

    public boolean isCommentOpen() {
        return isOpen(ID_COMMENT);
    }

    public boolean isDetectionOpen() {
        return isOpen(ID_DETECTION);
    }

    public boolean isYiZiOpen() {
        return isOpen(ID_YI_ZI);
    }

    public boolean isShowNormalMember() {
        return isOpen(ID_NORMAL_MEMBER);
    }
}
