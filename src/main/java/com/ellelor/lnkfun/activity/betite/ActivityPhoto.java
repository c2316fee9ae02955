/*
 * Runs a camera preview behind a square overlay image that the user can pinch to scale, with a
 * selectable border frame and an opacity slider, and can start a screen recording of the result.
 * initView reads the intent extras, sizes the square views from the screen width, opens the camera
 * and registers the surface callback; that callback picks the preview and picture sizes once the
 * surface reports its dimensions. initData then loads the overlay bitmap and scales it to the
 * square's width through the shared mMatrix. The camera is released when the surface is destroyed
 * and reopened in onResume whenever mCamera is null, and a failed open shows a dialog that leads
 * to the app's settings page.
 */
package com.ellelor.lnkfun.activity.betite;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.multitouch.MoveGestureDetector;
import com.ellelor.lnkfun.multitouch.RotationGestureDetector;
import com.ellelor.lnkfun.service.ScreenRecordService;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SpinnerPopWindow;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity that handles its own clicks, touches on the overlay views, and border picks from the
 * selection dialog.
 */
public class ActivityPhoto extends BaseMoquActivity implements View.OnClickListener, View.OnTouchListener,
		SpinnerPopWindow.IOnItemSelectListener {
	public static final String TAG = "ActivityPhoto";
	private boolean flag;
	private ImageView back, zitie, border, shadow, zitie_after;
	private View ivShowBorder;
	private TextView title;
	private int color;
	private String handler_picture;
	private String title_str;
	public File imgFile;
	private boolean isSaved = false;
	private boolean isRepeat = true;
	private Camera mCamera;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;

	private Camera.Parameters mParameters;
	private RelativeLayout relativeLayout;
	private LinearLayout screenShotView;
	private RelativeLayout photo_r;
	private LinearLayout photo_show_r;
	private View leftView, rightView;
	private int screenWidth, screenHeight;
	private SeekBar seekBar;
	VirtualDisplay virtualDisplay;
	/**
	 * Shared by both size pickers, which sort the camera's size lists in place with it.
	 */
	private CameraSizeComparator sizeComparator = new CameraSizeComparator();

	/**
	 * Orders sizes by width, widest first; equal widths compare as 0, so Collections.sort, being
	 * stable, keeps their listed order.
	 */
	public class CameraSizeComparator implements Comparator<Camera.Size> {
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return -1;
			} else {
				return 1;
			}
		}

	}

	/**
	 * Registers the callback that binds mCamera to the preview surface; it relies on
	 * mSurfaceHolder having been set in initView.
	 */
	private void initCameraData() {
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					// The camera may have been released in surfaceDestroyed, so a newly created
					// surface reopens it here.
					if (mCamera == null) {
						try {
							mCamera = Camera.open();
						} catch (Exception ex) {
							ex.printStackTrace();
							displayFrameworkBugMessageAndExit();
						}
						if (mCamera == null) {
							try {
								// A null from Camera.open() goes through the same failure dialog
								// as an exception, and the return skips setPreviewDisplay on a
								// null camera.
								throw new IOException();
							} catch (IOException ex) {
								ex.printStackTrace();
								displayFrameworkBugMessageAndExit();
								return;
							}
						}
					}
					mCamera.setPreviewDisplay(holder);
				} catch (IOException exception) {
					// If binding the preview surface fails, the camera reference is dropped and
					// the activity ends with a toast.
					mCamera = null;
					if (mCamera == null) {
						ToastUtil.showShortToast(getApplicationContext(),"调用相机失败!");
						finish();
					}
					exception.printStackTrace();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
				if (mCamera == null) {
					ToastUtil.showShortToast(getApplicationContext(),"调用相机失败!");
					finish();
					return;
				}
				// surfaceChanged can run more than once, so the parameters are read fresh each
				// time and applied in one setParameters call before the preview starts.
				mParameters = mCamera.getParameters();
				if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
					// Turns the on-screen preview by 90 degrees and sets the JPEG rotation
					// parameter to 90 as well.
					setDisplayOrientation(mCamera, 90);
					mParameters.set("rotation", 90);
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						mParameters.set("orientation", "portrait");
						mParameters.set("rotation", 90);
					}
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						mParameters.set("orientation", "landscape");
						mParameters.set("rotation", 90);
					}
				}
				mParameters.setPictureFormat(ImageFormat.JPEG);
				mParameters.setJpegQuality(100);
				List<Camera.Size> previewSizes = mParameters.getSupportedPreviewSizes();
				// The ratio is surface height over width, e.g. 1920 / 1080 ≈ 1.78 in portrait,
				// which lines up with camera sizes given as width over height, such as 1920x1080.
				float rate = arg3*1.0f/arg2;
				Camera.Size preSize = getCorrentSize(previewSizes,rate);
				mParameters.setPreviewSize(preSize.width, preSize.height);
				List<Camera.Size> pictureSizes = mParameters.getSupportedPictureSizes();
				// The picture size uses the surface height as its minimum width, together with the
				// same ratio.
				Camera.Size pictureSize = getCorrentSize(pictureSizes,arg3,rate);
				mParameters.setPictureSize(pictureSize.width,pictureSize.height);
				// Continuous-picture focus is set only when the device lists it; otherwise the
				// default focus mode stays.
				if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				mCamera.cancelAutoFocus();
				mCamera.setParameters(mParameters);
				mCamera.startPreview();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Releasing the camera and nulling the field here lets onResume or the next
				// surfaceCreated open it again.
				if (mCamera != null) {
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
				}
			}
		});
		// The push-buffer surface type is what camera preview needs on older platform levels;
		// newer levels set it automatically.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Loads handler_picture asynchronously into the overlay and shows a progress dialog until the
	 * bitmap arrives or the load fails.
	 */
	private void loadPicture() {
		ImageLoader.with(this).load(handler_picture).into(new Target() {
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
				ProcessDialogUtils.showMessageProcessDialog(ActivityPhoto.this,"数据加载中~");
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// The shadow view is hidden whether or not a bitmap was delivered.
				shadow.setVisibility(View.INVISIBLE);
				if (null != bitmap) {
					zitie.setImageBitmap(bitmap);
					// Scales the bitmap so its width fills the square, e.g. expectWidth 972 and a
					// 1944-pixel-wide bitmap give 0.5; postScale composes onto mMatrix, so
					// initView must already have created the matrix and set expectWidth.
					mScaleFactor = expectWidth * 1.0f/ bitmap.getWidth();
					mMatrix.postScale(mScaleFactor, mScaleFactor);
					zitie.setImageMatrix(mMatrix);
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(getApplicationContext(),"图片加载失败!");
			}
		});
	}

	public class RateComparator implements Comparator<Float> {

		@Override
		public int compare(Float o1, Float o2) {
			if (o1.equals(o2)) {
				return 0;
			} else if (o1 > o2) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Calls Camera.setDisplayOrientation through reflection; if the lookup or the call throws, the
	 * exception is ignored and the preview keeps its orientation.
	 */
	protected void setDisplayOrientation(Camera camera, int angle) {
		Method downPolymorphic = null;
		try {
			downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
			if (downPolymorphic != null) {
				downPolymorphic.invoke(camera, new Object[] { angle });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True when the size's width/height ratio lies within 0.2 of rate, e.g. 4000x2250 (1.78)
	 * matches 1.78 but 4000x3000 (1.33) does not.
	 */
	private boolean equalRate(Camera.Size size, float rate) {
		float r = (float) (size.width * 1.0 / size.height);
		if (Math.abs(r - rate) <= 0.2) {
			return true;
		} else {
			return false;
		}
	}

	// 取宽高比与目标比例最接近的尺寸
	private Camera.Size getCorrentSize(List<Camera.Size> sizes, float rate) {
		// With the list sorted widest first, the widest size wins among equally close ratios,
		// because a later entry replaces the best only on a strictly smaller difference.
		Collections.sort(sizes, sizeComparator);
		List<Float> rates = new ArrayList<>(sizes.size());
		for (Camera.Size current : sizes) {
			float r = (float) (current.width * 1.0 / current.height);
			rates.add(r);
			// An exact float match returns at once; otherwise the second pass picks the smallest
			// absolute difference, and an empty list makes sizes.get(0) throw
			// IndexOutOfBoundsException.
			if (r == rate) {
				return current;
			}
		}
		float minDiff = 1.0f;
		int index = 0;
		for (int i = 0; i < rates.size(); i++) {
			if (i == 0) {
				minDiff = Math.abs(rates.get(i) - rate);
			} else {
				float diff = Math.abs(rates.get(i) - rate);
				if (diff < minDiff) {
					index = i;
					minDiff = diff;
				}
			}
		}
		return sizes.get(index);
	}

	/**
	 * The list is sorted widest first, so the first size at least win_w wide with a ratio within
	 * 0.2 of rate is the widest such size.
	 */
	private Camera.Size getCorrentSize(List<Camera.Size> picturesSizes, int win_w, float rate) {
		int i = 0;
		Collections.sort(picturesSizes, sizeComparator);
		// 调整positon至此宽度以上
		boolean isFind = false;
		for (Camera.Size current : picturesSizes) {
			LogUtil.d(TAG,"w="+current.width+";h="+current.height);
		}
		for (Camera.Size current : picturesSizes) {
			if (current.width >= win_w && equalRate(current, rate)) {
				LogUtil.d(TAG,"最终设置尺寸:w = " + current.width + "h = " + current.height);
				isFind = true;
				break;
			} else {
				i++;
			}
		}
		// Without a ratio match, the first size at least win_w wide is taken, which is index 0
		// whenever the widest size reaches win_w.
		if (!isFind) {
			i = 0;
			for (Camera.Size current : picturesSizes) {
				LogUtil.d(TAG,"w="+current.width+";h="+current.height);
				if (current.width >= win_w) {
					LogUtil.d(TAG,"找到接近的尺寸:w = " + current.width + "h = " + current.height);
					break;
				} else {
					i++;
				}
				
			}
		}
		// When no size reaches win_w, i equals the list length and is clamped to the last,
		// narrowest entry; e.g. widths 1600, 1280 and 640 with win_w 1920 end at i = 3 and return
		// the 640-wide size.
		i = i < picturesSizes.size() ? i : picturesSizes.size() - 1;
		return picturesSizes.get(i);
	}

	/**
	 * Also holds the initial fit scale set in loadPicture; ScaleListener overwrites it with each
	 * per-event factor.
	 */
	private float mScaleFactor = 1.f;
	private float mRotationDegrees = 0.f;
	private float mTranslateX, mTranslateY;
	private float mCenterX, mCenterY;
	/**
	 * The overlay's image matrix; the fit scale and every pinch step are post-multiplied onto it,
	 * so it carries the cumulative transform.
	 */
	private Matrix mMatrix;
	private ScaleGestureDetector mScaleDetector;
	private MoveGestureDetector mMoveDetector;
	private RotationGestureDetector mRotationDetector;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void screenShot() {

		// Requests the system screen-capture permission only above API 21; on lower levels the
		// click does nothing. Request code 100 is the one onActivityResult matches.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {

			MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(
					Context.MEDIA_PROJECTION_SERVICE);

			Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();

			startActivityForResult(captureIntent, 100);

		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

				if (requestCode == 100) {
					if (data != null) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

							// The returned Intent carries the capture grant and is passed to
							// ScreenRecordService in its "data" extra; from Android O the service
							// has to be started as a foreground service.
							Intent intent = new Intent(this, ScreenRecordService.class);

							intent.putExtra("data", data);

							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
								startForegroundService(intent);
							} else {
								startService(intent);
							}

						}
					}
				}
			}

	@Override
	protected int getContentView() {
		return R.layout.activity_photo;
	}

	@Override
	protected void initView() {

		// Intent data is read first because color decides the border's visibility a few steps
		// below.
		getIntentData();

		relativeLayout = (RelativeLayout) findViewById(R.id.photo_titleBar);

		PhoneUtil.setTranslucentStatus(this);


		 DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        screenWidth = dm.widthPixels;
	        screenHeight = dm.heightPixels;

	        Log.e(TAG,"screenWidth="+screenWidth+";screenHeight="+screenHeight);

		mSurfaceView = (SurfaceView) findViewById(R.id.photo_camera);

		mSurfaceHolder = mSurfaceView.getHolder();

		back = (ImageView) findViewById(R.id.photo_back);

		photo_show_r = (LinearLayout) findViewById(R.id.photo_show_r);

		ivShowBorder = findViewById(R.id.photo_show);

		screenShotView = (LinearLayout) findViewById(R.id.photo_relative1_r);
		screenShotView.setOnClickListener(this);

		photo_r = (RelativeLayout) findViewById(R.id.photo_zitie_r);

		border = (ImageView) findViewById(R.id.photo_zitie_border);
		// A color of -1 hides the border; any other value is used as a drawable resource id, and
		// the extra defaults to 1.
		if (color == -1) {
			border.setVisibility(View.GONE);
		} else {
			border.setVisibility(View.VISIBLE);
			border.setImageResource(color);
		}

		zitie = (ImageView) findViewById(R.id.photo_zitie_img);

		shadow = (ImageView) findViewById(R.id.photo_zitie_shadow);

		zitie_after = (ImageView) findViewById(R.id.photo_zitie_after);

		leftView = findViewById(R.id.photo_zitie_left);

		rightView = findViewById(R.id.photo_zitie_right);

		seekBar = (SeekBar) findViewById(R.id.photo_zitie_seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {

				// ImageView.setAlpha(int) takes 0–255, so progress 0–100 maps to 0–200; the
				// setProgress(50) below runs after the listener is attached and gives an initial
				// alpha of 100.
				zitie.setAlpha(progress * 2);
			}
		});
		seekBar.setMax(100);
		seekBar.setProgress(50);

		title = (TextView) findViewById(R.id.photo_title);
		title.setText(title_str);

		back.setOnClickListener(this);
		ivShowBorder.setOnClickListener(this);
		// Sets expectWidth, which loadPicture later uses to fit the bitmap.
		resetLayoutParams();
		// Registers the surface callback only when the camera opens; otherwise the failure dialog
		// is shown.
		if (mCamera == null) {
			try {
				mCamera = Camera.open();
			} catch (Exception ex) {
				ex.printStackTrace();
				displayFrameworkBugMessageAndExit();
			}
			if (mCamera != null) {
				initCameraData();
			} else {
				try {
					throw new IOException();
				} catch (IOException ex) {
					ex.printStackTrace();
					displayFrameworkBugMessageAndExit();
				}
			}
		}
		// The detectors are fed from the border, shadow and overlay views through onTouch.
		mMatrix = new Matrix();
		border.setOnTouchListener(this);
		shadow.setOnTouchListener(this);
		zitie.setOnTouchListener(this);
		mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
		mRotationDetector = new RotationGestureDetector(getApplicationContext(), new RotationListener());
	}

	@Override
	protected void initData() {
		loadPicture();
	}

	private CustomShareBoard shareBoard;
	private void getIntentData() {
		// Missing extras leave color at 1 and the string fields null.
		color = getIntent().getIntExtra("color", 1);
		flag = getIntent().getBooleanExtra("flag", false);
		flag = false;
		handler_picture = getIntent().getStringExtra("handle_picture");
		LogUtil.d("ldf", "handler_picture="+handler_picture);
		title_str = getIntent().getStringExtra("title");
	}

	private void resetLayoutParams() {
		// Resets Constants.screen_w to the shorter display side when it is wider than screen_h or
		// below 100 pixels, so the square always fits across the narrow side.
		if (Constants.screen_w >Constants.screen_h || Constants.screen_w<100) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Constants.screen_w = Math.min(dm.widthPixels, dm.heightPixels);
		}

		int margin = DpUtil.dp2px(this,18.0f);
		// For example, screen_w 1080 at density 3 gives a margin of 54 and a 972-pixel square,
		// shared by the border, overlay, after-image and shadow views, with the margin strips on
		// either side.
		int width = Constants.screen_w - 2 * margin;
		expectWidth = width;
		// 重新设置中间区域的高度
		RelativeLayout.LayoutParams params_r = (RelativeLayout.LayoutParams) photo_show_r.getLayoutParams();
		// The middle strip gets 68 px per 640 of screen height in integer math; e.g. a screen_h of
		// 1920 gives 204.
		int hh = 68 * Constants.screen_h / 640;
		params_r.height = hh;
		photo_show_r.setLayoutParams(params_r);
		// 重设边框宽高
		params_r = (RelativeLayout.LayoutParams) border.getLayoutParams();
		params_r.width = width;
		params_r.height = width;
		border.setLayoutParams(params_r);

		// 重设子贴
		params_r = (RelativeLayout.LayoutParams) zitie.getLayoutParams();
		params_r.width = width;
		params_r.height = width;
		zitie.setLayoutParams(params_r);

		// 重设子贴
		params_r = (RelativeLayout.LayoutParams) zitie_after.getLayoutParams();
		params_r.width = width;
		params_r.height = width;
		zitie_after.setLayoutParams(params_r);

		// 重设shadow
		params_r = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
		params_r.width = width;
		params_r.height = width;
		shadow.setLayoutParams(params_r);

		// 重设左边区域
		params_r = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
		params_r.width = margin;
		params_r.height = width;
		leftView.setLayoutParams(params_r);

		// 重设右边区域
		params_r = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
		params_r.width = margin;
		params_r.height = width;
		rightView.setLayoutParams(params_r);
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// getScaleFactor is the change since the previous event, not a total, so
			// post-multiplying it onto mMatrix accumulates the pinch; the pivot is half the view's
			// right and bottom edges, computed by integer division.
			mScaleFactor = detector.getScaleFactor();
			mCenterX = zitie.getRight() / 2;
			mCenterY = zitie.getBottom() / 2;
			mMatrix.postScale(mScaleFactor, mScaleFactor, mCenterX, mCenterY);
			zitie.setImageMatrix(mMatrix);
			return true;
		}

	}

	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// Adds this event's focus shift to the running translation totals.
			PointF delta = detector.getFocusDelta();
			mTranslateX += delta.x;
			mTranslateY += delta.y;
			return true;
		}

	}

	private class RotationListener extends RotationGestureDetector.SimpleOnRotateGestureDetector {

		@Override
		public boolean onRotate(float rotation, float pivotX, float pivotY) {
			// Adds each rotation step to a running total.
			mRotationDegrees += rotation;
			return true;
		}

	}

	private int expectWidth;

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Only the scale detector is given events; returning true consumes the touch so the view
		// keeps receiving the rest of the gesture.
		mScaleDetector.onTouchEvent(arg1);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_back:
			finish();
			break;

		case R.id.photo_relative1_r:
			screenShot();
			break;
		case R.id.photo_show:
			// The dialog reports the chosen position to onItemClick, which updates the border.
			new SelectBorderDialog(this)
					.setItemListener((position)->onItemClick(position))
					.show();
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onPageStart call in onResume.
		MobclickAgent.onPageEnd("takePhotoPage");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("takePhotoPage");
		// Reopens the camera after the surface callback released it; once the camera opens, a
		// permission dialog left over from an earlier failure is dismissed.
		if (mCamera == null) {
			try {
				mCamera = Camera.open();
			} catch (Exception ex) {
				ex.printStackTrace();
				displayFrameworkBugMessageAndExit();
			}
			if (mCamera != null) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				initCameraData();
			} else {
				try {
					throw new IOException();
				} catch (IOException ex) {
					ex.printStackTrace();
					displayFrameworkBugMessageAndExit();
				}
			}
		}
	}

	private MoquAlertDialog alertDialog;

	private void displayFrameworkBugMessageAndExit() {
		// Offers to open the app's settings so camera permission can be granted; declining
		// finishes the activity.
		alertDialog = MoquAlertDialog.newInstance(this, getString(R.string.app_name), "打开相机失败，是否开启相机权限?请打开 权限管理->相机功能", "否", "是");
		alertDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
			@Override
			public void onDialogNegativeClick(MoquAlertDialog dialog) {
				finish();
			}

			@Override
			public void onDialogPositiveClick(MoquAlertDialog dialog) {
				alertDialog.dismiss();
				getAppDetailSettingIntent(ActivityPhoto.this);
			}
		});
		alertDialog.show();
	}

	private void getAppDetailSettingIntent(Context context) {
		Intent localIntent = new Intent();
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and above open the app details page by package URI; older levels open the settings
		// app's InstalledAppDetails screen with the package name as an extra.
		if (Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		context.startActivity(localIntent);
	}

	@Override
	public void onItemClick(int position) {
		// Saves the chosen position, then resolves its drawable; -1 hides the border, the same
		// rule initView applies to color.
		LineType.saveLineTypePosition(position);
		int resId = LineType.getResId(LineType.getLineTypeEnum(position));
		if (resId==-1) {
			border.setVisibility(View.GONE);
		} else {
			border.setVisibility(View.VISIBLE);
			border.setImageResource(resId);
		}
	}
}
