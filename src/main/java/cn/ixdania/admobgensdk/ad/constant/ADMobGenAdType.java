/*
 * Integer codes for the three ad kinds, each passed by an ad class to its base constructor.
 */
package cn.ixdania.admobgensdk.ad.constant;

public class ADMobGenAdType {

    /**
     * 开屏广告
     */
    public static final int TYPE_SPLASH = 1000;

    /**
     * banner广告
     */
    public static final int TYPE_BANNER = 1001;

    /**
     * 信息流广告
     */
    public static final int TYPE_INFORMATION = 1002;

}
