/*
 * Shows the country and region dialing codes as a list sorted by the pinyin initials of each
 * country name, with floating letter headers and a side letter bar for jumping. sortData fills the
 * shared keys and letterIndexes maps; the decoration reads keys to draw headers and the slide bar
 * reads letterIndexes to scroll. Tapping a row, or the separate China shortcut, returns a code
 * such as "+86" under RESULT_DATA with RESULT_OK and closes the screen.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.SelectPhoneAreaAdapter;
import com.ellelor.lnkfun.entity.zhanghu.login.PhoneAreaBean;
import com.ellelor.lnkfun.manager.LessonTypeManager;
import com.ellelor.lnkfun.util.PinyinUtil;
import com.ellelor.lnkfun.wedgit.FloatingItemDecoration;
import com.ellelor.lnkfun.wedgit.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivitySelectPhoneArea extends BaseMoquActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    /**
     * Extra key for the chosen code; ActivitySmsLogin reads the result under this same key.
     */
    public static final String RESULT_DATA = "phoneCode";
    private SlideBar slideBar;
    private View tvChinese;

    //所有区号bean集合
    private List<PhoneAreaBean> phoneAreaBeanList = new ArrayList<>();
    //定义一个键值对，用来记录所有悬浮Header
    private HashMap<Integer, String> keys = new HashMap<>();
    //定义一个键值对，用来记录字母索引
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private LinearLayoutManager layoutManager;
    private FloatingItemDecoration floatingItemDecoration;
    private SelectPhoneAreaAdapter selectPhoneAreaAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.login_back);
        ivBack.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        slideBar = findViewById(R.id.slideBar);
        tvChinese = findViewById(R.id.tv_chinese);
        tvChinese.setOnClickListener(this);
        //设置Header悬浮时的效果
        floatingItemDecoration = new FloatingItemDecoration(this,
                this.getResources().getColor(R.color.divider_normal),
                100f, 1f);
        floatingItemDecoration.setmTitleHeight(SizeUtils.dp2px(27f));
        floatingItemDecoration.setShowFloatingHeaderOnScrolling(true);
        recyclerView.addItemDecoration(floatingItemDecoration);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // A letter with no first-row entry maps to -1. The slide bar's second argument is
                // passed as the pixel offset from the top, not as a row index.
                Integer index = letterIndexes.get(s) == null ? -1 : letterIndexes.get(s);
                layoutManager.scrollToPositionWithOffset(index, position);
            }
        });
    }

    //对phoneAreaBeanList进行排序，并初始化keys和letterIndexes
    private void sortData() {
        keys.clear();
        letterIndexes.clear();

        for (int i = 0; i < phoneAreaBeanList.size(); i++) {
            PhoneAreaBean phoneAreaBean = phoneAreaBeanList.get(i);
            phoneAreaBeanList.get(i).pingYin = PinyinUtil.getPinYinHeadChar(phoneAreaBean.country);//处理数据 获得拼音
        }

        //对phoneAreaBeanList重新排序
        Collections.sort(phoneAreaBeanList, (phoneAreaBean, t1) -> {
            return phoneAreaBean.pingYin.compareTo(t1.pingYin);
        });

        //计算keys和letterIndexes
        for (int i = 0; i < phoneAreaBeanList.size(); i++) {
            // The last index is skipped because each step compares a row with the next one. A new
            // letter is recorded at i + 1 where it first appears. For example, the initials A, A,
            // B, C give keys {0:A, 2:B, 3:C}. A list with a single row records no header, and an
            // empty list records nothing.
            if (i < phoneAreaBeanList.size() - 1) {
                String tag = phoneAreaBeanList.get(i).pingYin.substring(0, 1).toUpperCase();    //取当前项
                String tagNext = phoneAreaBeanList.get(i + 1).pingYin.substring(0, 1).toUpperCase();    //取下一项
                // Only the first row records its own letter; every later header comes from the
                // next-row check.
                if (i == 0) {
                    keys.put(i, tag);
                    letterIndexes.put(tag, i);
                    if (!tag.equals(tagNext)) {
                        keys.put(i + 1, tagNext);
                        letterIndexes.put(tagNext, i + 1);
                    }
                } else {
                    if (!tag.equals(tagNext)) {
                        keys.put(i + 1, tagNext);
                        letterIndexes.put(tagNext, i + 1);
                    }
                }
            }
        }
        floatingItemDecoration.setKeys(keys);
    }

    @Override
    protected void initData() {
        // Sorting must come before setData so that the adapter rows and the header positions in
        // keys refer to the same order.
        phoneAreaBeanList.addAll(LessonTypeManager.getInstance().getPhoneAreaBeanList());
        sortData();
        selectPhoneAreaAdapter = new SelectPhoneAreaAdapter(this);
        recyclerView.setAdapter(selectPhoneAreaAdapter);
        selectPhoneAreaAdapter.setData(phoneAreaBeanList);
        selectPhoneAreaAdapter.setSelectPhoneAreaListener(new SelectPhoneAreaAdapter.SelectPhoneAreaListener() {
            @Override
            public void onSelectPhoneArea(String phoneCode) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA, phoneCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.tv_chinese:
                //点击中国
                Intent intent = new Intent();
                // A fixed shortcut that skips the list and returns the same result shape as a row
                // tap.
                intent.putExtra(RESULT_DATA, "+86");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
