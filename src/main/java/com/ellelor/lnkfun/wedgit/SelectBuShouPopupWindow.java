/*
 * Shows a full-width drop-down list of BuShouListBean items loaded from MoQuApiNew, with a
 * SlideBar of the numbers 1 to 15 beside it for jumping through the list. Each show call starts a
 * fresh request, and the result reaches the adapter in onSuccess, after the popup is already on
 * screen. A tap in the list comes back through onItemClick, which closes the popup and forwards
 * the tapped content to the listener given by setOnClickItemListener.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.BuShouAdapter;
import com.ellelor.lnkfun.callback.OnClickItemListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.BuShouListBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.List;

public class SelectBuShouPopupWindow extends PopupWindow implements OnClickItemListener {

    private Context mContext;
    private RecyclerView recyclerView;
    private BuShouAdapter adapter;
    private SlideBar slideBar;
    private OnClickItemListener listener;
    private LinearLayoutManager layoutManager;

    /**
     * Index labels shown on the SlideBar. Each label is parsed as an integer and used as an
     * adapter position, so every entry must be numeric or Integer.valueOf throws.
     */
    private String[] letterList = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
            "14", "15"};

    public SelectBuShouPopupWindow(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bu_shou_list, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new BuShouAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        slideBar = view.findViewById(R.id.slideBar);
        // Example: touching "7" scrolls the list so that adapter position 7 sits at the offset the
        // SlideBar reports.
        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int offset) {
                LogUtil.d("ldf", "s=" + s);
                int position = Integer.valueOf(s);
                layoutManager.scrollToPositionWithOffset(position, offset);
            }
        });

        setWidth(PhoneUtil.getScreenW(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        slideBar.setLetters(letterList);
    }

    /**
     * The request passes the fixed argument "1". On success the adapter receives the new list and
     * its click callback is pointed at this popup. On failure the adapter keeps whatever it held
     * before.
     */
    private void getBuShouList() {
        MoQuApiNew.getInstance().getDictionaryBuShouList("1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                List<BuShouListBean> list = resultEntity.getEntityList(BuShouListBean.class);
                adapter.setOnClickItemListener(SelectBuShouPopupWindow.this::onItemClick);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void onItemClick(String content) {
        dismiss();
        if (null != listener) {
            listener.onItemClick(content);
        }
    }

    public SelectBuShouPopupWindow setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loading is asynchronous, so the list may show earlier data or be empty until the response
     * arrives.
     */
    public SelectBuShouPopupWindow show(View v) {
        getBuShouList();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAsDropDown(v, 0, 0);
        return this;
    }

}
