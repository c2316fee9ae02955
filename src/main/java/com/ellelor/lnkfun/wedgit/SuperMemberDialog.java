/*
 * Shows a bottom-sheet purchase dialog with two tabs, a super-member tab and a single-benefit tab,
 * each listing priced plans loaded from the server, and starts payment for the chosen plan.
 * Calling show() fills the five single-benefit product names, requests the VIP list and the list
 * for the current product index, then applies the tab state. Each response puts its first entry
 * into a separate "forever" card and the rest into a horizontal RecyclerView. Selection lives in
 * vipCheckIndex and normalCheckIndex, where -1 means the forever card, and the confirm button
 * reads the active tab's index, the agreement checkbox and mPayType before handing the plan to
 * PayUtil. The setters onlyShowVip, setNormalProductIndex and setShowSuperMemberLayout only store
 * values, so they take effect when called before show().
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.BuyInfoManager;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.util.UmengEventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级会员dialog
 */
public class SuperMemberDialog extends Dialog implements View.OnClickListener {
    private LinearLayout llWeChat;
    private LinearLayout llAlipay;
    private TextView tvConfirmBuy;
    /**
     * Purchase-type string sent with a payment; the confirm handler overwrites it with "buy_vip"
     * or mNormalBuyType, depending on the tab that is showing.
     */
    private String mBuyType = "buy_vip";
    /**
     * Purchase type for the single-benefit tab, while mNormalType below is the list type requested
     * for it; showNormalProductIndex always sets the two together, and these starting values match
     * product index 0.
     */
    private String mNormalBuyType = "jizi_vip";
    private String mNormalType = "moqusetWord";

    private TextView tvSuperMember;
    private View layoutSuperMember;//会员页面
    private TextView tvForeverVipTitle;
    private TextView tvForeverVipUnit;
    private TextView tvForeverVipPrice;
    private RecyclerView vipRecyclerView;
    private MemberAdapter vipMemberAdapter;
    private View rlForever;
    private TextView tvSuperMemberPingTuan;

    private TextView tvNormalMember;
    private View layoutNormalMember;//单项权益
    private View flNormalType;
    private TextView tvNormalType;
    private View rlForeverNormal;
    private TextView tvForeverNormalTitle;
    private TextView tvForeverNormalUnit;
    private TextView tvForeverNormalPrice;
    private RecyclerView normalRecyclerView;
    private MemberAdapter normalMemberAdapter;

    /**
     * Plans after the first server entry, which is moved into vipEntityForever, so vipCheckIndex
     * indexes this shortened list.
     */
    private List<BuyEntity> vipEntityList = new ArrayList<>();
    private boolean showSuperMemberLayout = true;
    private BuyEntity vipEntityForever;
    /**
     * -1 selects the forever card; any other value is a position in vipEntityList reported by an
     * adapter click.
     */
    private int vipCheckIndex = -1;
    private List<BuyEntity> normalEntityList = new ArrayList<>();
    private BuyEntity normalEntityForever;
    private int normalCheckIndex = -1;
    /**
     * Set through setNormalProductIndex, which accepts only 0 to 4; show() reads it to choose
     * which product list to load.
     */
    private int normalProductIndex;//默认单向权益索引


    private TextView tvNotice;
    private SpannableString noticeSpannel;
    private CheckBox checkBox;
    private Context mContext;


    /**
     * Changed only by the two payment buttons; passed to PayUtil and turned into a payment-method
     * label for the analytics events.
     */
    private int mPayType = 2;  //1:wechat	2:alipay
    private String mOrderNo;
    /**
     * Product names for the type drop-down, refilled on every show(); their positions match the
     * branches in showNormalProductIndex.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * When true, show() hides the single-benefit tab after refreshShowLayout has run, forcing the
     * super-member view.
     */
    private boolean mOnlyShowVip;

