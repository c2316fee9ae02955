/*
 * Keeps a learner's study state for the rubbing screens in one shared instance: preference flags,
 * a zoom factor per rubbing, font choices per content type, a daily download quota, and the
 * last-studied position. Zoom factors live in an in-memory map. readScaleValue fills it from a
 * stored "key:value/key:value" string and saveScaleValue writes it back, so a read must come
 * before get calls and a save must follow set calls for changes to persist. showHistoryDialog asks
 * the server for the last study record, offers to resume, fetches that page of characters and
 * opens the viewer through toActivityZhiTie. If the server call fails, localShowHistory does the
 * same from values kept in the local history preference file.
 */
package com.ellelor.lnkfun.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieHistoryEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieRecord;
import com.ellelor.lnkfun.entity.zitie.mingjia.HistoryRecord;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 记录上次最后一次临碑信息
 */

public class BeiTieHistoryManager {
    /**
     * Separate preference file that holds the zoom map, the local history fields and the history
     * entity; the font, compose-type and download keys use the default file instead.
     */
    private static final String BEI_TIE_HISTORY_SP_NAME = "bei_tie_sp";
    private static final String BEI_TIE_HISTORY_ENTITY_SINGLE_KEY = "bei_tie_history_entity_single_key";
    /**
     * Font-choice keys for content types 0 and 1; KEY_LUOKUAN_SX_FLAG serves type 3, and type 2
     * has no key of its own.
     */
    private static final String KEY_CONTENT_SX_FLAG = "KEY_CONTENT_SX_FLAG";
    private static final String KEY_CONTENT_BX_FLAG = "KEY_CONTENT_BX_FLAG";
    private static final String KEY_LUOKUAN_SX_FLAG = "KEY_LUOKUAN_SX_FLAG";
    private static final String KEY_COMPOSE_TYPE = "KEY_COMPOSE_TYPE";
    /**
     * 记录下载临碑次数
     */
    private static final String KEY_DOWNLOAD_BEI_TIE_COUNT = "download_bei_tie_count";
    /**
     * Holds the yyyy-MM-dd day on which the download count was last reset.
     */
    private static final String KEY_DOWNLOAD_BEI_TIE_DATE = "download_bei_tie_date";
    /**
     * Daily download limit: counts 0 to 4 still allow a download, and a count of 5 blocks it.
     */
    private static final int MAX_DOWNLOAD_COUNT = 5;

    /**
     * Set once from server time on the first canDownloadBeiTie call and not recomputed afterwards,
     * so later quota checks in the same process compare against that first day.
     */
    private String currentDateStr;

    private static BeiTieHistoryManager manager;

    /**
     * Zoom factor keyed by getScaleKey ("calligrapherId_calligraphyId"). It is filled only by
     * readScaleValue and setScaleValue, and written to storage only by saveScaleValue.
     */
    private HashMap<String, Float> scalMap = new HashMap<>();

    private BeiTieHistoryManager() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still yield a single instance.
     */
    public synchronized static BeiTieHistoryManager getManager() {
        if (manager == null) {
            manager = new BeiTieHistoryManager();
        }
        return manager;
    }

    /**
     * Defaults to true when the flag was never stored; when it is false, showHistoryDialog returns
     * before any network call.
     */
    public boolean isShowBeiTieHistoryDialog() {
        return SPUtil.getInstance().getBoolean("showBeiTieHistoryDialog", true);
    }

    public void setShowBeiTieHistoryDialog(boolean show) {
        SPUtil.getInstance().put("showBeiTieHistoryDialog", show);
    }

    /**
     * Screen-on preference, defaulting to true when unset.
     */
    public boolean getScreenOn() {
        return SPUtil.getInstance().getBoolean("moqu_screen_on", true);
    }

    public void setScreenOn(boolean on) {
        SPUtil.getInstance().put("moqu_screen_on", on);
    }

