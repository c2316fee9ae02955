/*
 * Shows the user's membership page: a header image with status text and a buy button, plus a
 * WebView that renders a rights introduction. loadData fetches per-feature rights, rebuilds
 * membersDateList, caches the adv and vip end dates, derives mMemberType and draws the header. It
 * then calls getUserPayIdentity, whose result overwrites mMemberType and redraws the header again.
 * The buy button opens a reused SuperMemberDialog. A WeChat pay-success event arriving through
 * EventBus closes the dialog and reruns the loadData chain; registration happens in initView and
 * is undone in onDestroy.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.WebBean;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersDate;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersRightInfo;
import com.ellelor.lnkfun.entity.zhanghu.pay.UserPayIdentity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.ConfigManager;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.SuperMemberDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ActivityMyMembers extends BaseMoquActivity implements View.OnClickListener {
    /**
     * Launcher that passes no extras, so the screen fetches everything it shows from the network
     * on its own.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ActivityMyMembers.class);
        context.startActivity(intent);
    }


    /**
     * Cleared and refilled on each successful loadData, with at most one entry per right (jizhi,
     * ghost, literacy, produce, adv). The initial capacity of 3 is only a hint and the list grows
     * past it.
     */
    private List<MembersDate> membersDateList = new ArrayList<>(3);

    private ImageView back;
    private TextView details;
    private ImageView ivMemberType;
    private TextView tvSuperMemberDate;
    private FrameLayout flSuperMember;
    private TextView tvBuySuperMember;
    private WebView webView;
    private IWXAPI iwxapi;
    private SuperMemberDialog mSuperMemberDialog;
    /**
     * Written first by getMemberType from the rights response, then overwritten by
     * getUserPayIdentity. refreshSuperMember acts only on 0, 1 or 2; any other value leaves the
     * header as it was.
     */
    private int mMemberType = 0;//0未开通；1普通；2超级
    /**
     * Read from ConfigManager in initData. When false, the dialog is forced to show only the super
     * member layout.
     */
    private boolean mShowNormalMember = true;


    @Override
    protected int getContentView() {
        return R.layout.activity_my_members;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so onEventMainThread receives pay events only
        // while this activity is alive.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        back = (ImageView) getViewById(R.id.my_members_back);
        details = (TextView) getViewById(R.id.top_up_detail);
        details.setVisibility(View.VISIBLE);

        ivMemberType =  getViewById(R.id.iv_member_type);
        tvSuperMemberDate =  getViewById(R.id.tv_super_member_date);
        flSuperMember =  getViewById(R.id.fl_super_member);
        tvBuySuperMember =  getViewById(R.id.tv_buy_super_member);
        tvBuySuperMember.setOnClickListener(this);

        webView =  getViewById(R.id.web_view);
        // A colour of 0 is fully transparent, and the background alpha is also zeroed so the page
        // shows through to the layout behind it.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getBackground().setAlpha(0);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the loaded page to fit the view width.
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // On tablets the header image fills the screen width minus two dp_18 margins and keeps a
        // 1290:387 ratio. Example: a 1600px screen with dp_18 = 36px gives g = 1528 and height =
        // 1528*387/1290 = 458 after integer division.
        if (PhoneUtil.isTabletDevice()){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivMemberType.getLayoutParams();
            int g = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_18) * 2);
            int gImageHeight = g * 387 / 1290;
            params.width = g;
            params.height = gImageHeight;
            ivMemberType.setLayoutParams(params);
        }
    }

    @Override
    protected void initData() {
        // Relies on back and details already being bound by initView; their listeners are attached
        // here.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        back.setOnClickListener(this);
        details.setOnClickListener(this);
        // Both requests start independently, so their callbacks may complete in either order.
        loadData();
        loadUserQy();

        // Read after the requests are sent; the value is only used when the dialog opens.
        mShowNormalMember = ConfigManager.getInstance().isShowNormalMember();
    }

    /**
     * 加载用户身份
     */
    private void loadData() {
        MoQuApiNew.getInstance().getFeeDeadline(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // A null entity or an unparsable MembersRightInfo returns early and leaves the
                // previous list and header untouched.
                if (entity != null) {
                    MembersRightInfo membersRightInfo = entity.getEntity(MembersRightInfo.class);
                    if (membersRightInfo == null) {
                        return;
                    }

                    // Clearing first keeps entries from duplicating when loadData runs again after
                    // a payment.
                    membersDateList.clear();

                    // Each right present in the response adds one entry, always in the order
                    // jizhi, ghost, literacy, produce, adv.
                    if (membersRightInfo.getJizhi() != null) {
                        MembersDate membersDate = new MembersDate();
                        membersDate.setDate(membersRightInfo.getJizhi().getDate());
                        membersDate.setName("jizhi");
                        membersDate.title = getString(R.string.member_title_ji_zi);
                        membersDate.subTitle = getString(R.string.member_sub_title_ji_zi);
                        membersDate.resId = R.drawable.iv_super_member_ji_zi;
                        membersDateList.add(membersDate);
                    }
                    if (membersRightInfo.getGhost() != null) {
                        MembersDate membersDate = new MembersDate();
                        membersDate.setDate(membersRightInfo.getGhost().getDate());
                        membersDate.setName("ghost");
                        membersDate.title = getString(R.string.member_title_ghost);
                        membersDate.subTitle = getString(R.string.member_sub_title_ghost);
                        membersDate.resId = R.drawable.iv_super_member_ghost;
                        membersDateList.add(membersDate);
                    }
                    if (membersRightInfo.getLiteracy() != null) {
                        MembersDate membersDate = new MembersDate();
                        membersDate.setDate(membersRightInfo.getLiteracy().getDate());
                        membersDate.setName("literacy");
                        membersDate.title = getString(R.string.member_title_literacy);
                        membersDate.subTitle = getString(R.string.member_sub_title_literacy);
                        membersDate.resId = R.drawable.iv_super_member_literacy;
                        membersDateList.add(membersDate);
                    }
                    if (membersRightInfo.getProduce() != null) {
                        MembersDate membersDate = new MembersDate();
                        membersDate.setDate(membersRightInfo.getProduce().getDate());
                        membersDate.setName("produce");
                        membersDate.title = getString(R.string.member_title_produce);
                        membersDate.subTitle = getString(R.string.member_sub_title_produce);
                        membersDate.resId = R.drawable.iv_super_member_produce;
                        membersDateList.add(membersDate);
                    }
                    if (membersRightInfo.getAdv() != null) {
                        MembersDate membersDate = new MembersDate();
                        membersDate.setDate(membersRightInfo.getAdv().getDate());
                        membersDate.setName("adv");
                        membersDate.title = getString(R.string.member_title_adv);
                        membersDate.subTitle = getString(R.string.member_sub_title_adv);
                        membersDate.resId = R.drawable.iv_super_member_adv;
                        membersDateList.add(membersDate);

                        // The key is the prefix plus the current user's uid, for example uid "42"
                        // gives "adv_end_date42", so each account has its own date.
                        // getCurrentUser() is dereferenced, so a current user must exist here.
                        SPUtil.getInstance().put("adv_end_date" + MoquContext.getInstance().getCurrentUser().getUid(),
                                membersRightInfo.getAdv().getDate());
                        MoquContext.getInstance().setAdvDate(membersRightInfo.getAdv().getDate());
                    }
                    // The vip date is cached the same way but adds no list entry; it only feeds
                    // the header.
                    if (membersRightInfo.getVip()!=null){
                        SPUtil.getInstance().put("vip_end_date" + MoquContext.getInstance().getCurrentUser().getUid(),
                                membersRightInfo.getVip().getDate());
                        MoquContext.getInstance().setVipDate(membersRightInfo.getVip().getDate());
                    }

                    // The return value is ignored; the call matters because it sets mMemberType as
                    // a side effect.
                    getMemberType(membersRightInfo);
                    // Draws the header from the rights response first, passing the vip date or
                    // null when there is no vip right.
                    refreshSuperMember(membersRightInfo.getVip() != null ? membersRightInfo.getVip().getDate() : null);
                    // Chained after the rights are handled, so the identity result is applied
                    // after this first header state.
                    getUserPayIdentity();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void getUserPayIdentity() {
        MoQuApiNew.getInstance().getUserPayIdentity(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Only a successful result is applied; otherwise the header keeps the state set by
                // loadData.
                if (resultEntity.isSuccess()) {
                    UserPayIdentity userPayIdentity = resultEntity.getEntity(UserPayIdentity.class);
                    MoquContext.getInstance().setSuperMember(userPayIdentity.shenFen);
                    MoquContext.getInstance().setVipDate(userPayIdentity.yxq);

                    // shenFen must be a numeric string; it is trimmed and then parsed, so " 2"
                    // becomes 2 and selects the super member branch.
                    mMemberType = Integer.valueOf(userPayIdentity.shenFen.trim());
                    // yxq is the validity date that the type 2 branch appends to the header text.
                    refreshSuperMember(userPayIdentity.yxq);
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Redraws the header from mMemberType; the date argument is only shown for type 2.
     */
    private void refreshSuperMember(String date){
        // Repeats the tablet sizing from initView and adds FIT_XY so the new drawable stretches to
        // exactly that box.
        if (PhoneUtil.isTabletDevice()){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivMemberType.getLayoutParams();
            int g = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_18) * 2);
            int gImageHeight = g * 387 / 1290;
            params.width = g;
            params.height = gImageHeight;
            ivMemberType.setLayoutParams(params);
            ivMemberType.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if (mMemberType==0){
            ivMemberType.setImageResource(R.drawable.img_super_member_top2);
            tvSuperMemberDate.setVisibility(View.VISIBLE);
            tvSuperMemberDate.setText("未开通");
            flSuperMember.setVisibility(View.VISIBLE);
            tvBuySuperMember.setText("立即开通");
        }else if (mMemberType==1){
            ivMemberType.setImageResource(R.drawable.img_normal_member_top);
            tvSuperMemberDate.setVisibility(View.VISIBLE);
            flSuperMember.setVisibility(View.VISIBLE);
            tvBuySuperMember.setText("立即升级");
        }else if (mMemberType==2){
            ivMemberType.setImageResource(R.drawable.img_super_member_top1);
            tvSuperMemberDate.setVisibility(View.VISIBLE);
            tvSuperMemberDate.setText("有效期至 "+date);
            flSuperMember.setVisibility(View.VISIBLE);
            tvBuySuperMember.setText("立即续费");
        }
    }

    /**
     * Reruns the whole rights-then-identity chain; the WebView content is not reloaded.
     */
    private void onPaySuccess(){
        loadData();
    }

    /***
     * 判断出身份，便于后续VIP有效期是否显示，究竟是，动态显示
     */
    private int getMemberType(MembersRightInfo membersRightInfo) {
        // Reset before the checks so a reload that returns no rights yields 0.
        mMemberType = 0;

        if (membersRightInfo==null){
            return mMemberType;
        }

        // Checks run in priority order: a vip right with a non-empty date gives 2; otherwise the
        // first other right with a non-empty date gives 1. Example: vip null and ghost dated gives
        // 1. A right whose date is empty counts as absent.
        if (membersRightInfo.getVip() != null && !TextUtils.isEmpty(membersRightInfo.getVip().getDate())) {
            mMemberType = 2;
            return mMemberType;
        }
        if (membersRightInfo.getJizhi() != null && !TextUtils.isEmpty(membersRightInfo.getJizhi().getDate())) {
            mMemberType = 1;
            return mMemberType;
        }
        if (membersRightInfo.getGhost() != null && !TextUtils.isEmpty(membersRightInfo.getGhost().getDate())) {
            mMemberType = 1;
            return mMemberType;
        }
        if (membersRightInfo.getLiteracy() != null && !TextUtils.isEmpty(membersRightInfo.getLiteracy().getDate())) {
            mMemberType = 1;
            return mMemberType;
        }
        if (membersRightInfo.getProduce() != null && !TextUtils.isEmpty(membersRightInfo.getProduce().getDate())) {
            mMemberType = 1;
            return mMemberType;
        }
        if (membersRightInfo.getAdv() != null && !TextUtils.isEmpty(membersRightInfo.getAdv().getDate())) {
            mMemberType = 1;
            return mMemberType;
        }

        return mMemberType;
    }

    /**
     * 加载权益介绍网页内容
     */
    private void loadUserQy() {
        // Fetches the rights introduction and shows it in webView.
        MoQuApiNew.getInstance().getUserQy(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity != null) {
                    WebBean webBean = entity.getEntity(WebBean.class);
                    // Non-empty content is converted by StringUtils.convertWebContent and rendered
                    // as HTML with a null base URL; otherwise a fixed remote page is loaded.
                    if (webBean != null && !TextUtils.isEmpty(webBean.content)) {
                        webView.loadDataWithBaseURL(null, StringUtils.convertWebContent(webBean.content), "text/html", "utf-8", null);
                    } else {
                        webView.loadUrl("http://www.app.example/index/customize/index/id/7");
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failure only checks isFinishing and returns, so the WebView stays blank.
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_members_back:
                finish();
                break;
            case R.id.top_up_detail:
                startActivity(new Intent(this, ActivityTopUpDetail.class));
                break;
            case R.id.tv_buy_super_member:
                // An empty product name opens the super member layout with the normal product
                // index reset to 0.
                showBuyMemberDialog("");
                break;
            default:
                break;
        }
    }

    /**
     * 显示购买会员弹窗
     */
    private void showBuyMemberDialog(String productName) {
        // Created once and reused, so settings from an earlier opening carry over unless they are
        // set again below.
        if (mSuperMemberDialog==null){
            mSuperMemberDialog = new SuperMemberDialog(this);
        }
        if (TextUtils.isEmpty(productName)) {
            mSuperMemberDialog.setShowSuperMemberLayout(true);
            mSuperMemberDialog.setNormalProductIndex(0);
        } else {
            mSuperMemberDialog.setShowSuperMemberLayout(false);
            // Known product names map to indices 0 to 4; any other name keeps -1.
            int index = -1;
            if ("集字工坊".equals(productName)) {
                index = 0;
            } else if ("重影比对".equals(productName)) {
                index = 1;
            } else if ("拍照识字".equals(productName)) {
                index = 2;
            } else if ("制帖助手".equals(productName)) {
                index = 3;
            } else if ("屏蔽广告".equals(productName)) {
                index = 4;
            }
            mSuperMemberDialog.setNormalProductIndex(index);
        }


        // When normal members are hidden, the super layout is forced on whichever branch ran
        // above.
        mSuperMemberDialog.onlyShowVip(!mShowNormalMember);
        if (!mShowNormalMember){
            mSuperMemberDialog.setShowSuperMemberLayout(true);
        }
        mSuperMemberDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no pay event reaches a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the dialog and view updates
     * below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        // The dialog is null if the user never opened it, so it is only dismissed when it exists.
        if (mSuperMemberDialog != null) {
            mSuperMemberDialog.dismiss();

        }
        onPaySuccess();
    }

}
