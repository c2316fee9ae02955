/*
 * Holds app-wide purchase data behind a lazily created singleton: two in-memory lists of BuyEntity
 * offers (ad-shield and VIP) and two web page URLs. Network calls through MoQuApiNew fill these
 * caches asynchronously. Callers then read copies of the lists or open a page in
 * ActivityYouzanWeb. The list and rights requests run only while MoquContext reports a login. The
 * URL methods fetch once, cache a non-empty result and reuse it on later calls.
 */
package com.ellelor.lnkfun.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.entity.shipin.ShiPinBean;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersRightInfo;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyInfoManager {

    public static final String ZHONG_ZHI_KEY = "zz_wake_up_open_status";
    public static final String BING_YUAN_KEY = "by_wake_up_open_status";

    /**
     * Ad-shield offers, replaced by getShieldAdvInfoByApi or setShieldAdvInfos. They are handed
     * out only as copies, so callers cannot change the cache through a returned list.
     */
    private List<BuyEntity> advInfos = new ArrayList<>();
    /**
     * VIP offers, kept under the same rules as advInfos.
     */
    private List<BuyEntity> vipInfos = new ArrayList<>();

    /**
     * Cached page addresses; while one is null or empty, the matching get method asks the server
     * again.
     */
    private String shopUrl;
    private String shiPinUrl;

    private static BuyInfoManager buyInfoManager;

    private BuyInfoManager() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock keeps two threads
     * that both saw null from each building an instance.
     */
    public static BuyInfoManager getInstance() {

        if (buyInfoManager == null) {

            synchronized (BuyInfoManager.class) {
                if (buyInfoManager == null) {
                    buyInfoManager = new BuyInfoManager();
                }

            }

        }


        return buyInfoManager;
    }


    /**
     * Opens the shop page in ActivityYouzanWeb. Without a cached URL it first requests one with
     * argument "1". Only a success carrying a non-empty android field caches the URL and opens the
     * page, so any other reply opens nothing and the next call requests again. A failure shows a
     * toast when a context was given.
     */
    public void getShopUrl(final Context context) {
        if (TextUtils.isEmpty(shopUrl)) {
            MoQuApiNew.getInstance().getShopUrl("1", new ResultCallback<ResultEntity>() {

                @Override
                public void onFailure(Exception e) {
                    if (context != null) {
                        ToastUtil.showShortToast("请求数据失败，请稍后重试");
                    }
                }

                @Override
                public void onSuccess(ResultEntity t) {
                    if (t != null) {
                        ShiPinBean entity = t.getEntity(ShiPinBean.class);
                        if (entity != null) {
                            if (!TextUtils.isEmpty(entity.android)) {
                                shopUrl = entity.android;
                                if (context != null) {
                                    ActivityYouzanWeb.toYouZanWeb(context, shopUrl, "文房四宝");
                                }
                            }
                        }
                    }

                }
            });
        } else {
            if (context != null) {
                ActivityYouzanWeb.toYouZanWeb(context, shopUrl, "文房四宝");
            }
        }
    }

    /**
     * Works like getShopUrl for the video page and caches into shiPinUrl. It builds the Intent
     * itself, with the URL and PAGE_TITLE extras, instead of calling toYouZanWeb.
     */
    public void getShiPinUrl(final Context context) {
        if (TextUtils.isEmpty(shiPinUrl)) {
            MoQuApiNew.getInstance().getShiPinUrl("1", new ResultCallback<ResultEntity>() {

                @Override
                public void onFailure(Exception e) {
                    if (context != null) {
                        ToastUtil.showShortToast("请求数据失败，请稍后重试");
                    }
                }

                @Override
                public void onSuccess(ResultEntity t) {
                    if (t != null) {
                        ShiPinBean entity = t.getEntity(ShiPinBean.class);
                        if (entity != null) {
                            if (!TextUtils.isEmpty(entity.android)) {
                                shiPinUrl = entity.android;
                                if (context != null) {
                                    Intent intent = new Intent(context, ActivityYouzanWeb.class);
                                    intent.putExtra("URL", shiPinUrl);
                                    intent.putExtra("PAGE_TITLE", "视频");
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }

                }
            });
        } else {
            if (context != null) {
                Intent intent = new Intent(context, ActivityYouzanWeb.class);
                intent.putExtra("URL", shiPinUrl);
                intent.putExtra("PAGE_TITLE", "视频");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Fetches the ad-shield and VIP end dates when logged in. Each date present in the reply goes
     * both to MoquContext and to SPUtil, under a key ending in the current user's uid, so each
     * user keeps a separate value. A part missing from the reply leaves its stored value
     * unchanged. Failures are ignored.
     */
    public void getVipAdvPermission() {
        if (MoquContext.getInstance().isLogin()) {
            MoQuApiNew.getInstance().getFeeDeadline(new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity t) {
                    if (t != null) {
                        MembersRightInfo rightInfo = t.getEntity(MembersRightInfo.class);
                        if (rightInfo == null) {
                            return;
                        }

                        if (rightInfo.getAdv() != null) {
                            SPUtil.getInstance().put("adv_end_date" + MoquContext.getInstance().getCurrentUser().getUid(), rightInfo.getAdv().getDate());
                            MoquContext.getInstance().setAdvDate(rightInfo.getAdv().getDate());
                        }
                        if (rightInfo.getVip() != null) {
                            SPUtil.getInstance().put("vip_end_date" + MoquContext.getInstance().getCurrentUser().getUid(), rightInfo.getVip().getDate());
                            MoquContext.getInstance().setVipDate(rightInfo.getVip().getDate());
                        }


                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /**
     * Requests the "moquAdv" offer list when logged in. Any non-null list replaces the cache, so
     * an empty reply empties it, unlike setShieldAdvInfos, which ignores empty input. A failure
     * keeps the old list.
     */
    public void getShieldAdvInfoByApi() {

        if (MoquContext.getInstance().isLogin()) {
            MoQuApiNew.getInstance().getBuyList("moquAdv", "1", new ResultCallback<ResultEntity>() {

                @Override
                public void onSuccess(ResultEntity entity) {
                    if (entity != null) {
                        List<BuyEntity> list = entity.getEntityList(BuyEntity.class);
                        if (list != null) {
                            advInfos.clear();
                            advInfos.addAll(list);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

    }


    /**
     * Same as getShieldAdvInfoByApi, for the "moquVip" list and vipInfos.
     */
    public void getVIPInfoByApi() {

        if (MoquContext.getInstance().isLogin()) {
            MoQuApiNew.getInstance().getBuyList("moquVip", "1", new ResultCallback<ResultEntity>() {

                @Override
                public void onSuccess(ResultEntity entity) {
                    if (entity != null) {
                        List<BuyEntity> list = entity.getEntityList(BuyEntity.class);
                        if (list != null) {
                            vipInfos.clear();
                            vipInfos.addAll(list);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

    }

    /**
     * Fetches only the lists that are still empty, so once both are filled, repeated calls send no
     * requests. When logged out, nothing is fetched and both lists stay as they are.
     */
    public void preLoadShieldAdvInfo() {

        if (advInfos.isEmpty()) {
            getShieldAdvInfoByApi();
        }

        if (vipInfos.isEmpty()) {
            getVIPInfoByApi();
        }

    }


    /**
     * Returns a new list on each call, holding the cache as it is at that moment; it may be empty
     * before the request finishes.
     */
    public List<BuyEntity> getShieldAdvInfos() {

        return new ArrayList<>(advInfos);
    }


    public List<BuyEntity> getVIPInfos() {

        return new ArrayList<>(vipInfos);
    }

    /**
     * Null or empty input is ignored, so the current offers are kept; clearAdvInfos is the way to
     * empty the cache.
     */
    public void setShieldAdvInfos(List<BuyEntity> list) {
        if (list != null && !list.isEmpty()) {
            advInfos.clear();
            advInfos.addAll(list);
        }
    }

    public void setVIPInfos(List<BuyEntity> list) {
        if (list != null && !list.isEmpty()) {
            vipInfos.clear();
            vipInfos.addAll(list);
        }
    }

    /**
     * After a clear, the next preLoadShieldAdvInfo requests that list again.
     */
    public void clearVIPInfos() {
        vipInfos.clear();
    }

    public void clearAdvInfos() {
        advInfos.clear();
    }

}
