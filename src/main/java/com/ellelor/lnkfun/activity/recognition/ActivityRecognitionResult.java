/*
 * Shows what was recognized in a photo: the image path comes in the intent, the picture is
 * decoded, turned upright from its EXIF orientation, and sent to the recognition API. On success,
 * the first recognized character is looked up in the dictionary API, and the first of five tabs is
 * selected. Control runs initView, then initData, then loadRecognitionData, then
 * loadDictionaryData, then setItemChoice, with `bitmap`, `font` and `mDictionaryBean` filled in
 * that order. One index from 0 to 4 links the tab views in itemList, the click cases, the
 * createFragment positions and the fragment tags. Both sharing and error correction first draw the
 * visible result into one image through saveToFile.
 */
package com.ellelor.lnkfun.activity.recognition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.dictionary.DictionaryEntity;
import com.ellelor.lnkfun.entity.recognition.IdentifyEntity;
import com.ellelor.lnkfun.entity.recognition.SZBean;
import com.ellelor.lnkfun.fragment.beitie.FragmentDetailExpl;
import com.ellelor.lnkfun.fragment.beitie.FragmentShuoWen;
import com.ellelor.lnkfun.fragment.beitie.FragmentYanBian;
import com.ellelor.lnkfun.fragment.beitie.FragmentZiTie;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.RecognitionFontResultView;
import com.ellelor.lnkfun.widget.CustomShareBoard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionResult extends BaseMoquActivity implements View.OnClickListener {
    private ImageView back;
    private TextView share;

    private EmptyView emptyView;
    private FragmentManager fm;
    //识别时截取的图片
    private String filePath;
    private Bitmap bitmap;
    private RecognitionFontResultView recognitionFontResultView;
    /**
     * This default is replaced by FileUtil.createNewFile before every write, in both the
     * correction and the share paths.
     */
    private String resultImagePath = Constants.BASE_DIR + "share_recognition.jpg";
    //识别识别结果的list
    private List<SZBean> szBeanList = new ArrayList<>();
    //当前识别的文字
    private String font;
    /**
     * Stays null until the dictionary call succeeds; until then createFragment falls back to an
     * empty string or an empty list.
     */
    private DictionaryEntity mDictionaryBean;
    /**
     * The add order in initView fixes each tab's index: ZiTie 0, DetailExp 1, KangXiZiDian 2,
     * ShuoWen 3, YanBian 4. onClick and createFragment must use the same numbers.
     */
    private List<TextView> itemList = new ArrayList<>(4);
    private TextView tvCorrection;
    private LinearLayout linearContainer;
    private TextView itemDetailExp, itemShuoWen, itemKangXiZiDian, itemYanBian, itemZiTie;
    @Override
    protected int getContentView() {
        return R.layout.activity_recognition_result;
    }

    @Override
    protected void initView() {
        back = getViewById(R.id.result_back);
        share = getViewById(R.id.result_share);
        emptyView = getViewById(R.id.empty_view);
        tvCorrection = getViewById(R.id.correction);
        linearContainer = getViewById(R.id.linear_container);
        itemDetailExp = getViewById(R.id.tv_detail_exp);
        itemShuoWen = getViewById(R.id.tv_shuowen);
        itemKangXiZiDian = getViewById(R.id.tv_kang_xi_zi_dian);
        itemYanBian = getViewById(R.id.tv_yanbian);
        itemZiTie = getViewById(R.id.tv_zitie);
        itemList.add(itemZiTie);
        itemList.add(itemDetailExp);
        itemList.add(itemKangXiZiDian);
        itemList.add(itemShuoWen);
        itemList.add(itemYanBian);
        fm = getSupportFragmentManager();
        // With no intent, bitmap stays null, and loadRecognitionData then finishes the screen
        // instead of calling the API.
        if (this.getIntent() != null) {
            filePath = this.getIntent().getStringExtra("filePath");
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showShort("图片地址错误");
                finish();
                return;
            }
            // decodeFile returns null for a missing or undecodable file, which is caught by the
            // next check.
            Bitmap tempBitmap = BitmapFactory.decodeFile(filePath);
            if (tempBitmap == null) {
                ToastUtil.showShort("图片加载错误");
                finish();
                return;
            }
            // Only EXIF rotations of 90, 180 or 270 change this; any other orientation gives 0.
            float tempRotation = readPictureDegree(filePath);
            Matrix matrix = new Matrix();
            // The rotation pivots on the image centre, and createBitmap sizes the result to the
            // rotated bounds. A 4000x3000 photo tagged 90 degrees comes out 3000x4000.
            matrix.setRotate(tempRotation, tempBitmap.getWidth() / 2, tempBitmap.getHeight() / 2);
            bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            if (bitmap == null) {
                ToastUtil.showShort("加载图片错误");
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        itemZiTie.setOnClickListener(this);
        tvCorrection.setOnClickListener(this);
        itemDetailExp.setOnClickListener(this);
        itemShuoWen.setOnClickListener(this);
        itemKangXiZiDian.setOnClickListener(this);
        itemYanBian.setOnClickListener(this);
        // The result view is looked up here, just before loadRecognitionData, whose success
        // callback draws into it.
        recognitionFontResultView = getViewById(R.id.recognition_view);
        loadRecognitionData();
    }

    /**
     * 识别文字经接口
     */
    private void loadRecognitionData() {
        if (bitmap == null) {
            finish();
            return;
        }
        ProcessDialogUtils.showMessageProcessDialog(this, "正在努力识别，请稍候~");
        // The user code sent with the request is just the uid turned into a string by
        // concatenation.
        String userCode = "" + PhoneUtil.getUserData(this).getUid();
        MoQuApiNew.getInstance().requestIdentifyImg(userCode, bitmap, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
                finish();
            }

            @Override
            public void onSuccess(ResultEntity response) {
                // A result can arrive after the user has left the screen. Returning early stops UI
                // work on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                recognitionFontResultView.setVisibility(View.VISIBLE);
                IdentifyEntity szBean = response.getEntity(IdentifyEntity.class);
                // A non-null entity with a null or empty list closes the dialog and shows the
                // view, but loads no dictionary data and keeps the screen open.
                if (szBean != null) {
                    if (szBean.getSz() != null && !szBean.getSz().isEmpty()) {
                        szBeanList.clear();
                        szBeanList.addAll(szBean.getSz());
                        // Only the first recognized entry drives the dictionary lookup and the tab
                        // fragments.
                        font = szBeanList.get(0).getWord();
                        // The rotated bitmap is handed over with the full list, presumably so the
                        // view can draw each result against the photo.
                        recognitionFontResultView.setImageSrc(bitmap);
                        recognitionFontResultView.setData(szBeanList);
                        loadDictionaryData();
                    }
                } else {
                    ToastUtil.showShortToast(response.getMsg());
                    finish();
                }
            }
        });
    }

    private void loadDictionaryData() {
        MoQuApiNew.getInstance().getChineseDictionary(font, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // A network failure shows the empty view; the correction button stays hidden.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                mDictionaryBean = response.getEntity(DictionaryEntity.class);
                if (mDictionaryBean != null) {
                    // Tab 0 is selected only after dictionary data exists, so the first fragment
                    // is built with real content. The correction entry appears at the same time.
                    setItemChoice(0);
                    emptyView.setVisibility(View.GONE);
                    tvCorrection.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_back:
                finish();
                break;
            case R.id.result_share:
                doShare();
                break;
            case R.id.correction:
                //纠错
                resultImagePath = FileUtil.createNewFile(this, "recognition.jpg");
                FileUtil.writeImageToPath(saveToFile(), resultImagePath, Bitmap.CompressFormat.JPEG);
                LogUtil.d("eeee", "file =" + resultImagePath);
                ArrayList<String> list = new ArrayList<>();
                list.add(resultImagePath);
                ActivityReply.toActivity(this, list, "type_recognition", "纠错");
                break;
            // Each tab click passes that tab's itemList index to setItemChoice.
            case R.id.tv_zitie:
                setItemChoice(0);
                break;
            case R.id.tv_detail_exp:
                setItemChoice(1);
                break;
            case R.id.tv_kang_xi_zi_dian:
                setItemChoice(2);
                break;
            case R.id.tv_shuowen:
                setItemChoice(3);
                break;
            case R.id.tv_yanbian:
                setItemChoice(4);
                break;
        }
    }

    /**
     * 分享
     */
    private void doShare() {
        // The dialog is shown on the caller's thread. Rendering, file writing, compression and
        // upload then run on a new thread.
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                super.run();
                resultImagePath = FileUtil.createNewFile(ActivityRecognitionResult.this, "recognition.jpg");
                FileUtil.writeImageToPath(saveToFile(), resultImagePath, Bitmap.CompressFormat.JPEG);
                LogUtil.d("eeee", "file =" + resultImagePath);

                File file = new File(resultImagePath);
                // The file is compressed in place before upload; the return value is only logged.
                LogUtil.d("eeee", "result =" + BitmapUtil.compressBitmap(file));
                TencentCosManager.getInstance().uploadImageFile(file, null, new TenCentUploadListener() {
                    @Override
                    public void onFail(String errorCode) {
                        // On upload failure only the dialog is closed, and no message is shown.
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onSuccess(final String shareUrl) {
                        ProcessDialogUtils.closeProgressDilog();
                        // The local file is deleted only after a non-empty URL comes back. An
                        // empty URL closes the dialog and shows nothing.
                        if (!TextUtils.isEmpty(shareUrl)) {
                            file.delete();
                            LogUtil.d("eeee shareUrl" + shareUrl);
                            // The share board is a window, so building and showing it is posted to
                            // the main looper, whatever thread the upload callback runs on.
                            new Handler(ActivityRecognitionResult.this.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    final CustomShareBoard customShareBoard = new CustomShareBoard(ActivityRecognitionResult.this, false, "");
                                    customShareBoard.addShareContent("墨趣书法APP", "", 0, "我在用墨趣书法APP上的\"拍照识字\"功能，甲骨文、篆书、草书、行书这些难认的字，全都能识别啦~", shareUrl);
                                    customShareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                                        @Override
                                        public void onShareResult(int result, ShareType shareType) {
                                            // Any share result, success or not, dismisses the
                                            // board.
                                            customShareBoard.dismiss();
                                        }
                                    });
                                    // In ARGB, alpha 0xb0 is 176 of 255, so the backdrop is black
                                    // at about 69% opacity.
                                    customShareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                                    customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 保存View图片
     */
    private Bitmap saveToFile() {
        // Both views must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap fontBitmap = Bitmap.createBitmap(recognitionFontResultView.getWidth(), recognitionFontResultView.getHeight(), Bitmap.Config.ARGB_8888);
        //把view中的内容绘制在canvas上
        Canvas canvasF = new Canvas(fontBitmap);
        recognitionFontResultView.draw(canvasF);

        Bitmap linearBitmap = Bitmap.createBitmap(linearContainer.getWidth(), linearContainer.getHeight(), Bitmap.Config.ARGB_8888);
        //把view中的内容绘制在canvas上
        Canvas canvas = new Canvas(linearBitmap);
        linearContainer.draw(canvas);

        // The output is the result view stacked over the container, using the result view's width.
        // For a 1080x800 result and a 1080x600 container, it is 1080x1400, with the container at y
        // 800 to 1400.
        Bitmap viewBitmap = Bitmap.createBitmap(fontBitmap.getWidth(), fontBitmap.getHeight() + linearBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(viewBitmap);
        Rect viewF = new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight());
        // The source rectangle takes the result view's width from the container image, so
        // containers of equal width are copied one to one.
        Rect rect = new Rect(0, 0, fontBitmap.getWidth(), linearBitmap.getHeight());
        Rect rect1 = new Rect(0, fontBitmap.getHeight(), fontBitmap.getWidth(), fontBitmap.getHeight() + linearBitmap.getHeight());

        // The source and destination are the same rectangle, so the result view is copied unscaled
        // to the top.
        temp.drawBitmap(fontBitmap, viewF, viewF, null);
        //把canvas内的内容绘制到最终的bitmap上
        temp.drawBitmap(linearBitmap, rect, rect1, null);

        return viewBitmap;
    }




    /**
     * Turns the EXIF orientation into a clockwise angle for the Matrix in initView. Mirrored
     * orientations map to 0.
     */
    private float readPictureDegree(String path) {
        float degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface((path));
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Builds a tab's fragment from `font` and `mDictionaryBean` at the moment of first selection.
     * Positions 2 and 3 both use FragmentShuoWen but pass different dictionary fields.
     */
    private Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = FragmentZiTie.newInstance(font);
        } else if (position == 1){
            fragment = FragmentDetailExpl.newInstance(mDictionaryBean != null ? mDictionaryBean.xxjs : "");
        } else if (position == 2) {
            fragment = FragmentShuoWen.newInstance(mDictionaryBean != null ? mDictionaryBean.kxzd : "");
        } else if (position == 3) {
            fragment = FragmentShuoWen.newInstance(mDictionaryBean != null ? mDictionaryBean.swjz : "");
        } else {
            fragment = FragmentYanBian.newInstance(mDictionaryBean != null ? (ArrayList) mDictionaryBean.zyzx : new ArrayList<>(), font);
        }
        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the rotated bitmap is recycled here, and the field is nulled so later code does not
        // draw a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Marks the chosen tab as selected and every other tab as unselected, then shows its fragment.
     * For index 2, item 2 is selected and items 0, 1, 3 and 4 are not.
     */
    private void setItemChoice(int index) {
        for (int i = 0; i < itemList.size(); i++) {
            if (i == index) {
                itemList.get(i).setSelected(true);
            } else {
                itemList.get(i).setSelected(false);
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < itemList.size(); i++) {
            // Each tab's fragment is looked up by its tag. The same tag is reused, so a fragment
            // is created once and kept hidden instead of being rebuilt.
            Fragment fragment = fm.findFragmentByTag("fragmentTag" + i);
            if (fragment == null) {
                // Only the chosen tab gets a new fragment. Tabs never opened keep no fragment, so
                // later choices create theirs lazily.
                if (i == index) {
                    transaction.add(R.id.fragment_container, createFragment(index), "fragmentTag" + i);
                }
            } else {
                if (i == index) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // This clears the fragment manager's saved-state flag so the commit does not throw
        // IllegalStateException. commitNow then applies the show and hide steps before returning.
        onStateNotSaved();
        transaction.commitNow();
    }
}
