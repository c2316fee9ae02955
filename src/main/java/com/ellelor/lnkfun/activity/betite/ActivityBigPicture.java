/*
 * Shows one large picture, fetched by the id passed in the launch intent, with a toolbar for a
 * cover overlay, a text panel, a 90-degree turn, a chosen grid overlay, collecting, locking and
 * opening the picture in an editor. initView looks up the views, registers with EventBus and sets
 * up the zoomable ImageView; initData uses those views, so initView must run first. initData then
 * reads the extras and starts the detail request and the picture request. The picture request
 * either hands tiles to BigPictureView or loads one bitmap into ivBigPicture. The grid overlay
 * mTouchImg is drawn through a Matrix that onTouch rebuilds from scale, move and rotation state
 * updated by three gesture detectors.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.longlong.doodle.BaseEditPictureActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBigPicture;
import com.ellelor.lnkfun.entity.zitie.mingjia.BigPictureBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BigPictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnData;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnImageBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.multitouch.MoveGestureDetector;
import com.ellelor.lnkfun.multitouch.RotationGestureDetector;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.BigPictureView;
import com.ellelor.lnkfun.wedgit.CoverView;
import com.ellelor.lnkfun.wedgit.LockView;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Acts as the click handler for every toolbar item, the callback for the grid dialog and the touch
 * listener for the overlay image.
 */
public class ActivityBigPicture extends BaseMoquActivity implements View.OnClickListener, SelectBorderDialog.IOnItemSelectListener, View.OnTouchListener {
    /**
     * Starts empty and is replaced in loadData by the list from the response, which may be null,
     * so every reader checks it with CollectionUtils.isEmpty before indexing with currentIndex.
     */
    private List<ColumnImageBean> imgDataList = new ArrayList<>();

    private LinearLayout mLlItemCover;
    private ImageView mIvCover;
    private CoverView mCoverView;
    private LinearLayout mLlItemShiWen;
    private LinearLayout mLlItemHengPing;
    private LinearLayout mLlItemKeyLine;
    private LinearLayout mLlItemCollect;
    private LinearLayout mLlItemLock;
    private LinearLayout mLlItemDuTie;
    private ImageView mIvBack;
    private TextView mTvDetail;
    private TextView mTvTitle;
    private RelativeLayout mRlContent;

    private ImageView ivBigPicture;

    /**
     * Index into imgDataList for the text panel, collecting, downloading and the text event; it
     * starts at 0.
     */
    private int currentIndex;//当前选中的位置
    private boolean noScrollToPosition;

    /**
     * When true the text panel is hidden; each tap on that toolbar item flips it and shows or
     * hides mTvContent to match.
     */
    private boolean showShiWen = true;
    private boolean showCover = false;
    private boolean mLocked = false;
    /**
     * Tracks whether ivBigPicture is turned 90 degrees, so the same toolbar item can turn it back
     * to 0.
     */
    private boolean mIsLand = false;
    private LockView mLockView;
    private ImageView ivLock;
    /**
     * Gets the current item id after every answered collect request, whether or not the server
     * reports success.
     */
    private Set<String> collectedIds = new HashSet<>();
    private ImageView ivCollect;
    private TextView mTvContent;
    private ColumnData columnData;
    private BigPictureView mBigPictureView;
    private PhotoViewAttacher photoViewAttacher;
    private ProgressBar progressBar;
    private String mImageUrl;
    private String mIvHeader;
    private String mAuthorName;
    private String mTitle;
    private String mCid;
    private String wholeId;
    private String fromType;
    private String mDynasty;
    private String mFontName;

