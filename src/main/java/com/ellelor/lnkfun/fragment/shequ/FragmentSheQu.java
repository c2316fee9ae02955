/*
 * Shows a three-tab screen: a banner loaded from the server sits on top, and below it a container
 * shows one child list fragment per tab while the others stay hidden. initView wires up the three
 * tab labels and the publish button, and sizes the banner. initData then selects the third tab,
 * shows its list and requests the banner. Tab clicks restyle the labels through setSelectTab and
 * switch the child through showFragment, which also records the list type that the publish button
 * later passes on. Child fragments are created on first use and cached by list type, so returning
 * to a tab reuses the same instance and the data it already loaded.
 */
package com.ellelor.lnkfun.fragment.shequ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.shequ.PublishArticleActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSheQu extends BaseMoquFragment implements View.OnClickListener
{

    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;
    /**
     * Labels in on-screen click order; a label's position in this list is the index that
     * setSelectTab compares against.
     */
    private List<TextView> tabList = new ArrayList<>();

    /**
     * Child fragments keyed by list type (3, 1 or 2), not by tab index; an entry appears the first
     * time its tab is shown.
     */
    private HashMap<Integer, ShaiShaiFragment> fragmentHashMap = new HashMap<>();
    /**
     * List type of the visible tab, written by showFragment and handed to the publish screen.
     */
    private int mCurrentType;
    private ImageView ivPublicArticle;

    private SlideShowView slideShowView;
    private List<Banner> banners;


    /**
     * Requests banner data with the fixed argument "4"; on failure the banner keeps whatever
     * visibility it already has.
     */
    private void loadBanner()
    {
        MoQuApiNew.getInstance().getBanner("4", new ResultCallback<ResultEntity>()
        {
            @Override
            public void onFailure(Exception ex)
            {

            }

            @Override
            public void onSuccess(ResultEntity value)
            {
                // Only a successful result with a non-empty list shows and feeds the slideshow; an
                // empty list or an unsuccessful result hides it.
                if (value.isSuccess()) {
                    banners = value.getEntityList(Banner.class);
                    if (banners != null && banners.size() > 0) {
                        slideShowView.setVisibility(View.VISIBLE);
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banners);
                    }
                    else {
                        slideShowView.setVisibility(View.GONE);
                    }
                }
                else {
                    slideShowView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.fragment_shequ, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // setSelectTab reads tabList and ivPublicArticle, so initView must already have filled
        // them when this runs.
        setSelectTab(2);
        showFragment(2);
        loadBanner();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState)
    {
        ivPublicArticle = getViewById(R.id.iv_public_article);
        ivPublicArticle.setOnClickListener(this);
        tvTab1 = getViewById(R.id.tv_tab1);
        tvTab2 = getViewById(R.id.tv_tab2);
        tvTab3 = getViewById(R.id.tv_tab3);

        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);

        tabList.add(tvTab1);
        tabList.add(tvTab2);
        tabList.add(tvTab3);

        slideShowView = getViewById(R.id.banner);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) slideShowView.getLayoutParams();
        // Height follows the banner width (screen width minus 36dp) in a 105:323 ratio. For
        // example, with screen_w 1080 and 36dp = 108px: (1080 - 108) * 105 / 323 = 102060 / 323,
        // which integer division truncates to 315.
        params2.height = (Constants.screen_w - SizeUtils.dp2px(36)) * 105 / 323;
        slideShowView.setLayoutParams(params2);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // A logged-in user opens the publish screen for the list type on show; anyone else is
            // sent to the login screen instead.
            case R.id.iv_public_article:
                if (MoquContext.getInstance().isLogin()) {
                    PublishArticleActivity.toPublishArticle(getActivity(), mCurrentType);
                }
                else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;
            case R.id.tv_tab1:
                setSelectTab(0);
                showFragment(0);
                break;
            case R.id.tv_tab2:
                setSelectTab(1);
                showFragment(1);
                break;
            case R.id.tv_tab3:
                setSelectTab(2);
                showFragment(2);
                break;
        }
    }

    private void setSelectTab(int index)
    {
        // The selected label gets white text on a rounded dark background; every other label gets
        // dark text on a transparent background.
        for (int i = 0; i < tabList.size(); i++) {
            TextView item = tabList.get(i);
            if (i == index) {
                item.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));
                item.setBackgroundResource(R.drawable.bg_round_333333_50dp);
            }
            else {
                item.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                item.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tranparent));
            }
        }

        // Tab 0 hides the publish button; the other two tabs show it.
        if (index == 0) {
            ivPublicArticle.setVisibility(View.GONE);
        }
        else {
            ivPublicArticle.setVisibility(View.VISIBLE);
        }
    }

    private void showFragment(int index)
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every cached child before the chosen one is shown, so at most one list is visible
        // in the container.
        for (ShaiShaiFragment fragment : fragmentHashMap.values()) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // tab index -> list type
        if (index == 0) {
            // Tab 0 maps to list type 3, which ShaiShaiFragment only fetches for a logged-in user;
            // tabs 1 and 2 keep their own numbers.
            index = 3;
        }
        else if (index == 1) {
            index = 1;
        }
        else if (index == 2) {
            index = 2;
        }
        mCurrentType = index;
        ShaiShaiFragment fragment = fragmentHashMap.get(index);
        // A new child gets a null banner list, so its own header banner stays hidden. It is added
        // to the container only once; later switches only show it.
        if (fragment == null) {
            fragment = ShaiShaiFragment.getInstance(index, null);
            fragmentHashMap.put(index, fragment);
            transaction.add(R.id.she_qu_container, fragment);
        }
        transaction.show(fragment);
        // The hides, the optional add and the show all go into this one commit, so the switch
        // takes effect as a single change.
        transaction.commit();
    }
}
