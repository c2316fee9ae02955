/*
 * Collects feedback text and a set of images, uploads the images and then posts the text with the
 * uploaded image URLs. initView reads the intent extras into mAddPaths and builds mImagePaths from
 * those paths followed by an add-image entry. That list is bound to a four-column grid that
 * supports drag reordering. Tapping the add entry opens a picker popup, and album, camera and crop
 * results come back through onActivityResult, which swaps the add entry for the new paths. Sending
 * needs a matching fromType and a login, then compresses and batch-uploads the images before
 * uploadFeedback submits everything.
 */
package com.ellelor.lnkfun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.adapter.beitie.ReplyListViewAdapter;
import com.ellelor.lnkfun.callback.OnRecyclerItemClickListener;
import com.ellelor.lnkfun.callback.RecyclerViewDragCallBack;
import com.ellelor.lnkfun.callback.SelectPictureListener;
import com.ellelor.lnkfun.callback.TenCentUploadBatchListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.GlideImageLoader;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SelectPicturePopwindow;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lzy.imagepicker.ImagePicker;

public class ActivityReply extends BaseMoquActivity implements View.OnClickListener {

    /**
     * These values match the type argument of doSelectImg (0 album, 1 camera), and
     * onActivityResult switches on them to tell which picker answered.
     */
    public static final int REQUEST_CAMERA_CODE = 1; // 拍照
    public static final int REQUEST_ALBUM_CODE = 0; // 相册

    /**
     * The album picker's limit is MAX_SELECT_IMG minus the images already listed. With one image
     * plus the add entry, size is 2 and the limit is 9 - 2 + 1 = 8.
     */
    public static final int MAX_SELECT_IMG = 9;//选取图片的最大值

    /**
     * The camera writes to the temporary file, and the crop step writes its output to
     * IMAGE_FILE_NAME.
     */
    public static final String IMAGE_FILE_NAME_TMP = "article.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "article.jpg";
    public static final int CLIP_PHOTO_REQUEST_CODE = 3;
    /**
     * Set by doSelectImg(1) and read when the camera result arrives, so the crop can start from
     * the captured photo. cropImageUri is set at that point and read again when the crop result
     * returns.
     */
    private Uri cameraImageUri;
    private Uri cropImageUri;

    private ImageView cancle;
    private TextView title;
    private TextView send;
    private String mTitle;
    private String mFromType;
    private RecyclerView recyclerView;
    private EditText editText;
    /**
     * A sentinel grid entry that is told apart by value. sendReport drops it with
     * list.remove(addPath), which removes the first equal element.
     */
    private String addPath;
    private ItemTouchHelper itemTouchHelper;
    private View tvReportErrorTips;
    private boolean isReport;

    /**
     * Paths handed in through the intent. initView inserts them ahead of the add entry.
     */
    private List<String> mAddPaths = new ArrayList<>();
    /**
     * The same list object is shared with the adapter and the drag callback, so every change here
     * must be followed by notifyDataSetChanged.
     */
    private List<String> mImagePaths = new ArrayList<>();//路径list
    private ReplyListViewAdapter adapter;

    /**
     * Passed to the album picker as its IMAGES extra.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();//上次选择的图片列表

    /**
     * onClickItem treats any grid entry containing this prefix as the add entry.
     */
    public final static String prefix = "android.resource://";

    @Override
    protected int getContentView() {
        return R.layout.activity_reply;
    }

    @Override
    protected void initData() {
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Cleared first so that a repeated call does not duplicate paths.
        mAddPaths.clear();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title");
        }

        // A "url" extra is added before "imgPathList", so it comes first in the grid.
        if (intent.hasExtra("url")) {
            String url = intent.getStringExtra("url");
            mAddPaths.add(url);
        }

        if (intent.hasExtra("fromType")) {
            mFromType = intent.getStringExtra("fromType");
        }

