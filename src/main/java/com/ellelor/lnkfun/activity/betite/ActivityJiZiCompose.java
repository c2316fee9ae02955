/*
 * Runs a five-step editor for a grid of collected characters: per-line count, single characters,
 * colours, grid lines, then a preview that can be saved or shared. The character list comes from
 * TransactionDataManager and the grid size from intent extras, and both go into JiZiComposeView.
 * mStep drives updateStepView, which switches the view's state and shows or hides the toolbar
 * controls for each step. Saving runs on a worker thread and posts an EventBus event, and a later
 * result event closes the progress dialog. Sharing writes a PNG, uploads it and opens a share
 * board, while replacement events from other pages trigger a batch request that refills the list
 * in place.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ChangeBackgroundCallback;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.entity.zitie.jizi.ReplaceWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ChangeJiZiColorDialog;
import com.ellelor.lnkfun.wedgit.JiZiComposeView;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the selection listener for SelectBorderDialog, so a grid-line choice arrives in
 * onItemClick below.
 */
public class ActivityJiZiCompose extends BaseMoquActivity implements View.OnClickListener, SelectBorderDialog.IOnItemSelectListener {

    private int mStep = 0;      //0---调整每行字数、1---调整单字、2---换色、3---线格 4--预览、
    private boolean mSelectAll = false;
    /**
     * Background colour chosen in the colour dialog, passed to every snapshot of the preview
     * layout; resetOriginalImage puts back the same -100 start value.
     */
    private int mBgColor = -100;
    private JiZiComposeView jiZiComposeView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNext;
    private TextView tvChangeColor;
    private TextView tvAddBorder;

    /**
     * Replaced in getIntentData by the list held in TransactionDataManager, and later changed slot
     * by slot in replaceWord, so the view and this activity share one list.
     */
    private List<JZText> jzTextList = new ArrayList<>();
    private TextView tvSelectAll;
    private LinearLayout llOperate;
    private TextView tvPreview;
    private TextView tvSave;
    private TextView tvShare;
    private LinearLayout mLlPreview;
    private ImageView mImgPreview;
    private TextView mTvTips;

    /**
     * Grid settings read from the intent (0 when an extra is absent) and passed unchanged to the
     * compose view, both at first load and after every replacement.
     */
    private int column;
    private int line;
    private int itemWidth;
    private int composeType;

