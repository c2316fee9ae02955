package com.ellelor.lnkfun;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.lnkfun.widget.SwipeBackLayout;

/**
 * Base of the app's screens: sets the layout from getContentView(), then runs initView() and
 * initData() in that order.
 */
public abstract class BaseMoquActivity extends AppCompatActivity {

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so the subclass's findViewById calls find its views.
        setContentView(getContentView());
        // Called from onCreate, before initView, so an override cannot rely on anything initView
        // sets.
        if (setSwipeBackEnable()) {
            SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
            swipeBackLayout.attachToActivity(this);
            swipeBackLayout.setEnableGesture(true);
        }
        // initView comes before initData, so data can be bound to views that are already found.
        initView();
        initData();
    }

    /**
     * Screens that return true can be closed by dragging them to the right.
     */
    protected boolean setSwipeBackEnable() {
        return false;
    }

    /**
     * Shows the status bar again after full screen.
     */
    protected void resetImmersionBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so it clears any hide flags set earlier.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // The cast is unchecked. A wrong T fails with ClassCastException where the caller assigns
        // it, and a missing id gives null.
        return (T) findViewById(id);
    }
}
