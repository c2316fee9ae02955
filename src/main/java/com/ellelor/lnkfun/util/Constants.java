package com.ellelor.lnkfun.util;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 屏幕宽高，启动时由 MoquContext.init 赋值
     */
    public static int screen_w;
    public static int screen_h;

    /**
     * 本地存储根目录（以 / 结尾）
     */
    public static String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/moqu/";
}
