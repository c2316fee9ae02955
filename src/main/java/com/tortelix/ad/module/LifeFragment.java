package com.tortelix.ad.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import com.tortelix.ad.interf.OnLifeListener;

/**
 * A fragment without a view added to the Activity that shows an ad, passing that Activity's
 * resume, pause and destroy on to the ad. With a context that is not an Activity there is no
 * lifecycle to follow and nothing is added.
 */
public class LifeFragment extends Fragment {
    private static final String TAG = "tortelix_life_fragment";
    private OnLifeListener listener;

    public static void init(Context context, OnLifeListener listener) {
        if (!(context instanceof Activity)) {
            return;
        }
        FragmentManager fm = ((Activity) context).getFragmentManager();
        LifeFragment fragment = new LifeFragment();
        // The listener is set directly, not through arguments, so a fragment the system recreates
        // has none; the null checks below cover that case.
        fragment.listener = listener;
        // The listener's hash in the tag gives each ad in an Activity its own fragment.
        // commitAllowingStateLoss still adds it after the state is saved, where commit would
        // throw.
        fm.beginTransaction().add(fragment, TAG + listener.hashCode()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) listener.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) listener.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) listener.onDestroy();
    }
}
