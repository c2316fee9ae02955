package com.ellelor.lnkfun.activity.zhanghu;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.zhanghu.AgreeMessageFragment;
import com.ellelor.lnkfun.fragment.zhanghu.CommentMessageFragment;
import com.ellelor.lnkfun.fragment.zhanghu.FeedbackMessageFragment;
import com.ellelor.lnkfun.fragment.zhanghu.FollowMessageFragment;
import com.ellelor.lnkfun.fragment.zhanghu.SystemMessageFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 消息中心: system notices, likes, comments (with reply), new followers and feedback answers.
 */
public class MessageCenterActivity extends BaseMoquActivity {

    /**
     * Tab order must match the cases in getItem: 0 系统, 1 点赞, 2 评论, 3 关注, 4 反馈.
     */
    private static final String[] TITLES = {"系统", "点赞", "评论", "关注", "反馈"};

    @Override
    protected int getContentView() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // A limit of 4 keeps all five pages alive, so switching tabs does not recreate a page and
        // reload its messages.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new AgreeMessageFragment();
                    case 2:
                        return new CommentMessageFragment();
                    case 3:
                        return new FollowMessageFragment();
                    case 4:
                        return new FeedbackMessageFragment();
                    // Position 0 and anything out of range give the system notices.
                    default:
                        return new SystemMessageFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }
}