    /**
     * Packs the arguments into extras under the keys initData reads back. No wholeId or fromType
     * is set here, so for this launch path loadData never narrows the list to a single item.
     */
    public static void toBigPictureDetail(Context context, String id, String title, String imageUrl, String ivHeader, String authorName, String dynasty, String fontName) {
        Intent intent = new Intent(context, ActivityBigPicture.class);
        intent.putExtra("CID", id);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("ivHeader", ivHeader);
        intent.putExtra("authorName", authorName);
        intent.putExtra("dynasty", dynasty);
        intent.putExtra("fontName", fontName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_big_picture;
    }

    @Override
    protected void initData() {
        mIvBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mLlItemCover.setOnClickListener(this);
        mLlItemShiWen.setOnClickListener(this);
        mLlItemHengPing.setOnClickListener(this);
        mLlItemKeyLine.setOnClickListener(this);
        mLlItemCollect.setOnClickListener(this);
        mLlItemLock.setOnClickListener(this);
        mLlItemDuTie.setOnClickListener(this);
        mTitle = getIntent().getStringExtra("title");
        mCid = getIntent().getStringExtra("CID");
        wholeId = getIntent().getStringExtra("wholeId");
        fromType = getIntent().getStringExtra("fromType");
        mIvHeader = getIntent().getStringExtra("ivHeader");
        mAuthorName = getIntent().getStringExtra("authorName");
        mImageUrl = getIntent().getStringExtra("imageUrl");
        mDynasty = getIntent().getStringExtra("dynasty");
        mFontName = getIntent().getStringExtra("fontName");
        // Falls back to a fixed title when the extra is missing or empty.
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "分页图" : mTitle);


        // Both requests run concurrently. Only loadBigPicture drives the shared progress dialog;
        // loadData shows its errors as a toast.
        loadData();
        loadBigPicture();

        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mRotationDetector = new RotationGestureDetector(getApplicationContext(), new RotationListener());

        // Gives the overlay a default image and creates mMatrix. onTouch ignores gestures until
        // onItemClick sets showTouchImg, so this image stays where resetTouchImage put it until a
        // grid type is picked.
        resetTouchImage(BitmapFactory.decodeResource(getResources(), R.drawable.border_red_mi));
    }


    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy so the text events stop once the activity is
        // gone.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDetail = findViewById(R.id.tv_detail);
        mLlItemCover = findViewById(R.id.ll_item_cover);
        mIvCover = findViewById(R.id.iv_cover);
        mLlItemShiWen = findViewById(R.id.ll_item_shi_wen);
        mLlItemHengPing = findViewById(R.id.ll_item_heng_ping);
        mLlItemKeyLine = findViewById(R.id.ll_item_xian_ge);
        mLlItemCollect = findViewById(R.id.ll_item_collect);
        mLlItemLock = findViewById(R.id.ll_item_lock);
        ivLock = findViewById(R.id.iv_lock);
        mLlItemDuTie = findViewById(R.id.ll_item_du_tie);
        mRlContent = findViewById(R.id.rl_content);
        mCoverView = findViewById(R.id.coverView);

        mTouchImg = findViewById(R.id.touch_img);
        // The listener is attached here, but onTouch returns false until showTouchImg becomes
        // true.
        mTouchImg.setOnTouchListener(this);


        mTvContent = findViewById(R.id.tv_content);
        ivCollect = findViewById(R.id.iv_collect);

        mLockView = findViewById(R.id.lock_view);