        if (intent.hasExtra("imgPathList")) {
            ArrayList<String> imgList = intent.getStringArrayListExtra("imgPathList");
            mAddPaths.addAll(imgList);
        }

    }

    /**
     * The image-list extra is left out when the list is null or empty, and getIntentData then adds
     * nothing for it. The "url" extra is not set here.
     */
    public static void toActivity(Context context, ArrayList<String> imgPathList, String fromType, String title) {
        Intent intent = new Intent(context, ActivityReply.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("title", title);
        if (!CollectionUtils.isEmpty(imgPathList)) {
            intent.putStringArrayListExtra("imgPathList", imgPathList);
        }

        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        // Must run before mTitle, mFromType and mAddPaths are read below.
        getIntentData();

        cancle = (ImageView) findViewById(R.id.reply_cancle);
        title = (TextView) findViewById(R.id.reply_title);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        send = (TextView) findViewById(R.id.reply_send);
        editText = ((EditText) findViewById(R.id.reply_edit));
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        tvReportErrorTips = findViewById(R.id.tv_report_error_tips);

        // The tip is shown for three fromType values. isReport is set for all three.
        if ("type_zhi_tie_detail".equals(mFromType) || "type_recognition".equals(mFromType) || "type_feedback".equals(mFromType)) {
            tvReportErrorTips.setVisibility(View.VISIBLE);
            tvReportErrorTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityYouzanWeb.toYouZanWeb(ActivityReply.this, "http://feedback.example/index/customize/index/id/5");
                }
            });
            isReport = true;
        } else {
            tvReportErrorTips.setVisibility(View.GONE);
        }
        // The feedback type hides the tip again, so it stays visible only for the other two types.
        if("type_feedback".equals(mFromType)){
            tvReportErrorTips.setVisibility(View.GONE);
        }

        // The add-image icon is addressed as an android.resource URI under this package.
        addPath = prefix + getPackageName() + "/mipmap/2131230805"; //添加图片的图标路径
        mImagePaths.add(addPath);
        if (!CollectionUtils.isEmpty(mAddPaths)) {
            // Inserting at index 0 keeps the add entry last, which the long-press and result
            // handlers rely on.
            mImagePaths.addAll(0, mAddPaths);
        }
        // Four columns, laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        adapter = new ReplyListViewAdapter(this, mImagePaths);
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new ReplyListViewAdapter.OnClickListener() {
            @Override
            public void onClickDelete(final int position) {
                final MoquAlertDialog moquAlertDialog = MoquAlertDialog.newInstance(ActivityReply.this,
                        "",
                        "是否删除该图片?",
                        "否",
                        "是");
                moquAlertDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog alertDialog) {
                        // Removes by the position captured when delete was tapped, not by value.
                        mImagePaths.remove(position);
                        adapter.notifyDataSetChanged();

                    }
                });
                moquAlertDialog.show();
            }

            @Override
            public void onClickItem(int position) {
                // Only the add entry opens the picker. The keyboard is hidden first so the popup
                // is not covered.
                if(position < mImagePaths.size()){
                    if(mImagePaths.get(position).contains(prefix)){
                        KeyboardUtils.hideSoftInput(ActivityReply.this);
                        showDialog();
                    }
                }

            }
        });

        adapter.notifyDataSetChanged();

        // The callback gets the same mImagePaths, so a drag reorders the list the grid shows.
        RecyclerViewDragCallBack callback = new RecyclerViewDragCallBack(adapter, mImagePaths);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 最后一项是添加图片的图标，不可拖动
                if (vh.getAdapterPosition() != mImagePaths.size()-1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        // All three drag callbacks are empty, so drag state has no effect here.
        callback.setDragListener(new RecyclerViewDragCallBack.DragListener() {

            @Override
            public void deleteState(boolean delete) {
            }

            @Override
            public void dragState(boolean start) {
            }

            @Override
            public void clearView() {
            }
        });

        cancle.setOnClickListener(this);
        send.setOnClickListener(this);

    }

    /**
     * The camera needs camera and storage permission, while the album needs storage only. Each
     * choice reaches doSelectImg only from the permission's allow callback.
     */
    private void showDialog() {
        SelectPicturePopwindow mPopWindow = new SelectPicturePopwindow(this);
        mPopWindow.setHideFromApp(true);
        mPopWindow.setSelectPictureListener(new SelectPictureListener() {
            @Override
            public void onTakePhoto() {
                PermissionUtils.requestCameraAndSDCardPermissions(ActivityReply.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(1);
                    }
                });
            }

            @Override
            public void onOpenAlbum() {
                PermissionUtils.requestSDCardPermission(ActivityReply.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
            }

            @Override
            public void onSearch() {

            }


        });
        // Anchored to the decor view so the popup sits at the bottom centre of the window.
        mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 打开摄像头拍照或者相册选择
     *
     * @param type 0:打开相册   1:摄像头拍照
     */
    private void doSelectImg(int type) {
        switch (type) {
            case 0:
                // The picker is a shared singleton, so all of its settings are applied again on
                // each call and earlier selections are cleared.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setMultiMode(true);
                imagePicker.setSelectLimit(MAX_SELECT_IMG - (mImagePaths.size()) + 1);//选中数量限制
                imagePicker.setShowCamera(false);//显示拍照按钮
                imagePicker.setCrop(false);//是否剪切
                imagePicker.setSaveRectangle(false);
                imagePicker.setOutPutX(800);//裁剪宽度
                imagePicker.setOutPutY(800);//裁剪高度
                imagePicker.clearSelectedImages();
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra("IMAGES", images);
                intent.putExtra("DIRECT_PREVIEW", true);
                // The picker answers under REQUEST_ALBUM_CODE in onActivityResult.
                startActivityForResult(intent, REQUEST_ALBUM_CODE);
                break;
            case 1:
                // The returned URI is kept so the crop step can read the captured file.
                cameraImageUri = FileUtil.openCamera(this, REQUEST_CAMERA_CODE, IMAGE_FILE_NAME_TMP);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALBUM_CODE://相册图片
                // RESULT_CODE_ITEMS is the result code the picker answers with, not RESULT_OK, so both the
                // album and camera branches test for it.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    ArrayList<ImageItem> itemList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (itemList != null && !itemList.isEmpty()) {
                        // A result of more than ten items shows a toast and leaves the grid
                        // unchanged.
                        if (itemList.size() > 10) {
                            ToastUtil.showShortToast(ActivityReply.this, "最多添加9张图片");
                            return;
                        }
                        // The add entry is removed first and appended again only while the list
                        // holds fewer than ten entries. With 3 images plus add (size 4) and 2
                        // picked: 3, then 5, then 6 with the add entry.
                        mImagePaths.remove(mImagePaths.size() - 1);
                        for (int i = 0; i < itemList.size(); i++) {
                            Log.e("eeee", "url[" + i + "]=" + itemList.get(i).path);
                            mImagePaths.add(itemList.get(i).path);
                        }
                        if (mImagePaths.size() < 10) {
                            mImagePaths.add(addPath);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CAMERA_CODE:
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    ArrayList<ImageItem> itemList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (itemList != null && !itemList.isEmpty()) {
                        // The count includes the add entry. With 8 images plus add (size 9),
                        // returning 2 items gives 11, which is rejected.
                        if (itemList.size() + mImagePaths.size() > 10) {
                            ToastUtil.showShortToast(ActivityReply.this, "最多添加9张图片");
                        } else {
                            mImagePaths.remove(mImagePaths.size() - 1);
                            for (int i = 0; i < itemList.size(); i++) {
                                mImagePaths.add(itemList.get(i).path);
                            }
                            if (mImagePaths.size() < 10) {
                                mImagePaths.add(addPath);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (resultCode == RESULT_OK) { //拍照成功
                    // A plain RESULT_OK means the system camera finished. The crop starts from
                    // cameraImageUri and returns under CLIP_PHOTO_REQUEST_CODE.
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
                }
                break;
            // 拍照裁剪
            case CLIP_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Resolves the crop output URI to a file path, because the grid and the upload
                    // use paths.
                    String realCropFilePath = FileUtil.getRealFilePath(this, cropImageUri);
                    // The check includes the add entry. At size 10 the cropped photo is rejected
                    // with a toast.
                    if (mImagePaths.size() + 1 > 10) {
                        ToastUtil.showShortToast(ActivityReply.this, "最多添加9张图片");
                    } else {
                        mImagePaths.remove(mImagePaths.size() - 1);
                        mImagePaths.add(realCropFilePath);
                        if (mImagePaths.size() < 10) {
                            mImagePaths.add(addPath);
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_cancle:
                finish();
                break;
            case R.id.reply_send:// 发送
                sendReport();
                break;
        }
    }


    /**
     * 反馈
     */
    private void sendReport() {
        // Other fromType values return silently with nothing sent.
        if (!"type_zhi_tie_detail".equals(mFromType) && !"type_recognition".equals(mFromType) && !"type_feedback".equals(mFromType)) {
            return;
        }

        if (MoquContext.getInstance().isLogin()) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                ToastUtil.showShortToast(this, "反馈内容不能为空");
                return;
            }
            // A copy is made so that dropping the add entry does not change the displayed list.
            List<String> list = new ArrayList<>();
            list.addAll(mImagePaths);
            list.remove(addPath);

            // The dialog is shown before either branch, and the callbacks of uploadFeedback and
            // the image upload close it.
            ProcessDialogUtils.showProcessDialog(this);
            if (CollectionUtils.isEmpty(list)) {
                // An empty string stands for "no images" in the feedback call.
                uploadFeedback("");
            } else {
                uploadFeedbackPictures(list);
            }

        } else {
            ActivityLogin.toLogin(this);
        }
    }

    private void uploadFeedback(String urls) {


        String content = editText.getText().toString();
        // getInfo fills nd of the one PhoneUtil before it is read on the next line.
        PhoneUtil.getInstance(this).getInfo();
        String phoneModel = PhoneUtil.getInstance(this).nd;
        String appVersion = PhoneUtil.getAppVersion(this);
        // The OS version is sent as the API level number in text, for example "29".
        String osVersion = Build.VERSION.SDK_INT + "";

        MoQuApiNew.getInstance().doFeedback(
                content, phoneModel, appVersion, osVersion, urls, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        // Posted to the main looper so the dialog is closed on the UI thread
                        // whatever thread the callback runs on.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ProcessDialogUtils.closeProgressDilog();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final ResultEntity response) {

                        // On success the dialog is closed, a confirmation is shown and the screen
                        // is closed.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ProcessDialogUtils.closeProgressDilog();
                                ToastUtil.showShortCustomToast("提交成功");
                                finish();

                            }
                        });
                    }
                }

        );
    }

    /**
     * 上传反馈图片
     *
     * @param list
     */
    private void uploadFeedbackPictures(List<String> list) {

        // Files are built in the same order as the list, so uploaded URLs can follow the grid
        // order.
        List<File> fileList = new ArrayList<>(list.size());
        for (String path : list) {
            LogUtil.d("eeee", "file =" + path);
            File file = new File(path);
            LogUtil.d("eeee", "result =" + BitmapUtil.compressBitmap(file));  //将大小超过限定大小的图片进行压缩
            fileList.add(file);
        }

        // Uploads every file in one batch. The second argument is passed as null.
        TencentCosManager.getInstance().uploadImageFileBatch(fileList, null, new TenCentUploadBatchListener() {
            @Override
            public void onSuccess(List<String> urls) {
                if (!CollectionUtils.isEmpty(urls)) {
                    // Joins the returned URLs with commas and no trailing separator, so [a, b, c]
                    // becomes "a,b,c".
                    StringBuilder url = new StringBuilder();
                    for (int i = 0; i < urls.size(); i++) {
                        LogUtil.d("eeee", "on Success url=" + urls.get(i));
                        url.append(urls.get(i));
                        if (i != urls.size() - 1) {
                            url.append(",");
                        }

                    }
                    uploadFeedback(url.toString());
                }
            }

            // On failed uploads the progress dialog is closed, a message is shown and no feedback
            // is sent.
            @Override
            public void onFail(List<String> errorFiles) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(ActivityReply.this, "图片上传失败");
                    }
                });
            }
        });
    }

}