    /**
     * 读取缩放相关信息
     */
    public void readScaleValue() {
        // Expected format is entries joined by "/", each "key:value", for example
        // "3_7:1.25/3_8:2.0".
        String s = SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).getString("scale_map");
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split("/");
            if (split.length > 0) {
                // The map is cleared only when a non-empty string is stored, so with nothing
                // stored any entries already in memory are kept.
                scalMap.clear();
                for (int i = 0; i < split.length; i++) {
                    String keyS = split[i];
                    // Pieces without a colon are skipped. For example, "3_7:1.25" yields key "3_7"
                    // with value 1.25f.
                    if (keyS.contains(":")) {
                        String[] mapInfo = keyS.split(":");
                        String key = mapInfo[0];
                        float value = Float.valueOf(mapInfo[1]).floatValue();
                        scalMap.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 both for a null rubbing and for a key that has no entry, so callers see an unset
     * zoom as 0.
     */
    public float getScaleValue(BeiTie beiTie) {
        if (beiTie == null) {
            return 0;
        }
        String key = getScaleKey(beiTie);
        if (scalMap.containsKey(key)) {
            float v = scalMap.get(key).floatValue();
            return v;
        }
        return 0;
    }

    /**
     * Changes memory only; call saveScaleValue to persist.
     */
    public void setScaleValue(BeiTie beiTie, Float finalValue) {
        scalMap.put(getScaleKey(beiTie), finalValue);
    }

    public void saveScaleValue() {
        // An empty map leaves the stored string untouched.
        if (scalMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, Float>> entries = scalMap.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (entries.hasNext()) {
            Map.Entry<String, Float> entry = entries.next();
            builder.append(entry.getKey());
            builder.append(":");
            builder.append(entry.getValue());
            builder.append("/");
        }
        String stringBuffer = builder.toString();
        // Drops the trailing "/": {"3_7"=1.25} builds "3_7:1.25/" and becomes "3_7:1.25". The
        // non-empty check above ensures at least one "/" to remove.
        stringBuffer = stringBuffer.substring(0, stringBuffer.length() - 1);
        SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).put("scale_map", stringBuffer);
    }

    public void saveJiZiComposeType(int mode) {
        // Only modes 0 to 3 are stored; any other value is ignored and the previous mode stays.
        if (mode >= 0 && mode <= 3) {
            SPUtils.getInstance().put(KEY_COMPOSE_TYPE, mode);
        }
    }

    /**
     * 键：书法家id_碑帖id
     */
    public String getScaleKey(BeiTie beiTie) {
        // A null rubbing gives a null key.
        if (beiTie == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // With calligrapher id 3 and calligraphy id 7 the key is "3_7".
        builder.append(beiTie.getCalligrapher_id());
        builder.append("_");
        builder.append(beiTie.getCalligraphy_id());

        return builder.toString();
    }

    public int getJiZiComposeType() {
        // Returns 0 when no mode was ever saved.
        return SPUtils.getInstance().getInt(KEY_COMPOSE_TYPE, 0);
    }

    /** 保存新流程字体选择 */
    public void saveNewJiZiSelectFont(JZSelectFontBean jzSelectFontBean, int contentType) {
        // A null bean is ignored. Content types other than 0, 1 and 3 save nothing.
        if (jzSelectFontBean == null) {
            return;
        }
        if (contentType == 0) {
            SPUtil.getInstance().saveObject(KEY_CONTENT_SX_FLAG, jzSelectFontBean);
        }
        if (contentType == 1) {
            SPUtil.getInstance().saveObject(KEY_CONTENT_BX_FLAG, jzSelectFontBean);
        }
        if (contentType == 3) {
            SPUtil.getInstance().saveObject(KEY_LUOKUAN_SX_FLAG, jzSelectFontBean);
        }
    }

    public JZSelectFontBean getNewJiZiSelectFont(int contentType) {
        // Mirrors saveNewJiZiSelectFont. Any other content type returns null, as does a type for
        // which nothing was saved.
        if (contentType == 0) {
            return SPUtil.getInstance().getObjetct(KEY_CONTENT_SX_FLAG, JZSelectFontBean.class);
        }
        if (contentType == 1) {
            return SPUtil.getInstance().getObjetct(KEY_CONTENT_BX_FLAG, JZSelectFontBean.class);
        }
        if (contentType == 3) {
            return SPUtil.getInstance().getObjetct(KEY_LUOKUAN_SX_FLAG, JZSelectFontBean.class);
        }
        return null;
    }

    public void showHistoryDialog(final Activity activity) {
        // No dialog for a missing or closing activity, and history display can be turned off
        // through isShowBeiTieHistoryDialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!isShowBeiTieHistoryDialog()) {
            return;
        }

        // Server-side history comes first; onFailure falls back to the locally stored history.
        MoQuApiNew.getInstance().getMainBeiTieHistory(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // The activity may have finished while the request was in flight, so it is checked
                // again before building a dialog.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                HistoryRecord historyRecord = entity.getEntity(HistoryRecord.class);
                if (historyRecord != null) {
                    String s = historyRecord.content;
                    if (!TextUtils.isEmpty(s)) {
                        // The record's content field is JSON for a BeiTieRecord; an empty content
                        // shows nothing.
                        final BeiTieRecord beiTieRecord = GsonUtils.fromJson(s, BeiTieRecord.class);
                        // rubbingId and calligraphyId are narrowed to int, and pageNumber is
                        // turned into the string the page request expects.
                        final int bid = (int) beiTieRecord.rubbingId;
                        final String page = "" + beiTieRecord.pageNumber;
                        final String title = beiTieRecord.title;
                        final int cyId = (int) beiTieRecord.calligraphyId;
                        final long wordId = beiTieRecord.wordId;
                        final MoquAlertDialog dialogZhiti = MoquAlertDialog.newInstance(activity, "上次学习到",
                                beiTieRecord.alertContent, "否", "是");
                        dialogZhiti.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                            @Override
                            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                                dialog.dismiss();
                                // Resuming requires login; otherwise the login screen opens and no
                                // page is fetched.
                                if (!MoquContext.getInstance().isLogin()) {
                                    activity.startActivity(new Intent(activity, ActivityLogin.class));
                                    return;
                                }

                                // Fetches the recorded page of the rubbing; a failure here is
                                // ignored and nothing opens.
                                MoQuApiNew.getInstance().getMJZTSY(bid + "", page + "", "", new ResultCallback<ResultEntity>() {
                                    @Override
                                    public void onSuccess(ResultEntity entity) {
                                        if (entity.isSuccess()) {
                                            BeiTieListEntity beiTieListEntity = entity.getEntity(BeiTieListEntity.class);
                                            if (beiTieListEntity != null && !CollectionUtils.isEmpty(beiTieListEntity.list)) {
                                                // The page number reported by the server, not the
                                                // requested one, is stored in TransactionDataManager
                                                // and set on every converted item.
                                                final int pageNumber = beiTieListEntity.page;
                                                TransactionDataManager.getInstance().setPageNumber(pageNumber);
                                                final List<BeiTie> oldDatas = new ArrayList<>(beiTieListEntity.list.size());
                                                for (BeiTieEntity beiTieEntity : beiTieListEntity.list) {
                                                    BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity);
                                                    beiTie.page = pageNumber;
                                                    oldDatas.add(beiTie);
                                                }
                                                if (!oldDatas.isEmpty()) {
                                                    final List<String> beiTieIdInfos = new ArrayList();
                                                    final List<String> beiTieStrings = new ArrayList();
                                                    final List<String> imageUrlLists = new ArrayList();
                                                    // Stays 0 when no item's BID equals the recorded
                                                    // wordId, so the viewer then opens at the first
                                                    // character of the page.
                                                    int index = 0;
                                                    for (int i = 0; i < oldDatas.size(); i++) {
                                                        // The three lists are filled in the same loop, one
                                                        // entry per item, so position i refers to the same
                                                        // character in each.
                                                        beiTieIdInfos.add("page" + pageNumber + " bid=" + oldDatas.get(i).getBID());
                                                        imageUrlLists.add(oldDatas.get(i).getUsePicture());
                                                        beiTieStrings.add(oldDatas.get(i).getOrderIdFloat() + oldDatas.get(i).getTitle());
                                                        if (wordId == oldDatas.get(i).getBID()) {
                                                            index = i;
                                                        }
                                                    }
                                                    toActivityZhiTie(activity, title, bid, index, cyId, beiTieIdInfos, beiTieStrings, imageUrlLists);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {

                                    }
                                });
                            }
                        });
                        dialogZhiti.show();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Server failure falls back to the local history if the activity is still usable.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                localShowHistory(activity);
            }
        });

    }

    final void toActivityZhiTie(Activity activity, String title, int bid, int index, int cyId, List<String> beiTieIdInfos, List<String> beiTieStrings, List<String> imageUrlLists) {
        // Thumbnails and words are shared through TransactionDataManager only when the two lists
        // have equal length; both callers in this class fill them one entry per item. The viewer
        // is opened in either case.
        if (imageUrlLists.size() == beiTieStrings.size()) {
            TransactionDataManager.getInstance().setBeiTieThumbnails(imageUrlLists);
            TransactionDataManager.getInstance().setBeiTieWords(beiTieStrings);
        }
        ActivityZhiTie.actionStart(activity, title, bid + "", "type_bei_tie_history", index, cyId, beiTieIdInfos, beiTieStrings, imageUrlLists);
    }

    final void localShowHistory(final Activity activity) {
        // Title, tip text, calligrapher id and calligraphy id come from the history preference
        // file; getInt returns its default when a key is absent.
        String title = SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).getString("title");
        String tips = SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).getString("tips");
        int cyId = SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).getInt("cerId");
        final int bid = SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).getInt("cid");
        // Without stored tip text there is nothing to offer, so no dialog is shown.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        final MoquAlertDialog dialogZhiti = MoquAlertDialog.newInstance(activity, "上次学习到",
                tips + ",\n是否前往?", "否", "是");
        dialogZhiti.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                if (!MoquContext.getInstance().isLogin()) {
                    activity.startActivity(new Intent(activity, ActivityLogin.class));
                    return;
                }

                // The stored history entity is read when "是" is pressed, not when the dialog is
                // built.
                final BeiTieHistoryEntity beiTieHistoryEntity = SPUtil.getInstance(BEI_TIE_HISTORY_SP_NAME).getObjetct(BEI_TIE_HISTORY_ENTITY_SINGLE_KEY, BeiTieHistoryEntity.class);

                if (beiTieHistoryEntity == null || TextUtils.isEmpty(beiTieHistoryEntity.index)) {
                    return;
                }

                int p = 1;
                // Characters are fetched 100 per page. For example, index "250" gives 250/100+1 =
                // 3 and "99" gives 1. A result of 0 or below, for example from "-150", keeps p at
                // 1.
                int page = Integer.valueOf(beiTieHistoryEntity.index) / 100 + 1;
                if (page > 0) {
                    p = page;
                }

                LogUtil.d("eeee", "index=" + beiTieHistoryEntity.index + " page=" + p);

                // The rubbing is identified by the entity's cyId string, while the viewer is later
                // opened with the bid and cyId read from preferences above.
                MoQuApiNew.getInstance().getMJZTSY(beiTieHistoryEntity.cyId, p + "", "", new ResultCallback<ResultEntity>() {
                    @Override
                    public void onSuccess(ResultEntity entity) {
                        if (entity.isSuccess()) {
                            BeiTieListEntity beiTieListEntity = entity.getEntity(BeiTieListEntity.class);
                            if (beiTieListEntity != null && !CollectionUtils.isEmpty(beiTieListEntity.list)) {
                                final int pageNumber = beiTieListEntity.page;
                                final List<BeiTie> oldDatas = new ArrayList<>(beiTieListEntity.list.size());
                                for (BeiTieEntity beiTieEntity : beiTieListEntity.list) {
                                    BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity);
                                    beiTie.page = pageNumber;
                                    oldDatas.add(beiTie);
                                }
                                if (!oldDatas.isEmpty()) {
                                    final List<String> beiTieIdInfos = new ArrayList();
                                    final List<String> beiTieStrings = new ArrayList();
                                    final List<String> imageUrlLists = new ArrayList();
                                    int index = 0;
                                    for (int i = 0; i < oldDatas.size(); i++) {
                                        beiTieIdInfos.add("page" + pageNumber + " bid=" + oldDatas.get(i).getBID());
                                        imageUrlLists.add(oldDatas.get(i).getUsePicture());
                                        beiTieStrings.add(oldDatas.get(i).getOrderIdFloat() + oldDatas.get(i).getTitle());
                                        // The start position is the item whose order id, as a
                                        // string, equals the stored index; it stays 0 when none
                                        // matches.
                                        if (beiTieHistoryEntity.index.equals((oldDatas.get(i).getOrder_id() + ""))) {
                                            index = i;
                                        }
                                    }
                                    toActivityZhiTie(activity, title, bid, index, cyId, beiTieIdInfos, beiTieStrings, imageUrlLists);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            }
        });
        dialogZhiti.show();
    }

    /**
     * 是否可以下载临碑
     */
    public boolean canDownloadBeiTie() {
        // The date string is computed once from the HTTP client's server time, a millisecond value
        // that SimpleDateFormat formats as a date.
        if (TextUtils.isEmpty(currentDateStr)) {
            long serverTime = MoQuHttpClient.getInstance().getDateTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            currentDateStr = simpleDateFormat.format(serverTime);
        }
        String downloadDate = SPUtil.getInstance().getString(KEY_DOWNLOAD_BEI_TIE_DATE, "");
        // On a new day the stored date is updated and the count reset to 0, and the download is
        // allowed; the count itself is raised only by updateDownloadBeiTieCount.
        if (!currentDateStr.equals(downloadDate)) {
            SPUtil.getInstance().put(KEY_DOWNLOAD_BEI_TIE_DATE, currentDateStr);
            SPUtil.getInstance().put(KEY_DOWNLOAD_BEI_TIE_COUNT, 0);
            return true;
        }
        int count = SPUtil.getInstance().getInt(KEY_DOWNLOAD_BEI_TIE_COUNT, 0);
        // The count is compared as stored; for example, after four downloads today count is 4 and
        // one more is allowed.
        if (count < MAX_DOWNLOAD_COUNT) {
            return true;
        }
        return false;
    }

    /**
     * 下载临碑次数+1
     */
    public void updateDownloadBeiTieCount() {
        // Adds one without checking the limit or the date, so callers are expected to ask
        // canDownloadBeiTie first.
        int count = SPUtil.getInstance().getInt(KEY_DOWNLOAD_BEI_TIE_COUNT, 0);
        SPUtil.getInstance().put(KEY_DOWNLOAD_BEI_TIE_COUNT, count + 1);
    }
}
