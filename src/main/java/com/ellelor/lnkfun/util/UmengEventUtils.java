package com.ellelor.lnkfun.util;

import android.content.Context;

/**
 * 充值埋点：点击时记录，支付结果回来时上报
 */
public class UmengEventUtils {

    private static final String TAG = "UmengEvent";

    /**
     * Kept from setRechargeDataTemp until the payment callback. They are static, so only one
     * recharge is held, and it stays until overwritten.
     */
    private static String sGoodsId;
    private static String sGoodsName;
    private static String sFee;
    private static String sPayType;

    /**
     * 暂存本次充值的商品与支付方式，供支付回调时上报
     */
    public static void setRechargeDataTemp(String goodsId, String goodsName, String fee, String payType) {
        sGoodsId = goodsId;
        sGoodsName = goodsName;
        sFee = fee;
        sPayType = payType;
    }

    /**
     * 埋点——充值点击
     */
    public static void toRechargeClick(Context context, String userId, String phone, String goodsId,
                                       String goodsName, String fee, String payType) {
        LogUtil.d(TAG, "recharge_click uid=" + userId + " goods=" + goodsId + " " + goodsName
                + " fee=" + fee + " payType=" + payType);
    }

    /**
     * 埋点——充值成功回调
     */
    public static void toRechargeCallback() {
        // Logs whatever was stored last. Every field is null if setRechargeDataTemp never ran.
        LogUtil.d(TAG, "recharge_callback goods=" + sGoodsId + " " + sGoodsName + " fee=" + sFee
                + " payType=" + sPayType);
    }
}
