package com.ellelor.lnkfun.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityBaiBaoXiang;
import com.ellelor.lnkfun.activity.betite.ActivityFanJian;
import com.ellelor.lnkfun.activity.betite.ActivityJinDu;
import com.ellelor.lnkfun.activity.betite.ActivityShuLun;
import com.ellelor.lnkfun.activity.detection.ActivityPlagiarizeDetection;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalLib;
import com.ellelor.lnkfun.manager.ConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page's configurable menu: the menu ids in the user's saved order, each id's title and
 * icons, and the screen each one opens.
 */
public class MainMenuUtil {

    /**
     * These numbers are what gets persisted in the saved order string. Changing one reorders or
     * drops menus users have already saved.
     */
    public static final int MENU_FAN_JIAN = 1;
    public static final int MENU_BAI_BAO_XIANG = 2;
    public static final int MENU_DETECTION = 3;
    public static final int MENU_PERSONAL_LIB = 4;
    public static final int MENU_SHU_LUN = 5;
    public static final int MENU_JIN_DU = 6;

    private static final String KEY_MAIN_MENU = "main_menu_order";
    /**
     * Menus missing from the saved order are appended in this order.
     */
    private static final List<Integer> ALL = Arrays.asList(MENU_FAN_JIAN, MENU_BAI_BAO_XIANG, MENU_DETECTION,
            MENU_PERSONAL_LIB, MENU_SHU_LUN, MENU_JIN_DU);

    /** The saved order, then any menu not saved yet; detection only while it is switched on. */
    public static List<String> getDataList() {
        List<String> list = new ArrayList<>();
        String saved = SPUtil.getInstance().getString(KEY_MAIN_MENU, "");
        if (!TextUtils.isEmpty(saved)) {
            // For example, saved "6,1,6,9" keeps 6,1, dropping the duplicate 6 and the unknown 9,
            // and then appends 2,3,4,5.
            for (String id : saved.split(",")) {
                if (!id.trim().isEmpty() && ALL.contains(Integer.valueOf(id.trim())) && !list.contains(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        for (Integer id : ALL) {
            if (!list.contains(String.valueOf(id))) {
                list.add(String.valueOf(id));
            }
        }
        // Detection is removed after merging. A list saved while it is off lacks it, so once
        // switched on it comes back at the end.
        if (!ConfigManager.getInstance().isDetectionOpen()) {
            list.remove(String.valueOf(MENU_DETECTION));
        }
        return list;
    }

    public static void saveData(List<String> dataList) {
        // Entries must be ids without commas, as getDataList returns them, because reading splits
        // on commas.
        SPUtil.getInstance().put(KEY_MAIN_MENU, TextUtils.join(",", dataList));
    }

    public static String getMenuTitle(int id) {
        switch (id) {
            case MENU_FAN_JIAN:
                return "繁简字";
            case MENU_BAI_BAO_XIANG:
                return "百宝箱";
            case MENU_DETECTION:
                return "抄袭检测";
            case MENU_PERSONAL_LIB:
                return "个人字库";
            case MENU_SHU_LUN:
                return "书论";
            case MENU_JIN_DU:
                return "碑帖更新";
            default:
                // Unknown ids get an empty title.
                return "";
        }
    }

    /** Icon for the all-menus grid. */
    public static int getMenuImage(int id) {
        switch (id) {
            case MENU_FAN_JIAN:
                return R.drawable.menu_fan_jian;
            case MENU_BAI_BAO_XIANG:
                return R.drawable.menu_bai_bao_xiang;
            case MENU_DETECTION:
                return R.drawable.menu_detection;
            case MENU_PERSONAL_LIB:
                return R.drawable.menu_personal_lib;
            case MENU_SHU_LUN:
                return R.drawable.menu_shu_lun;
            default:
                // Any other id, unknown ones included, gets the JIN_DU icon.
                return R.drawable.menu_jin_du;
        }
    }

    /** Icon for the home page's slots, drawn on the coloured slot background. */
    public static int getMenuWhiteImage(int id) {
        switch (id) {
            case MENU_FAN_JIAN:
                return R.drawable.menu_fan_jian_white;
            case MENU_BAI_BAO_XIANG:
                return R.drawable.menu_bai_bao_xiang_white;
            case MENU_DETECTION:
                return R.drawable.menu_detection_white;
            case MENU_PERSONAL_LIB:
                return R.drawable.menu_personal_lib_white;
            case MENU_SHU_LUN:
                return R.drawable.menu_shu_lun_white;
            default:
                return R.drawable.menu_jin_du_white;
        }
    }

    public static void jumpMenuIntent(Context context, int id) {
        // Unknown ids open nothing. No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an
        // Activity.
        switch (id) {
            case MENU_FAN_JIAN:
                context.startActivity(new Intent(context, ActivityFanJian.class));
                break;
            case MENU_BAI_BAO_XIANG:
                context.startActivity(new Intent(context, ActivityBaiBaoXiang.class));
                break;
            case MENU_DETECTION:
                context.startActivity(new Intent(context, ActivityPlagiarizeDetection.class));
                break;
            case MENU_PERSONAL_LIB:
                context.startActivity(new Intent(context, ActivityPersonalLib.class));
                break;
            case MENU_SHU_LUN:
                context.startActivity(new Intent(context, ActivityShuLun.class));
                break;
            case MENU_JIN_DU:
                context.startActivity(new Intent(context, ActivityJinDu.class));
                break;
        }
    }
}