    /**
     * Only builds views here; no data is requested until show(), so the lists and forever cards
     * start empty.
     */
    public SuperMemberDialog(Context context) {
        super(context, R.style.dialog_bottom);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_super_member, null);
        setContentView(contentView);

        configDialog();
        initView();
    }

    /**
     * Stretches the window to the full screen width and pins it to the bottom; on tablets the
     * height is also fixed to the dp_450 dimension, otherwise the layout's own height is kept.
     */
    private void configDialog() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        if (PhoneUtil.isTabletDevice()) {
            params.height = (int) getContext().getResources().getDimension(R.dimen.dp_450);
        }
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * Binds views and click listeners; the two RecyclerViews get horizontal layout managers here,
     * but their adapters are set only once data arrives.
     */
    private void initView() {
        tvSuperMember = (TextView) findViewById(R.id.tv_super_member);
        tvSuperMember.setOnClickListener(this);
        layoutSuperMember = findViewById(R.id.layout_super_member);
        rlForever = findViewById(R.id.rl_forever);
        rlForever.setOnClickListener(this);
        tvSuperMemberPingTuan = (TextView) findViewById(R.id.tv_super_member_ping_tuan);
        tvSuperMemberPingTuan.setOnClickListener(this);

        tvForeverVipTitle = (TextView) findViewById(R.id.tv_forever_title_vip);
        tvForeverVipUnit = (TextView) findViewById(R.id.tv_unit_vip);
        tvForeverVipPrice = (TextView) findViewById(R.id.tv_forever_vip_price);
        vipRecyclerView = (RecyclerView) findViewById(R.id.recycler_super_member);
        LinearLayoutManager vipLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        vipRecyclerView.setLayoutManager(vipLinearLayoutManager);

        tvNormalMember = (TextView) findViewById(R.id.tv_normal_member);
        tvNormalMember.setOnClickListener(this);
        layoutNormalMember = findViewById(R.id.layout_normal_member);

        flNormalType = findViewById(R.id.fl_normal_member_type);
        flNormalType.setOnClickListener(this);
        tvNormalType = (TextView) findViewById(R.id.tv_normal_member_type);

        rlForeverNormal = findViewById(R.id.rl_forever_normal);
        rlForeverNormal.setOnClickListener(this);
        tvForeverNormalTitle = (TextView) findViewById(R.id.tv_forever_title_normal);
        tvForeverNormalUnit = (TextView) findViewById(R.id.tv_unit_normal);
        tvForeverNormalPrice = (TextView) findViewById(R.id.tv_forever_normal_price);
        normalRecyclerView = (RecyclerView) findViewById(R.id.recycler_normal_member);
        LinearLayoutManager normalLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        normalRecyclerView.setLayoutManager(normalLinearLayoutManager);

        llWeChat = (LinearLayout) findViewById(R.id.ll_wechat);
        llAlipay = (LinearLayout) findViewById(R.id.ll_alipay);
        tvConfirmBuy = (TextView) findViewById(R.id.tv_confirm_buy);

        llWeChat.setOnClickListener(this);
        llAlipay.setOnClickListener(this);
        tvConfirmBuy.setOnClickListener(this);


        tvNotice = (TextView) findViewById(R.id.notice_tips);
        checkBox = (CheckBox) findViewById(R.id.checkbox);

        // Clickable part of the agreement notice; it opens the service agreement page in
        // WebActivity with an empty title and is drawn in the accent color without an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(getContext(), "", "http://agreement.example/index/customize/index/id/9");
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D54D24"));//设置所选中文字的颜色
                ds.setUnderlineText(false);//去掉超链接中的下划线
            }
        };

        noticeSpannel = new SpannableString("阅读并同意《会员服务协议》");
        // The span runs from index 5 up to, not including, index 12, covering the bracketed
        // agreement title after the five-character lead-in.
        noticeSpannel.setSpan(clickableSpan, 5, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvNotice.setText(noticeSpannel);
        // A transparent highlight avoids a colored flash on tap, and LinkMovementMethod is what
        // lets the span receive clicks.
        tvNotice.setHighlightColor(Color.TRANSPARENT);
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requests the plan list for the current mNormalType. On success the first entry becomes
     * normalEntityForever, the rest replace normalEntityList, and the adapter is rebuilt. A null
     * or empty result leaves the previous lists and cards unchanged, and a failure only closes the
     * progress dialog.
     */
    private void loadNormalData() {
        MoQuApiNew.getInstance().getBuyList(mNormalType, "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity != null) {
                    List<BuyEntity> entityList = resultEntity.getEntityList(BuyEntity.class);
                    if (entityList != null && !entityList.isEmpty()) {
                        normalEntityList.clear();
                        normalEntityList.addAll(entityList);
                        if (normalEntityList.size() > 0) {
                            // Example: a result [A, B, C] leaves A as the forever plan and [B, C]
                            // in the list, so list index 0 means B.
                            normalEntityForever = normalEntityList.get(0);
                            normalEntityList.remove(0);
                        }
                        setNormalRecyclerViewData();
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadNormalData, but for the fixed "moquVip" list.
     */
    private void loadVipData() {
        MoQuApiNew.getInstance().getBuyList("moquVip", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity != null) {
                    List<BuyEntity> entityList = resultEntity.getEntityList(BuyEntity.class);
                    if (entityList != null && !entityList.isEmpty()) {
                        vipEntityList.clear();
                        vipEntityList.addAll(entityList);
                        if (vipEntityList.size() > 0) {
                            vipEntityForever = vipEntityList.get(0);
                            vipEntityList.remove(0);
                        }
                        // BuyInfoManager gets the full result, forever entry included, not the
                        // shortened list.
                        BuyInfoManager.getInstance().setVIPInfos(entityList);
                        setVipRecyclerViewData();
                    }
                }
            }
        });
    }

    /**
     * Clears every checked flag, then either highlights the forever card (index -1) or greys it
     * and marks the chosen list item. The adapter redraws items from those flags. Needs
     * normalMemberAdapter to exist, so it runs after setNormalRecyclerViewData.
     */
    private void refreshNormalCheck() {
        for (BuyEntity buyEntity : normalEntityList) {
            buyEntity.checked = false;
        }
        if (normalCheckIndex == -1) {
            rlForeverNormal.setBackgroundResource(R.drawable.item_buy_member_selected);
            tvForeverNormalUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
            tvForeverNormalPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
        } else {
            rlForeverNormal.setBackgroundResource(R.drawable.item_buy_member_normal);
            tvForeverNormalUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            tvForeverNormalPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            normalEntityList.get(normalCheckIndex).checked = true;
        }
        normalMemberAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles which tab content is visible and which tab header has the selected background;
     * driven only by showSuperMemberLayout.
     */
    private void refreshShowLayout() {
        if (showSuperMemberLayout) {
            layoutSuperMember.setVisibility(View.VISIBLE);
            layoutNormalMember.setVisibility(View.GONE);
            tvSuperMember.setBackgroundResource(R.drawable.bg_super_member_left_selected);
            tvNormalMember.setBackgroundColor(Color.TRANSPARENT);
        } else {
            layoutSuperMember.setVisibility(View.GONE);
            layoutNormalMember.setVisibility(View.VISIBLE);
            tvSuperMember.setBackgroundColor(Color.TRANSPARENT);
            tvNormalMember.setBackgroundResource(R.drawable.bg_super_member_right_selected);
        }

    }

    /**
     * Counterpart of refreshNormalCheck for the VIP tab, using vipCheckIndex and vipMemberAdapter.
     */
    private void refreshVipCheck() {
        for (BuyEntity buyEntity : vipEntityList) {
            buyEntity.checked = false;
        }
        if (vipCheckIndex == -1) {
            rlForever.setBackgroundResource(R.drawable.item_buy_member_selected);
            tvForeverVipUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
            tvForeverVipPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
        } else {
            rlForever.setBackgroundResource(R.drawable.item_buy_member_normal);
            tvForeverVipUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            tvForeverVipPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            vipEntityList.get(vipCheckIndex).checked = true;
        }
        vipMemberAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the forever card's title and price, then builds a fresh adapter on each load. The
     * adapter copies normalEntityList in the same order, so a click position maps back to the same
     * index here. The closing refreshNormalCheck applies the current normalCheckIndex to the new
     * items.
     */
    private void setNormalRecyclerViewData() {
        if (normalEntityForever != null) {
            tvForeverNormalTitle.setText(normalEntityForever.getTitle());
            tvForeverNormalPrice.setText(normalEntityForever.getFee());
        }

        normalMemberAdapter = new MemberAdapter(mContext);
        normalMemberAdapter.setData(normalEntityList);
        normalMemberAdapter.setSelectItemListener(new SelectItemListener() {
            @Override
            public void onSelectedItem(int position) {
                normalCheckIndex = position;
                refreshNormalCheck();
            }
        });

        normalRecyclerView.setAdapter(normalMemberAdapter);
        refreshNormalCheck();
    }

    /**
     * VIP version of setNormalRecyclerViewData, driving vipCheckIndex and the VIP forever card.
     */
    private void setVipRecyclerViewData() {
        if (vipEntityForever != null) {
            tvForeverVipTitle.setText(vipEntityForever.getTitle());
            tvForeverVipPrice.setText(vipEntityForever.getFee());
        }

        vipMemberAdapter = new MemberAdapter(mContext);
        vipMemberAdapter.setData(vipEntityList);
        vipMemberAdapter.setSelectItemListener(new SelectItemListener() {
            @Override
            public void onSelectedItem(int position) {
                vipCheckIndex = position;
                refreshVipCheck();
            }
        });
        vipRecyclerView.setAdapter(vipMemberAdapter);
        refreshVipCheck();
    }

    /**
     * Maps a product position to its list type and purchase type, then reloads that list. For
     * example, index 2 gives "moquLiteracy" and "recognition_vip". The label is read from
     * dataList, so dataList must be filled first, as show() does.
     */
    private void showNormalProductIndex(int normalProductIndex) {
        tvNormalType.setText(dataList.get(normalProductIndex));
        if (normalProductIndex == 0) {
            mNormalType = "moqusetWord";
            mNormalBuyType = "jizi_vip";
        } else if (normalProductIndex == 1) {
            mNormalType = "moquGhost";
            mNormalBuyType = "photo_vip";
        } else if (normalProductIndex == 2) {
            mNormalType = "moquLiteracy";
            mNormalBuyType = "recognition_vip";
        } else if (normalProductIndex == 3) {
            mNormalType = "moquProduce";
            mNormalBuyType = "produce_vip";
        } else if (normalProductIndex == 4) {
            mNormalType = "moquAdv";
            mNormalBuyType = "buy_adv";
        }
        loadNormalData();
    }

    /**
     * Does nothing for a null plan, which is what the confirm button passes when the forever entry
     * has not loaded. Casts mContext to Activity for PayUtil, so the dialog must be built with an
     * Activity context. Registers callbacks that store the order number and dismiss the dialog
     * when an order query reports back. Then it starts payment with the current mBuyType and
     * mPayType and logs analytics events.
     */
    private void toPayUtil(BuyEntity buyEntity) {
        if (buyEntity == null) return;

        PayUtil.get().setAliPayActivity((Activity) mContext);
        PayUtil.get().setPayTypeCallback(new PayTypeCallback() {
            @Override
            public void orderCallback(String orderNo) {
                mOrderNo = orderNo;
            }

            @Override
            public void alipayCallback() {

            }

            @Override
            public void queryOrderCallback(String params) {
                dismiss();
            }
        });

        PayUtil.get().doPayLogic(mContext, buyEntity, mBuyType, mPayType);

        // The analytics label joins the purchase type and the plan title; the payment-method name
        // depends on whether mPayType is 1.
        UmengEventUtils.setRechargeDataTemp(buyEntity.getId(), mBuyType + buyEntity.getTitle(), buyEntity.getFee(), mPayType == 1 ? "微信" : "支付宝");
        UmengEventUtils.toRechargeClick(mContext, MoquContext.getInstance().getUserId_2(), MoquContext.getInstance().getCurrentUser().getPhone(), buyEntity.getId(), mBuyType + buyEntity.getTitle(), buyEntity.getFee(), mPayType + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_super_member://超级会员
                showSuperMemberLayout = true;
                refreshShowLayout();
                break;
            case R.id.tv_normal_member://单向权益
                showSuperMemberLayout = false;
                refreshShowLayout();
                break;
            // Opens a drop-down of dataList as wide as the type field; picking an item switches
            // product and reloads its list through showNormalProductIndex.
            case R.id.fl_normal_member_type:
                int width = flNormalType.getWidth();
                SelectBuyTypePopWindow popWindow = new SelectBuyTypePopWindow(mContext, width);
                popWindow.setData(dataList);
                popWindow.setItemListener(new SelectBuyTypePopWindow.IOnItemSelectListener() {
                    @Override
                    public void onItemClick(int index) {
                        showNormalProductIndex(index);
                    }
                });
                popWindow.setWidth(flNormalType.getWidth());
                popWindow.showAsDropDown(flNormalType);
                break;
            // Choosing a forever card resets the index to -1, which the confirm branch reads as
            // the forever plan.
            case R.id.rl_forever://永久超级会员
                vipCheckIndex = -1;
                refreshVipCheck();
                break;
            case R.id.rl_forever_normal://永久单项权益
                normalCheckIndex = -1;
                refreshNormalCheck();
                break;
            // Choosing a payment method only updates mPayType and the two button backgrounds;
            // nothing is sent until confirm.
            case R.id.ll_wechat://微信
                mPayType = 1;
                llWeChat.setBackgroundResource(R.drawable.item_buy_member_selected);
                llAlipay.setBackgroundResource(R.drawable.item_buy_member_normal);
                break;
            case R.id.ll_alipay://支付宝
                mPayType = 2;
                llWeChat.setBackgroundResource(R.drawable.item_buy_member_normal);
                llAlipay.setBackgroundResource(R.drawable.item_buy_member_selected);
                break;
            case R.id.tv_confirm_buy://确定购买
                // Purchase is blocked until the agreement checkbox is ticked.
                if (!checkBox.isChecked()) {
                    ToastUtil.showShort("请阅读并同意协议");
                    return;
                }
                BuyEntity buyEntity;
                // Uses the tab that is showing. For example, on the VIP tab with vipCheckIndex 1
                // and the list [B, C], plan C is bought as "buy_vip".
                if (showSuperMemberLayout) {
                    buyEntity = vipCheckIndex == -1 ? vipEntityForever : vipEntityList.get(vipCheckIndex);
                    mBuyType = "buy_vip";
                } else {
                    buyEntity = normalCheckIndex == -1 ? normalEntityForever : normalEntityList.get(normalCheckIndex);
                    mBuyType = mNormalBuyType;
                }
                toPayUtil(buyEntity);
                break;
            // Opens a group-buy product page in ActivityYouzanWeb; this path does not read the
            // checkbox or the payment type.
            case R.id.tv_super_member_ping_tuan:
                //去拼团
                ActivityYouzanWeb.toYouZanWeb(mContext, "https://shop.example/wscgoods/detail/36dyg8dgidnvy4j?scan=1&activity=none&from=kdt&qr=directgoods_1302338832&shopAutoEnter=1");
                break;
        }
    }

    /**
     * Only stored; show() applies it by hiding the single-benefit tab.
     */
    public void onlyShowVip(boolean onlyShowVip) {
        mOnlyShowVip = onlyShowVip;
    }

    public void setNormalProductIndex(int normalProductIndex) {
        // Values outside 0 to 4 are ignored and the previous index is kept, because dataList and
        // showNormalProductIndex cover five products.
        if (normalProductIndex < 0 || normalProductIndex > 4) return;
        this.normalProductIndex = normalProductIndex;
    }

    /**
     * Read by refreshShowLayout in show() and by the confirm button, which uses it to pick the tab
     * whose plan is bought.
     */
    public void setShowSuperMemberLayout(boolean showSuperMemberLayout) {
        this.showSuperMemberLayout = showSuperMemberLayout;
    }

    /**
     * Calls super.show() first, then rebuilds dataList before showNormalProductIndex reads it.
     * Both loads are asynchronous, so the lists fill in after the dialog appears. The only-VIP
     * override runs after refreshShowLayout so that it wins.
     */
    @Override
    public void show() {
        super.show();
        dataList.clear();
        dataList.add("集字工坊");
        dataList.add("重影比对");
        dataList.add("拍照识字");
        dataList.add("制帖助手");
        dataList.add("屏蔽广告");

        loadVipData();
        showNormalProductIndex(normalProductIndex);
        refreshShowLayout();

        if (mOnlyShowVip) {
            layoutSuperMember.setVisibility(View.VISIBLE);
            layoutNormalMember.setVisibility(View.GONE);
            tvNormalMember.setVisibility(View.GONE);
            tvSuperMember.setBackgroundResource(R.drawable.bg_super_member_left_selected);
        }
    }

    /**
     * Reports the adapter position of a tapped plan card.
     */
    public interface SelectItemListener {
        void onSelectedItem(int position);
    }

    /**
     * Keeps its own list holding the same BuyEntity objects as the dialog, so checked flags set on
     * the dialog's lists show up here when it redraws.
     */
    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
        private Context mContext;
        private List<BuyEntity> entityList = new ArrayList<>();
        private SelectItemListener mSelectItemListener;

        public MemberAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return entityList.size();
        }

        public void setData(List<BuyEntity> entityList) {
            // A null list is ignored and the current items stay.
            if (entityList == null) {
                return;
            }
            this.entityList.clear();
            this.entityList.addAll(entityList);
            notifyDataSetChanged();
        }

        public void setSelectItemListener(SelectItemListener selectItemListener) {
            mSelectItemListener = selectItemListener;
        }

        @Override
        public void onBindViewHolder(MemberAdapter.ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public MemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_super_member, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Updated on each bind so that the click listener, created once per holder, reports
             * the position the holder currently shows.
             */
            public int mPosition;
            public View mItemView;
            public TextView tvTitle;
            public TextView tvPrice;
            public View checkedBorderView;

            public ViewHolder(View itemView) {
                super(itemView);
                mItemView = itemView;
                // On tablets the card width is forced to 160dp in place of the layout's width.
                if (PhoneUtil.isTabletDevice()) {
                    ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
                    layoutParams.width = SizeUtils.dp2px(160f);
                    mItemView.setLayoutParams(layoutParams);
                }
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                checkedBorderView = itemView.findViewById(R.id.checked_border_view);
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectItemListener != null) {
                            mSelectItemListener.onSelectedItem(mPosition);
                        }
                    }
                });
            }

            /**
             * Prefixes the fee with the yuan sign. Checked items get the selected background, the
             * accent price color and a visible border view.
             */
            public void bindData(int position) {
                mPosition = position;
                tvTitle.setText(entityList.get(position).getTitle());
                tvPrice.setText("￥" + entityList.get(position).getFee());
                if (entityList.get(position).checked) {
                    mItemView.setBackgroundResource(R.drawable.item_buy_member_selected);
                    tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
                    checkedBorderView.setVisibility(View.VISIBLE);
                } else {
                    mItemView.setBackgroundResource(R.drawable.item_buy_member_normal);
                    tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    checkedBorderView.setVisibility(View.GONE);
                }
            }
        }
    }


}
