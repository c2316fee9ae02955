/*
 * Lets a logged-in user write a community post from text, an optional one of three request labels
 * and up to nine pictures, then uploads the pictures and publishes the post. Launch extras set the
 * section (cType), a first picture or a list of pictures. initView builds dragImages with the add
 * placeholder addPath as its last entry and binds it to a grid that has a header and supports
 * dragging. Tapping the placeholder opens a popup that leads to the album picker or to camera then
 * crop, and onActivityResult puts the returned paths back ahead of the placeholder. doSend uploads
 * the real paths as files, joins the returned URLs with commas and passes them to doPublishTieZi,
 * which posts the text and closes the screen on success.
 */
package com.ellelor.lnkfun.activity.shequ;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.CollectionUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.adapter.shequ.HeaderAndFooterWrapper;
import com.ellelor.lnkfun.adapter.shequ.PublishArticleImgAdapter;
import com.ellelor.lnkfun.callback.OnRecyclerItemClickListener;
import com.ellelor.lnkfun.callback.PublishArticleDragCallBack;
import com.ellelor.lnkfun.callback.SelectPictureListener;
import com.ellelor.lnkfun.callback.TenCentUploadBatchListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.GlideImageLoader;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SelectPicturePopwindow;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区-发帖；
 *
 */
public class PublishArticleActivity extends BaseMoquActivity {

    /**
     * Scheme prefix of the placeholder path; the item tap handler checks entries for it to tell
     * the add tile from a picture.
     */
    public static final String prefix = "android.resource://";
    /**
     * Request codes for onActivityResult: the album picker returns under 0, and the camera returns
     * under 1 before it moves on to the crop step.
     */
    public static final int REQUEST_ALBUM_CODE = 0;
    public static final int REQUEST_CAMERA_CODE = 1;
    /**
     * Limit on real pictures; dragImages may hold one more entry for the placeholder, which is why
     * the checks compare against MAX_SELECT_IMG + 1.
     */
    public static final int MAX_SELECT_IMG = 9;
    private static final int WORD_LIMIT = 1000;//输入字数限制

    private ImageView mIvBack;
    private TextView mIvSend;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private TextView mTvDeleteArea;

