package com.tortelix.jhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

    public static String getDeviceNo() {
        String deviceNo = Build.DEVICE;
        return deviceNo;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        return model;
    }

    public static String getDeviceBrand() {
        String BRAND = Build.BRAND;
        return BRAND;
    }

    public static String getOsVersoinRelease() {
        String release = Build.VERSION.RELEASE;
        LogUtils.i("Tag", "release====" + release);
        return release;
    }

    public static String getIMEI(Context context) {

        String imei = null;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                imei = tm.getDeviceId();
                if (imei == null) {
                    imei = getMAC(context);
                } else {
                    if (imei.matches("[0]*")) {
                        imei = getMAC(context);
                    }
                }
            } else {
                imei = getMAC(context);
            }
        } catch (Exception e) {
            imei = null;
        }

        return imei;

    }

    public static String getMAC(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT < 23) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            return mac;
        } else {
            StringBuilder sb = new StringBuilder();
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
                if (networkInterface == null) {
                    networkInterface = NetworkInterface.getByName("wlan0");
                }
                if (networkInterface == null) {
                    return "02:00:00:00:00:02";
                }
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null) {
                    return "02:00:00:00:00:02";
                }
                for (byte b : addr) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mac = sb.toString();
                return mac;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return "02:00:00:00:00:02";
    }

    /**
     * 读取wifi列表
     *
     * @param context
     * @return
     */
    public static List<ScanResult> getWifiList(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) return null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiScanResultList = wifiManager.getScanResults();
        List<ScanResult> resultList = new ArrayList<>();
        if (wifiScanResultList != null && wifiScanResultList.size() > 0) {
            HashMap<String, Integer> signalStrength = new HashMap<String, Integer>();
            for (int i = 0; i < wifiScanResultList.size(); i++) {
                ScanResult wifiScanResult = wifiScanResultList.get(i);
                if (wifiScanResult.SSID.isEmpty()) {
                    continue;
                }
                String key = wifiScanResult.SSID + " " + wifiScanResult.capabilities;
                if (!signalStrength.containsKey(key)) {
                    signalStrength.put(key, i);
                    resultList.add(wifiScanResult);
                }
            }
        }
        return resultList;
    }

    /*
     * 获取wifi列表MAC
     */
    public static String getWifiListMac(List<ScanResult> wifiScanResultList) {
        String wifiListStr = "";

        if (wifiScanResultList != null && wifiScanResultList.size() != 0) {
            StringBuilder sb = new StringBuilder("");
            //获取周围WIFI数目并循环
            for (int i = 0; i < wifiScanResultList.size(); i++) {
                ScanResult wifi = wifiScanResultList.get(i);
                sb.append(wifi.BSSID);

                if (i < wifiScanResultList.size() - 1) {
                    sb.append(",");
                }

            }

            wifiListStr = sb.toString();
            if (!TextUtils.isEmpty(wifiListStr))
                wifiListStr = wifiListStr.toUpperCase(Locale.getDefault());

        }

        return wifiListStr;

    }

    /*
     * 获取wifi列表名称列表
     */
    public static String getWifiListName(List<ScanResult> wifiScanResultList) {
        String wifiListStr = "";

        if (wifiScanResultList != null && wifiScanResultList.size() != 0) {

            StringBuilder sb = new StringBuilder();
            //获取周围WIFI数目并循环
            for (int i = 0; i < wifiScanResultList.size(); i++) {
                ScanResult wifi = wifiScanResultList.get(i);
                sb.append(wifi.SSID);

                if (i < wifiScanResultList.size() - 1) {
                    sb.append(",");
                }

            }
            wifiListStr = sb.toString();

        }

        return wifiListStr;

    }

    /*
     * 获取wifi列表Rssi列表
     */
    public static String getWifiListRssi(List<ScanResult> scanResultList) {
        String wifiListStr = "";

        if (scanResultList != null && scanResultList.size() != 0) {

            StringBuilder sb = new StringBuilder();
            //获取周围WIFI数目并循环
            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult wifi = scanResultList.get(i);
                sb.append(wifi.level);

                if (i < scanResultList.size() - 1) {
                    sb.append(",");
                }

            }
            wifiListStr = sb.toString();

        }

        return wifiListStr;

    }

    /*
     * 获取wifi列表连接列表
     */
    public static String getWifiListIsConnection(Context context, List<ScanResult> scanResultList) {
        String wifiListStr = "";
        if (scanResultList != null && scanResultList.size() != 0) {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo winf = wifiManager.getConnectionInfo();
            String bssid = winf.getBSSID();

            StringBuilder sb = new StringBuilder();
            //获取周围WIFI数目并循环
            for (int i = 0; i < scanResultList.size(); i++) {
                ScanResult wifi = scanResultList.get(i);
                String bssidNew = wifi.BSSID;

                if (!TextUtils.isEmpty(bssid) && TextUtils.equals(bssid.toLowerCase(Locale.getDefault()), bssidNew.toLowerCase(Locale.getDefault()))) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }

                if (i < scanResultList.size() - 1) {
                    sb.append(",");
                }
            }
            wifiListStr = sb.toString();
        }
        return wifiListStr;

    }

    /**
     * 获取LAC Cellid
     *
     * @param context
     * @return
     */
    public static String getGSMORCDMAInfo(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (1 == tm.getSimState()) {
                return "";
            } else {
                int signalStrength = 0;   //信号强度
                StringBuilder sb = new StringBuilder();
                //当前聚集站数据判断
                if (1 == tm.getPhoneType()) { //current data is GSM type
                    GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();

                    if (gcl == null) return "";

                    sb.append(gcl.getCid()).append("_").append(gcl.getLac()).append("_").append(signalStrength);
                } else if (2 == tm.getPhoneType()) { //current data is CDMA type
                    CdmaCellLocation scdma = (CdmaCellLocation) tm.getCellLocation();

                    if (scdma == null) return "";
                    sb.append(scdma.getBaseStationId()).append("_").append(scdma.getSystemId()).append("_").append(scdma.getNetworkId());
                }

                List<NeighboringCellInfo> list = tm.getNeighboringCellInfo();

                for (NeighboringCellInfo info : list) {
                    sb.append("|").append(info.getCid()).append("_").append(info.getLac()).append("_").append(signalStrength);
                }

                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取当前基站 cell id
     *
     * @param context
     * @return
     */
    public static String getCid(Context context) {
        if (!checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) return "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (1 == tm.getSimState()) {
                return "";
            } else {
                //current data is GSM type
                if (1 == tm.getPhoneType()) {
                    GsmCellLocation gcl = (GsmCellLocation) tm.getCellLocation();

                    if (gcl == null) return "";

                    return String.valueOf(gcl.getCid());
                } else if (2 == tm.getPhoneType()) { //current data is CDMA type
                    CdmaCellLocation scdma = (CdmaCellLocation) tm.getCellLocation();
                    if (scdma == null) return "";
                    return String.valueOf(scdma.getBaseStationId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取sim卡operator
     *
     * @param context
     * @return
     */
    public static String getNetWorkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (1 == telephonyManager.getSimState()) {
            return "";
        } else {

            return telephonyManager.getNetworkOperator();
        }
    }

    /**
     * @param context
     * @param permission "android.permission.READ_PHONE_STATE" "android.permission.ACCESS_COARSE_LOCATION"
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {

        PackageManager pm = context.getPackageManager();

        if (pm.checkPermission(permission,
                context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 获取国际移动用户识别码
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        StringBuilder sb = new StringBuilder();

        try {
            if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {

                sb.append(tm.getSubscriberId() == null ? "" : tm.getSubscriberId());

            }
            while (sb.length() < 15) {
                sb.append("0");
            }

        } catch (Exception e) {
            e.printStackTrace();
            sb.append("000000000000000");
        }
        return sb.toString();
    }

    /**
     * @return
     * @brief 获取移动设备SN号码
     */
    public static String getSerialNumber() {
        String serialNumber = null;
        try {
            serialNumber = Build.SERIAL;
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "99999999";
        }

        return serialNumber;
    }

    public static String getAid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取本机号码
     *
     * @param context
     * @return
     */
    public static String getNativePhoneNumber(Context context) {
        String nativePhoneNumber = null;
        // 验证权限
        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (1 == telephonyManager.getSimState()) {
                    return "";
                }

                nativePhoneNumber = telephonyManager.getLine1Number() == null ? "" : telephonyManager
                        .getLine1Number();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nativePhoneNumber;
    }

    /**
     * 获取sdk 版本
     *
     * @return
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取 app版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageInfo info;
        String versionName = "";
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {

        }

        return versionName;
    }

    /**
     * 获取usre_Agent 不同版本SDK
     */
    public static String getCurrentUserAgent(Context context) {

        String userAgent = null;
        try {
            if (Build.VERSION.SDK_INT < 19) {
                WebView web = new WebView(context);
                userAgent = web.getSettings().getUserAgentString();
            } else {
                userAgent = WebSettings.getDefaultUserAgent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    public static boolean isInstalled(Context context, String pkg) {
        boolean installed = false;
        try {
            context.getPackageManager().getInstallerPackageName(pkg);
            installed = true;
        } catch (IllegalArgumentException e) {
            // 没有安装
        }
        return installed;
    }

    public static String getFingerprint(Context context) {

        String finger = readFingerprintFromFile(context);

        return TextUtils.isEmpty(finger) ? createFingerprint(context) : finger;

    }

    private static String readFingerprintFromFile(Context context) {
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
        return pres
                .getString("FINGER_PRINT", null);
    }

    public static String createFingerprint(Context context) {
        String imei = getIMEI(context);

        // 再加入一部分系统属性
        StringBuilder sbu = new StringBuilder();
        sbu.append(Build.ID);
        sbu.append(Build.DISPLAY);
        sbu.append(Build.PRODUCT);
        sbu.append(Build.DEVICE);
        sbu.append(Build.BOARD);
        sbu.append(Build.CPU_ABI);
        sbu.append(Build.MANUFACTURER);
        sbu.append(Build.BRAND);
        sbu.append(Build.MODEL);
        sbu.append(Build.BOOTLOADER);
        sbu.append(Build.HARDWARE);
        sbu.append(Build.SERIAL);
        sbu.append(Build.TYPE);
        sbu.append(Build.TAGS);
        sbu.append(Build.FINGERPRINT);
        sbu.append(Build.HOST);
        sbu.append(Build.USER);

        String sb = imei + sbu.toString() + getAid(context) + getMAC(context);

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        digest.update(sb.getBytes(), 0, sb.length());
        byte[] pmd = digest.digest();

        String fingerPrint = new String();
        for (int i = 0; i < pmd.length; i++) {
            int iA = ((int) pmd[i]) & 0xFF;
            if (iA <= 0xF)
                fingerPrint += "0";
            fingerPrint += Integer.toHexString(iA);
        }

        fingerPrint = fingerPrint.toUpperCase();

        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
        pres.edit()
                .putString("FINGER_PRINT", fingerPrint)
                .commit();

        return fingerPrint;
    }
}
