/*
 * Shows one calligrapher's profile and a tabbed pager of their works. The screen reads the
 * calligrapher id from the intent and fetches the profile. Whether that fetch succeeds or not, it
 * then fetches the works list, converts each entry into a Summary, applies any saved order and
 * builds the pager. mSummaryList is the shared state: the sort screen is launched from it, and an
 * EditSortEvent for the same calligrapher reorders it and rebuilds the pager. Each page is a
 * FragmentCalligrapher held by an inner adapter that tags fragments by title and CID and rebuilds
 * every page on each adapter change.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.android.material.tabs.TabLayout;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherInfo;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTieList;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.FragmentCalligrapher;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the back, sort, add-to-often and detail views registered in
 * initView.
 */
public class ActivityCalligrapherMain extends BaseMoquActivity implements View.OnClickListener {

    private ImageView ivBack;//返回按钮
    private TextView tvSort;//排序按钮
    private TextView tvAddToOften;//添加到常练
    private FrameLayout flDetail;
    private CircleImage ivHeader;//头像
    private TextView tvAuthor;//作者
    private TextView tvDynasty;//朝代
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Ordered works shown as tabs. loadData and reSortData replace this list with a new one rather
     * than editing it in place, so an adapter built earlier keeps its own copy.
     */
    private List<Summary> mSummaryList = new ArrayList<>();
    private Summary mSummary;
    private String mCalligrapherId;
    private String mCalligrapherImg;//书法家头像地址
    /**
     * Together with ziTieIds, parallel lists of work names and CIDs as text, cleared and refilled
     * from mSummaryList in loadData and before the sort screen opens.
     */
    private ArrayList<String> ziTieNames = new ArrayList<>();
    private ArrayList<String> ziTieIds = new ArrayList<>();
    private FragmentCalligrapherPagerAdapter fragmentAdapter;
    /**
     * Stays -1 when no work should be preselected; otherwise holds the CID whose tab is selected
     * once the pager is built.
     */
    private int mCalligraphyId = -1; //如果有，需要直接进入相应的界面
    /**
     * Order id from the intent, -1 when absent, passed unchanged to every page fragment.
     */
    private int mOrderId = -1;
    private CalligrapherInfo mCalligrapherInfo;//书法家详情

    @Override
    protected int getContentView() {
        return R.layout.activity_calligrapher_main;
    }

    @Override
    protected void initData() {
        // Starts the chain of profile fetch then works fetch, which depends on mCalligrapherId
        // having been read from the intent.
        getCalligrapherInfo();
    }

