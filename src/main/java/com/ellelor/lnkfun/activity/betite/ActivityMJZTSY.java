/*
 * Shows one screen whose content depends on the integer "type" read from the launching intent: a
 * banner slideshow on top, and a tab strip bound to a ViewPager below it. For types 0, 1, 3 and 9,
 * getNetData starts a background thread that fetches JSON through HttpUtil and parses it with Gson
 * into an EntityBean. The parsed banner and category lists are stored in fields, then a "what"
 * code is posted to the handler, which builds the pager adapter, binds and styles the tab strip,
 * and closes the progress dialog. Types 4, 5 and 6 fill the local tab title list and set an
 * AboutPagerAdapter at once, with no request. initView must run getIntentData before any of this,
 * because both the title text and the branch taken read fields it sets.
 */
package com.ellelor.lnkfun.activity.betite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.adapter.MJZTSYPagerAdapter;
import com.ellelor.lnkfun.adapter.zhanghu.AboutPagerAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.zhanghu.about.CategoryAB;
import com.ellelor.lnkfun.entity.zitie.huodong.CategoryHD;
import com.ellelor.lnkfun.entity.zitie.huodong.HDData;
import com.ellelor.lnkfun.entity.zitie.mingjia.MTData;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.entity.zitie.zixun.BookData;
import com.ellelor.lnkfun.entity.zitie.zixun.Category;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 名家字帖首页(根据不同类型显示不同页面)
 *
 */
