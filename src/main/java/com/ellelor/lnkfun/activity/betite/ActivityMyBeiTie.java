/*
 * Shows the user's saved rubbings as tabs in a ViewPager, with one FragmentCalligrapher per
 * Summary. loadMyBeiTie fetches the list, converts each MingJiaBeiTie into a Summary marked
 * isMyBeiTie, and applies a comma-separated id order saved in SPUtil "edit_sort_sp" under
 * mCalligrapherId; setData then builds the pager. mSummaryList is the shared state: reSortData
 * replaces it, the two EventBus handlers reorder it or remove from it and then rebuild the pager,
 * and the adapter's getItemId reads it by position. The sort button hands the current order to
 * ActivityEditSort. The EditSortEvent handler applies an incoming order only when its calligrapher
 * id matches.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.android.material.tabs.TabLayout;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTieList;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.FragmentCalligrapher;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMyBeiTie extends BaseMoquActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSort;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EmptyView emptyView;
    /**
     * Default value of mCalligrapherId before initView reads the intent; it is also the key form
     * used for the saved sort order.
     */
    public static final String MY_BEI_TIE_ID = "my_bei_tie_id";
    private FragmentAdapter fragmentAdapter;
    private String mCalligrapherId = MY_BEI_TIE_ID;
    private String mCalligrapherImg;
    private List<Summary> mSummaryList = new ArrayList<>();
    /**
     * ziTieNames and ziTieIds are parallel lists, with the name and CID string at the same index,
     * rebuilt from mSummaryList whenever they are filled.
     */
    private ArrayList<String> ziTieNames = new ArrayList<>();
    private ArrayList<String> ziTieIds = new ArrayList<>();
    /**
     * CID of the tab to open on, taken from the intent; -1 means no preference, so the first tab
     * is shown.
     */
    private int indexID = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_bei_tie;
    }

    @Override
    protected void initData() {
        loadMyBeiTie();
    }

    private void loadMyBeiTie() {
        ProcessDialogUtils.showProcessDialog(ActivityMyBeiTie.this);
        MoQuApiNew.getInstance().getMyBeiTie("1", "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                boolean success = response.isSuccess();
                if (success) {
                    MingJiaBeiTieList entity = response.getEntity(MingJiaBeiTieList.class);
                    if (entity != null && entity.list != null) {

                        // A fresh list sized to the response replaces any earlier contents instead
                        // of adding to them.
                        mSummaryList = new ArrayList<>(entity.list.size());
                        for (MingJiaBeiTie mingJiaBeiTie : entity.list) {
                            Summary summary = BeanConvertUtil.mingJiaBeiTie2Summary(mingJiaBeiTie);
                            summary.isMyBeiTie = true;
                            mSummaryList.add(summary);
                        }
                        ziTieNames.clear();
                        ziTieIds.clear();
                        for (int i = 0; i < mSummaryList.size(); i++) {
                            ziTieNames.add(mSummaryList.get(i).getName());
                            ziTieIds.add(mSummaryList.get(i).getCID() + "");
                        }

                        // For example, a record of "12,7" puts the rubbings with CID 12 and then 7
                        // first, and the rest follow in server order.
                        String sortRecord = SPUtil.getInstance("edit_sort_sp").getString(mCalligrapherId);
                        if (!TextUtils.isEmpty(sortRecord)) {
                            String[] split = sortRecord.split(",");
                            if (split.length > 0) {
                                reSortData(Arrays.asList(split));
                            }
                        }
                        setData();
                        // An empty result still builds an empty pager first, then shows the empty
                        // view over it.
                        if (mSummaryList.isEmpty()) emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    // Puts the summaries in the saved id order; ones not listed keep their order at the end
    private void reSortData(List<String> ids) {

        if (ids == null || ids.isEmpty()) return;
        if (mSummaryList == null || mSummaryList.isEmpty()) return;
        List<Summary> currentSummaryList = mSummaryList;
        List<Summary> sortSummaryList = new ArrayList<>();
        List<Integer> removeIndexList = new ArrayList<>();

        // Worked example: ids ["7"," 3"] and summaries with CIDs [3,5,7] give [7,3] from this
        // loop, because each id is trimmed, then 5 is added by the next loop, giving [7,3,5]; ids
        // with no matching summary are ignored.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            for (int j = 0; j < currentSummaryList.size(); j++) {
                Summary summary = currentSummaryList.get(j);
                if (id.trim().equals(summary.getCID() + "")) {
                    sortSummaryList.add(summary);
                    removeIndexList.add(j);
                }
            }
        }
        for (int i = 0; i < currentSummaryList.size(); i++) {
            // contains takes an Object, so i is boxed and compared as a value, which matches the
            // indexes recorded above.
            if (!removeIndexList.contains(i)) {
                sortSummaryList.add(currentSummaryList.get(i));
            }
        }
        mSummaryList = sortSummaryList;
    }

    /**
     * Rebuilds every tab fragment and a new adapter from mSummaryList, then selects the tab whose
     * CID equals indexID, or tab 0 when indexID is -1 or not found.
     */
    private void setData() {

        List<BaseMoquFragment> fragmentList = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mSummaryList.size(); i++) {
            Summary summary = mSummaryList.get(i);
            names.add(summary.getName());
            FragmentCalligrapher fragmentCalligrapher = FragmentCalligrapher.getInstance(summary, i, 0, mCalligrapherImg);
            fragmentList.add(fragmentCalligrapher);

        }
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, names);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (indexID != -1) {
            for (int i = 0; i < mSummaryList.size(); i++) {
                if (indexID == mSummaryList.get(i).getCID()) {
                    index = i;
                    break;
                }
            }
        }
        LogUtil.d("eeee", "index=" + index);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initView() {

        // Registered before any data loads so that removal and sort events are received; it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mCalligrapherId = getIntent().getStringExtra("calligrapherId");
        mCalligrapherImg = getIntent().getStringExtra("calligrapherImg");
        indexID = getIntent().getIntExtra("indexID", -1);
        mCalligrapherId = "1";
        if (TextUtils.isEmpty(mCalligrapherId)) {
            finish();
            return;
        }

        ivBack = (ImageView) getViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSort = (TextView) getViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);
        tabLayout = (TabLayout) getViewById(R.id.tab_layout);
        viewPager = (ViewPager) getViewById(R.id.view_pager);
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        // The message is set before the first load so the empty view reads correctly whenever a
        // later path shows it.
        emptyView.setMessage("暂未加入碑帖");
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view reference, so only ivBack and tvSort are handled.
        if (v == ivBack) {
            finish();
        } else if (v == tvSort) {
            // With no rubbings loaded there is nothing to sort, so the editor is not opened.
            if (CollectionUtils.isEmpty(mSummaryList)) return;
            ziTieNames.clear();
            ziTieIds.clear();
            ArrayList<String> images = new ArrayList<>();
            for (Summary sm : mSummaryList) {
                ziTieNames.add(sm.getName());
                ziTieIds.add(sm.getCID() + "");
                images.add(sm.getPicture());
            }
            // ActivityEditSort is opened only when both lists are non-empty and the same length,
            // so each name pairs with its id.
            if (!ziTieNames.isEmpty() && !ziTieIds.isEmpty() && ziTieIds.size() == ziTieNames.size()) {
                ActivityEditSort.toEditSort(ActivityMyBeiTie.this, "我的碑帖", mCalligrapherId, ziTieIds, ziTieNames, images);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.RemoveBeiTieEvent event) {
        // Removes every summary whose CID string equals event.cid; i-- after a removal rechecks
        // the element that shifted into slot i. For example, CIDs [4,4,9] with cid "4" leave [9].
        for (int i = 0; i < mSummaryList.size(); i++) {
            if (event.cid.equals(mSummaryList.get(i).getCID() + "")) mSummaryList.remove(i--);
        }
        setData();
        if (mSummaryList.isEmpty()) emptyView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.EditSortEvent event) {
        if (event == null) return;
        List<String> ids = event.getIds();
        List<String> names = event.getNames();
        String calligrapherId = event.getCalligrapherId();
        if (!mCalligrapherId.equals(calligrapherId)) return;
        // An order meant for another calligrapher id, or one with no ids, is ignored and the pager
        // is left as it is.
        if (ids == null || ids.isEmpty()) return;
        reSortData(ids);
        List<BaseMoquFragment> fragmentList = new ArrayList<>();
        List<String> names1 = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mSummaryList.size(); i++) {
            Summary summary = mSummaryList.get(i);
            names1.add(summary.getName());
            FragmentCalligrapher fragmentCalligrapher = FragmentCalligrapher.getInstance(summary, i, 0, mCalligrapherImg);
            fragmentList.add(fragmentCalligrapher);
        }
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, names1);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Unlike setData, this handler moves the pager only when indexID was given.
        if (indexID != -1) {
            for (int i = 0; i < mSummaryList.size(); i++) {
                if (indexID == mSummaryList.get(i).getCID()) {
                    index = i;
                    break;
                }
            }
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment stored for
     * the item id, so a fragment that already exists is reused instead.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public List<BaseMoquFragment> mFragmentList;
        public List<String> mTitle;
        private FragmentManager fm;

        public FragmentAdapter(FragmentManager fm, List<BaseMoquFragment> fragmentList, List<String> titleList) {
            super(fm);
            mFragmentList = fragmentList;
            mTitle = titleList;
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        // Pages are kept under the rubbing's CID, so a new adapter never shows another rubbing's
        // page left under the same position.
        @Override
        public long getItemId(int position) {
            // Reads the outer mSummaryList by position, so that list must be in the same order as
            // mFragmentList; setData and the sort handler build both from it in one pass.
            return mSummaryList.get(position).getCID();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }

    }

    /**
     * Starts the screen with the calligrapher id and image; indexID is not passed here, so the
     * first tab is selected.
     */
    public static void toActivity(Context context, String calligrapherId, String calligrapherImg) {
        Intent intent = new Intent(context, ActivityMyBeiTie.class);
        intent.putExtra("calligrapherId", calligrapherId);
        intent.putExtra("calligrapherImg", calligrapherImg);
        context.startActivity(intent);
    }

}
