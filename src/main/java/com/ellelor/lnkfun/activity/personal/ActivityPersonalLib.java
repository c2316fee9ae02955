/*
 * Shows the user's personal character libraries as tabs, one FragmentPersonalLbs page per library,
 * and reserves creating or viewing more than one library for super members. initData calls
 * loadData, which fills dataList and hands it to setData to rebuild the ViewPager and its tabs.
 * onResume refreshes mIsSuperVip, which the tab listener reads to send other users back to the
 * first tab. The add screen posts an AddPersonalLbsEvent after each change. The subscriber reloads
 * the list and, for non-edit events, selects the last tab.
 */
package com.ellelor.lnkfun.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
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
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.pay.UserPayIdentity;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalFontBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.FragmentPersonalLbs;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.ellelor.lnkfun.wedgit.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人字库列表
 */
public class ActivityPersonalLib extends BaseMoquActivity implements View.OnClickListener {
    private FrameLayout flDetail;
    private TextView tvSort;
    private TextView tvNewLab;
    private ImageView ivBack;
    private CircleImage ivHeader;
    private TextView tvAuthor;
    private TextView tvDynasty;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The pager adapter takes its own copy of this list in setData, so changes here show only
     * after the next setData.
     */
    private List<PersonalFontBean> dataList = new ArrayList<>();
    private FragmentCalligrapherPagerAdapter fragmentAdapter;
    /**
     * One-shot flag: set from an event, then consumed and cleared by the next setData.
     */
    private boolean locationLastLib = false;
    /**
     * False until a successful pay-identity response arrives; a failed request keeps the previous
     * value.
     */
    private boolean mIsSuperVip;
    private EmptyView emptyView;

