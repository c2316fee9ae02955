package com.ellelor.lnkfun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquApi;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.version.VersionData;
import com.ellelor.lnkfun.entity.zhanghu.message.UnreadNoticeNumberEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.FragmentBeiTie;
import com.ellelor.lnkfun.fragment.FragmentDongTai;
import com.ellelor.lnkfun.fragment.FragmentMain;
import com.ellelor.lnkfun.fragment.FragmentMe;
import com.ellelor.lnkfun.fragment.FragmentVideoLesson;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.wedgit.dialog.UserNoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: five tabs (home, rubbings, video lessons, community, me) shown and hidden in one
 * container. On first start it asks for consent to the user agreement and privacy policy
 * (declining closes the app); it keeps the unread message count of the "me" tab up to date and
 * fetches the version info whose newer number shows the update dot there.
 */
public class MainActivity extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Whether the device is online; the tabs read it to reload their banners once the network is back.
     */
    public static boolean hasNet;

    /** Stored once the user has agreed to the user agreement and privacy policy. */
    private static final String KEY_USER_NOTICE_AGREED = "user_notice_agreed";

    private static final int[] TAB_IDS = {R.id.tab_main, R.id.tab_beitie, R.id.tab_video_lesson,
            R.id.tab_dongtai, R.id.tab_me};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    private ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            hasNet = true;
        }

        @Override
        public void onLost(Network network) {
            hasNet = connectivityManager.getActiveNetwork() != null;
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        for (int id : TAB_IDS) {
            getViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        hasNet = connectivityManager.getActiveNetwork() != null;
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
        EventBus.getDefault().register(this);
        showTab(0);
        if (!SPUtil.getInstance().getBoolean(KEY_USER_NOTICE_AGREED, false)) {
            UserNoticeDialog dialog = new UserNoticeDialog(this);
            dialog.setPositiveClickListener(v -> {
                SPUtil.getInstance().put(KEY_USER_NOTICE_AGREED, true);
                BeiTieHistoryManager.getManager().showHistoryDialog(this);
            });
            dialog.setNegativeClickListener(v -> finish());
            dialog.show();
        } else {
            BeiTieHistoryManager.getManager().showHistoryDialog(this);
        }
        MoquApi.getInstance().getUpdateInfo(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                TransactionDataManager.getInstance().setVersionData(result.getEntity(VersionData.class));
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadNumber();
    }

    /**
     * Asks for the unread message count of a logged-in user; the "me" tab shows it as a badge.
     */
    private void refreshUnreadNumber() {
        if (!MoquContext.getInstance().isLogin()) {
            return;
        }
        MoQuApiNew.getInstance().getUnreadNoticeNumber("1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                UnreadNoticeNumberEntity entity = result.getEntity(UnreadNoticeNumberEntity.class);
                if (entity != null && entity.data != null) {
                    EventBus.getDefault().post(new MQEventBus.RefreshUnreadNumber(entity.data.count));
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ShowMainFragment event) {
        showTab(event.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event) {
        refreshUnreadNumber();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * The screen of each tab, by index; an unknown index gives null.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new FragmentMain();
            case 1:
                return new FragmentBeiTie();
            case 2:
                return new FragmentVideoLesson();
            case 3:
                return new FragmentDongTai();
            case 4:
                return new FragmentMe();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.fl_main_content, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            getViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
        if (index == 4) {
            // the "me" tab shows the unread count: ask again once it is on screen
            refreshUnreadNumber();
        }
    }

    @Override
    protected void onDestroy() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
