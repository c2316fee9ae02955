/*
 * Builds the home screen. It wires clicks for search, four fixed feature entries, three
 * configurable menu slots, an all-menu slot and two "more" links. It then fills a banner carousel,
 * a daily theory card and a horizontal history list from network calls. onCreateView records the
 * screen width and copies MainActivity.hasNet before calling initView, because the banner height
 * and the first requests depend on both. The static hasNet flag lets onResume retry the banner
 * once the network returns, and EventBus events reorder the configurable slots and refresh or
 * clear the history list on login and logout.
 */
package com.ellelor.lnkfun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityAllMenu;
import com.ellelor.lnkfun.activity.betite.ActivityGhosting;
import com.ellelor.lnkfun.activity.betite.ActivityJiZi;
import com.ellelor.lnkfun.activity.betite.ActivityMyBeiTie;
import com.ellelor.lnkfun.activity.betite.ActivityNewSearch;
import com.ellelor.lnkfun.activity.betite.ActivityShuLun;
import com.ellelor.lnkfun.activity.betite.MakePictureActivity;
import com.ellelor.lnkfun.activity.recognition.ActivityRecognition;
import com.ellelor.lnkfun.adapter.beitie.MyBeiTieHorizontalAdapter;
import com.ellelor.lnkfun.callback.LoadDataCallback;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryBean;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryListBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieHistoryEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieRecord;
import com.ellelor.lnkfun.entity.zitie.mingjia.HistoryRecord;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.ConfigManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.MainMenuUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.ShuLunView;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener: onClick dispatches on view id, so every view given
 * setOnClickListener(this) in initView needs a matching case there.
 */
public class FragmentMain extends Fragment implements View.OnClickListener {

    private View mView;
    /**
     * Screen width in pixels, set in onCreateView before initView runs; resetLayoutParams derives
     * the banner height from it.
     */
    private int screen_w;
    private int screen_h;
    private LinearLayout llSearch;
    private View menuJizi;
    private View menuChongYing;
    private View menuRecognition;
    private View menuZhiTie;

    /**
     * These three lists are parallel: index i of threeMenuView, threeMenuImg and threeMenuTitle
     * belongs to the same configurable slot. setThreeMenuView relies on that alignment and on
     * their shared size of three. The fourth slot is not in them because it always opens the full
     * menu.
     */
    private List<View> threeMenuView = new ArrayList<>();
    private List<ImageView> threeMenuImg = new ArrayList<>();
    private List<TextView> threeMenuTitle = new ArrayList<>();
    private View menuOne;
    private ImageView ivMenuOne;
    private TextView tvMenuOne;
    private View menuTwo;
    private ImageView ivMenuTwo;
    private TextView tvMenuTwo;
    private View menuThree;
    private ImageView ivMenuThree;
    private TextView tvMenuThree;
    private View menuFour;
    private ImageView ivMenuFour;
    private TextView tvMenuFour;

    private SlideShowView slideShowView;
    private TextView tvMoreBeiTie;
    private RecyclerView rlMyBeiTie;
    private MyBeiTieHorizontalAdapter myBeiTieHorizontalAdapter;
    private TextView tvMoreShuLun;
    private ShuLunView shuLunView;

    /**
     * Last list returned by loadBanner; it stays null until the first successful response.
     */
    private List<Banner> banners;

    /**
     * Static, so it outlives one fragment instance. It is copied from MainActivity.hasNet in
     * onCreateView and set back to true in onResume when the activity reports the network again.
     */
    public static boolean hasNet = true;

    public static final String CALLIGRAPHER_LIST_KEY = "calligrapher_list_key";

