/*
 * Runs a search screen with two tabs, a dictionary fragment and a search history fragment, which
 * share one container view. Taps on the two tab labels call setSelected, which restyles both
 * labels and then asks showFragment to display the matching fragment. Each fragment is created on
 * its first display, kept in a field, and only shown or hidden after that. setSelected uses the
 * labels found in initView, so initView must have run before initData calls it.
 */
package com.ellelor.lnkfun.activity.betite;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.beitie.FragmentDictionary;
import com.ellelor.lnkfun.fragment.beitie.FragmentSearchHistory;

public class ActivityNewSearch extends BaseMoquActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvLeft;
    private TextView tvRight;
    private FragmentDictionary mFragmentDictionary;
    private FragmentSearchHistory mFragmentSearchHistory;

    /**
     * Passing true gives the left label the selected look, white text on the selected drawable,
     * and gives the right label dark text on a transparent background; passing false swaps the two
     * looks.
     */
    private void setSelected(boolean isDictionary){
        if(isDictionary){
            tvLeft.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_ffffff));
            tvLeft.setBackgroundResource(R.drawable.bg_tab_bar_selected);
            tvRight.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_333333));
            tvRight.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.tranparent));
        }else {
            tvLeft.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_333333));
            tvLeft.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.tranparent));
            tvRight.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_ffffff));
            tvRight.setBackgroundResource(R.drawable.bg_tab_bar_selected);
        }

        showFragment(isDictionary);
    }

    /**
     * Because a fragment is added only when its field is null, repeated switches never add a
     * second copy, and the hidden fragment keeps its views and state. The other fragment is hidden
     * only if it exists; on the first call only the dictionary fragment has been created.
     */
    private void showFragment(boolean showDictionary){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();


        if(showDictionary){
            if(mFragmentDictionary == null){
                mFragmentDictionary = new FragmentDictionary();
                transaction.add(R.id.search_fragment_container, mFragmentDictionary);
            }
            transaction.show(mFragmentDictionary);
            if(mFragmentSearchHistory != null) transaction.hide(mFragmentSearchHistory);

        }else {
            if(mFragmentSearchHistory == null){
                mFragmentSearchHistory = FragmentSearchHistory.newInstance(1);
                transaction.add(R.id.search_fragment_container, mFragmentSearchHistory);
            }
            transaction.show(mFragmentSearchHistory);
            if(mFragmentDictionary != null) transaction.hide(mFragmentDictionary);

        }

        // commit() is asynchronous, so the add, show and hide steps take effect when the main
        // thread runs pending transactions.
        transaction.commit();

    }



    @Override
    protected int getContentView() {
        return R.layout.activity_new_search;
    }

    @Override
    protected void initData() {
        // The screen opens on the dictionary tab.
        setSelected(true);

        // open the soft keyboard after a short delay
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(ActivityNewSearch.this);
            }
        }, 300);

    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);

        ivBack.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen, and each tab label switches to its fragment; clicks
        // from any other view are ignored.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_left:
                setSelected(true);
                break;
            case R.id.tv_right:
                setSelected(false);
                break;
        }
    }
}
