/*
 * Shows one paged list of community posts for a list type supplied through its arguments by
 * getInstance. onCreateView reads the type and an optional banner list, builds a pull-to-refresh
 * ListView with a banner header, and loads page 1 through getNetData. Pull-to-refresh, load-more,
 * a login result and two EventBus events each reset or advance mCurrPage and then call getNetData.
 * Its callback clears the shared list on page 1, appends on later pages, and passes the list to
 * the adapter. Type 3 is fetched only for a logged-in user and toggles an empty view; types 1 and
 * 2 show a progress dialog while loading.
 */
package com.ellelor.lnkfun.fragment.shequ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.adapter.shequ.CommunityTieZiListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.shequ.TieZiListEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

public class ShaiShaiFragment extends Fragment
{

    private View view;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private ListView listview;
    /**
     * All posts loaded so far across pages; it is cleared only when a page-1 response actually
     * contains items.
     */
    private List<TieZiListBean> tieZiListBeanList = new ArrayList<>();
    private CommunityTieZiListAdapter communityTieZiListAdapter;
    /**
     * 1-based page number sent with each request; load-more increments it before the request, and
     * refresh resets it to 1.
     */
    private int mCurrPage = 1;
    public static final int TYPE = 1;

    /**
     * List type from the arguments: 1 and 2 load without a login check, 3 requires login, and any
     * other value makes getNetData do nothing.
     */
    private int cType;

    private SlideShowView slideShowView;
    private ArrayList<Banner> banners;
    private View headView;

    private void checkLogin()
    {
        // A uid of -1 counts as logged out and opens the login screen with request code 11, which
        // onActivityResult checks for.
        long userId = PhoneUtil.getUserData(getActivity()).getUid();
        if (userId == -1L) {
            //没有登录， 启动登录界面
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            startActivityForResult(intent, 11);
        }
    }


