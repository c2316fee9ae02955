/*
 * String keys naming ad platforms; SdkInitImp reports PLAFORM_ADMOB as its platform.
 */
package cn.ixdania.admobgensdk.ad.constant;

public class ADMobGenAdPlaforms {

    public static final String PLAFORM_BAIDU = "baidu";
    public static final String PLAFORM_GDT = "gdt";
    public static final String PLAFORM_XUNFEI = "xunfei";
    public static final String PLAFORM_YOUDAO = "youdao";
    public static final String PLAFORM_ADMOB = "AdMob";

}