    private PublishArticleImgAdapter mAdapter;
    /**
     * Backing list shared by the adapter, the drag callback and this activity: picture paths in
     * display order followed by addPath, so its size is the picture count plus one while the
     * placeholder is present.
     */
    private List<String> dragImages = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private String addPath;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private View headerView;
    private int cType;//目前只用1、创作区；2、临摹区
    private TextView tvModel1, tvModel2, tvModel3;
    private EditText etInput;
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Chosen label text, prefixed to the content as "label:" when publishing; null or empty means
     * no label.
     */
    private String rgType;
    /**
     * 0 when no label is chosen, otherwise 1 to 3 for the label held in rgType; changeCheck
     * compares against it to toggle.
     */
    private int index = 0;
    private String imgPath;
    private TextView tvInputCount;
    public static final String IMAGE_FILE_NAME = "article.jpg";
    public static final String IMAGE_FILE_NAME_TMP = "article.tmp.jpg";
    /**
     * Where the camera writes its photo, as returned by FileUtil.openCamera; it is handed to the
     * crop step once the camera returns RESULT_OK.
     */
    private Uri cameraImageUri;
    /**
     * Output of the crop step, resolved to a file path in the CLIP_PHOTO_REQUEST_CODE branch.
     */
    private Uri cropImageUri;
    public static final int CLIP_PHOTO_REQUEST_CODE = 3;
    //传入的图片路径集合
    private List<String> mImgPathList = new ArrayList<>();
    private String mFromType;

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_article;
    }

    @Override
    protected void initView() {
        // Each extra is read only when present, so a missing cType leaves the field at 0, and then
        // neither title branch below runs.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("cType")) {
                cType = intent.getIntExtra("cType", 0);
            }
            if (intent.hasExtra("imgPath")) {
                imgPath = intent.getStringExtra("imgPath");
            }
            if (intent.hasExtra("fromType")) {
                mFromType = intent.getStringExtra("fromType");
            }
            if (intent.hasExtra("imgPathList")) {
                ArrayList<String> strings = intent.getStringArrayListExtra("imgPathList");
                mImgPathList.clear();
                // The list comes from the list-based toPublishArticle overload, which adds this
                // extra only for a non-empty list.
                mImgPathList.addAll(strings);
            }
        }
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showBackDialog();
            }
        });
        mIvSend = (TextView) findViewById(R.id.iv_send);
        mIvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doSend();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        if (cType == 1) {
            mTvTitle.setText("创作区发帖");
        } else if (cType == 2) {
            mTvTitle.setText("临摹区发帖");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvDeleteArea = (TextView) findViewById(R.id.tv_delete_area);

        // Placeholder entry for the add tile, built from prefix and the package name; it is added
        // first so the inserts below land ahead of it.
        addPath = prefix + getPackageName() + "/mipmap/2131230805";
        dragImages.add(addPath);
        if (!TextUtils.isEmpty(imgPath)) {
            dragImages.add(0, imgPath);
        }
        // Inserts passed-in paths just before the placeholder, so with imgPath "a" and a list [b,
        // c] the list becomes [a, b, c, addPath].
        dragImages.addAll(dragImages.size() - 1, mImgPathList);
        // Must run before the header lookups below, because initRecyclerView is where headerView
        // is inflated.
        initRecyclerView();

        tvModel1 = (TextView) headerView.findViewById(R.id.reply_t1);
        tvModel2 = (TextView) headerView.findViewById(R.id.reply_t2);
        tvModel3 = (TextView) headerView.findViewById(R.id.reply_t3);

        tvModel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheck(1);
            }
        });
        tvModel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheck(2);
            }
        });
        tvModel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheck(3);
            }
        });

        etInput = (EditText) headerView.findViewById(R.id.reply_edit);
        // afterTextChanged measures the length of word, the text captured in beforeTextChanged;
        // over WORD_LIMIT it shows a toast and deletes everything past WORD_LIMIT from the
        // editable, otherwise it updates the counter.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                word = s;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            private CharSequence word;
            private String tempStr;

            @Override
            public void afterTextChanged(Editable editable) {
                int number = word.length();

                if (word.length() > WORD_LIMIT) {
                    ToastUtil.showShortToast(getApplicationContext(), "最多输入" + WORD_LIMIT + "个字！");
                    editable.delete(WORD_LIMIT, number);//删除多出来的字符
                } else {
                    tvInputCount.setText(number + "/" + WORD_LIMIT);
                }
            }
        });
        // Found after the watcher is attached; the watcher only touches it on later edits, when it
        // is already set.
        tvInputCount = (TextView) headerView.findViewById(R.id.tv_input_count);
    }

    @Override
    protected void initData() {
    }

    /**
     * Resets all three labels to unselected dark text, then toggles the tapped one: tapping 2 from
     * index 0 selects it with white text and sets rgType to "单字求教" and index to 2; tapping 2 again
     * sets index back to 0 and rgType to empty, leaving all three unselected.
     */
    private void changeCheck(int model) {
        tvModel1.setTextColor(androidx.core.content.ContextCompat.getColor(PublishArticleActivity.this, R.color.color_333333));
        tvModel2.setTextColor(androidx.core.content.ContextCompat.getColor(PublishArticleActivity.this, R.color.color_333333));
        tvModel3.setTextColor(androidx.core.content.ContextCompat.getColor(PublishArticleActivity.this, R.color.color_333333));
        tvModel1.setSelected(false);
        tvModel2.setSelected(false);
        tvModel3.setSelected(false);
        switch (model) {
            case 1:
                if (index == 1) {
                    index = 0;
                    rgType = "";
                } else {
                    tvModel1.setSelected(true);
                    tvModel1.setTextColor(androidx.core.content.ContextCompat.getColor(PublishArticleActivity.this, R.color.color_ffffff));
                    rgType = "笔画求教";
                    index = 1;
                }

                break;
            case 2:
                if (index == 2) {
                    index = 0;
                    rgType = "";
                } else {
                    tvModel2.setSelected(true);
                    tvModel2.setTextColor(androidx.core.content.ContextCompat.getColor(PublishArticleActivity.this, R.color.color_ffffff));
                    rgType = "单字求教";
                    index = 2;
                }

                break;
            case 3:
                if (index == 3) {
                    index = 0;
                    rgType = "";
                } else {
                    tvModel3.setSelected(true);
                    tvModel3.setTextColor(androidx.core.content.ContextCompat.getColor(PublishArticleActivity.this, R.color.color_ffffff));
                    rgType = "作品求教";
                    index = 3;
                }

                break;
        }
    }

    private void initRecyclerView() {
        // Adapter, wrapper and drag callback all work on dragImages, so every change to the list
        // is shown by calling notifyDataSetChanged on the wrapper that the RecyclerView holds.
        mAdapter = new PublishArticleImgAdapter(this, dragImages);
        mAdapter.setOnClickListener(new PublishArticleImgAdapter.OnClickListener() {
            @Override
            public void onClickItem(int position) {
            }

            @Override
            public void onClickDelete(int position) {
                MoquAlertDialog dialog = MoquAlertDialog.newInstance(PublishArticleActivity.this, "", "是否删除该图片?", "否", "是");
                dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog dialog) {
                        // Removes the entry straight from the shared list, then refreshes through
                        // the wrapper.
                        dragImages.remove(position);
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                });
                dialog.show();

            }
        });
        // Four-column vertical staggered grid for the picture tiles, below the header that holds
        // the labels and the text box.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        headerView = View.inflate(this, R.layout.header_publish_article_adapter, null);
        headerAndFooterWrapper.addHeaderView(headerView);
        mRecyclerView.setAdapter(headerAndFooterWrapper);
        // The drag callback gets the same wrapper and list; the deleteState reports it sends drive
        // the delete area text and colour below.
        PublishArticleDragCallBack publishArticleDragCallBack = new PublishArticleDragCallBack(headerAndFooterWrapper, dragImages);
        itemTouchHelper = new ItemTouchHelper(publishArticleDragCallBack);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                if (holder instanceof PublishArticleImgAdapter.MyViewHolder) {
                    // Adapter positions include the header rows, so subtracting getHeadersCount
                    // gives a dragImages index; with one header, adapter position 3 maps to
                    // dragImages index 2.
                    int position = holder.getAdapterPosition() - headerAndFooterWrapper.getHeadersCount();
                    // Opens the picture source popup only for entries that contain prefix, which
                    // addPath does.
                    if (dragImages.get(position).contains(prefix)) {
                        showDialog();
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                if (holder instanceof PublishArticleImgAdapter.MyViewHolder) {
                    int position = holder.getAdapterPosition() - headerAndFooterWrapper.getHeadersCount();
                    // The last entry is never dragged, which keeps the placeholder at the end of
                    // the list.
                    if (position != dragImages.size() - 1) {
                        itemTouchHelper.startDrag(holder);
                    }
                }
            }
        });
        publishArticleDragCallBack.setDragListener(new PublishArticleDragCallBack.DragListener() {

            @Override
            public void deleteState(boolean isDelete) {
                // Red dark background and release prompt while the dragged item is over the delete
                // area; light red and drag prompt otherwise.
                if (isDelete) {
                    mTvDeleteArea.setBackgroundResource(R.color.holo_red_dark);
                    mTvDeleteArea.setText("放开手指，进行删除");
                } else {
                    mTvDeleteArea.setText("拖动到此处，进行删除");
                    mTvDeleteArea.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean isStart) {
            }

            @Override
            public void clearView() {
            }
        });
    }

    /**
     * Shows the picture source popup at the bottom of the window; each choice first asks for
     * permissions and calls doSelectImg only from the allow callback, with 1 for the camera and 0
     * for the album.
     */
    private void showDialog() {
        SelectPicturePopwindow mSelectPicturePopwindow = new SelectPicturePopwindow(PublishArticleActivity.this);
        mSelectPicturePopwindow.setHideFromApp(true);
        mSelectPicturePopwindow.setSelectPictureListener(new SelectPictureListener() {

            @Override
            public void onTakePhoto() {
                PermissionUtils.requestCameraAndSDCardPermissions(PublishArticleActivity.this,
                        new PermissionUtils.AllowSDCardPermissionCallback() {
                            @Override
                            public void allow() {
                                doSelectImg(1);
                            }
                        });

            }

            @Override
            public void onSearch() {

            }

            @Override
            public void onOpenAlbum() {
                PermissionUtils.requestSDCardPermission(PublishArticleActivity.this,
                        new PermissionUtils.AllowSDCardPermissionCallback() {
                            @Override
                            public void allow() {
                                doSelectImg(0);
                            }
                        });
            }
        });
        mSelectPicturePopwindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void doSelectImg(int reqType) {
        if (reqType == 0) {
            //打开选择,本次允许选择的数量
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
            imagePicker.setMultiMode(true);
            // Remaining slots: dragImages counts the placeholder, so with three pictures the size
            // is 4 and the limit is 9 - 4 + 1 = 6.
            imagePicker.setSelectLimit((MAX_SELECT_IMG - dragImages.size()) + 1);//当前选择数量
            imagePicker.setShowCamera(false);
            // Cropping is turned on with a 900 by 900 focus area and output size, and a
            // rectangular save turned off.
            imagePicker.setCrop(true);
            imagePicker.setSaveRectangle(false);
            imagePicker.setOutPutX(900);
            imagePicker.setOutPutY(900);
            imagePicker.setFocusWidth(900);
            imagePicker.setFocusHeight(900);
            // ImagePicker is a shared singleton, so selections left from an earlier pick are
            // cleared before the grid opens.
            imagePicker.clearSelectedImages();
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("IMAGES", imageItems);
            intent.putExtra("DIRECT_PREVIEW", true);
            startActivityForResult(intent, REQUEST_ALBUM_CODE);
        } else if (reqType == 1) {
            // The camera result arrives under REQUEST_CAMERA_CODE; the stored uri is what gets
            // cropped afterwards.
            cameraImageUri = FileUtil.openCamera(this, REQUEST_CAMERA_CODE, IMAGE_FILE_NAME_TMP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch that adds pictures removes the trailing placeholder, appends the new paths,
        // and appends addPath again while the list has fewer than MAX_SELECT_IMG + 1 entries, then
        // refreshes through the wrapper.
        switch (requestCode) {
            case REQUEST_ALBUM_CODE:
                // RESULT_CODE_ITEMS is the result code checked for a returned picker result. The album branch
                // reads the same "extra_result_items" extra as the camera branch.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    // This local list hides the imageItems field of the same name.
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (imageItems != null && !imageItems.isEmpty()) {
                        if (imageItems.size() > MAX_SELECT_IMG + 1) {
                            ToastUtil.showShortToast(PublishArticleActivity.this, "最多添加9张图片");
                            return;
                        }
                        // Drops the placeholder so the new paths go in before it is re-added.
                        dragImages.remove(dragImages.size() - 1);
                        for (int i = 0; i < imageItems.size(); i++) {
                            Log.e("eeee", "url[" + i + "]=" + imageItems.get(i).path);
                            dragImages.add(imageItems.get(i).path);
                        }
                        // Example: two pictures plus the placeholder (size 3), picking three gives
                        // 2 + 3 = 5 entries, which is below 10, so the placeholder is added back
                        // for a size of 6.
                        if (dragImages.size() < MAX_SELECT_IMG + 1) {
                            dragImages.add(addPath);
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CAMERA_CODE:
                // This branch takes a picker-style result; a plain RESULT_OK instead goes on to
                // crop the photo at cameraImageUri.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (imageItems != null && !imageItems.isEmpty()) {
                        // Here the new items are counted together with the current list,
                        // placeholder included, against MAX_SELECT_IMG + 1.
                        if (imageItems.size() + dragImages.size() > MAX_SELECT_IMG + 1) {
                            ToastUtil.showShortToast(PublishArticleActivity.this, "最多添加9张图片");
                        } else {
                            dragImages.remove(dragImages.size() - 1);
                            for (int i = 0; i < imageItems.size(); i++) {
                                dragImages.add(imageItems.get(i).path);
                            }
                            if (dragImages.size() < MAX_SELECT_IMG + 1) {
                                dragImages.add(addPath);
                            }
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    }
                } else if (resultCode == RESULT_OK) {
                    // The crop output uri is kept for the CLIP_PHOTO_REQUEST_CODE result.
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE,
                            cameraImageUri, IMAGE_FILE_NAME);
                }
                break;
            case CLIP_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Turns the crop output into a file path, which is shown in the grid and later
                    // opened as a File for upload.
                    String picPath = FileUtil.getRealFilePath(this, cropImageUri);
                    // One new picture fits while the list including the placeholder has at most
                    // MAX_SELECT_IMG entries.
                    if (dragImages.size() + 1 <= MAX_SELECT_IMG + 1) {
                        dragImages.remove(dragImages.size() - 1);
                        dragImages.add(picPath);
                        if (dragImages.size() < MAX_SELECT_IMG + 1) {
                            dragImages.add(addPath);
                        }
                        headerAndFooterWrapper.notifyDataSetChanged();

                    } else {
                        ToastUtil.showShortToast(PublishArticleActivity.this,"最多添加9张图片");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Publishing needs a login; without one, ActivityLogin.toLogin opens and nothing is sent.
     */
    private void doSend() {
        if (MoquContext.getInstance().isLogin()) {

            // A list of size one or less holds at most the placeholder, so together with empty
            // text there is nothing to post.
            if ((dragImages == null || dragImages.size()<=1) && TextUtils.isEmpty(etInput.getText().toString())) {
                ToastUtil.showShortToast(this, "发帖内容不能为空");
                return;
            }
            // The progress dialog stays up until an upload failure, a publish failure or a publish
            // response closes it.
            ProcessDialogUtils.showProcessDialog(this);
            if (dragImages != null && dragImages.size() > 1) {
                List<String> uploadPathList = new ArrayList<>();
                uploadPathList.addAll(dragImages);
                // remove(Object) drops the first entry equal to addPath, so the copy holds only
                // picture paths while the grid list stays untouched.
                uploadPathList.remove(addPath);
                List<File> files = new ArrayList<>(uploadPathList.size());
                for (int i = 0; i < uploadPathList.size(); i++) {
                    LogUtil.d("eeee", "file =" + uploadPathList.get(i));
                    File file = new File(uploadPathList.get(i));
                    // BitmapUtil.compressBitmap is run on each file before the File is queued; the
                    // queued File still points to the same path.
                    LogUtil.d("eeee", "result =" + BitmapUtil.compressBitmap(file));
                    files.add(file);
                }
                // Files are uploaded under the "community/" prefix, and the URLs returned on
                // success become the image field of the post.
                TencentCosManager.getInstance().uploadImageFileBatch(files, "community/",
                        new TenCentUploadBatchListener() {
                            @Override
                            public void onSuccess(List<String> batch) {
                                // Example: batch [u1, u2] becomes "u1,u2"; empty entries are not
                                // appended.
                                if (!CollectionUtils.isEmpty(batch)) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < batch.size(); i++) {
                                        LogUtil.d("eeee", "on Success url=" + batch.get(i));
                                        if (!TextUtils.isEmpty(batch.get(i))) {
                                            sb.append(batch.get(i));
                                            if (i < batch.size() - 1) {
                                                sb.append(",");
                                            }
                                        }
                                    }
                                    LogUtil.d("eeee", "publish url=" + sb.toString());
                                    doPublishTieZi(sb.toString());
                                }

                            }

                            @Override
                            public void onFail(List<String> uploadPathList) {
                                // Posted to the main looper so the dialog is closed on the UI
                                // thread, whichever thread calls back.
                                new Handler(getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProcessDialogUtils.closeProgressDilog();
                                    }
                                });
                            }
                        });
            } else {
                // Text-only post, sent with an empty image string.
                doPublishTieZi("");
            }

        } else {
            ActivityLogin.toLogin(this);
        }
    }

    /**
     * 调用接口上传,图片路径
     *
     * @param imagUrl 图像 URL
     */
    private void doPublishTieZi(String imagUrl) {
        // Example: rgType "作品求教" and text "hi" send "作品求教:hi"; without a label the text is sent as
        // typed.
        String content = etInput.getText().toString();
        if (!TextUtils.isEmpty(rgType)) {
            content = rgType + ":" + content;
        }
        // cType goes to the server as its decimal string, such as "2".
        MoQuApiNew.getInstance().publishTieZi("" + cType,
                content, imagUrl,
                new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ProcessDialogUtils.closeProgressDilog();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ResultEntity resultEntity) {
                        // The response handling runs on the main looper because it touches the
                        // dialog, shows a toast and may finish the activity.
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ProcessDialogUtils.closeProgressDilog();
                                ToastUtil.showShort(resultEntity.getMsg());
                                if (resultEntity.isSuccess()) {
                                    //刷新列表
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.RefreshSheQuListEvent(cType));
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Opens the editor for the given section, which sets the title for 1 or 2.
     */
    public static void toPublishArticle(Context context, int cType) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("cType", cType);
        context.startActivity(intent);
    }

    /**
     * Opens the editor in section 2 with one picture placed first in the grid.
     */
    public static void toPublishArticle(Context context, String path) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("cType", 2);
        intent.putExtra("imgPath", path);
        context.startActivity(intent);
    }

    /**
     * Sets no cType, so the editor starts with section 0 and no title text, and the pictures are
     * placed ahead of the add tile.
     */
    public static void toPublishArticle(Context context, ArrayList<String> urlList, String fromType) {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        intent.putExtra("fromType", fromType);
        if (!CollectionUtils.isEmpty(urlList)) {
            intent.putStringArrayListExtra("imgPathList", urlList);
        }
        context.startActivity(intent);
    }

    /**
     * Confirming dismisses the dialog and finishes the activity without saving; cancelling only
     * dismisses it.
     */
    private void showBackDialog() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(PublishArticleActivity.this, "",
                "确认退出编辑页面吗？", "取消", "确认");
        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