    /**
     * Must run after mView is inflated and screen_w is set, since every lookup goes through mView
     * and resetLayoutParams reads screen_w.
     */
    private void initView() {

        // Guarded because EventBus throws if the same subscriber is registered twice, which a
        // second view creation on this instance would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        llSearch = mView.findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);

        menuJizi = mView.findViewById(R.id.menu_jizi);
        menuChongYing = mView.findViewById(R.id.menu_chongying);
        menuRecognition = mView.findViewById(R.id.menu_recognition);
        menuZhiTie = mView.findViewById(R.id.menu_zhitie);

        menuOne = mView.findViewById(R.id.menu_one);
        ivMenuOne = mView.findViewById(R.id.iv_menu_one);
        tvMenuOne = mView.findViewById(R.id.tv_menu_one);

        menuTwo = mView.findViewById(R.id.menu_two);
        ivMenuTwo = mView.findViewById(R.id.iv_menu_two);
        tvMenuTwo = mView.findViewById(R.id.tv_menu_two);

        menuThree = mView.findViewById(R.id.menu_three);
        ivMenuThree = mView.findViewById(R.id.iv_menu_three);
        tvMenuThree = mView.findViewById(R.id.tv_menu_three);

        menuFour = mView.findViewById(R.id.menu_four);
        ivMenuFour = mView.findViewById(R.id.iv_menu_four);
        tvMenuFour = mView.findViewById(R.id.tv_menu_four);

        // Cleared first so that a repeated initView on the same instance does not append a second
        // set of views and break the three-slot alignment.
        threeMenuView.clear();
        threeMenuImg.clear();
        threeMenuTitle.clear();
        threeMenuView.add(menuOne);
        threeMenuView.add(menuTwo);
        threeMenuView.add(menuThree);

        threeMenuImg.add(ivMenuOne);
        threeMenuImg.add(ivMenuTwo);
        threeMenuImg.add(ivMenuThree);

        threeMenuTitle.add(tvMenuOne);
        threeMenuTitle.add(tvMenuTwo);
        threeMenuTitle.add(tvMenuThree);

        menuJizi.setOnClickListener(this);
        menuChongYing.setOnClickListener(this);
        menuRecognition.setOnClickListener(this);
        menuZhiTie.setOnClickListener(this);

        menuOne.setOnClickListener(this);
        menuTwo.setOnClickListener(this);
        menuThree.setOnClickListener(this);
        menuFour.setOnClickListener(this);

        //beitie
        slideShowView = (SlideShowView) mView.findViewById(R.id.beitie_banner);
        tvMoreBeiTie = mView.findViewById(R.id.tv_more_bei_tie);
        tvMoreBeiTie.setOnClickListener(this);
        rlMyBeiTie = mView.findViewById(R.id.rl_my_bei_tie);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlMyBeiTie.setLayoutManager(manager);
        myBeiTieHorizontalAdapter = new MyBeiTieHorizontalAdapter(getActivity());
        // Starts without data; loadMyBeiTie, called from onResume and on login, fills it later.
        myBeiTieHorizontalAdapter.setData(null);
        rlMyBeiTie.setAdapter(myBeiTieHorizontalAdapter);

        //shulun
        tvMoreShuLun = mView.findViewById(R.id.tv_more_shu_lun);
        tvMoreShuLun.setOnClickListener(this);
        shuLunView = mView.findViewById(R.id.shu_lun_view);

        // Runs before the banner request so the carousel already has its final height when images
        // arrive.
        resetLayoutParams();
        // When offline at creation, neither request is sent; onResume later retries only the
        // banner, not the daily theory.
        if(hasNet) {
            loadBanner();
            loadDayTheoryList();
        }

        // Applies the locally known menu order at once, then applies it again after ConfigManager
        // reports success, since MainMenuUtil.getDataList is read again at that point. A failure
        // keeps the first layout.
        setThreeMenuView(MainMenuUtil.getDataList());
        ConfigManager.getInstance().getConfigOpenStatus(new LoadDataCallback() {
            @Override
            public void onSuccessful() {
                List<String> dataList = MainMenuUtil.getDataList();
                setThreeMenuView(dataList);
            }

            @Override
            public void onFailure() {
            }
         });
    }

