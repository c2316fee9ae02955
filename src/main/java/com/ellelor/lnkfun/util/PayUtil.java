/*
 * Starts a paid purchase through WeChat Pay or Alipay from one shared instance, then does the
 * follow-up work once payment succeeds. A caller sets the callback and, for Alipay, the activity,
 * then calls a doPayLogic overload. That overload asks the server for order data and, by payType
 * (1 for WeChat, 2 for Alipay), hands it to payByWechat or payByAlipay. The Alipay result comes
 * back from a worker thread through handler. On status 9000 the handler runs onPaySuccess, which
 * reports success, refreshes ad or VIP dates and clears the per-purchase fields. Those fields live
 * on the singleton, so each purchase overwrites the values left by the one before.
 */
package com.ellelor.lnkfun.util;

import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMoney;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.entity.buy.PayUrl;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersRightInfo;
import com.ellelor.lnkfun.entity.zhanghu.pay.PayResult;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：支付工具类
 */
public class PayUtil {
    /**
     * Single shared instance, created lazily by get() and never replaced.
     */
    private static PayUtil payUtil;
    //支付宝回调码
    private static final int SDK_PAY_FLAG = -1;
    /**
     * Preference key prefix; saveAdvVipTime appends the current user's uid, so each user keeps a
     * separate ad-free end date, and VIP_END_DATE works the same way.
     */
    public static final String ADV_END_DATE = "adv_end_date";
    public static final String VIP_END_DATE = "vip_end_date";
    //微信API
    private IWXAPI iwxapi;
    //支付宝activity
    private SoftReference<Activity> mActivity;
    //购买类型
    private String buyType;
    //buy_adv-广告；buy_vip-VIP
    public static final String ADV_TYPE = "buy_adv";
    /**
     * buyType values that getPayData maps to server product names; only ADV_TYPE and VIP_TYPE make
     * onPaySuccess refresh the stored end dates.
     */
    public static final String VIP_TYPE = "buy_vip";
    // 鬼影
    public static final String PHOTO_TYPE = "photo_vip";
    // 集字
    public static final String JIZI_TYPE = "jizi_vip";
    // 识字
    public static final String RECOGNITION_TYPE = "recognition_vip";
    // 制作
    public static final String PRODUCE_TYPE = "produce_vip";
    //支付回调
    private PayTypeCallback payTypeCallback;
    //查询链接（支付宝的）
    private String mQueryUrl;

    /**
     * Raw url payload from the server; it is passed to orderCallback, and for WeChat it is parsed
     * as JSON holding the signed request fields.
     */
    private String order_no;
    //优惠码
    private String youHuiMa;

