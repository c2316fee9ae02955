package com.ellelor.lnkfun;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the view comes from getContentView(inflater), then initView()
 * and initData() run in that order. onShowingChanged() tells when a tab is shown or hidden.
 */
public abstract class BaseMoquFragment extends Fragment {

    protected View rootView;

    /** The host the fragment is attached to; subclasses use it as their Context. */
    protected Context context;

    protected abstract View getContentView(LayoutInflater inflater);

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is null until onAttach, and nothing here clears it after detach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built again each time onCreateView runs, and initView and initData run again
        // with it.
        rootView = getContentView(inflater);
        initView(rootView, savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on hide() and show() changes, not on first display, so a
        // subclass gets no call when first shown.
        onShowingChanged(!hidden);
    }

    protected void onShowingChanged(boolean show) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // rootView is null before onCreateView, so a call before then throws NullPointerException.
        return (T) rootView.findViewById(id);
    }
}
