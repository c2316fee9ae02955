package com.ellelor.lnkfun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.fragment.FragmentVideoLesson;

/**
 * The launcher: five tabs (home, rubbings, video lessons, community, me) shown and hidden in one
 * container.
 */
public class MainActivity extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Whether the device is online; the tabs read it to reload their banners once the network is back.
     */
    public static boolean hasNet;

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
        showTab(0);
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
     * Tabs whose screen is not in the app yet give null.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 2: return new FragmentVideoLesson();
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
    }

    @Override
    protected void onDestroy() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }
}