    /**
     * The WeChat API is created and registered once here, using the context from MoquContext, so
     * payByWechat normally finds it ready.
     */
    private PayUtil() {
        iwxapi = WXAPIFactory.createWXAPI(MoquContext.getInstance(), null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Both null checks run inside the class lock, so at most one instance is ever created, even
     * when threads race on the first call.
     */
    public static PayUtil get() {
        synchronized (PayUtil.class) {
            if (payUtil != null) return payUtil;
            synchronized (PayUtil.class) {
                if (payUtil == null) payUtil = new PayUtil();
                return payUtil;
            }
        }
    }

    /**
     * 获取支付信息
     */
    private void getPayData(BuyEntity buyEntity, final int payType) {
        // Maps buyType to the product name the server expects, so PHOTO_TYPE sends moquGhost; an
        // unset or unrecognised buyType sends an empty name.
        String typename;//商品类型:moquAdv：广告；moquVip：VIP；moquGhost：鬼影

        if (ADV_TYPE.equals(buyType)) {
            typename = "moquAdv";
        } else if (VIP_TYPE.equals(buyType)) {
            typename = "moquVip";
        } else if (PHOTO_TYPE.equals(buyType)) {
            typename = "moquGhost";
        }else if (JIZI_TYPE.equals(buyType)) {
            typename = "moquset"+"Word";
        }else if (RECOGNITION_TYPE.equals(buyType)) {
            typename = "moquLiteracy";
        }else if (PRODUCE_TYPE.equals(buyType)) {
            typename = "moquProduce";
        } else {
            typename = "";
        }

        // The callback returns silently on a null entity, a missing PayUrl or an empty url, and
        // onFailure does nothing, so the caller gets no signal in those cases.
        MoQuApiNew.getInstance().getPayInfo(typename, buyEntity.getId(), "1", payType + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity == null) {
                    return;
                }
                PayUrl payUrl = entity.getEntity(PayUrl.class);
                if (payUrl != null) {
                    if (TextUtils.isEmpty(payUrl.url)) {
                        return;
                    }
                    order_no = payUrl.url;
                    if (payTypeCallback != null)
                        payTypeCallback.orderCallback(order_no);
                    // For payType 1 a JSON parse error is only printed and no payment starts; for
                    // payType 2 zfb_yz becomes the query URL carried back through handler.
                    if (payType == 1) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(order_no);
                            payByWechat(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (payType == 2) {
                        if (TextUtils.isEmpty(payUrl.alipayurl)) {
                            return;
                        }
                        payByAlipay(payUrl.alipayurl, payUrl.zfb_yz);
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first called get(), and the
     * Alipay result posted from the worker thread is handled there.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    ProcessDialogUtils.closeProgressDilog();
                    // msg.obj is the map that payV2 returned in payByAlipay; PayResult wraps it so
                    // the status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    payResult.getMemo();

                    String resultStatus = payResult.getResultStatus();
                    LogUtil.d("eeee", "resultStatus=" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {

                        if (payTypeCallback != null)
                            payTypeCallback.alipayCallback();
                        // The query URL is read from the message before onPaySuccess, which
                        // chooses its branch by whether mQueryUrl is empty.
                        Bundle bundle = msg.getData();
                        if (bundle != null)
                            mQueryUrl = bundle.getString("url");
                        onPaySuccess();
                        // Posted after onPaySuccess has run, so by this point buyType, order_no
                        // and mQueryUrl are already null.
                        EventBus.getDefault().post(new MQEventBus.WXPaySuccessfulEventBus());
                        // 充值回调
                        UmengEventUtils.toRechargeCallback();

                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // Status 8000 only shows a pending toast; onPaySuccess is not called and
                        // no dates are refreshed for this order here.
                        Toast.makeText(MoquContext.getInstance(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 支付失败
                        Toast.makeText(MoquContext.getInstance(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 调用微信支付
    private void payByWechat(JSONObject jsonObject) {
        try {
            PayReq req = new PayReq();
            // A missing key throws JSONException, which is printed, and no request is sent;
            // packageValue is fixed rather than read from the JSON.
            req.appId = jsonObject.getString("appid");

            req.partnerId = jsonObject.getString("partnerid");

            req.prepayId = jsonObject.getString("prepayid");

            req.nonceStr = jsonObject.getString("noncestr");

            req.timeStamp = jsonObject.getString("timestamp");

            req.packageValue = "Sign=WXPay";

            req.sign = jsonObject.getString("sign");

            // Recreates and registers the API if it was lost, so sendReq always has an instance.
            if (iwxapi == null) {
                iwxapi = WXAPIFactory.createWXAPI(MoquContext.getInstance(), null);
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            }
            iwxapi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用支付宝支付并查询结果
     */
    private void payByAlipay(final String orderInfo, final String queryUrl) {
        // mActivity must have been set through setAliPayActivity; when the activity has been
        // reclaimed, the purchase is dropped without notice.
        if (mActivity.get() != null) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the user leaves the Alipay screen, which is why this runs
                    // on a new thread; passing true asks the SDK to show its loading indicator.
                    PayTask alipay = new PayTask(mActivity.get());
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The result map and query URL are packed into one message so that handler,
                    // not the worker thread, shows UI and updates state.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", queryUrl);
                    msg.setData(bundle);

                    handler.sendMessage(msg);
                }
            };
            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 支付成功调用
     */
    public void onPaySuccess() {
        // Both branches do the same work: a success toast, queryOrderCallback with buyType, a date
        // refresh for ad or VIP purchases, then a reset; buyType is read before it is cleared.
        if (TextUtils.isEmpty(mQueryUrl)) {
            Toast.makeText(MoquContext.getInstance(), "支付成功", Toast.LENGTH_SHORT).show();
            if (payTypeCallback != null)
                payTypeCallback.queryOrderCallback(buyType);

            // 广告，vip 刷新日期
            if (ADV_TYPE.equals(buyType) || VIP_TYPE.equals(buyType)) {
                saveAdvVipTime();
            }
            // Clearing mActivity means setAliPayActivity must be called again before the next
            // Alipay purchase.
            mActivity = null;
            order_no = null;
            mQueryUrl = null;
            buyType = null;
            mQueryUrl = null;
        } else {
            Toast.makeText(MoquContext.getInstance(), "支付成功", Toast.LENGTH_SHORT).show();
            if (payTypeCallback != null)
                payTypeCallback.queryOrderCallback(buyType);
            // 广告，vip 刷新日期
            if (ADV_TYPE.equals(buyType) || VIP_TYPE.equals(buyType)) {
                saveAdvVipTime();
            }
            mActivity = null;
            order_no = null;
            buyType = null;
            mQueryUrl = null;
        }
    }

    //保存广告、VIP到期时间
    public void saveAdvVipTime() {

        // Fetches the current deadlines and stores each date that is present under its prefix plus
        // uid, and in MoquContext; a null entity, missing info or a failure leaves the stored
        // dates unchanged.
        MoQuApiNew.getInstance().getFeeDeadline(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity == null) {
                    return;
                }
                MembersRightInfo membersRightInfo = entity.getEntity(MembersRightInfo.class);
                if (membersRightInfo == null) {
                    return;
                }
                if (membersRightInfo.getAdv() != null) {
                    SPUtil.getInstance().put(ADV_END_DATE + MoquContext.getInstance().getCurrentUser().getUid(),
                            membersRightInfo.getAdv().getDate());
                    MoquContext.getInstance().setAdvDate(membersRightInfo.getAdv().getDate());
                }
                if (membersRightInfo.getVip() != null) {
                    SPUtil.getInstance().put( VIP_END_DATE + MoquContext.getInstance().getCurrentUser().getUid(),
                            membersRightInfo.getVip().getDate());
                    MoquContext.getInstance().setVipDate(membersRightInfo.getVip().getDate());
                }
            }

            @Override
            public void onFailure(Exception e) {


            }
        });
    }

    //去广告：打开免广告时长的购买页
    public void showAdvVipPayDialog(Activity activity) {
        // Only opens the purchase screen; no payment starts and nothing here waits for a result.
        activity.startActivity(new Intent(activity, ActivityMoney.class));
    }

    public void setPayTypeCallback(PayTypeCallback payTypeCallback) {
        this.payTypeCallback = payTypeCallback;
    }

    /**
     * Held through a SoftReference so the activity can still be reclaimed; payByAlipay checks
     * get() for null before using it.
     */
    public void setAliPayActivity(Activity activity) {
        this.mActivity = new SoftReference<Activity>(activity);
    }

    //开始购买逻辑
    public void doPayLogic(Context context, BuyEntity buyEntity, String buyEnum, int payType) {
        // For WeChat, a supported API level below this threshold stops the purchase with a
        // warning, before buyType is set or the server is called.
        if (payType == 1 && iwxapi != null && iwxapi.getWXAppSupportAPI() < 0x22000001) {
            ToastUtil.showWarnToast("您尚未登录微信!");
            return;
        }

        // buyType must be set before getPayData, which maps it to a product name; onPaySuccess
        // reads it later.
        this.buyType = buyEnum;
        getPayData(buyEntity, payType);
    }

    // 购买课程
    public void doPayLogic(String types, int payType) {
        // Handles the response the same way getPayData does, but skips the WeChat level check and
        // leaves buyType as it is, so onPaySuccess reports whatever value remains.
        MoQuApiNew.getInstance().getCoursePayInfo(types, payType + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity == null) {
                    return;
                }
                PayUrl payUrl = entity.getEntity(PayUrl.class);
                if (payUrl != null) {
                    if (TextUtils.isEmpty(payUrl.url)) {
                        return;
                    }
                    order_no = payUrl.url;
                    if (payTypeCallback != null)
                        payTypeCallback.orderCallback(order_no);
                    if (payType == 1) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(order_no);
                            payByWechat(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (payType == 2) {
                        if (TextUtils.isEmpty(payUrl.alipayurl)) {
                            return;
                        }
                        payByAlipay(payUrl.alipayurl, payUrl.zfb_yz);
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }


}
