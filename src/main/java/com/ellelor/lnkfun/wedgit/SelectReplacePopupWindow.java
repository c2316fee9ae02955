package com.ellelor.lnkfun.wedgit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SelectReplacePopupWindow  extends PopupWindow implements View.OnClickListener{


    /**
     * Both names are suffixes: a millisecond timestamp is put in front of them, so a timestamp of
     * 123 gives "123replace.tmp.jpg" for the camera shot and "123replace.jpg" for the crop output,
     * and each capture gets a new file.
     */
    public static final String IMAGE_FILE_NAME_TMP = "replace.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "replace.jpg";

    /**
     * SupportFragment.onActivityResult routes on these three request codes, so they must stay
     * distinct from each other.
     */
    public static final int IMAGE_REQUEST_CODE = 1001;

    public static final int CAMERA_REQUEST_CODE = 1002;
    public static final int CLIP_PHOTO_REQUEST_CODE = 1003;


    /**
     * Held weakly, so the popup does not keep the activity reachable; isActive checks that it is
     * still present and not finishing before fragment work.
     */
    private WeakReference<BaseMoquActivity> mActivity = null;
    private Uri cameraImageUri;
    private Uri cropImageUri;



    /**
     * Looking the fragment up by this tag lets repeated clicks reuse one SupportFragment instead
     * of adding a new one each time.
     */
    private String mFragmentTag = "FragmentResult";
    private SupportFragment mSupportFragment;

    public interface SelectReplaceCallback{
        void onChooseFromApp();
        void onImagePathBack(String imagePath);
    }

    private SelectReplaceCallback mSelectReplaceCallback;

    public SelectReplacePopupWindow(BaseMoquActivity activity) {

        // A throwaway LinearLayout is passed as parent so the layout's root params are resolved
        // without attaching the view to anything.
        View conentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_select_replace, new LinearLayout(activity), false);
        this.setContentView(conentView);

        TextView btnTakePhoto = (TextView) conentView.findViewById(R.id.btnTakePhoto);
        TextView btnChooseFromAlbum = (TextView) conentView.findViewById(R.id.btnChooseFromAlbum);
        TextView btnChooseFromApp = (TextView) conentView.findViewById(R.id.btnChooseFromApp);
        btnTakePhoto.setOnClickListener(this);
        btnChooseFromAlbum.setOnClickListener(this);
        btnChooseFromApp.setOnClickListener(this);
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);


        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        // 设置SelectPicPopupWindow弹出窗体的高

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The background drawable, together with outside-touchable and focusable, makes the popup
        // dismiss on a tap outside it or on the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.take_photo_anim);

        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no case of its own; it reaches the dismiss below, like every other
        // button.
        switch (v.getId()) {
            case R.id.btnTakePhoto:
                // The fragment is added before the permission request so that it exists when
                // allow() reaches startIntent.
                addSupportFragment();
                PermissionUtils.requestCameraAndSDCardPermissions(mActivity.get(), new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        cameraImageUri = openCamera(mActivity.get(), CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
                        // The URI is copied into the fragment because the camera result arrives
                        // there and the crop step needs this URI as its input.
                        mSupportFragment.cameraImageUri =cameraImageUri;
                    }
                });
                break;
            case R.id.btnChooseFromAlbum:
                addSupportFragment();
                PermissionUtils.requestSDCardPermission(mActivity.get(), new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        openSelectImage(mActivity.get(), IMAGE_REQUEST_CODE);
                    }
                });
                break;
            case R.id.btnChooseFromApp:
                if (mSelectReplaceCallback!= null){
                    mSelectReplaceCallback.onChooseFromApp();
                }
                break;
        }
        // The popup closes right after a button is handled; the permission callbacks may run
        // later, after it has closed.
        dismiss();
    }
    /**
     * Reuses a fragment already registered under mFragmentTag, or else adds a new one; below API N
     * it commits and runs pending transactions at once so the fragment is attached before
     * startActivityForResult is called on it. If the activity is gone or finishing,
     * mSupportFragment keeps its previous value.
     */
    private void addSupportFragment(){
        if (isActive()) {
            FragmentManager fm = mActivity.get().getSupportFragmentManager();
            Fragment l_fragmentLock = fm.findFragmentByTag(mFragmentTag);
            if (l_fragmentLock != null && l_fragmentLock instanceof SupportFragment) {
                mSupportFragment = (SupportFragment)l_fragmentLock;
            }else {
                mSupportFragment = new SupportFragment();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(mSupportFragment, mFragmentTag);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.commit();
                    fm.executePendingTransactions();
                }
            }
        }
    }

    private boolean isActive() {
        return mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing();
    }



    /**
     * Starts a gallery pick over external images; the parameter named resultCode is passed on as
     * the request code.
     */
    private void openSelectImage(Activity activity,int resultCode) {
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startIntent(intent, resultCode);
    }

    private Uri openCamera(Activity activity,int requestCode,String imageFilename) {
        // 换用新的VM策略，以便把file://的Uri交给相机
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // setVmPolicy changes the policy for the whole process, and it stays in place after this
        // call returns.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //调用系统相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //将拍摄的照片保存到指定URI
        Uri imageUri = null;

        String timeStamp = ""+System.currentTimeMillis();
        String imageFileName = timeStamp + imageFilename;
        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName);

        imageUri = Uri.fromFile(out);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startIntent(intentCamera,requestCode);
        return imageUri;
    }

    /**
     * The request is started from the fragment so that the result comes back to
     * SupportFragment.onActivityResult; the popup registers itself first so that the final path
     * reaches its callback. When the activity is inactive or no fragment exists, the request is
     * dropped silently.
     */
    private void startIntent(Intent intent,int resultCode){
        if (isActive()&&mSupportFragment != null){
            mSupportFragment.setSelectReplacePopupWindow(this);
            mSupportFragment.startActivityForResult(intent,resultCode);
        }
    }


    public void setSelectReplaceCallback(SelectReplaceCallback selectReplaceCallback) {
        mSelectReplaceCallback = selectReplaceCallback;
    }

    /**
     * UI-less fragment that receives the activity results and runs the pick or capture, then crop,
     * then report chain; its URI fields carry state from one result to the next.
     */
    public static class SupportFragment extends Fragment {
        private SelectReplacePopupWindow selectReplacePopupWindow;
        public Uri cameraImageUri;
        public Uri cropImageUri;

        public void setSelectReplacePopupWindow(SelectReplacePopupWindow selectReplacePopupWindow) {
            this.selectReplacePopupWindow = selectReplacePopupWindow;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            super.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * IMAGE and CAMERA results start a crop of their source image and keep the crop's output
         * URI; a CLIP result turns that URI into a path and reports it. Any result other than
         * RESULT_OK ends the chain without a callback.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtil.e("eeee", "requestCode="+requestCode+" resultCode="+resultCode+" thread="+Thread.currentThread().getName());
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked image comes back as the intent's data URI and becomes the
                        // crop input.
                        Uri uri = data.getData();
                        cropImageUri =startCropImage(getActivity(),CLIP_PHOTO_REQUEST_CODE,uri,IMAGE_FILE_NAME);
                    }
                    break;

                case CAMERA_REQUEST_CODE:
                    // 拍照
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera result intent is not read; the shot is already in the file
                        // given through EXTRA_OUTPUT, whose URI was stored in cameraImageUri.
                        cropImageUri =startCropImage(getActivity(),CLIP_PHOTO_REQUEST_CODE,cameraImageUri,IMAGE_FILE_NAME);

                    }
                    break;

                case CLIP_PHOTO_REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // The crop output URI is converted to a file path by FileUtil; an empty
                        // path means nothing is reported.
                        String filePath = FileUtil.getRealFilePath(getActivity(),cropImageUri);
                        if (!TextUtils.isEmpty(filePath)){
                            if (selectReplacePopupWindow != null){
                                selectReplacePopupWindow.setImagePathBack("file://"+filePath);
                            }
                        }


                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Sends the crop intent with EXTRA_OUTPUT set to a new timestamped file: on Q and later in
         * the public Pictures directory, before Q in the app's external cache directory. An
         * existing file is deleted and an empty one is created; an IOException is only printed, so
         * the crop still starts. The returned URI is what the CLIP result later resolves.
         */
        public Uri startCropImage(Activity activity,int requestCode,Uri inputUri,String imageFilename) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            String timeStamp = ""+System.currentTimeMillis();
            String imageFileName = timeStamp + imageFilename;

            File file = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageFileName);
            }else{
                file = new File(activity.getExternalCacheDir(), imageFileName);
            }
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Uri gotoCropImage = Uri.fromFile(file);

            // With return-data false the cropper is asked to write to the EXTRA_OUTPUT file
            // instead of returning bitmap data in the result.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, gotoCropImage);
            startActivityForResult(intent, requestCode);
            return gotoCropImage;
        }
    }

    /**
     * Forwards the path to the caller's callback; when none is set, the path is dropped.
     */
    public void setImagePathBack(String imagepath){
        if (mSelectReplaceCallback != null){
            mSelectReplaceCallback.onImagePathBack(imagepath);
        }
    }


}
