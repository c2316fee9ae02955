/*
 * Purchase screen for a single video course. initView registers with EventBus, reads the class id
 * and wires the click listeners. initData preselects payment type 1 and fetches the course detail,
 * which fills the course, teacher and price views and is kept in mDetail. Tapping pay hands the
 * class id and the chosen type to PayUtil, with a callback that closes the screen when the order
 * query reports back. It also records analytics once the detail has loaded. A WeChat payment
 * success event arriving through EventBus also closes the screen.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.shipin.VideoCourseDetail;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.util.UmengEventUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCourseBuyActivity extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Extra key shared by toStart and initView for the class id.
     */
    private static final String KEY = "key";
    private ImageView ivBack;
    private TextView tvCourseTitle;
    private TextView tvClassNumber;
    private TextView tvClassStatus;
    private TextView tvBuyNumber;

    private TextView tvTeacherName;
    private TextView tvTeacherInfo;
    private ImageView ivTeacherHeader;

    private TextView tvPriceOne;
    private TextView tvPriceTwo;

    private LinearLayout llWeChat;
    private LinearLayout llAlipay;
    private TextView tvConfirmBuy;

    private String mClassId;
    /**
     * The value 1 means WeChat and 2 means Alipay, both for setPayType's highlighting and for the
     * analytics labels. The same number goes to PayUtil.doPayLogic.
     */
    private int mPayType;

    /**
     * Null until getDetail succeeds; the analytics block at pay time checks for this.
     */
    private VideoCourseDetail mDetail;

    private void getDetail() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getVideoCourseDetail(mClassId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                VideoCourseDetail detail = resultEntity.getEntity(VideoCourseDetail.class);
                mDetail = detail;
                // The title reads teacher/course. The status suffix is "/更新中" when gxStatus is 1
                // and "/已完结" for any other value.
                tvCourseTitle.setText(detail.teacherTitle + "/" + detail.title);
                tvClassNumber.setText("已更新" + detail.videoClass + "节");
                tvClassStatus.setText(detail.gxStatus == 1 ? "/更新中" : "/已完结");
                tvBuyNumber.setText(detail.buyNum + "人已购");
                ImageLoader.with(VideoCourseBuyActivity.this)
                        .load(detail.teacherImage)
                        .into(ivTeacherHeader);
                tvTeacherName.setText(detail.teacherTitle);
                tvTeacherInfo.setText(detail.label);

                // 设置价格
                String price = mDetail.price; // 默认原价
                // The member price replaces the list price only for a VIP and only when yx_price
                // parses to more than zero. For example, with price "99" and yx_price "69" a VIP
                // sees 69, while yx_price "0" leaves 99.
                if (mDetail.isVip() && Float.valueOf(detail.yx_price) > 0) { // 会员
                    price = detail.yx_price;
                }
                // Both price views show the same chosen price, formatted through
                // StringUtils.formatMoney2.
                tvPriceOne.setText("￥" + StringUtils.formatMoney2(Float.valueOf(price)));
                tvPriceTwo.setText("￥" + StringUtils.formatMoney2(Float.valueOf(price)));
            }
        });
    }

    /**
     * Any value other than 1 highlights Alipay. mPayType is stored first, so the pay button always
     * sends the type that is highlighted.
     */
    private void setPayType(int payType) {
        mPayType = payType;
        if (payType == 1) {
            llWeChat.setBackgroundResource(R.drawable.item_buy_member_selected);
            llAlipay.setBackgroundResource(R.drawable.item_buy_member_normal);
        } else {
            llWeChat.setBackgroundResource(R.drawable.item_buy_member_normal);
            llAlipay.setBackgroundResource(R.drawable.item_buy_member_selected);
        }
    }

    public static void toStart(Context context, String classId) {
        Intent intent = new Intent(context, VideoCourseBuyActivity.class);
        intent.putExtra(KEY, classId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Selects type 1 before the detail request, so the highlight and mPayType agree from the
        // start.
        setPayType(1);
        getDetail();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; onEventMainThread is the subscriber
        // method.
        EventBus.getDefault().register(this);

        // Read from the KEY extra, and used both for the detail request and for the payment.
        mClassId = getIntent().getStringExtra(KEY);
        ivBack = (ImageView) getViewById(R.id.iv_back);

        // 课程信息
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvClassNumber = (TextView) findViewById(R.id.tv_class_number);
        tvClassStatus = (TextView) findViewById(R.id.tv_class_status);
        tvBuyNumber = (TextView) findViewById(R.id.tv_buy_number);

        // 老师信息
        tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
        tvTeacherInfo = (TextView) findViewById(R.id.tv_teacher_info);
        ivTeacherHeader = (ImageView) findViewById(R.id.iv_teacher_head);

        // 价格
        tvPriceOne = (TextView) findViewById(R.id.tv_price);
        tvPriceTwo = (TextView) findViewById(R.id.tv_price_two);

        // 支付方式 + 提交
        llWeChat = (LinearLayout) findViewById(R.id.ll_wechat);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tvConfirmBuy = (TextView) findViewById(R.id.tv_pay);

        // 设置监听
        ivBack.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        tvConfirmBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wechat:
                setPayType(1);
                break;
            case R.id.ll_alipay:
                setPayType(2);
                break;
            case R.id.tv_pay:
                // The shared PayUtil.get() instance receives this activity and a new callback
                // before doPayLogic starts the payment.
                PayUtil.get().setAliPayActivity(this);
                PayUtil.get().setPayTypeCallback(new PayTypeCallback() {
                    @Override
                    public void orderCallback(String s) {
                    }

                    @Override
                    public void queryOrderCallback(String s) {
                        finish();
                    }

                    @Override
                    public void alipayCallback() {
                    }
                });
                PayUtil.get().doPayLogic(mClassId, mPayType);

                // The analytics calls need mDetail.price, so they are skipped if the detail
                // request has not succeeded. The payment itself has already been started above
                // without that check.
                if (mDetail != null) {
                    // The temporary record labels the pay type with Chinese text, while the click
                    // event below passes the raw number as a string.
                    UmengEventUtils.setRechargeDataTemp(
                            mClassId,
                            "购买视频课程",
                            mDetail.price,
                            mPayType == 1 ? "微信" : "支付宝"
                    );
                    // 埋点——充值点击
                    UmengEventUtils.toRechargeClick(
                            VideoCourseBuyActivity.this,
                            MoquContext.getInstance().getUserId_2(),
                            MoquContext.getInstance().getCurrentUser().getPhone(),
                            mClassId,
                            "购买视频课程",
                            mDetail.price,
                            mPayType + ""
                    );
                }
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_course_buy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so no event reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where finish is called. Any WeChat
     * payment success event posted while this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        finish();
    }
}
