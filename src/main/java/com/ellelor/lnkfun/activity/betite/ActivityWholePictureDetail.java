/*
 * Shows the image pages of one item, fetched by mCid, as a pager kept in step with a horizontal
 * thumbnail strip, with a toolbar of actions that act on the shown page. initView binds views and
 * registers on EventBus. initData wires the clicks, reads the intent extras and calls loadData.
 * Its success callback builds both adapters, then picks a start page from wholeId or from the
 * server-side history. currentIndex is shared state: the toolbar actions read it, and the page
 * listener and start-page logic write it. Page changes refresh the text and collect icon and post
 * a history record.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.longlong.doodle.BaseEditPictureActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.adapter.beitie.WholePicturePagerAdapter;
import com.ellelor.lnkfun.adapter.beitie.WholePictureRecycleAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnData;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnImageBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureHistory;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.WholePictureDetailFragment;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ControlViewPager;
import com.ellelor.lnkfun.wedgit.CoverView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityWholePictureDetail extends BaseMoquActivity implements View.OnClickListener{
    private ImageView mIvBack, mIvCover, mIvShiWen;
    private TextView mTvTitle, mTvDetail, mTvContent, mTvTips;
    private LinearLayout mLlItemFullScreen,
            mLlItemCover, mLlItemShiWen, mLlItemDanZi, mLlItemDownload, mLlItemCollect, mLlItemLock, mLlItemDuTie;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlContent;
    private ControlViewPager mViewPager;
    private WholePictureRecycleAdapter mAdapter;
    private WholePicturePagerAdapter mPagerAdapter;
    /**
     * Image beans in display order. loadData replaces this list with the server list and reverses
     * it, so index 0 is the last bean the server sent. Every toolbar action indexes it with
     * currentIndex.
     */
    private List<ColumnImageBean> mImgDataList = new ArrayList<>();
    private ColumnData columnData;
    /**
     * Intent extras. mCid keys every server call, mCerId goes to the single-character screen,
     * mWholeId picks a start image, and mFromType switches on the collected-entry path in
     * loadData.
     */
    private String mCid, mCerId, mWholeId, mTitle, mFromType,
        //分享的字段
        mIvHeader, mFontName, mDynasty, mAuthorName;//艺术家名称
    /**
     * Position of the shown page in mImgDataList. It stays 0 until loadData,
     * getWholePictureHistory or the page listener moves it.
     */
    private int currentIndex;

    //是否显示释文
    private boolean showShiWen = true;
    private boolean showCover = false;
    private ImageView ivLock;
    /**
     * Mirrors the pager's scroll lock. While true, thumbnail taps are also ignored.
     */
    private boolean mLocked = false;
    /**
     * Set before a thumbnail-driven page change so the next page selection skips scrolling the
     * strip, then cleared after that selection.
     */
    private boolean noScrollToPosition;
    private ImageView ivCollect;
    /**
     * Image ids collected during this screen's lifetime. It is only read to choose the collect
     * icon on a page change and is never loaded from the server.
     */
    private Set<String> collectedIds = new HashSet<>();
    private CoverView mCoverView;

    @Override
    protected int getContentView() {
        return R.layout.activity_whole_picture_detail;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives text
        // updates while the activity exists.
        EventBus.getDefault().register(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        mViewPager = (ControlViewPager) findViewById(R.id.viewPager);
        mLlItemFullScreen = (LinearLayout) findViewById(R.id.ll_item_fullscreen);
        mLlItemCover = (LinearLayout) findViewById(R.id.ll_item_cover);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mLlItemShiWen = (LinearLayout) findViewById(R.id.ll_item_shi_wen);
        mIvShiWen = (ImageView) findViewById(R.id.iv_shi_wen);
        mLlItemDanZi = (LinearLayout) findViewById(R.id.ll_item_dan_zi);
        mLlItemDownload = (LinearLayout) findViewById(R.id.ll_item_download);
        mLlItemCollect = (LinearLayout) findViewById(R.id.ll_item_collect);
        mLlItemLock = (LinearLayout) findViewById(R.id.ll_item_lock);
        ivLock = (ImageView) findViewById(R.id.iv_lock);
        mLlItemDuTie = (LinearLayout) findViewById(R.id.ll_item_du_tie);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mCoverView = (CoverView) findViewById(R.id.coverView);
        mTvContent = findViewById(R.id.tv_content);
        // Lets long text scroll inside the view's own bounds.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
    }

    @Override
    protected void initData() {
        // All toolbar items share onClick, which dispatches on the view id.
        mIvBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mLlItemFullScreen.setOnClickListener(this);
        mLlItemCover.setOnClickListener(this);
        mLlItemShiWen.setOnClickListener(this);
        mLlItemDanZi.setOnClickListener(this);
        mLlItemDownload.setOnClickListener(this);
        mLlItemCollect.setOnClickListener(this);
        mLlItemLock.setOnClickListener(this);
        mLlItemDuTie.setOnClickListener(this);

        // Extras come from either toWholePictureDetail overload. Any extra a caller did not set
        // reads as null.
        mTitle = getIntent().getStringExtra("title");
        mCid = getIntent().getStringExtra("CID");
        mCerId = getIntent().getStringExtra("cerId");
        mWholeId = getIntent().getStringExtra("wholeId");
        mFromType = getIntent().getStringExtra("fromType");
        //分享的字段
        mIvHeader = getIntent().getStringExtra("ivHeader");
        mAuthorName = getIntent().getStringExtra("authorName");
        mDynasty = getIntent().getStringExtra("dynasty");
        mFontName = getIntent().getStringExtra("fontName");
        // Falls back to a fixed title when the extra is null or empty.
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "分页图" : mTitle);
        // Starts the async fetch. The toolbar is live before it returns, which is why the
        // image-dependent handlers return on an empty list.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Each image-dependent branch reads mImgDataList at currentIndex, so it acts on the page
        // the pager is showing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //全屏
            case R.id.ll_item_fullscreen:
                // Builds a URL list in pager order, so currentIndex opens the same image in the
                // full-screen viewer.
                List<String> imgDataList = new ArrayList<>(mImgDataList.size());
                for (int i = 0; i < mImgDataList.size(); i++) {
                    imgDataList.add(mImgDataList.get(i).image);
                }
                ImagePagerActivity.imageBrower(this, currentIndex, imgDataList, false, false);
                break;
            case R.id.ll_item_cover:
                // Toggles the overlay view and swaps the icon to match the new state.
                showCover = !showCover;
                if (showCover) {
                    mCoverView.setVisibility(View.VISIBLE);
                    mIvCover.setImageResource(R.drawable.icon_covered);
                } else {
                    mCoverView.setVisibility(View.GONE);
                    mIvCover.setImageResource(R.drawable.icon_uncover);
                }
                break;
            case R.id.ll_item_shi_wen:
                // Because the flag is flipped first, the else branch runs when the text becomes
                // visible. Only then is the text filled from the cached entity for the current
                // image, or set to empty when none is cached.
                showShiWen = !showShiWen;
                if (showShiWen) {
                    mIvShiWen.setImageResource(R.drawable.icon_shi_wen_show);
                    mTvContent.setVisibility(View.GONE);
                } else {
                    mIvShiWen.setImageResource(R.drawable.icon_shi_wen_hidden);
                    mTvContent.setVisibility(View.VISIBLE);
                    if (CollectionUtils.isEmpty(mImgDataList)) {
                        return;
                    }
                    String imageId = mImgDataList.get(currentIndex).id + "";
                    WholePictureEntity pictureShiYi = TransactionDataManager.getInstance().getWholePictureShiYi(imageId);
                    if (pictureShiYi != null) {
                        mTvContent.setText(pictureShiYi.content);
                    } else {
                        mTvContent.setText("");
                    }
                }
                break;
            case R.id.ll_item_dan_zi:
                // Returns when no images are loaded, so get(currentIndex) cannot throw.
                if (CollectionUtils.isEmpty(mImgDataList)) {
                    return;
                }
                String imageId = mImgDataList.get(currentIndex).id + "";
                WholePictureEntity pictureShiYi = TransactionDataManager.getInstance().getWholePictureShiYi(imageId);
                // Defaults to 1 when no cached entity exists for the image; otherwise the entity's
                // word_weigh is passed on.
                int wordWeigh = 1;
                if (pictureShiYi != null) {
                    wordWeigh = pictureShiYi.word_weigh;
                }
                ActivityCalligrapherMain.toActivity(this, mCerId, mCid, wordWeigh);
                break;
            case R.id.ll_item_download://下载
                if (CollectionUtils.isEmpty(mImgDataList)) {
                    return;
                }
                // Only asks the server whether a download is allowed. The save itself happens in
                // doDownloadPicture when the status is "0".
                checkDownload(mImgDataList.get(currentIndex).id +"");
                break;
            case R.id.tv_detail:
                // Passes the detail extras from the first overload. When the screen was opened
                // through the second overload, these are null.
                ActivityColumn.actionStart(this, "作品介绍", mCid, mIvHeader, mAuthorName, mDynasty, mFontName);
                break;
            case R.id.ll_item_collect:
                doCollect();
                break;
            case R.id.ll_item_lock:
                // The lock flag, the pager's scrolling and the icon change together. The fragment
                // the adapter currently holds is then told the new state.
                if (mLocked) {
                    setViewPagerChangeEnable(true);
                    ivLock.setImageResource(R.drawable.icon_unlock);
                    mLocked = false;
                } else {
                    setViewPagerChangeEnable(false);
                    ivLock.setImageResource(R.drawable.icon_lock);
                    mLocked = true;
                }
                WholePictureDetailFragment fragment = mPagerAdapter.getInstantFragment();
                // instanceof is false for null, so this also skips the call when no fragment is
                // held.
                if (fragment instanceof WholePictureDetailFragment) {
                    fragment.setLocked(mLocked);
                }
                break;
            case R.id.ll_item_du_tie: {
                if (CollectionUtils.isEmpty(mImgDataList)) {
                    return;
                }
                // Only the current image's URL is sent, in a one-element list; a null or empty URL
                // stops here.
                String imgUrl = mImgDataList.get(currentIndex).image;
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                ArrayList<String> imgUrlList = new ArrayList<>();
                imgUrlList.add(imgUrl);
                BaseEditPictureActivity.start(this, imgUrlList, 10);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Posts a collect request for the current image. The progress dialog shown first is closed in
     * both callbacks unless the activity is finishing.
     */
    private void doCollect() {
        if (CollectionUtils.isEmpty(mImgDataList)) {
            return;
        }
        // imageId is captured now, so a page change during the request still records the id that
        // was sent.
        String imageId = mImgDataList.get(currentIndex).id + "";
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().collectWholePicture("" + mCid, "" + imageId, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // Skips all UI work when the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                collectedIds.add(imageId);
                if (entity.isSuccess()) {
                    ToastUtil.showShort("收藏成功!");
                    // Only a successful response swaps the icon at once; otherwise the server's
                    // message is shown.
                    ivCollect.setImageResource(R.drawable.icon_collected);
                } else {
                    ToastUtil.showShort(entity.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Fetches the item's data. It then either shows the empty tip or builds the strip and pager
     * and chooses the start page.
     */
    private void loadData() {
        ProcessDialogUtils.showProcessDialog(this);
        // Concatenating with an empty string turns a null mCid into the text "null" instead of
        // passing null.
        final String cid = mCid + "";
        MoQuApiNew.getInstance().getBeiTieInformation(cid, new ResultCallback<ResultEntity>() {

            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // A null entity and an empty image list both hide the content area and show the
                // tip view.
                columnData = entity.getEntity(ColumnData.class);
                if (columnData == null) {
                    mRlContent.setVisibility(View.GONE);
                    mTvTips.setVisibility(View.VISIBLE);
                    return;
                }
                // The response's bean list is used directly, so the reverse and the isChecked
                // writes below change that list in place.
                mImgDataList = columnData.image;
                if (CollectionUtils.isEmpty(mImgDataList)) {
                    mRlContent.setVisibility(View.GONE);
                    mTvTips.setVisibility(View.VISIBLE);
                } else {
                    //收藏过来的
                    if ("type_collected_whole_picture".equals(mFromType)) {
                        ColumnImageBean imageBean = null;
                        for (ColumnImageBean bean : mImgDataList) {
                            if (("" + bean.id).equals(mWholeId)) {
                                imageBean = bean;
                                break;
                            }
                        }
                        if (imageBean != null) {
                            mImgDataList.clear();
                            mImgDataList.add(imageBean);
                        }
                    }



                    // Both adapters and all indexes use the reversed order from here on. For
                    // example, ids [a, b, c] from the server show as pages c, b, a.
                    Collections.reverse(mImgDataList);
                    // Marks the first thumbnail before any page is chosen; updateSelected later
                    // moves the mark.
                    mImgDataList.get(0).isChecked = true;

                    mRlContent.setVisibility(View.VISIBLE);
                    mTvTips.setVisibility(View.GONE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityWholePictureDetail.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mAdapter = new WholePictureRecycleAdapter(ActivityWholePictureDetail.this);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setData(mImgDataList);
                    mAdapter.notifyDataSetChanged();
                    // A thumbnail tap is ignored while locked. Otherwise it moves the pager and
                    // suppresses the strip scroll, since the tap came from the strip itself.
                    mAdapter.setListener(new WholePictureRecycleAdapter.SelectThumbnailListener() {
                        @Override
                        public void onSelected(int position) {
                            if (mLocked) {
                                return;
                            }
                            noScrollToPosition = true;
                            mViewPager.setCurrentItem(position);
                        }
                    });
                    // items holds the ids as strings and images holds the URLs, both index-aligned
                    // with mImgDataList. items is also searched for mWholeId below.
                    List<String> items = new ArrayList<>(mImgDataList.size());
                    List<String> images = new ArrayList<>(mImgDataList.size());
                    for (int i = 0; i < mImgDataList.size(); i++) {
                        items.add(mImgDataList.get(i).id + "");
                        images.add(mImgDataList.get(i).image);
                    }


                    mPagerAdapter = new WholePicturePagerAdapter(getSupportFragmentManager(), items, images);
                    mViewPager.setAdapter(mPagerAdapter);
                    // Keeps two pages on each side of the current one alive.
                    mViewPager.setOffscreenPageLimit(2);
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int i) {
                            currentIndex = i;
                            String imageId = mImgDataList.get(i).id + "";
                            WholePictureEntity pictureShiYi = TransactionDataManager.getInstance().getWholePictureShiYi(imageId);
                            if (pictureShiYi != null) {
                                mTvContent.setText(pictureShiYi.content);
                            } else {
                                mTvContent.setText("");
                            }
                            if (collectedIds.contains(imageId)) {
                                ivCollect.setImageResource(R.drawable.icon_collected);
                            } else {
                                ivCollect.setImageResource(R.drawable.icon_uncollect);
                            }
                            updateSelected(i);
                            if (mRecyclerView != null && !noScrollToPosition) {
                                mRecyclerView.scrollToPosition(i);
                            }
                            // Cleared after every selection, so only the selection right after a
                            // thumbnail tap skips the scroll.
                            noScrollToPosition = false;
                            // Each selected page sends a history record, which
                            // getWholePictureHistory reads back on a later visit.
                            setWholePictureHistory(imageId);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });

                    // With a wholeId, the start page is the one whose id matches it. If no id
                    // matches, nothing is moved. Without a wholeId, the start page comes from the
                    // server history.
                    if (!TextUtils.isEmpty(mWholeId) && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            if (mWholeId.equals(items.get(i))) {
                                currentIndex = i;
                                // Repeats the text and thumbnail sync from onPageSelected, without
                                // the collect icon or the history post.
                                mViewPager.setCurrentItem(currentIndex);
                                WholePictureEntity pictureShiYi = TransactionDataManager.getInstance().getWholePictureShiYi(mWholeId);
                                if (pictureShiYi != null) {
                                    mTvContent.setText(pictureShiYi.content);
                                } else {
                                    mTvContent.setText("");
                                }
                                updateSelected(currentIndex);
                                if (mRecyclerView != null && !noScrollToPosition) {
                                    mRecyclerView.scrollToPosition(currentIndex);
                                }
                                noScrollToPosition = false;
                                break;
                            }
                        }
                    } else {
                        getWholePictureHistory();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // Shows the exception's message as a short toast.
                ToastUtil.showShort(e.getMessage());
            }
        });
    }

    /**
     * Does nothing before initView has bound the pager.
     */
    public void setViewPagerChangeEnable(boolean canScroll) {
        if (mViewPager != null) {
            mViewPager.setCanScroll(canScroll);
        }
    }

    /**
     * Reads the last viewed image id stored for mCid and opens the pager on that page.
     */
    private void getWholePictureHistory() {
        MoQuApiNew.getInstance().getWholePictureHistory(mCid, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing()) {
                    return;
                }
                if (entity != null) {
                    WholePictureHistory history = entity.getEntity(WholePictureHistory.class);
                    if (history != null) {
                        // A history id that matches no page leaves currentIndex and the pager
                        // unchanged.
                        for (int i = 0; i < mImgDataList.size(); i++) {
                            if (("" + mImgDataList.get(i).id).equals(history.imageId)) {
                                currentIndex = i;
                                mViewPager.setCurrentItem(currentIndex);
                                WholePictureEntity pictureShiYi = TransactionDataManager.getInstance().getWholePictureShiYi(mWholeId);
                                if (pictureShiYi != null) {
                                    mTvContent.setText(pictureShiYi.content);
                                } else {
                                    mTvContent.setText("");
                                }
                                updateSelected(currentIndex);
                                if(mRecyclerView != null && !noScrollToPosition) {
                                    mRecyclerView.scrollToPosition(currentIndex);
                                }
                                noScrollToPosition = false;
                                break;
                            }
                        }
                    }else {
                        // With no stored history, the screen opens on the last page. After the
                        // reverse in loadData, that is the first bean the server sent; for
                        // example, a size of 3 gives index 2.
                        currentIndex = mImgDataList.size() - 1;
                        mViewPager.setCurrentItem(currentIndex);
                        updateSelected(currentIndex);
                        if(mRecyclerView != null && !noScrollToPosition) {
                            mRecyclerView.scrollToPosition(currentIndex);
                        }
                        noScrollToPosition = false;
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void setWholePictureHistory(String imageId) {
        // Both callbacks are empty, so a failed post is neither retried nor reported.
        MoQuApiNew.getInstance().setWholePictureHistory(mCid, imageId, "", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Afterwards exactly one bean is checked when index is in range, and an out-of-range index
     * clears them all. The whole strip is then redrawn, so mAdapter must already exist from
     * loadData.
     */
    private void updateSelected(int index) {
        for (int i = 0; i < mImgDataList.size(); i++) {
            if (index == i) {
                mImgDataList.get(i).isChecked = true;
            } else {
                mImgDataList.get(i).isChecked = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Branches on the status string in the response: "0" downloads, "1" warns and opens the
     * membership screen, and "2" only warns. Any other value, or a failed request, does nothing.
     */
    private void checkDownload(String id) {
        MoQuApiNew.getInstance().checkDownload(id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing()) {
                    return;
                }
                String status = entity.getEntity(String.class);
                if ("0".equals(status)) {
                    doDownloadPicture(id);
                } else if ("1".equals(status)) {
                    ToastUtil.showWarnToast(entity.getMsg());
                    ActivityMyMembers.startActivity(ActivityWholePictureDetail.this);
                } else if ("2".equals(status)){
                    ToastUtil.showWarnToast(entity.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Loads the current page's image as a bitmap, saves it to the album as JPEG, then reports the
     * download for id.
     */
    private void doDownloadPicture(String id) {
        if (CollectionUtils.isEmpty(mImgDataList)) {
            return;
        }
        String imgUrl = mImgDataList.get(currentIndex).image;

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageLoader.with(this).load(imgUrl).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (null != bitmap) {
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    ToastUtil.showShort("图片已保存至手机相册");
                    // The count is only sent after a non-null bitmap was saved, and its result is
                    // ignored.
                    MoQuApiNew.getInstance().saveDownloadCount(id, new ResultCallback<ResultEntity>() {
                        @Override
                        public void onSuccess(ResultEntity entity) {

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }
            }


            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // A null bitmap in onBitmapLoaded shows neither this toast nor the success toast.
                ToastUtil.showShort("下载失败");
            }
        });
    }

    /**
     * The save runs only after the storage permission callback calls allow.
     */
    private void savePictureAndEdit(String imgUrl) {
        PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                doSavePictureAndEdit(imgUrl);
            }
        });
    }

    /**
     * Same load-and-save as doDownloadPicture, but with a progress dialog closed in both outcomes
     * and no toast or download count.
     */
    private void doSavePictureAndEdit(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        ProcessDialogUtils.showProcessDialog(this);
        ImageLoader.with(this).load(imgUrl).into(new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                ProcessDialogUtils.closeProgressDilog();
                if (null != bitmap) {
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Sets no wholeId or fromType, so loadData opens on the page from the server history.
     */
    public static void toWholePictureDetail(Context context, String cid, String cerId, String title,
                                            String ivHeader, String authorName, String dynasty, String fontName) {
        Intent intent = new Intent(context, ActivityWholePictureDetail.class);
        intent.putExtra("CID", cid);
        intent.putExtra("cerId", cerId);
        intent.putExtra("title", title);
        //分享的字段
        intent.putExtra("ivHeader", ivHeader);
        intent.putExtra("authorName", authorName);
        intent.putExtra("dynasty", dynasty);
        intent.putExtra("fontName", fontName);
        context.startActivity(intent);
    }

    /**
     * Opens on one image: wholeId picks the start page, and fromType can narrow the list to it.
     * The detail extras are left unset.
     */
    public static void toWholePictureDetail(Context context, String cid, String cerId, String title,
                                            String wholeId, String fromType) {
        Intent intent = new Intent(context, ActivityWholePictureDetail.class);
        intent.putExtra("CID", cid);
        intent.putExtra("cerId", cerId);
        intent.putExtra("title", title);
        intent.putExtra("wholeId", wholeId);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the TextView can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WholePictureShiWenEvent event) {
        // Updates only a visible text view, and only when the event's id matches the current
        // image, so results for other pages are dropped.
        if (mTvContent != null && mTvContent.getVisibility() == View.VISIBLE) {
            if(CollectionUtils.isEmpty(mImgDataList)) {
                return;
            }
            String id = mImgDataList.get(currentIndex).id +"";
            if((id+"").equals(event.id)) {
                mTvContent.setText(event.shiWen);
            }
        }
    }
}
