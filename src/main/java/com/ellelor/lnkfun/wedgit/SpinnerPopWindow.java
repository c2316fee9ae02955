package com.ellelor.lnkfun.wedgit;

/**
 * Spinner-style pop-up of the app; its callers only use its item listener.
 */
public class SpinnerPopWindow {

    public interface IOnItemSelectListener {
        void onItemClick(int position);
    }
}