        ivBigPicture = findViewById(R.id.iv_big_picture);
        progressBar = findViewById(R.id.loading);
        // Makes ivBigPicture pinch-zoomable. The three scale levels are the minimum, medium and
        // maximum zoom, so a double tap can go up to 7x and pinching up to 15x.
        photoViewAttacher = new PhotoViewAttacher(ivBigPicture);
        photoViewAttacher.setScaleLevels(1f, 7, 15f);

        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
            }
        });


        mBigPictureView = findViewById(R.id.big_picture_view);

        // BigPictureView reports its own tile loading through this listener, which opens and
        // closes the same global progress dialog that the network callbacks use.
        mBigPictureView.setLoadBigPictureListener(new BigPictureView.LoadBigPictureListener() {
            @Override
            public void loadEnd() {
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onLoading() {
                ProcessDialogUtils.showMessageProcessDialog(ActivityBigPicture.this, getString(R.string.loading_big_picture));
            }
        });

        // Starts with the single-image view shown; showImageBigPicture sets the same state again
        // after a bitmap arrives.
        mBigPictureView.setVisibility(View.GONE);
        ivBigPicture.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                ActivityColumn.actionStart(this, "作品介绍", mCid, mIvHeader, mAuthorName, mDynasty, mFontName);
                break;
            case R.id.ll_item_cover:
                // Flips the cover overlay and swaps the toolbar icon to match the new state.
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
                // When the panel opens, it is filled from the cached text for the current item, or
                // blanked if nothing is cached. If the list is still empty, the panel opens with
                // whatever text it held before. The WholePictureShiWenEvent handler may fill it
                // later.
                showShiWen = !showShiWen;
                if (showShiWen) {
                    mTvContent.setVisibility(View.GONE);
                } else {
                    mTvContent.setVisibility(View.VISIBLE);
                    if (!CollectionUtils.isEmpty(imgDataList)) {
                        String id = "" + imgDataList.get(currentIndex).id;
                        WholePictureEntity wholePictureEntity = TransactionDataManager.getInstance().getWholePictureShiYi(id);
                        if (wholePictureEntity != null) {
                            mTvContent.setText(wholePictureEntity.content);
                        } else {
                            mTvContent.setText("");
                        }
                    }
                }
                break;
            case R.id.ll_item_heng_ping:
                // Sets the pivot to the view centre before each turn, so the image turns in place.
                // getWidth() / 2 uses integer division, so a width of 1081 gives a pivot of 540.
                if (mIsLand) {
                    ivBigPicture.setPivotX(ivBigPicture.getWidth() / 2);
                    ivBigPicture.setPivotY(ivBigPicture.getHeight() / 2);
                    ivBigPicture.setRotation(0);
                    mIsLand = false;
                } else {
                    ivBigPicture.setPivotX(ivBigPicture.getWidth() / 2);
                    ivBigPicture.setPivotY(ivBigPicture.getHeight() / 2);
                    ivBigPicture.setRotation(90);
                    mIsLand = true;
                }

                break;
            case R.id.ll_item_xian_ge:
                // The dialog reports the chosen grid type back through onItemClick.
                new SelectBorderDialog(this)
                        .setItemListener(this)
                        .show();
                break;
            case R.id.ll_item_collect:

                doCollect();

                break;
            case R.id.ll_item_lock:
                // Flips the lock state, showing LockView over the content while locked and
                // swapping the icon.
                if (mLocked) {
                    ivLock.setImageResource(R.drawable.icon_unlock);
                    mLocked = false;
                    mLockView.setVisibility(View.GONE);
                } else {
                    ivLock.setImageResource(R.drawable.icon_lock);
                    mLocked = true;
                    mLockView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_item_du_tie:
                // Uses the image URL from the launch intent, not the picture loaded by
                // loadBigPicture, and does nothing when that extra is absent.
                if (TextUtils.isEmpty(mImageUrl)) {
                    return;
                }
                savePictureAndEdit(mImageUrl);
                break;
        }
    }

    /**
     * Sends mCid and the id of the item at currentIndex to the collect endpoint, with a progress
     * dialog shown while the request runs. String concatenation turns a null mCid into the text
     * "null".
     */
    private void doCollect() {
        if (CollectionUtils.isEmpty(imgDataList)) return;
        String id = "" + imgDataList.get(currentIndex).id;

        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().collectWholePicture("" + mCid, "" + id, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Each callback returns early once the activity is finishing, so no toast or view
                // change is made after the screen closes.
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                // Recorded before the result is checked, so a rejected request also adds the id;
                // only a successful one swaps the icon.
                collectedIds.add(id);
                if (resultEntity.isSuccess()) {
                    ToastUtil.showShort("收藏成功!");
                    ivCollect.setImageResource(R.drawable.icon_collected);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }
        });
    }

    /**
     * 查询毛笔字大图
     */
    private void loadBeiTieBigPicture() {
        // Asks a different endpoint for the picture. It shows the single image only when the
        // response has a non-empty image field and otherwise closes the dialog without changing
        // the views.
        String cid = "" + mCid;
        ProcessDialogUtils.showMessageProcessDialog(this, getString(R.string.loading_big_picture));
        MoQuApiNew.getInstance().getBeiTieBigPicture(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity != null) {
                    BeiTieBigPicture bigPictureEntity = resultEntity.getEntity(BeiTieBigPicture.class);
                    if (bigPictureEntity != null) {
                        if (!TextUtils.isEmpty(bigPictureEntity.image)) {
                            showImageBigPicture(bigPictureEntity.image);
                        }
                    }

                }
            }
        });
    }

    /**
     * 查询大图
     */
    private void loadBigPicture() {
        // Closes the dialog on either outcome, then picks a display path from the reported size.
        // When both width and height are under 300, the tile list goes to BigPictureView.
        // Otherwise rawImageUrl is loaded as one bitmap.
        String cid = "" + mCid;
        ProcessDialogUtils.showMessageProcessDialog(this, getString(R.string.loading_big_picture));
        MoQuApiNew.getInstance().getBigPicture(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity != null) {
                    BigPictureEntity bigPictureEntity = resultEntity.getEntity(BigPictureEntity.class);
                    if (bigPictureEntity == null) {
                        return;
                    }
                    // For example, width 200 and height 150 take the tile path, while width 200
                    // and height 300 load rawImageUrl instead.
                    if (bigPictureEntity.width < 300 && bigPictureEntity.height < 300) {
                        if (!CollectionUtils.isEmpty(bigPictureEntity.imgList)) {
                            List<BigPictureBean> imgList = bigPictureEntity.imgList;
                            if (!CollectionUtils.isEmpty(imgList)) {
                                List<BigPictureBean> bigPictureBeans = new ArrayList<>();
                                for (BigPictureBean bigPictureBean : imgList) {
                                    // Each tile title is read as "width_height": "480_320" is
                                    // kept, "600_400" is dropped because 600 > 500, and a title
                                    // with no underscore splits into one part and is skipped.
                                    String[] split = bigPictureBean.title.split("_");
                                    if (split.length == 2) {
                                        Integer width = Integer.valueOf(split[0]);
                                        Integer height = Integer.valueOf(split[1]);
                                        if (width <= 500 && height <= 500) {
                                            bigPictureBeans.add(bigPictureBean);
                                        }
                                    }
                                }
                                // May receive an empty list when no tile passes the filter;
                                // BigPictureView's listener then handles its own progress dialog.
                                mBigPictureView.setBigPictureData(bigPictureBeans);
                            }
                        }
                    } else {
                        showImageBigPicture(bigPictureEntity.rawImageUrl);
                    }
                }
            }
        });
    }

    /**
     * Opens the progress dialog again for the bitmap load, requests it with resize(6000, 6000),
     * and shrinks it further with BitmapUtil using a scale derived from the bitmap itself.
     */
    private void showImageBigPicture(String url) {
        ProcessDialogUtils.showMessageProcessDialog(this, getString(R.string.loading_big_picture));
        ImageLoader.with(this)
                .load(url)
                .resize(6000, 6000)
                .placeholder(R.drawable.ic_error)
                .into(new Target() {
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        ProcessDialogUtils.closeProgressDilog();
                        long current = System.currentTimeMillis();
                        // Logs the decoded size, and the log further down logs how long the resize
                        // and display took.
                        LogUtil.d("eeee", "1size=" + bitmap.getByteCount() + " width=" + bitmap.getWidth() + " height=" + bitmap.getHeight());
                        Bitmap resizeBitmap = BitmapUtil.resizeLargeBitmap(bitmap, BitmapUtil.getScale(bitmap));
                        // Shows ivBigPicture and hides BigPictureView, so only one of the two
                        // display paths is visible at a time.
                        ivBigPicture.setVisibility(View.VISIBLE);
                        mBigPictureView.setVisibility(View.GONE);
                        ivBigPicture.setImageBitmap(resizeBitmap);
                        // PhotoViewAttacher must be told the drawable changed so it recomputes its
                        // base matrix for the new bitmap's size.
                        photoViewAttacher.update();
                        LogUtil.d("eeee", "time=" + (System.currentTimeMillis() - current));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }

    /**
     * 查询详情
     */
    private void loadData() {
        // Loads the item list for mCid. A null entity or an empty list hides the content area.
        // Otherwise the first item is marked checked and the area is shown.
        String cid = "" + mCid;


        MoQuApiNew.getInstance().getBeiTieInformation(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) return;
                columnData = resultEntity.getEntity(ColumnData.class);

                if (columnData == null) {
                    mRlContent.setVisibility(View.GONE);
                    return;
                }
                imgDataList = columnData.image;
                if (CollectionUtils.isEmpty(imgDataList)) {
                    mRlContent.setVisibility(View.GONE);
                } else {
                    // When opened from a collected item, the list is narrowed to the entry whose
                    // id matches wholeId. If none matches, the full list is kept.
                    if ("type_collected_whole_picture".equals(fromType)) {
                        ColumnImageBean item = null;
                        for (ColumnImageBean imageBean : imgDataList) {
                            // Ids are compared as strings so a numeric id field can match the
                            // string extra; a null wholeId never matches.
                            if (("" + imageBean.id).equals(wholeId)) {
                                item = imageBean;
                                break;
                            }
                        }
                        if (item != null) {
                            // imgDataList is the same list object as columnData.image, so clearing
                            // it also changes the list held by columnData.
                            imgDataList.clear();
                            imgDataList.add(item);
                        }
                    }
                    imgDataList.get(0).isChecked = true;
                    mRlContent.setVisibility(View.VISIBLE);
                    List<String> ids = new ArrayList<>(imgDataList.size());
                    List<String> images = new ArrayList<>(imgDataList.size());
                    for (int i = 0; i < imgDataList.size(); i++) {
                        ids.add("" + imgDataList.get(i).id);
                        images.add(imgDataList.get(i).image);
                    }
                }


            }
        });
    }

    /**
     * 申请存储权限后保存图片并进入编辑器
     *
     * @param imageUrl 图片URL
     */
    private void savePictureAndEdit(String imageUrl) {
        // Asks for external storage write permission with request code 3 and continues only when
        // it is granted. Both denial callbacks do nothing, so a refusal leaves the screen
        // unchanged.
        String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"};

        PermissionUtils.checkMorePermissions(this,
                3,
                new String[]{"读取存储卡权限"},
                permissions,
                new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        doSavePictureAndEdit(imageUrl);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    }
                });
    }

    /**
     * 保存图片并进入编辑器
     *
     * @param imageUrl 图片URL
     */
    private void doSavePictureAndEdit(String imageUrl) {
        // Loads the image, saves it to the album as JPEG, and opens the editor with that single
        // file path at index 0. The load request is issued from a new thread, and the progress
        // dialog is closed on either outcome.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                ImageLoader.with(ActivityBigPicture.this)
                        .load(imageUrl)
                        .into(new Target() {
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                ProcessDialogUtils.closeProgressDilog();
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                ProcessDialogUtils.closeProgressDilog();
                                if (bitmap != null) {
                                    File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(file.getAbsolutePath());
                                    BaseEditPictureActivity.start(ActivityBigPicture.this, list, 0);
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });

            }
        }.start();

    }

    /**
     * 下载整帖
     */
    private void downloadWholePicture() {
        // Checks the daily download allowance before anything else. The counter is raised only
        // after a bitmap is saved, so failed loads do not use up the allowance.
        if (!BeiTieHistoryManager.getManager().canDownloadBeiTie()) {
            ToastUtil.showShort("每天最多下载10次");
            return;
        }
        if (CollectionUtils.isEmpty(imgDataList)) return;
        // Downloads the image of the item at currentIndex from the detail list, not the large
        // picture on screen.
        String imageUrl = imgDataList.get(currentIndex).image;
        if (TextUtils.isEmpty(imageUrl)) return;
        ImageLoader.with(ActivityBigPicture.this)
                .load(imageUrl)
                .into(new Target() {
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        ToastUtil.showShort("下载失败");
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                            ToastUtil.showShort("图片已保存至手机相册");
                            BeiTieHistoryManager.getManager().updateDownloadBeiTieCount();
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It updates the text only while the panel is visible and the event's
     * id equals the current item's id, so text for other items is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WholePictureShiWenEvent wholePictureShiWenEvent) {
        if (mTvContent != null && mTvContent.getVisibility() == View.VISIBLE) {
            if (CollectionUtils.isEmpty(imgDataList)) return;
            String id = "" + imgDataList.get(currentIndex).id;
            if (id.equals(wholePictureShiWenEvent.id)) {
                mTvContent.setText(wholePictureShiWenEvent.shiWen);
            }
        }
    }

    @Override
    public void onItemClick(int type) {
        // The "wu" type hides the overlay and detaches its touch listener. Any other type shows it
        // and calls resetTouchImage with that type's drawable, which resets scale and position but
        // keeps mRotationDegrees.
        if (type == LineType.LineTypeEnum.wu.getType()) {
            mTouchImg.setVisibility(View.GONE);
            mTouchImg.setOnTouchListener(null);
            showTouchImg = false;
        } else {
            mTouchImg.setOnTouchListener(this);
            mTouchImg.setVisibility(View.VISIBLE);
            showTouchImg = true;

            LineType.LineTypeEnum lineTypeEnum = LineType.getLineTypeEnum(type);
            int resId = LineType.getResId(lineTypeEnum);

            resetTouchImage(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    /**
     * ==================================缩放、移动和旋转====================================
     */


    private ImageView mTouchImg;
    /**
     * Gate for onTouch; it starts false and only onItemClick changes it.
     */
    private boolean showTouchImg;
    /**
     * Overall overlay scale, kept between 0.1 and 10 by ScaleListener.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private RotationGestureDetector mRotationDetector;
    /**
     * Accumulated rotation, passed to Matrix.postRotate, which takes degrees.
     */
    private float mRotationDegrees = 0.f;
    private Matrix mMatrix;
    /**
     * Rotation pivot in unscaled bitmap coordinates, set to half the screen size.
     */
    private float mCenterX;
    private float mCenterY;
    /**
     * Accumulated offset applied last when the matrix is rebuilt.
     */
    private float mTranslateX;
    private float mTranslateY;

    /**
     * Sets the bitmap and resets the matrix and state. Because postScale comes after
     * postTranslate, the offset is scaled too: on a 1080x1920 screen the image is drawn at (162,
     * 288) at 0.3 scale. mTranslateX and mTranslateY keep 540 and 960, which onTouch applies after
     * scaling.
     */
    private void resetTouchImage(Bitmap bitmap) {
        mTouchImg.setImageBitmap(bitmap);
        //配置缩放比例和位置
        if (mMatrix == null) {
            mMatrix = new Matrix();
        } else {
            mMatrix.reset();
        }
        mScaleFactor = .3f;//初始化总体比例
        // 旋转中心取屏幕中心
        mCenterX = (ScreenUtils.getScreenWidth() / 2);
        mCenterY = (ScreenUtils.getScreenHeight() / 2);
        //计算屏幕中心
        mTranslateX = ScreenUtils.getScreenWidth() / 2;
        mTranslateY = (ScreenUtils.getScreenHeight() / 2);

        //设置平移和缩放
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mTouchImg.setImageMatrix(mMatrix);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in the detector's per-event factor and then clamps: 0.3 times 0.25 is
            // 0.075, which is raised to 0.1.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Adds each event's focus movement to the running offset, so the overlay follows the
            // fingers.
            PointF d = detector.getFocusDelta();
            mTranslateX += d.x;
            mTranslateY += d.y;
            return true;
        }
    }

    private class RotationListener extends RotationGestureDetector.SimpleOnRotateGestureDetector {
        @Override
        public boolean onRotate(float rotationDelta, float focusX, float focusY) {
            // Adds each event's rotation change to the running total; the focus point is not used.
            mRotationDegrees += rotationDelta;
            return true;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false while the overlay is hidden leaves the event unconsumed.
        if (!showTouchImg) return false;

        // All three detectors see every event so pinch, drag and twist can act together in one
        // gesture.
        mScaleDetector.onTouchEvent(motionEvent);
        mMoveDetector.onTouchEvent(motionEvent);
        mRotationDetector.onTouchEvent(motionEvent);

        //注意顺序影响结果
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, mCenterX * mScaleFactor, mCenterY * mScaleFactor);
        mMatrix.postTranslate(mTranslateX, mTranslateY);

        mTouchImg.setImageMatrix(mMatrix);
        return true;
    }


    //更新各条目的选中状态
    private void updateSelected(int item) {
        // Marks only the given index checked and clears all others; an index outside the list
        // clears every entry.
        for (int i = 0; i < imgDataList.size(); i++) {
            if (item == i) {
                imgDataList.get(i).isChecked = true;
            } else {
                imgDataList.get(i).isChecked = false;
            }
        }
    }
}