    public void startCheckLogin()
    {
        // Runs checkLogin on the main thread 200 ms later; each call posts its own delayed check.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                checkLogin();
            }
        }, 200);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only an OK result for request code 11 reloads the list, starting again from page 1.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            mCurrPage = 1;
            getNetData(true);
        }
    }


    public void stopCheckLogin()
    {

    }

    public static boolean isPost = true;
    public static int refreshIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The check skips a second register call when onCreateView runs again for an instance that
        // is still registered; EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_shaishai, null);
        // 从上级页面获得参数
        Bundle bundle = getArguments();
        // Arguments come from getInstance; a missing "type" reads as 0, which matches no branch in
        // getNetData.
        cType = bundle.getInt("type");
        banners = bundle.getParcelableArrayList("banner");

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Refresh restarts at page 1; load-more advances the counter before sending, and the
        // response handler reads the counter to decide whether to replace or append.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout)
            {
                mCurrPage++;
                getNetData(false);
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout)
            {
                mCurrPage = 1;
                getNetData(true);
            }
        });

        listview = view.findViewById(R.id.shaishai_listview);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setMessage(getResources().getString(R.string.empty_follow_list_tips));

        // Inflated with the list as parent only for layout params, and not attached there. It is
        // added as a non-selectable header before setAdapter, which older platform versions
        // require.
        headView = inflater.inflate(R.layout.layout_shequ_headview, listview, false);
        slideShowView = headView.findViewById(R.id.shequ_banner);
        listview.addHeaderView(headView, null, false);

        communityTieZiListAdapter = new CommunityTieZiListAdapter(getActivity(), cType);
        listview.setAdapter(communityTieZiListAdapter);

        // The header banner appears only when a non-empty list was passed in; FragmentSheQu passes
        // null, so inside that screen the banner is hidden.
        if (banners != null && banners.size() > 0) {
            slideShowView.setFlag(true);
            slideShowView.setImageData(banners);
        }
        else {
            slideShowView.setVisibility(View.GONE);
        }

        getNetData(true);
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreateView so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void getNetData(boolean refresh)
    {
        // Types 1 and 2 share one request path; only the type and page strings differ.
        if (cType == 1 || cType == 2) {
            ProcessDialogUtils.showProcessDialog(getActivity());
            MoQuApiNew.getInstance().getCommunityTieZiList("" + cType, "" + mCurrPage, new ResultCallback<ResultEntity>()
            {
                @Override
                public void onFailure(Exception ex)
                {
                    // Callbacks do nothing once the host activity is gone or finishing, so no
                    // dialog or view is touched after that.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ProcessDialogUtils.closeProgressDilog();
                        finishRefresh();
                    }
                }

                @Override
                public void onSuccess(ResultEntity value)
                {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ProcessDialogUtils.closeProgressDilog();
                        finishRefresh();
                        if (value != null) {
                            TieZiListEntity tieZiListEntity = value.getEntity(TieZiListEntity.class);
                            // A response without items changes nothing here, even on page 1; the
                            // list and adapter keep their previous contents.
                            if (tieZiListEntity != null && !CollectionUtils.isEmpty(tieZiListEntity.list)) {
                                // Page 1 replaces the list and later pages append to it. For
                                // example, after pages 1 and 2 of 10 posts each, the list holds
                                // 20; a refresh then clears it and holds page 1's 10 again.
                                if (mCurrPage == 1) {
                                    tieZiListBeanList.clear();
                                }
                                tieZiListBeanList.addAll(tieZiListEntity.list);
                                communityTieZiListAdapter.setData(tieZiListBeanList);
                            }
                        }
                    }
                }
            });
        }
        else if (cType == 3) {
            // Without a login, this shows the empty view and ends the refresh animation without
            // sending a request.
            if(!MoquContext.getInstance().isLogin()){
                //未登录
                emptyView.setVisibility(View.VISIBLE);
                finishRefresh();
                return;
            }
            ProcessDialogUtils.closeProgressDilog();
            MoQuApiNew.getInstance().getCommunityTieZiList("" + cType, "" + mCurrPage, new ResultCallback<ResultEntity>()
            {
                @Override
                public void onFailure(Exception ex)
                {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ProcessDialogUtils.closeProgressDilog();
                        finishRefresh();
                    }
                }

                @Override
                public void onSuccess(ResultEntity value)
                {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ProcessDialogUtils.closeProgressDilog();
                        finishRefresh();
                        if (value != null) {
                            TieZiListEntity tieZiListEntity = value.getEntity(TieZiListEntity.class);
                            if (tieZiListEntity != null && !CollectionUtils.isEmpty(tieZiListEntity.list)) {
                                // Items arriving hide the empty view; an empty later page leaves
                                // it unchanged, and only an empty page 1 shows it.
                                emptyView.setVisibility(View.GONE);
                                if (mCurrPage == 1) {
                                    tieZiListBeanList.clear();
                                }
                                tieZiListBeanList.addAll(tieZiListEntity.list);
                                communityTieZiListAdapter.setData(tieZiListBeanList);
                            }
                            else {
                                if (mCurrPage == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                }
            });
        }

    }

    /**
     * Ends both the refresh and the load-more animation, because callers do not track which of the
     * two started the load.
     */
    private void finishRefresh()
    {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event){
        // Any login reloads page 1, so a type 3 list that showed the empty view fills in after
        // login.
        mCurrPage = 1;
        getNetData(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.RefreshSheQuListEvent event){
        // Only the fragment whose list type equals the event's refreshIndex reloads; the others
        // ignore the event.
        if (event.refreshIndex == cType) {
            mCurrPage = 1;
            getNetData(true);
        }
    }



    /**
     * Stores the type and the possibly null banner list in the arguments, which the framework
     * keeps when it recreates the fragment, so onCreateView can read them again.
     */
    public static ShaiShaiFragment getInstance(int type, ArrayList<Banner> banners)
    {
        ShaiShaiFragment shaiFragment = new ShaiShaiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putParcelableArrayList("banner", banners);
        shaiFragment.setArguments(bundle);
        return shaiFragment;
    }

}