    @Override
    protected void initView() {
        // Registering before the early finish() means every onDestroy unregister has a matching
        // registration.
        EventBus.getDefault().register(this);
        mCalligrapherId = getIntent().getStringExtra("calligrapherId");
        mOrderId = getIntent().getIntExtra("orderId", -1);
        String calligraphyId = getIntent().getStringExtra("indexID");
        if (!TextUtils.isEmpty(calligraphyId)) {
            // indexID must be numeric text, or Integer.valueOf throws NumberFormatException; for
            // example "12" selects the tab whose CID is 12.
            mCalligraphyId = Integer.valueOf(calligraphyId);
        }
        // Without a calligrapher id nothing can be fetched, so the screen closes before any view
        // is looked up.
        if (TextUtils.isEmpty(mCalligrapherId)) {
            finish();
            return;
        }
        ivBack = (ImageView) getViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSort = (TextView) getViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);
        tvAddToOften = (TextView) getViewById(R.id.tv_add_to_often);
        tvAddToOften.setOnClickListener(this);
        flDetail = (FrameLayout) getViewById(R.id.fl_detail);
        flDetail.setOnClickListener(this);
        ivHeader = (CircleImage) getViewById(R.id.iv_header);
        tvAuthor = (TextView) getViewById(R.id.tv_author);
        tvDynasty = (TextView) getViewById(R.id.tv_dynasty);
        tabLayout = (TabLayout) getViewById(R.id.tab_layout);
        viewPager = (ViewPager) getViewById(R.id.view_pager);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == tvSort) {
            //排序进入条件为至少1条字帖
            if (CollectionUtils.isEmpty(mSummaryList)) {
                return;
            }
            // The lists are rebuilt from the current order so the sort screen starts from what the
            // tabs show; pictures is filled at the same indices.
            ziTieNames.clear();
            ziTieIds.clear();
            ArrayList<String> pictures = new ArrayList<>();
            for (Summary summary : mSummaryList) {
                ziTieNames.add(summary.getName());
                ziTieIds.add(summary.getCID() + "");
                pictures.add(summary.getPicture());
            }
            if (ziTieNames.isEmpty() || ziTieIds.isEmpty() || ziTieIds.size() != ziTieNames.size()) {
                return;
            }
            // The first work supplies the calligrapher name for the sort screen, and it exists
            // because of the empty check above.
            ActivityEditSort.toEditSort(this, mSummaryList.get(0).calligrapherName, mCalligrapherId, ziTieIds, ziTieNames, pictures);
        } else if (v == tvAddToOften) {
            // Adding to the often-practiced list needs a signed-in user; otherwise the login
            // screen opens and nothing is added.
            if (MoquContext.getInstance().isLogin()) {
                addCalligapher();
            } else {
                ActivityLogin.toLogin(this);
            }

        } else if (v == flDetail) {
            // The detail link is only available after the profile fetch has succeeded and set
            // mCalligrapherInfo.
            if (mCalligrapherInfo != null) {
                ActivityYouzanWeb.toYouZanWeb(this, mCalligrapherInfo.href);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.EditSortEvent event) {
        if (event == null) return;
        // Only the id list drives the new order; tab names are taken afterwards from the reordered
        // summaries, not from the event.
        List<String> cids = event.getIds();
        List<String> names = event.getNames();
        String calligrapherId = event.getCalligrapherId();
        //主体不对，舍弃
        if (!mCalligrapherId.equals(calligrapherId)) {
            return;
        }
        if (cids == null || cids.isEmpty()) {
            return;
        }
        // A CID in the event that matches no work is ignored, and works missing from the event
        // keep their relative order at the end.
        reSortData(cids);
        List<Summary> sortList = new ArrayList<>();
        ArrayList<String> ziTieNames = new ArrayList<>();
        for (int i = 0; i < mSummaryList.size(); i++) {
            ziTieNames.add(mSummaryList.get(i).getName());
        }

        // A fresh adapter replaces the old one because the adapter copies its titles and summaries
        // when constructed.
        fragmentAdapter = new FragmentCalligrapherPagerAdapter(getSupportFragmentManager(), ziTieNames, mSummaryList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selection follows setData: the tab whose CID equals mCalligraphyId is shown, or the
        // first tab if none matches.
        if (mCalligraphyId != -1) {
            int selectedId = 0;
            for (int i = 0; i < mSummaryList.size(); i++) {
                if (mCalligraphyId == mSummaryList.get(i).getCID()) {
                    selectedId = i;
                    break;
                }
            }
            viewPager.setCurrentItem(selectedId);
        }
    }

    //获取书法家明细
    private void getCalligrapherInfo() {
        // Both outcomes continue to loadData, so a failed profile request still shows the works,
        // only without avatar, name or dynasty.
        MoQuApiNew.getInstance().getCalligrapherInfo(mCalligrapherId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Callbacks can arrive after the screen is closing; isFinishing stops them from
                // touching views or starting the next request.
                if (isFinishing()) return;
                loadData();
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) return;
                if (result.isSuccess()) {
                    // mCalligrapherImg is set here, before loadData runs, so page fragments built
                    // afterwards receive the avatar url; if the profile fails they get null.
                    mCalligrapherInfo = result.getEntity(CalligrapherInfo.class);
                    if (mCalligrapherInfo != null) {
                        mCalligrapherImg = mCalligrapherInfo.image;
                        ImageLoader.with(ActivityCalligrapherMain.this).load(mCalligrapherInfo.image)
                                .placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(ivHeader);
                        tvAuthor.setText(mCalligrapherInfo.name);
                        // A missing dynasty prints as the bare label rather than the text null.
                        tvDynasty.setText("朝代:" + (mCalligrapherInfo.dynasty == null ? "" : mCalligrapherInfo.dynasty));
                    }
                }
                loadData();
            }
        });
    }

    private void loadData() {
        // The dialog opened here is closed by either callback of the works request.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getMJZTSYCategory(mCalligrapherId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                if (result.isSuccess()) {
                    MingJiaBeiTieList list = result.getEntity(MingJiaBeiTieList.class);
                    if (list != null) {
                        List<MingJiaBeiTie> resultList = list.list;
                        if (resultList != null) {
                            // Each successful fetch replaces the list, so results are never merged
                            // with an earlier load.
                            mSummaryList = new ArrayList<>(resultList.size());
                            for (MingJiaBeiTie ziTie : resultList) {
                                // The calligrapher id must parse as an int here, or
                                // Integer.valueOf throws NumberFormatException.
                                mSummaryList.add(BeanConvertUtil.mingJiaBeiTie2Summary(ziTie, Integer.valueOf(mCalligrapherId)));
                            }
                            ziTieNames.clear();
                            ziTieIds.clear();
                            for (int i = 0; i < mSummaryList.size(); i++) {
                                ziTieNames.add(mSummaryList.get(i).getName());
                                ziTieIds.add(mSummaryList.get(i).getCID() + "");
                            }
                            //重排序
                            String cids = SPUtil.getInstance("edit_sort_sp").getString(mCalligrapherId);
                            // The saved order is a comma-separated CID string stored under the
                            // calligrapher id, for example "9,5"; an empty or null value keeps the
                            // server order.
                            if (!TextUtils.isEmpty(cids)) {
                                String[] temp = cids.split(",");
                                if (temp.length > 0) {
                                    reSortData(Arrays.asList(temp));
                                }
                            }
                            // setData runs whether or not a saved order was applied, building the
                            // tabs from mSummaryList.
                            setData();
                        }
                    }
                }
            }
        });
    }

    /**
     * 按给定的cid顺序重排字帖列表，未在cids中出现的字帖按原顺序追加在后面
     */
    private void reSortData(List<String> cids) {
        if (cids == null || cids.isEmpty()) return;
        List<Summary> current = mSummaryList;
        if (current == null || current.isEmpty()) return;
        // For current CIDs [5, 7, 9] and cids ["9", " 5"], trimming matches 9 then 5, giving
        // sortList [9, 5] and sortInt [2, 0]; index 1 is then appended, ending with [9, 5, 7].
        List<Summary> sortList = new ArrayList<>();
        List<Integer> sortInt = new ArrayList<>();
        for (int i = 0; i < cids.size(); i++) {
            for (int j = 0; j < current.size(); j++) {
                // Every matching work is added for every cid, so a cid listed twice adds its work
                // twice, and two works sharing a CID are both added at that point.
                if (cids.get(i).trim().equals("" + current.get(j).getCID())) {
                    sortList.add(current.get(j));
                    sortInt.add(j);
                }
            }
        }
        // sortInt holds indices into current, so only works no cid matched are appended, in their
        // original order.
        for (int i = 0; i < current.size(); i++) {
            if (!sortInt.contains(i)) sortList.add(current.get(i));
        }
        mSummaryList = sortList;
    }

    private void setData() {
        // The first summary becomes mSummary; an empty list leaves it null.
        mSummary = mSummaryList.isEmpty() ? null : mSummaryList.get(0);
        List<Fragment> fragments = new ArrayList<>();
        List<String> ziTieNames = new ArrayList<>();
        for (int i = 0; i < mSummaryList.size(); i++) {
            Summary summary = mSummaryList.get(i);
            ziTieNames.add(summary.getName());
            FragmentCalligrapher fragmentCalligrapher = FragmentCalligrapher.getInstance(summary, i, mOrderId, mCalligrapherImg);
            fragments.add(fragmentCalligrapher);
        }

        fragmentAdapter = new FragmentCalligrapherPagerAdapter(getSupportFragmentManager(), ziTieNames, mSummaryList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // -1 skips selection and leaves the pager on its first page; a CID not found in the list
        // also falls back to index 0.
        if (mCalligraphyId != -1) {
            int selectedId = 0;
            for (int i = 0; i < mSummaryList.size(); i++) {
                if (mCalligraphyId == mSummaryList.get(i).getCID()) {
                    selectedId = i;
                    break;
                }
            }
            viewPager.setCurrentItem(selectedId);
        }
    }

    /**
     * Works like a fragment pager without saved state: pages are added under a tag, detached when
     * scrolled away and reattached by tag, with all changes batched into one transaction committed
     * in finishUpdate.
     */
    public class FragmentCalligrapherPagerAdapter extends PagerAdapter {
        private final FragmentManager mFragmentManager;
        private List<String> titles = new ArrayList<>();
        private List<Summary> summaryList = new ArrayList<>();

        private FragmentTransaction mCurTransaction = null;
        private FragmentCalligrapher mCurrentPrimaryItem = null;

        /**
         * Titles and summaries are copied, so later changes to the caller's lists don't reach this
         * adapter; a null summary list leaves it empty while titles still set the count.
         */
        public FragmentCalligrapherPagerAdapter(FragmentManager fragmentManager, List<String> l, List<Summary> summaryList) {
            mFragmentManager = fragmentManager;
            titles.addAll(l);
            if (summaryList != null) {
                this.summaryList.clear();
                this.summaryList.addAll(summaryList);
            }
        }

        private Fragment getItem(int position) {
            // Creates a new page on each call; instantiateItem calls it only when no fragment with
            // the page's tag exists yet.
            return FragmentCalligrapher.getInstance(summaryList.get(position), position, mOrderId, mCalligrapherImg);
        }

        private String makeFragmentName(int position) {
            // Positions past the titles all yield the fixed tag "null".
            if (position < titles.size()) {
                return titles.get(position) + "#" + summaryList.get(position).getCID();
            }
            return "null";
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Detach removes the page's view but keeps the fragment in the manager, so
            // instantiateItem can find it again by tag.
            mCurTransaction.detach((FragmentCalligrapher) object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (mCurTransaction != null) {
                // commitNow applies the batched adds, attaches and detaches at once, so they take
                // effect before finishUpdate returns; clearing the field makes the next update
                // begin a new transaction.
                mCurTransaction.commitNow();
                mCurTransaction = null;
            }
        }

        @Override
        public int getCount() {
            // The count follows titles, so titles and summaryList must have the same length for
            // getItem and makeFragmentName to index summaryList.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            // The fragment tag is the page title plus the work's CID, so a fragment added for a work
            // is found and re-shown when that work comes back, even at a new position after a reorder.
            final String name = makeFragmentName(position);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                if (fragment.isHidden()) {
                    mCurTransaction.show(fragment);
                } else {
                    mCurTransaction.attach(fragment);
                }
            } else {
                fragment = getItem(position);
                if (fragment != null) {
                    mCurTransaction.add(container.getId(), fragment, name);
                }
            }
            // Pages other than the current one start with menu and user-visible hint off;
            // setPrimaryItem turns them on for the page in view.
            if (fragment != null && fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment == null ? new Fragment() : fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            FragmentCalligrapher fragment = (FragmentCalligrapher) object;
            // Flags change only when the primary page changes: the old page loses menu and hint,
            // the new one gains them.
            if (fragment != mCurrentPrimaryItem) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setMenuVisibility(false);
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            // Fragments are added into the container by its id, so a pager without an id can't
            // host them.
            if (container.getId() == View.NO_ID) {
                throw new IllegalStateException("ViewPager with adapter " + this
                        + " requires a view id");
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged; the CID in each tag lets the same fragment be found again at
            // its new index.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no adapter state across a restart.
            return null;
        }
    }

    private void addCalligapher() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().addOftenCalligrapher(mCalligrapherId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                // A failed request shows the exception's message to the user.
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Other subscribers learn of the addition through
                        // AddOftenCalligrapherEvent; the server message is shown whether or not
                        // the add succeeded.
                        EventBus.getDefault().post(new MQEventBus.AddOftenCalligrapherEvent());
                    }
                    ToastUtil.showShortToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Opens the screen with no preselected work and no order id.
     */
    public static void toActivity(Context context, String calligrapherId) {
        Intent intent = new Intent(context, ActivityCalligrapherMain.class);
        intent.putExtra("calligrapherId", calligrapherId);
        context.startActivity(intent);
    }

    /**
     * indexID is the CID of the work to preselect, given as numeric text.
     */
    public static void toActivity(Context context, String calligrapherId, String indexID) {
        Intent intent = new Intent(context, ActivityCalligrapherMain.class);
        intent.putExtra("calligrapherId", calligrapherId);
        intent.putExtra("indexID", indexID);
        context.startActivity(intent);
    }


    public static void toActivity(Context context, String calligrapherId, String indexID, int orderId) {
        Intent intent = new Intent(context, ActivityCalligrapherMain.class);
        intent.putExtra("calligrapherId", calligrapherId);
        intent.putExtra("indexID", indexID);
        // orderId reaches every page fragment; the shorter overloads leave it at -1.
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