    /**
     * On a successful result with at least one banner, the carousel is shown without dots and
     * given the list. A null or empty list sets it INVISIBLE, which keeps its reserved height. A
     * result that is not a success, or a failed request, leaves the view as it was.
     */
    private void loadBanner() {
        MoQuApiNew.getInstance().getBannerNew("1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if(result.isSuccess()) {
                    banners = result.getEntityList(Banner.class);
                    if (banners != null && banners.size() > 0) {
                        slideShowView.setVisibility(View.VISIBLE);
                        slideShowView.setFlag(true);
                        slideShowView.showDotView(false);
                        slideShowView.setImageData(banners);
                    } else {
                        slideShowView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Only the first entry of the returned list is shown. Its content is split into lines for a
     * 120dp width at the text size ShuLunView reports, and title then author are passed in that
     * order as the extra info. A null at any step leaves the card untouched.
     */
    private void loadDayTheoryList() {
        MoQuApiNew.getInstance().getDayTheoryList("1", "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if(result != null) {
                    DayThoeryListBean dayThoeryListBean = result.getEntity(DayThoeryListBean.class);
                    if(dayThoeryListBean != null) {
                        List<DayThoeryBean> list = dayThoeryListBean.list;
                        if(list != null && !CollectionUtils.isEmpty(list)) {
                            DayThoeryBean dayThoeryBean = list.get(0);
                            List<String> theoryContentList = StringUtils.splitDayTheoryContent(dayThoeryBean.content, SizeUtils.dp2px(120.0F), shuLunView.getContentTextSizeDp());
                            List<String> otherInfo = new ArrayList<>();
                            otherInfo.add(dayThoeryBean.title);
                            otherInfo.add(dayThoeryBean.author);
                            shuLunView.setData(dayThoeryBean.datetime, theoryContentList, otherInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Does nothing when logged out. Each record's content is parsed from JSON into a BeiTieRecord
     * and converted for the adapter, and records with empty content are skipped. The adapter is
     * replaced only when at least one record converted, so an empty response keeps whatever was
     * shown before; clearing on logout is left to the LoginOutEvent handler.
     */
    private void loadMyBeiTie() {
        if (MoquContext.getInstance().isLogin()) {
            MoQuApiNew.getInstance().getBeiTieHistoryList(new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity result) {
                    // The response may arrive after the user has left the screen, so views of a
                    // missing or finishing activity are not touched.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    List<HistoryRecord> historyRecordList = result.getEntityList(HistoryRecord.class);
                    if (!CollectionUtils.isEmpty(historyRecordList)) {
                        List<BeiTieHistoryEntity> beiTieHistoryEntityList = new ArrayList<>(historyRecordList.size());
                        for (HistoryRecord item : historyRecordList) {
                            if (!TextUtils.isEmpty(item.content)) {
                                BeiTieRecord beiTieRecord = GsonUtils.fromJson(item.content, BeiTieRecord.class);
                                beiTieHistoryEntityList.add(BeanConvertUtil.beiTieRecord2BeiTieHistoryEntity(beiTieRecord));
                            }
                        }
                        if (!CollectionUtils.isEmpty(beiTieHistoryEntityList)) {
                            myBeiTieHorizontalAdapter.setData(beiTieHistoryEntityList);
                        }
                    }

                }

                @Override
                public void onFailure(Exception e) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                }
            });
        }
    }

    private void loginDetectionInfo() {
        // Sent after login; both callbacks are empty, so nothing on this screen depends on the
        // outcome.
        MoQuApiNew.getInstance().loginDetectionInfo(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Keeps the banner at a 323:58 width-to-height ratio. For example, on a 1080 px wide screen
     * 1080 * 58 = 62640, and integer division by 323 gives 193 px. The cast requires the banner's
     * parent in fragment_main to be a LinearLayout.
     */
    private void resetLayoutParams() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slideShowView.getLayoutParams();
        lp.height = screen_w * 58 / 323;
        slideShowView.setLayoutParams(lp);
    }

    /**
     * Fills the three slots from the first three entries of dataList, in order. Each entry is
     * trimmed and parsed as an integer, so " 5" gives id 5. The id is stored as the String tag "5"
     * and used to pick the title and white icon from MainMenuUtil. A null or empty list leaves the
     * slots unchanged.
     */
    private void setThreeMenuView(List<String> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        for (int i = 0; i < threeMenuImg.size(); i++) {
            int id = Integer.valueOf(dataList.get(i).trim());
            // onClick reads this tag back to know which menu the slot currently stands for.
            threeMenuView.get(i).setTag(id+"");
            threeMenuTitle.get(i).setText(MainMenuUtil.getMenuTitle(id));
            threeMenuImg.get(i).setImageResource(MainMenuUtil.getMenuWhiteImage(id));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_search:
                if (MoquContext.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), ActivityNewSearch.class);
                    startActivity(intent);
                } else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;

            case R.id.menu_jizi:
                boolean isLoginJi = MoquContext.getInstance().isLogin();
                if (isLoginJi) {
                    intent = new Intent(getActivity(), ActivityJiZi.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                }
                break;

            case R.id.menu_chongying:
                boolean isLoginC = MoquContext.getInstance().isLogin();
                if (isLoginC) {
                    intent = new Intent(getActivity(), ActivityGhosting.class);
                    startActivity(intent);
                } else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;

            case R.id.menu_recognition:
                // Here login is judged by the stored user's uid, where -1 leads to the login
                // screen, instead of by MoquContext.
                if(PhoneUtil.getUserData(getActivity()).getUid() == -1) {
                    intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(),ActivityRecognition.class);
                    startActivity(intent);
                }
                break;

            case R.id.menu_zhitie:
                boolean isLoginZ = MoquContext.getInstance().isLogin();
                if (isLoginZ) {
                    MakePictureActivity.toMake(getActivity(), null);
                } else {
                    intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                }
                break;

            case R.id.menu_one:
            case R.id.menu_two:
            case R.id.menu_three:
                // The tag is the menu id written by setThreeMenuView; a slot clicked before any
                // menu data was applied has no tag, and the click does nothing.
                Object tag = v.getTag();
                if (tag != null) {
                    int type = Integer.valueOf(tag.toString().trim());
                    MainMenuUtil.jumpMenuIntent(getActivity(), type);
                }
                break;

            case R.id.menu_four:
                ActivityAllMenu.toAllMenu(getActivity());
                break;

            case R.id.tv_more_bei_tie:
                if (MoquContext.getInstance().isLogin()) {
                    Intent intent_my_beitie = new Intent(getActivity(), ActivityMyBeiTie.class);
                    startActivity(intent_my_beitie);
                } else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;

            case R.id.tv_more_shu_lun:
                Intent intent_shulun = new Intent(getActivity(),ActivityShuLun.class);
                startActivity(intent_shulun);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root is not attached to the container here.
        mView = inflater.inflate(R.layout.fragment_main, null);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;

        // Snapshot of the activity's flag; onResume compares the two to notice that the network
        // has come back.
        hasNet = MainActivity.hasNet;

        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call guarded in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops banner auto-play while the fragment is not in front; onResume restarts it.
        slideShowView.stopPlay();

    }

    @Override
    public void onResume() {
        super.onResume();

        slideShowView.startPlay();

        // Runs once per recovery: hasNet is set to true before loading, so later resumes skip this
        // branch.
        if(!hasNet && MainActivity.hasNet) {
            hasNet = true;
            loadBanner();
        }

        // Reloaded on every resume, so history changed on other screens shows up when the user
        // returns.
        loadMyBeiTie();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.EditSortEvent event) {
        // Only events without a calligrapher id reorder the home menu slots; events that carry one
        // are ignored here.
        if(event != null && TextUtils.isEmpty(event.getCalligrapherId())) {
            setThreeMenuView(event.getIds());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event) {
        // Refreshes the history list for the user who just logged in.
        loadMyBeiTie();
        loginDetectionInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginOutEvent event) {
        if(myBeiTieHorizontalAdapter != null) {
            // Clears the history list so the previous user's entries are no longer shown.
            myBeiTieHorizontalAdapter.setData(null);
        }
    }


}