    /**
     * The character list goes through the TransactionDataManager singleton instead of the intent,
     * so it must be stored before startActivity; getIntentData reads it back from there.
     */
    public static void toJiZiComposeActivity(Context context, List<JZText> jzTextList,int column,int line, int itemWidth,int composeType) {
        Intent intent = new Intent(context, ActivityJiZiCompose.class);
        TransactionDataManager.getInstance().setJzComposeData(jzTextList);
        intent.putExtra("column",column);
        intent.putExtra("line",line);
        intent.putExtra("itemWidth",itemWidth);
        intent.putExtra("composeType",composeType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Uses the fields that getIntentData filled during initView, then draws the controls for
        // the current step (0 at first).
        jiZiComposeView.setData(jzTextList,column,line,itemWidth,composeType);
        updateStepView();
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; both @Subscribe handlers below receive events
        // only while the activity is registered.
        EventBus.getDefault().register(this);
        jiZiComposeView = this.findViewById(R.id.jizi_compose_view);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        tvChangeColor = findViewById(R.id.tv_change_color);
        tvChangeColor.setOnClickListener(this);
        tvAddBorder = findViewById(R.id.tv_add_border);
        tvAddBorder.setOnClickListener(this);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
        llOperate = findViewById(R.id.ll_operate);
        tvPreview = findViewById(R.id.tv_preview);
        tvPreview.setOnClickListener(this);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        tvShare = findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        mLlPreview = findViewById(R.id.ll_preview);
        mImgPreview = findViewById(R.id.img_preview);
        mTvTips = findViewById(R.id.tv_tips);


        getIntentData();
    }

    private void getIntentData() {
        jzTextList = TransactionDataManager.getInstance().getJzComposeData();
        // With no data the activity closes and returns early, so the grid extras are never read.
        if(jzTextList == null || jzTextList.isEmpty()) {
            ToastUtil.showShortToast("排版数据为空");
            finish();
            return;
        }
        column = getIntent().getIntExtra("column",0);
        line = getIntent().getIntExtra("line",0);
        itemWidth = getIntent().getIntExtra("itemWidth",0);
        composeType = getIntent().getIntExtra("composeType",0);
    }

    /**
     * Each case sets every toggled control, so the screen state depends only on mStep and not on
     * the step it came from.
     */
    private void updateStepView() {
        switch (mStep) {
            case 0:
                tvTitle.setText("调整每行字数");
                jiZiComposeView.setVisibility(View.VISIBLE);
                jiZiComposeView.setState(0);
                tvAddBorder.setVisibility(View.INVISIBLE);
                tvChangeColor.setVisibility(View.INVISIBLE);
                mLlPreview.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                llOperate.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                break;
            case 1:
                tvTitle.setText("调整单字");
                jiZiComposeView.setVisibility(View.VISIBLE);
                jiZiComposeView.setState(1);
                tvAddBorder.setVisibility(View.INVISIBLE);
                tvChangeColor.setVisibility(View.INVISIBLE);
                mLlPreview.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                llOperate.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvTitle.setText("换色");
                jiZiComposeView.setVisibility(View.VISIBLE);
                jiZiComposeView.setState(2);
                // Entering step 2 hides any border, so going back from step 3 removes a border
                // chosen there.
                jiZiComposeView.hideBorderView();
                tvAddBorder.setVisibility(View.INVISIBLE);
                tvChangeColor.setVisibility(View.VISIBLE);
                mLlPreview.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                llOperate.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                break;
            case 3:
                tvTitle.setText("线格");
                jiZiComposeView.setVisibility(View.VISIBLE);
                jiZiComposeView.setState(3);
                tvAddBorder.setVisibility(View.VISIBLE);
                tvChangeColor.setVisibility(View.INVISIBLE);
                mLlPreview.setVisibility(View.GONE);
                tvNext.setVisibility(View.VISIBLE);
                llOperate.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.GONE);
                break;
            case 4:
                tvTitle.setText("预览");
                // The preview bitmap is rebuilt each time step 4 is entered, so it shows the
                // latest colour and border changes.
                Bitmap bitmap = jiZiComposeView.getComposePreview();
                mImgPreview.setImageBitmap(bitmap);
                mLlPreview.setVisibility(View.VISIBLE);
                jiZiComposeView.setVisibility(View.GONE);
                jiZiComposeView.setState(4);
                tvAddBorder.setVisibility(View.INVISIBLE);
                tvChangeColor.setVisibility(View.INVISIBLE);
                mLlPreview.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.GONE);
                llOperate.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jizi_compose;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_back:
                // At step 4 the back button asks whether to leave or go back; at steps 1 to 3 it
                // goes back one step, and at step 0 it closes the activity.
                if(mStep == 4) {
                    showBackDialog();
                }else {
                    if(mStep > 0) {
                        mStep--;
                        updateStepView();
                    }else {
                        finish();
                    }
                }
                break;
            case R.id.tv_next:
                // There is no upper bound check here, but tvNext is hidden at step 4, so through
                // the UI mStep never goes past 4.
                mStep++;
                updateStepView();
                break;
            case R.id.tv_change_color:
                // The chosen colours go to the view and are also stored in TransactionDataManager;
                // mBgColor keeps the background for the save and share snapshots.
                new ChangeJiZiColorDialog(this).setCallback(new ChangeBackgroundCallback() {
                    @Override
                    public void onReset() {
                        resetOriginalImage();
                    }

                    @Override
                    public void selectedColor(int bgColor, int wordColor) {
                        mBgColor = bgColor;
                        jiZiComposeView.changeColor(bgColor,wordColor);
                        TransactionDataManager.getInstance().setJiZiWordColor(wordColor);
                        TransactionDataManager.getInstance().setJiZiBackgroundColor(bgColor);
                    }
                }).show();
                break;
            case R.id.tv_add_border:
                // The chosen type comes back through onItemClick, which draws the border and
                // stores the type.
                new SelectBorderDialog(this).setContainLine(true).setItemListener(this::onItemClick).show();
                break;
            case R.id.tv_select_all:
                // Flips the flag and the button label together and passes the new value to the
                // view.
                if(mSelectAll){
                    mSelectAll = false;
                    tvSelectAll.setText("全选");
                    jiZiComposeView.setSelectAll(mSelectAll);
                }else {
                    mSelectAll = true;
                    tvSelectAll.setText("取消全选");
                    jiZiComposeView.setSelectAll(mSelectAll);
                }
                break;
            // Shows the same snapshot as step 4 but leaves mStep unchanged, and uses INVISIBLE so
            // the compose view keeps its layout space.
            case R.id.tv_preview:
                Bitmap bitmap = jiZiComposeView.getComposePreview();
                mImgPreview.setImageBitmap(bitmap);
                mLlPreview.setVisibility(View.VISIBLE);
                jiZiComposeView.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_save:
                // This dialog stays open until the NewSaveJZResultEvent handler below closes it.
                ProcessDialogUtils.showMessageProcessDialog(this,"保存中，请稍候~");
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // Captures the preview layout at four times its size with the chosen
                        // background, off the main thread.
                        Bitmap bitmap = BitmapUtil.getViewBitmap(mLlPreview, 4.0F, mBgColor);
                        // Writing to the gallery is skipped when TransactionDataManager has the
                        // save-picture block set for the current font.
                        boolean savePhone = TransactionDataManager.getInstance().isForbidSavePicture() ? false: true;
                        File file = saveBitmap(bitmap,savePhone);
                        // The cached file's path is posted as both arguments; the result comes
                        // back later as a NewSaveJZResultEvent.
                        EventBus.getDefault().post(new MQEventBus.NewSaveJZEvent(file.getAbsolutePath(),file.getAbsolutePath()));
                    }
                }.start();
                break;
            case R.id.tv_share:
                // Sharing captures the preview at its own size (scale 1.0), on the main thread
                // before the worker starts.
                Bitmap shareBitmap = BitmapUtil.getViewBitmap(mLlPreview, 1.0F, mBgColor);
                doShare(shareBitmap);
                break;
        }
    }

    /**
     * Clears the stored background back to its start value and asks the view to redraw with the
     * reset colours.
     */
    private void resetOriginalImage() {
        mBgColor = -100;
        jiZiComposeView.changeColor(-1,0);
    }

    /**
     * Copies the preview layout through its drawing cache and scales it. The cache is destroyed
     * and disabled afterwards, so each call builds a fresh capture.
     */
    private Bitmap getShareBitmap(float scale) {
        mLlPreview.setDrawingCacheEnabled(true);
        mLlPreview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap drawingCache = mLlPreview.getDrawingCache();
        Bitmap bitmap = null;
        if (drawingCache != null && !drawingCache.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The matrix scales the copied area, so for a 300x400 layout and scale 2 the result is
            // 600x800; with no usable cache the bitmap stays null.
            bitmap = Bitmap.createBitmap(drawingCache, 0, 0, mLlPreview.getWidth(), mLlPreview.getHeight(), matrix, true);
        }
        mLlPreview.destroyDrawingCache();
        mLlPreview.setDrawingCacheEnabled(false);
        //背景色为0时生成透明背景的图片
        return mBgColor == 0 ? ImageUtil.getTransparentBgBitmap(bitmap) : bitmap;
    }

    /**
     * Writes the bitmap to the public Pictures folder on a worker thread, uploads that file to the
     * "community/" folder, and on success deletes the local copy and opens the share board.
     */
    private void doShare(Bitmap bitmap) {
        ProcessDialogUtils.showProcessDialog(this);
        //创建文件
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                // A millisecond timestamp in the name gives each share its own file.
                String title = "jizi_compose"+System.currentTimeMillis() + ".png";
                File savedir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), title);
                FileOutputStream fos = null;
                try {
                    savedir.createNewFile();
                    fos = new FileOutputStream(savedir);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                TencentCosManager.getInstance().uploadImageFile(savedir, "community/", new TenCentUploadListener() {
                    @Override
                    public void onSuccess(String shareUrl) {
                        // Only a non-empty URL leads to the share board; the local file is deleted
                        // only in this case.
                        if (!TextUtils.isEmpty(shareUrl)) {
                            savedir.delete();
                            LogUtil.d("eeee shareUrl" + shareUrl);
                            ProcessDialogUtils.closeProgressDilog();

                            // Posts to the main looper so the popup is built and shown on the UI
                            // thread, whatever thread the upload callback uses.
                            new Handler(ActivityJiZiCompose.this.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    final CustomShareBoard shareBoard = new CustomShareBoard(ActivityJiZiCompose.this, false, "");
                                    String title ="墨趣书法APP";
                                    String decs = "";
                                    String content ="我正在使用墨趣书法APP中的集字工坊功能，书法创作效率大大提高，快来体验吧！";
                                    shareBoard.addShareContent(title, decs,0, content,shareUrl);
                                    shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                                        @Override
                                        public void onShareResult(int platform, ShareType shareType) {
                                            // Any share result just closes the board; the outcome
                                            // is not checked.
                                            shareBoard.dismiss();
                                        }
                                    });
                                    shareBoard.setBackgroundDrawable(new ColorDrawable(0xB0000000));
                                    shareBoard.showAtLocation((ActivityJiZiCompose.this).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String desc) {
                        // A failed upload only closes the progress dialog.
                        ProcessDialogUtils.closeProgressDilog();
                    }
                });

            }
        });
        thread.start();
    }


    /**
     * 保存bitmap
     *
     * @param mBitmap 需要保存的图片
     * @param saveToPhone 是否保存相册
     */
    private File saveBitmap(Bitmap mBitmap, boolean saveToPhone) {
        String fileName = "jizi_compose" + System.currentTimeMillis() + ".png";
        File file = new File(getCacheDir(), fileName);
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Quality 100 here, while doShare passes 50.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(saveToPhone){
            // The gallery copy gets the same file name as the cached file.
            FileUtil.savePngPictureToGallery(this, mBitmap, fileName,file.getPath());
        }
        return file;
    }

    private void showBackDialog() {
        // Negative button leaves the page; positive button goes back one step.
        MoquAlertDialog alertDialog = MoquAlertDialog.newInstance(this, "", "请选择退出排版页面或者返回上一页?","退出","上一页");
        alertDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                // This dialog is opened only from step 4, so this returns to step 3.
                mStep--;
                updateStepView();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so closing the dialog and showing a toast here is valid; a failed
     * save only closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.NewSaveJZResultEvent event) {
        ProcessDialogUtils.closeProgressDilog();
        if (!event.isSuccess) {
            return;
        }
        // The toast says the image went to My Collected Characters, plus the album unless saving
        // pictures is blocked.
        if(TransactionDataManager.getInstance().isForbidSavePicture()){
            ToastUtil.showShortToast("图片已保存至我的集字");
        }else {
            ToastUtil.showShortToast("图片已保存至我的集字和相册");
        }
    }

    @Override
    public void onItemClick(int type) {
        if(type == LineType.LineTypeEnum.redLine.getType()) {
            jiZiComposeView.showBorderView(Color.RED);
        } else if(type == LineType.LineTypeEnum.whiteLine.getType()) {
            jiZiComposeView.showBorderView(Color.WHITE);
        }else {
            int lineRes = LineType.getResId(LineType.getLineTypeEnum(type));
            jiZiComposeView.showBorderImg(lineRes);
        }
        TransactionDataManager.getInstance().setJiZiSelectBorderType(type);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ReplaseEventBus event) {
        //参见每个页面是否需要屏蔽保存到相册功能
        JZSelectFontBean selectFontBean = event.getSelectFontBean();
        if (selectFontBean != null){
            TransactionDataManager.getInstance().checkForbidSavePicture(selectFontBean.getCalligrapher());
            TransactionDataManager.getInstance().checkForbidSavePicture(selectFontBean.getCalligraphy());
        }

        // The replacement steps below apply only to events sent for this compose page.
        if (!"type_ji_zi_compose".equals(event.getFrom())) return;

        BeiTie beiTie = event.getBeiTie();
        if (null != beiTie) {
            // Falls back to the thumbnail when the full picture URL is empty.
            String pictureUrl = beiTie.getPicture();
            if (TextUtils.isEmpty(pictureUrl)) {
                pictureUrl = beiTie.getPicture_thumb();
            }
            if (jiZiComposeView != null) {
                jiZiComposeView.setReplaceJiZiTextData(beiTie.getBID(), pictureUrl, beiTie.getPicture_thumb());
            }
        }

        // Scopes 1 and 2 start a batch request; content is passed empty so replaceWord builds it
        // from the list.
        if (event.getReplaceScope() == 1 || event.getReplaceScope() == 2){
            if (event.getSelectFontBean() != null){
                replaceWord(event.getReplaceScope(), "", event.getSelectFontBean().getFontId() +"", event.getSelectFontBean().getCalligrapherId() +"", event.getSelectFontBean().getCalligraphyId() +"");
            }
        }
    }

    /**
     *
     * @param type 1=替换未选碑帖的字;2=替换全部碑帖的字
     * @param content 想要替换的字
     */
    private void replaceWord(int type, String content, String fontId, String calligrapherId, String calligraphyId) {
        // Builds the request text from the list titles. For titles A, B, C where only B lacks a
        // picture, scope 1 sends "B" and scope 2 sends "ABC".
        StringBuilder allContent = new StringBuilder();
        for (int i = 0; i < jzTextList.size(); i++) {
            JZText jzText = jzTextList.get(i);
            if(type == 1){
                if (jzText != null){
                    if (!TextUtils.isEmpty(jzText.getTitle())){
                        if (TextUtils.isEmpty(jzText.getPicture()) || TextUtils.isEmpty(jzText.getPicture_thumb())){
                            allContent.append(jzText.getTitle());
                        }
                    }
                }
            }else if(type == 2){
                if (jzText != null){
                    if (!TextUtils.isEmpty(jzText.getTitle())){
                        allContent.append(jzText.getTitle());
                    }
                }
            }
        }

        // Returns without a request when there are no matching titles and no text was given.
        if(TextUtils.isEmpty(allContent.toString()) && TextUtils.isEmpty(content)){
            return;
        }

        // Explicit content takes precedence over the text built from the list.
        if(TextUtils.isEmpty(content)){
            content = allContent.toString();
        }
        ProcessDialogUtils.showMessageProcessDialog(this,"字较多，请耐心等候~");
        MoQuApiNew.getInstance().replaceWordBatch(fontId, calligrapherId, calligraphyId, content, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // Results arriving after the activity starts finishing are ignored.
                if(isFinishing()){
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (result != null) {
                    if (result.isFlag()) {
                        ReplaceWord replaceWord = result.getEntity(ReplaceWord.class);
                        if (replaceWord == null) return;

                        List<JZText> word = replaceWord.getWord();
                        if (CollectionUtils.isEmpty(word)) return;

                        //用新的数据填充
                        int indexReplace = 0;
                        for (int i = 0; i < jzTextList.size(); i++) {
                            JZText jzText = jzTextList.get(i);
                            // Null or empty-title slots were also left out of the request, so
                            // skipping them here keeps the index aligned with the reply.
                            if (jzText == null || TextUtils.isEmpty(jzText.getTitle())) continue;

                            if (type == 1){
                                // This skip must mirror the filter used to build the request. The
                                // request kept a slot when either picture was empty, so here a
                                // slot is skipped only when both pictures are set.
                                if (!TextUtils.isEmpty(jzText.getPicture()) && !TextUtils.isEmpty(jzText.getPicture_thumb()))continue;
                                // A reply word without both pictures leaves the slot as it was,
                                // but the index still advances so later words stay on their own
                                // slots.
                                if (word.size() > indexReplace && !TextUtils.isEmpty(word.get(indexReplace).getPicture()) && !TextUtils.isEmpty(word.get(indexReplace).getPicture_thumb())) {
                                    jzTextList.set(i, word.get(indexReplace));
                                }
                                indexReplace++;
                            }else if (type == 2){
                                // In scope 2 every titled slot takes the next reply word, as long
                                // as that word has both pictures.
                                if (word.size() > indexReplace && !TextUtils.isEmpty(word.get(indexReplace).getPicture()) && !TextUtils.isEmpty(word.get(indexReplace).getPicture_thumb())) {
                                    jzTextList.set(i, word.get(indexReplace));
                                }
                                indexReplace++;
                            }
                        }

                        // The view is refreshed with the changed list and the same grid settings.
                        jiZiComposeView.updateReplaceColumnData();
                        jiZiComposeView.resetReplaceData(jzTextList,column,line,itemWidth,composeType);

                        // In the single-character step (state 1) the view also rebuilds that
                        // step's data so the replaced characters appear.
                        if (jiZiComposeView.getState() == 1){
                            jiZiComposeView.setStepTwoData();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Exception exception) {
                // Same finishing guard as onSuccess; otherwise the dialog closes and the error
                // message is shown as a toast.
                if(isFinishing()){
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(exception.getMessage());
            }
        });
    }

}