public class ActivityMJZTSY extends BaseMoquActivity implements View.OnClickListener {
    /**
     * Screen metrics used by setTabValue to turn dp and sp sizes into pixels; assigned in initView
     * before any tab styling runs.
     */
    private DisplayMetrics dm;
    private ViewPager viewPager;
    private RelativeLayout relativeLayout;
    private ImageView back;
    private TextView title;
    private TextView instruction;
    /**
     * Tab titles for the local types 4, 5 and 6; two titles are appended per branch and handed to
     * AboutPagerAdapter.
     */
    private List<String> lists = new ArrayList<>();
    private PagerSlidingTabStrip tabStrip;
    /**
     * Chooses the branch in getNetData and the skip-banner check in initView, and is passed to
     * MJZTSYPagerAdapter; it stays -1 when the intent carries no "type".
     */
    private int type;
    private TextView pen;
    private SlideShowView slideShowView;
    /**
     * Filled only by the type 0 request; it stays null otherwise, which is why onClick checks it
     * before opening the instruction page.
     */
    private MTData mtData;
    public static final int TYPE = 1;
    /**
     * These lists are written on the request thread and read in the handler, and that handler
     * message is only sent after the write.
     */
    private List<Banner> banner;
    private List<Category> category;
    private List<CategoryHD> categoryHDs;
    private List<CategoryAB> categoryABs;
    /**
     * Calligrapher id sent with the type 0 request, taken from the intent extra "cid" with a
     * default of 1.
     */
    public int calligrapherid;
    public String name;
    /**
     * Category id to open first for type 0; -1 means no preselection, so the pager stays on its
     * first page.
     */
    private int indexID = -1;
    /**
     * Kept in step with the selected page by the listener registered in initView.
     */
    public int pagerIndex = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_mjztsy;
    }

    /**
     * Runs every UI update that follows a request; it is created on the thread that constructs the
     * activity, so posted messages are handled there. Codes 0, 1 and 2 mean success for
     * calligrapher copybooks, book lists and activities; 20 and 30 carry a failure or a server
     * message string in msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the type 0 request sends this code, after checking that mtData has at least
                // one category.
                case 0:// 名家字帖
                    if (banner != null && banner.size() > 0) {
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banner);
                    } else {
                        slideShowView.setVisibility(View.GONE);
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    viewPager.setAdapter(new MJZTSYPagerAdapter(getSupportFragmentManager(), type, null,
                            mtData.getCategory(), null, null));
                    // Looks up the page whose category CID matches indexID; with CIDs [3, 7, 9]
                    // and indexID 7 the pager opens at position 1, and with indexID 5 it stays at
                    // 0.
                    if (indexID != -1) {
                        // 定位到指定的分类，找不到时停在第一页
                        int position = 0;
                        for (int i = 0; i < mtData.getCategory().size(); i++) {
                            if (indexID == mtData.getCategory().get(i).getCID()) {
                                position = i;
                                break;

                            }
                        }
                        // The current item is set before the tab strip is bound to the pager.
                        viewPager.setCurrentItem(position);
                    }
                    tabStrip.setViewPager(viewPager);
                    setTabValue();
                    break;
                // Sent by both the type 1 and the type 9 requests, since both fill banner and
                // category in the BookData shape.
                case 1:// 字帖
                    if (banner != null && banner.size() > 0) {
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banner);
                    } else {
                        slideShowView.setVisibility(View.GONE);
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    viewPager.setAdapter(new MJZTSYPagerAdapter(getSupportFragmentManager(), type, category, null,
                            null, null));
                    tabStrip.setViewPager(viewPager);
                    setTabValue();
                    break;
                // Sent by the type 3 request; only this case shows the pen button and makes it
                // clickable, and its click handler reads categoryHDs.
                case 2:// 活动
                    pen.setOnClickListener(ActivityMJZTSY.this);
                    pen.setVisibility(View.VISIBLE);
                    if (banner != null && banner.size() > 0) {
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banner);
                    } else {
                        slideShowView.setVisibility(View.GONE);
                    }
                    viewPager.setAdapter(new MJZTSYPagerAdapter(getSupportFragmentManager(), type, null, null,
                            categoryHDs, null));
                    tabStrip.setViewPager(viewPager);
                    setTabValue();
                    ProcessDialogUtils.closeProgressDilog();
                    break;

                // 20 comes from HttpUtil's failure callback; 30 comes from a response whose flag
                // is false, carrying the server's message; both hide the banner and show the text
                // as a toast.
                case 20:
                case 30:
                    slideShowView.setVisibility(View.GONE);
                    ProcessDialogUtils.closeProgressDilog();
                    Toast.makeText(ActivityMJZTSY.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Set from the return value of setImageData in playView, so once the banner has loaded, later
     * playView calls do nothing.
     */
    private boolean isPlay = false;

    @Override
    protected void onResume() {
        super.onResume();
        // slideShowView is only assigned in initView, so the null check covers a resume before
        // that assignment; playback stops again in onPause.
        if (slideShowView != null) {
            slideShowView.startPlay();
        }
        // The Umeng onResume/onPause pair brackets the time spent on this screen.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (slideShowView != null) {
            slideShowView.stopPlay();
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the banner at most once, on the first call after banner has data; with an empty or
     * null list it hides the slideshow instead, and isPlay stays false.
     */
    public void playView() {
        if (!isPlay) {
            if (banner != null && banner.size() > 0) {
                slideShowView.setFlag(true);
                isPlay = slideShowView.setImageData(banner);
            } else {
                slideShowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {

        PhoneUtil.setTranslucentStatus(ActivityMJZTSY.this);
        relativeLayout = (RelativeLayout) findViewById(R.id.mjztsy_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
        dm = getResources().getDisplayMetrics();
        // Must come before title.setText and the type check below, because it sets name and type.
        getIntentData();
        back = (ImageView) findViewById(R.id.mjztsy_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.mjztsy_title);
        title.setText(name);
        instruction = (TextView) findViewById(R.id.mjztsy_instruction);
        instruction.setOnClickListener(this);
        pen = (TextView) findViewById(R.id.mjztsy_pen);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mjztsy_pagersliding);
        viewPager = (ViewPager) findViewById(R.id.mjztsy_viewpager);
        // Keeps one page on each side of the current page alive while swiping.
        viewPager.setOffscreenPageLimit(1);// 缓存的数量
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                pagerIndex = position;
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        slideShowView = (SlideShowView) findViewById(R.id.mjztsy_banner);
        // Types 0, 4, 5 and 6 hide the banner here. For the network types that still show it, the
        // handler sets the banner data again once the request returns.
        if (type == 4 || type == 5 || type == 6 || type == 0) {
            slideShowView.setVisibility(View.GONE);
        } else {
            slideShowView.setImageData(banner);
        }
        // Sizing the banner and then starting getNetData is the last step, so every view that the
        // handler and the local branches touch is already bound.
        resetLayoutParams();
        getNetData();
    }


    @Override
    protected void initData() {

    }

    private void resetLayoutParams() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) slideShowView.getLayoutParams();
        // Height scales with screen height at 180/640; for example, a screen_h of 1280 gives 1280
        // * 180 / 640 = 360 px. Multiplying first keeps integer division from losing precision.
        linearParams.height = Constants.screen_h * 180 / 640;
        slideShowView.setLayoutParams(linearParams);
    }

    /**
     * Reads only name and type; the type 0 branch reads its extra ids "cid" and "indexID" from the
     * intent itself.
     */
    private void getIntentData() {
        final Intent intent = getIntent();
        name = intent.getStringExtra("name");
        type = intent.getIntExtra("type", -1);
    }

    /**
     * Puts only "type" and "name" on the intent, so a type 0 screen opened this way loads
     * calligrapher 1 with no preselected category.
     */
    public static void actionStart(Context context, int type, String name) {
        Intent intent = new Intent(context, ActivityMJZTSY.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Any type not listed, including the default -1, matches no case and leaves the pager empty.
     */
    private void getNetData() {
        switch (type) {
            case 0:// 名家字帖
                // The instruction link is made visible only for calligrapher copybooks, since its
                // click needs mtData from this request.
                instruction.setVisibility(View.VISIBLE);
                calligrapherid = getIntent().getIntExtra("cid", 1);
                indexID = getIntent().getIntExtra("indexID", -1);
                ProcessDialogUtils.showProcessDialog(this);
                // The request runs off the UI thread, and each callback only stores fields and
                // posts to the handler, apart from the finish call below.
                new Thread() {
                    @Override
                    public void run() {
                        HttpUtil.getResponseString(HttpUtil.getCalligrapherTypeNVP(calligrapherid),
                                "http://api.inkapp.example/worksApi/getcalligraphy/", new HttpUtil.HttpListener() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void successful(String result) {
                                Gson gson = new Gson();
                                LogUtil.i("result=" + result);
                                EntityBean bean = gson.fromJson(result,
                                        new TypeToken<EntityBean<MTData>>() {
                                        }.getType());
                                if (bean.isFlag()) {
                                    mtData = (MTData) bean.getData();
                                    banner = mtData.getBanner();
                                    // A response with no categories ends the screen here instead
                                    // of showing an empty pager.
                                    if (mtData.getCategory() != null
                                            && mtData.getCategory().size() >= 1) {
                                        // 都存在
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        // 没有分类数据时直接关闭页面
                                        finish();
                                    }
                                } else {
                                    // A false flag means the server answered with an error; its
                                    // message goes through code 30 to be shown as a toast.
                                    handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
                                }

                            }

                            @Override
                            public void failure(String result) {
                                // HttpUtil's failure text goes through code 20 and is shown the
                                // same way as a server message.
                                handler.sendMessage(handler.obtainMessage(20, result));
                            }
                        });
                    }
                }.start();
                break;
            case 1:// 墨趣字帖
                ProcessDialogUtils.showProcessDialog(this);
                new Thread() {
                    @Override
                    public void run() {
                        // No request parameters are sent; the whole book list comes from this
                        // endpoint.
                        HttpUtil.getResponseString(null, "http://api.inkapp.example/bookApi/getBook",
                                new HttpUtil.HttpListener() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void successful(String result) {
                                // Uses a typed EntityBean, so getData returns BookData without a
                                // cast, unlike the raw beans in the other branches.
                                EntityBean<BookData> bean = new Gson().fromJson(result,
                                        new TypeToken<EntityBean<BookData>>() {
                                        }.getType());
                                if (bean.isFlag()) {
                                    banner = bean.getData().getBanner();
                                    category = bean.getData().getCategory();
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
                                }

                            }

                            @Override
                            public void failure(String result) {
                                handler.sendMessage(handler.obtainMessage(20, result));
                            }
                        });
                    }
                }.start();
                break;

            case 3:// 参与活动
                ProcessDialogUtils.showProcessDialog(this);
                new Thread() {
                    @Override
                    public void run() {
                        // Activity data comes back as HDData, and this branch replies with handler
                        // code 2, not 3.
                        HttpUtil.getResponseString(null, "http://api.inkapp.example/activityApi/getActivity",
                                new HttpUtil.HttpListener() {

                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void successful(String result) {
                                        EntityBean bean = new Gson().fromJson(result,
                                                new TypeToken<EntityBean<HDData>>() {
                                                }.getType());
                                        if (bean.isFlag()) {
                                            banner = ((HDData) bean.getData()).getBanner();
                                            categoryHDs = ((HDData) bean.getData()).getCategory();
                                            handler.sendEmptyMessage(2);
                                        } else {
                                            handler.sendMessage(handler.obtainMessage(30,
                                                    bean.getMsg()));
                                        }

                                    }

                                    @Override
                                    public void failure(String result) {
                                        handler.sendMessage(handler.obtainMessage(20, result));
                                    }
                                });
                    }
                }.start();
                break;
            // Types 4, 5 and 6 build their pages locally and at once, with no progress dialog and
            // no banner.
            case 4:// 我的帖子
                lists.add("发布的帖子");
                lists.add("收藏的帖子");
                viewPager.setAdapter(new AboutPagerAdapter(getSupportFragmentManager(), lists,
                        this.type));
                tabStrip.setViewPager(viewPager);
                setTabValue();
                break;
            case 5:// 关于墨趣
                lists.add("关于墨趣");
                lists.add("公告栏");
                viewPager.setAdapter(new AboutPagerAdapter(getSupportFragmentManager(), lists,
                        this.type));
                tabStrip.setViewPager(viewPager);
                setTabValue();
                break;
            case 6:// 更新列表
                lists.add("正在/计划更新");
                lists.add("已更新完毕");
                viewPager.setAdapter(new AboutPagerAdapter(getSupportFragmentManager(), lists,
                        this.type));
                tabStrip.setViewPager(viewPager);
                setTabValue();
                break;
            case 9:// 大家更多
                ProcessDialogUtils.showProcessDialog(this);
                new Thread() {
                    @Override
                    public void run() {
                        // This endpoint returns the same BookData shape as type 1, so it reuses
                        // handler code 1 and the same adapter arguments.
                        HttpUtil.getResponseString(null, "http://api.inkapp.example/masterApi/getMaster",
                                new HttpUtil.HttpListener() {

                                    @SuppressWarnings("unchecked")
                                    @Override
                                    public void successful(String result) {
                                        Gson gson = new Gson();
                                        EntityBean bean = gson.fromJson(result,
                                                new TypeToken<EntityBean<BookData>>() {
                                                }.getType());
                                        if (bean.isFlag()) {
                                            banner = ((BookData) bean.getData()).getBanner();
                                            category = ((BookData) bean.getData()).getCategory();
                                            handler.sendEmptyMessage(1);
                                        } else {
                                            handler.sendMessage(handler.obtainMessage(30,
                                                    bean.getMsg()));
                                        }

                                    }

                                    @Override
                                    public void failure(String result) {
                                        handler.sendMessage(handler.obtainMessage(20, result));
                                    }
                                });
                    }
                }.start();
                break;
        }
    }

    /**
     * Uses INVISIBLE instead of GONE, so the pen button keeps its space in the title bar while
     * hidden.
     */
    public void showOrHidePen(boolean stata) {
        if (stata) {
            pen.setVisibility(View.VISIBLE);
        } else {
            pen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Styles the strip after each adapter is set. Sizes are converted with the current metrics: at
     * a density of 2, the 1 dp underline is 2 px and the 4 dp indicator is 8 px, and 18 sp becomes
     * 36 px at a scaled density of 2.
     */
    private void setTabValue() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#000000"));
        tabStrip.setTabBackground(0);
    }

    /**
     * Returns null until a type 0 request has succeeded.
     */
    public MTData getMtData() {
        return mtData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mjztsy_back:
                finish();
                break;
            case R.id.mjztsy_instruction:
                // The instruction page needs the vote value from mtData, so a tap before the type
                // 0 data arrives does nothing.
                if (mtData != null) {
                    ActivityDownloadInstruction.toInstructionActivity(this, mtData.getVote());
                }
                break;
            case R.id.mjztsy_pen:
                // The selected page position is used as an index into categoryHDs, so the pager
                // pages must follow the order of that list. The activity id found there is sent to
                // the reply screen with a fixed title, report set to true and type 1.
                int currentItem = viewPager.getCurrentItem();
                int cid = categoryHDs.get(currentItem).getId();
                Intent intent = new Intent(this, ActivityReply.class);
                intent.putExtra("title", "参与活动");
                intent.putExtra("cid", cid);
                intent.putExtra("report", true);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