    /**
     * Runs on every onResume, so the membership state is requested again each time the screen
     * comes back. Only a successful result changes mIsSuperVip.
     */
    private void checkIsSuperVip() {
        MoQuApiNew.getInstance().getUserPayIdentity(new ResultCallback<ResultEntity>() {


            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity.isSuccess()) {
                    UserPayIdentity userPayIdentity = resultEntity.getEntity(UserPayIdentity.class);
                    mIsSuperVip = userPayIdentity.isSuperVip();
                }
            }
        });
    }

    /**
     * Path for users who are not super members, or whose identity request returned a non-success
     * result. With no library yet they may create one; with one or more they get a toast and the
     * membership screen. Example: a dataList size of 0 opens the add screen, while a size of 1
     * opens the membership page.
     */
    private void checkNormalMember() {
        if (dataList.size() > 0) {
            ToastUtil.showShort("超级会员可以创建2个及以上字库");
            ActivityMyMembers.startActivity(this);
        } else {
            ActivityAddPersonalLibName.toActivity(this);
        }
    }

    /**
     * Makes a fresh identity request on each tap of the new-library button rather than reading
     * mIsSuperVip. A super member always reaches the add screen.
     */
    private void getUserPayIdentity() {
        MoQuApiNew.getInstance().getUserPayIdentity(new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity.isSuccess()) {
                    UserPayIdentity userPayIdentity = resultEntity.getEntity(UserPayIdentity.class);
                    boolean isSuperVip = userPayIdentity.isSuperVip();

                    if (isSuperVip) {
                        ActivityAddPersonalLibName.toActivity(ActivityPersonalLib.this);
                    } else {
                        checkNormalMember();
                    }
                } else {
                    checkNormalMember();
                }
            }
        });
    }

    /**
     * Shows the progress dialog and requests the library list. A null response, null data or an
     * empty list shows the empty view instead of pages. Callbacks on a finishing activity return
     * without touching the UI.
     */
    private void loadData() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getPersonalLibList(new ResultCallback<ResultListEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultListEntity resultListEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultListEntity == null || resultListEntity.data == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    List<PersonalFontBean> data = resultListEntity.getEntityList(PersonalFontBean.class);
                    if (CollectionUtils.isEmpty(data)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        dataList.clear();
                        dataList.addAll(data);
                        setData();
                    }

                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("ldf", "onTabReselected " + tab.getPosition());

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("ldf", "onTabSelected " + tab.getPosition());
                // Any tab other than the first is refused unless mIsSuperVip is true: the first
                // tab is reselected, a toast is shown and the membership screen opens.
                if (tab.getPosition() != 0 && !mIsSuperVip) {
                    tabLayout.selectTab(tabLayout.getTabAt(0));
                    ToastUtil.showShortToast("超级会员可以查看2个及以上字库");
                    ActivityMyMembers.startActivity(ActivityPersonalLib.this);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("ldf", "onTabUnselected " + tab.getPosition());
            }
        });

    }

    /**
     * Builds a new adapter on every load, and setupWithViewPager recreates the tabs from
     * getPageTitle. setData runs only with a non-empty list, so dataList.size() - 1 is a valid
     * index; three libraries select tab 2. For a user who is not a super member, selecting a tab
     * other than the first goes through the tab listener and back to the first tab.
     */
    private void setData() {
        fragmentAdapter = new FragmentCalligrapherPagerAdapter(getSupportFragmentManager(), dataList);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        if (locationLastLib) {
            tabLayout.selectTab(tabLayout.getTabAt(dataList.size() - 1));
            locationLastLib = false;
        }
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ActivityPersonalLib.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A logged-out user is sent to login and the current screen is left without data.
        if (!MoquContext.getInstance().isLogin()) {
            ActivityLogin.toLogin(this);
            return;
        }
        ivHeader.setImageResource(R.drawable.icon_personal_lib);
        loadData();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        ivBack = (ImageView) getViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSort = (TextView) getViewById(R.id.tv_sort);
        tvSort.setOnClickListener(this);
        tvNewLab = (TextView) getViewById(R.id.tv_new_lib);
        tvNewLab.setOnClickListener(this);
        flDetail = (FrameLayout) getViewById(R.id.fl_detail);
        flDetail.setOnClickListener(this);
        ivHeader = (CircleImage) getViewById(R.id.iv_header);
        tvAuthor = (TextView) getViewById(R.id.tv_author);
        tvDynasty = (TextView) getViewById(R.id.tv_dynasty);
        tabLayout = (TabLayout) getViewById(R.id.tab_layout);
        viewPager = (ViewPager) getViewById(R.id.view_pager);
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        emptyView.setMessage("暂未创建个人字库");
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == tvNewLab) {
            getUserPayIdentity();
        }

    }

    /**
     * ViewPager适配器
     */
    public class FragmentCalligrapherPagerAdapter extends PagerAdapter {

        /**
         * The transaction is opened lazily by instantiateItem or destroyItem and committed in
         * finishUpdate, so all page changes of one ViewPager update are applied together.
         */
        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;
        /**
         * Page currently shown; setPrimaryItem moves menu visibility and the user-visible hint
         * from it to the new page.
         */
        private FragmentPersonalLbs mCurrentPrimaryItem = null;
        private List<PersonalFontBean> dataList = new ArrayList<>();

        public FragmentCalligrapherPagerAdapter(FragmentManager fm, List<PersonalFontBean> data) {
            super();
            mFragmentManager = fm;
            dataList.clear();
            dataList.addAll(data);

        }

        /**
         * Creates the page fragment from the bean's name, id and fontId, with 0 as the third
         * argument.
         */
        private Fragment getItem(int position) {
            PersonalFontBean bean = dataList.get(position);
            FragmentPersonalLbs fragment = FragmentPersonalLbs.getInstance(bean.name,
                    bean.id,0, bean.fontId);

            return fragment;
        }

        /**
         * Tag under which a page fragment is kept in the fragment manager: the bean's getTag()
         * followed by the position, so tag "a" at position 1 gives "a1". Positions past the list
         * fall back to "null" plus the position.
         */
        private String makeFragmentName(int position) {
            if (position < dataList.size()) {
                return dataList.get(position).getTag() + position;
            }
            return "null" + position;
        }

        /**
         * Detaches rather than removes, so the fragment stays in the manager under its tag and
         * instantiateItem can reattach it later.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            FragmentPersonalLbs fragment = (FragmentPersonalLbs) object;
            mCurTransaction.detach(fragment);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (mCurTransaction != null) {
                // commitNow applies the batched changes synchronously, and clearing the field
                // makes the next update start a new transaction.
                mCurTransaction.commitNow();
                mCurTransaction = null;
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return dataList.get(position).name;
        }

        /**
         * Looks up a fragment already registered under this position's tag and shows or reattaches
         * it. Only when none exists is a new one created and added into the ViewPager's container.
         * Pages other than the primary one start with the menu and user-visible hint off until
         * setPrimaryItem picks them.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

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

            if (fragment != null && fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }

            if (fragment == null)
                fragment = new Fragment();

            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Page objects are fragments, so a view belongs to a page when it is that fragment's
            // root view.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            FragmentPersonalLbs fragment = (FragmentPersonalLbs) object;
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
            // instantiateItem adds fragments to the container by its id, so a ViewPager without an
            // id cannot host them.
            if (container.getId() == ViewPager.NO_ID) {
                throw new IllegalStateException("ViewPager with adapter " + this
                        + " requires a view id");
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as gone when the data
            // set changes, so pages are instantiated again.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // No page state is saved, so there is nothing to restore.
            return null;
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_lib;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, where loadData shows dialogs and updates
     * views. Creation and deletion arrive with isEdit false and move to the last tab after the
     * reload; edits do not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.AddPersonalLbsEvent event) {
        locationLastLib = !event.isEdit;
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIsSuperVip();
    }
}
