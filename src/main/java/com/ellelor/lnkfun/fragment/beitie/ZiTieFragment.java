/*
 * Shows one calligraphy rubbing as a square image with a border overlay that can be zoomed, tapped
 * and locked. onCreateView inflates the view, reads the URL argument, sizes both image views and
 * sets up the attacher. onActivityCreated then takes the id after the last '=' in that URL and
 * fetches the detail, retrying on failure, before loadImage shows the picture and restores its
 * saved zoom. EventBus events from the host switch the border, redraw in black and white, lock
 * gestures and keep zoom in step across instances. Each scale change is saved per rubbing and
 * broadcast, and scaleEventId lets the sender skip its own event.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ImageViewAttacher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZiTieFragment extends Fragment {
	public ImageView ivZiTie;
	public ImageView ivBorder;
	/**
	 * Null until the detail request succeeds; the tap, scale and reload paths check it first.
	 */
	public BeiTie beiTie;
	private View view;
	private String url;
	private TextView tvReload;
	private ImageViewAttacher mAttacher;
	/**
	 * 默认的位图宽
	 */
	public int defaultBitmapWidth = 680;
	/**
	 * When true, taps no longer open the image pager, and the same flag is passed on to the
	 * attacher.
	 */
	private boolean locked = false;

	public static ZiTieFragment getInstance(String url) {
		ZiTieFragment fragment = new ZiTieFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public BeiTie getBeiTie() {
		return beiTie;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so url has already been read from the arguments.
		getNetData();
	}
	
	private void getNetData() {
		// For a URL ending in "?id=57" the text after the last '=' is "57". A URL with no '=', or
		// with '=' only at position 0, sends no request.
		if (!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf("=") + 1;
			if (url.lastIndexOf("=") > 0) {
				String id = url.substring(index);
				MoQuApiNew.getInstance().getBeiTieDetail(id, new ResultCallback<ResultEntity>() {
					@Override
					public void onSuccess(ResultEntity o) {
					    // The response can arrive after the fragment is detached, when touching
					    // views or the activity would fail, so it returns early.
					    if ((getActivity() == null) || getActivity().isFinishing() || !isAdded()) {
							return;
						}
						BeiTieDetail beiTieDetail = o.getEntity(BeiTieDetail.class);
						if (beiTieDetail != null) {
							beiTie = BeanConvertUtil.beiTieDetail2BeiTie(beiTieDetail);
							beiTie.resetTitle();
							// isReload false keeps the failure toast quiet on the first load; the
							// reload button still appears.
							loadImage(false);
						} else {
							ToastUtil.showShortToast("数据为空");
						}
					}

					@Override
					public void onFailure(Exception e) {
						if ((getActivity() == null) || getActivity().isFinishing() || !isAdded()) {
							return;
						}

						// tryCount starts at 0 and grows only after this check. Failures at counts
						// 0, 1 and 2 each retry, and the fourth failure shows the reload button.
						// No shown code resets the count.
						if(tryCount < 3){
							getNetData();
						}else{
							tvReload.setVisibility(View.VISIBLE);
						}
						tryCount++;
					}
				});
			}
		}
	}

	
	private int tryCount;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated with no parent, so the layout root's own layout params are not
		// applied from a container.
		view = inflater.inflate(R.layout.fragment_zitie, null);
		PhoneUtil.setTranslucentStatus(getActivity());
		initView();
		// The guard prevents a second registration when the view is created again for the same
		// instance, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	private void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("url");
		}

		ivZiTie = view.findViewById(R.id.zitie_zitie_img);
		ivBorder = view.findViewById(R.id.zitie_zitie_border);
		//重新加载
		tvReload = view.findViewById(R.id.tv_reload);
		tvReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvReload.setVisibility(View.GONE);
				// Retries whichever step failed: the detail request if no rubbing was parsed,
				// otherwise only the image. isReload is true here, so an image failure toasts the
				// URL.
				if (beiTie == null) {
					getNetData();
				} else {
					loadImage(true);
				}
			}
		});
		resetLayoutParams();

		mAttacher = new ImageViewAttacher(ivZiTie);
		mAttacher.setTapClickListener(new ImageViewAttacher.TapClickListener() {
			@Override
			public void onTapClick() {
				if(locked)
					return;
				if(beiTie == null)
					return;
				if(getActivity() == null)
					return;
				// Opens the pager on a one-item list at index 0 holding this rubbing's picture.
				ArrayList<String> imgUrls = new ArrayList<>();
				imgUrls.add(beiTie.getPicture());
				ImagePagerActivity.imageBrower(getActivity(), 0, imgUrls, true, false);
			}
		});
		mAttacher.setScaleFinishListener(new ImageViewAttacher.ScaleFinishListener() {

			@Override
			public void onScaled(float scale) {
				if (beiTie != null) {
					// Stores the new zoom per rubbing so that loadImage and other instances can
					// restore it.
					BeiTieHistoryManager.getManager().setScaleValue(beiTie, scale);
				}
				// The timestamp marks this instance's own event. Its ScaleChangedEvent handler
				// skips it, while other registered instances apply the saved scale.
				scaleEventId = System.currentTimeMillis();
				EventBus.getDefault().post(new MQEventBus.ScaleChangedEvent(scaleEventId));
			}
		});
	}

	private long scaleEventId;

	public void setLocked(boolean locked) {
		this.locked = locked;
		if(mAttacher != null) {
			mAttacher.setLocked(locked);
		}
	}

	private void loadImage(final boolean isReload) {
		if (beiTie == null || ivZiTie == null) {
			ToastUtil.showShortToast("碑帖内容数据错误");
			return;
		}

		ImageLoader.with(getActivity()).load(beiTie.getPicture())
				.placeholder(R.drawable.ic_error)
				.error(R.drawable.ic_error).into(new Target() {
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {

			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				tvReload.setVisibility(View.VISIBLE);
				if (isReload && beiTie != null) {
					ToastUtil.showShortToast("加载失败 url=" + beiTie.getPicture());
				}
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
                // The colour conversion applies only when the host is ActivityZhiTie and its
                // black-and-white flag is on; other hosts get the bitmap unchanged.
                if(getContext() instanceof ActivityZhiTie) {
                    boolean isShowBlack = ((ActivityZhiTie) getContext()).getShowBlackWhite();
                    if (isShowBlack) {
                        bitmap = ImageUtil.getChangedBitmapByOpenCV(bitmap, Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                    }
                }
				ivZiTie.setImageBitmap(bitmap);
				// Replaces the 680 default with the real width of the last loaded bitmap.
				defaultBitmapWidth = bitmap.getWidth();

				int rid = ActivityZhiTie.showBorderResId;
				// -1 means no border is chosen and is shown with border_no. The border event
				// handler follows the same rule.
				if (rid != -1) {
					ivBorder.setImageResource(rid);
				} else {
					ivBorder.setImageResource(R.drawable.border_no);
				}

				mAttacher.setControlImageView(ivBorder);

				float scale = BeiTieHistoryManager.getManager().getScaleValue(beiTie);
				float scale2 = mAttacher.getScale();

				// Passes the ratio of saved to current scale. A saved 2.0 against a current 1.0
				// gives 2.0, equal values pass 1.0, and no saved scale (0 or less) uses the plain
				// update.
				if (scale > 0) {
					if (scale != scale2) {
						float s = scale / scale2;
						mAttacher.update(s);
						mAttacher.updateControl(s);
					}else{
						mAttacher.update(1.0f);
						mAttacher.updateControl(1.0f);
					}
				} else {
					mAttacher.update();
					mAttacher.updateControl();
				}
			}
		});
	}
	/**
	 * Repeats loadImage's colour and border steps but leaves the attacher alone, so a colour
	 * switch re-applies no saved scale.
	 */
	private void reLoadBlackWhiteImage(final boolean isReload) {
		if (beiTie == null || ivZiTie == null) {
			ToastUtil.showShortToast("碑帖内容数据错误");
			return;
		}
		ImageLoader.with(getActivity()).load(beiTie.getPicture()).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(new Target() {
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
				tvReload.setVisibility(View.VISIBLE);
				if (isReload && beiTie != null) {
					ToastUtil.showShortToast("加载失败 url=" + beiTie.getPicture());
				}
			}
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				if (getContext() instanceof ActivityZhiTie) {
					boolean isShowBlack = ((ActivityZhiTie) getContext()).getShowBlackWhite();
					if (isShowBlack) {
						bitmap = ImageUtil.getChangedBitmapByOpenCV(bitmap, Color.parseColor("#000000"), Color.parseColor("#ffffff"));
					}
				}
				ivZiTie.setImageBitmap(bitmap);
				defaultBitmapWidth = bitmap.getWidth();
				int rid = ActivityZhiTie.showBorderResId;
				if (rid != -1) {
					ivBorder.setImageResource(rid);
				} else {
					ivBorder.setImageResource(R.drawable.border_no);
				}
			}
		});
	}

	private void resetLayoutParams() {
		// A landscape or implausibly small stored width is replaced by the shorter display side,
		// so the square always fits the portrait width.
		if (Constants.screen_w > Constants.screen_h || Constants.screen_w < 100) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Constants.screen_w = Math.min(dm.widthPixels, dm.heightPixels);
		}
		int size = getResources().getDimensionPixelOffset(R.dimen.dp_18);
		// Both views become squares inset by dp_18 on each side. With a 1080-pixel width and a
		// dp_18 of 54 pixels, each side is 972.
		size = Constants.screen_w - size * 2;

		RelativeLayout.LayoutParams border_Params = (RelativeLayout.LayoutParams) ivBorder.getLayoutParams();
		border_Params.height = size;
		border_Params.width = size;
		ivBorder.setLayoutParams(border_Params);

		RelativeLayout.LayoutParams zitie_Params = (RelativeLayout.LayoutParams) ivZiTie.getLayoutParams();
		zitie_Params.height = size;
		zitie_Params.width = size;
		ivZiTie.setLayoutParams(zitie_Params);
	}


	public static final int TYPE = 10;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MQEventBus.ChangeBorderEvent event) {
		if (!isAdded()) {
			return;
		}

		// A null border view means the view is not built yet, so the event is dropped rather than
		// stored.
		if (ivBorder == null || event == null) {
			return;
		}

		if (event.getRid() != -1) {
			ivBorder.setImageResource(event.getRid());
		} else {
			ivBorder.setImageResource(R.drawable.border_no);
		}
	}

	@Override
	public void onDestroy() {
		ProcessDialogUtils.closeProgressDilog();
		// Pairs with the registration in onCreateView so that no events reach a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MQEventBus.ChangeBlackWhiteEvent event) {
		if (!isAdded()) {
			return;
		}

	    // Any non-null event triggers a reload, and the host's current flag decides the colour.
	    if((event != null) ) {
			reLoadBlackWhiteImage(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MQEventBus.ScaleChangedEvent event) {
		if (!isAdded()) {
			return;
		}

		if (event == null) {
			return;
		}
		// This is the event this instance posted from onScaled; its own scale already matches.
		if(event.getEventId() == scaleEventId){
			return;
		}
		if (beiTie == null) {
			return;
		}
		if (mAttacher == null) {
			return;
		}
		float scale = BeiTieHistoryManager.getManager().getScaleValue(beiTie);
		float scale2 = mAttacher.getScale();


		// Unlike loadImage, this passes the absolute saved scale to updateControl2 for the control
		// view. When no scale is saved, only an attacher whose scale is still 0 is reset.
		if (scale > 0) {
			if(scale != scale2) {
				float s =  scale / scale2;
				LogUtil.e("eeee", " scale=" + scale + " scale2=" + scale2 + " s="+s);
				mAttacher.update(s);
				mAttacher.updateControl2(scale);
			}else{
				LogUtil.e("eeee", " scale=" + scale + " scale2=" + scale2);
				mAttacher.update(1.0f);
				mAttacher.updateControl(1.0f);
			}
		} else {
			LogUtil.e("eeee", " scale=" + scale + " scale2=" + scale2);
			if (scale2 == 0) {
				mAttacher.update();
				mAttacher.updateControl();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MQEventBus.LockPageEvent event) {
		if (!isAdded()) {
			return;
		}

		if (event == null) {
			return;
		}
		// Routes through setLocked, so both the tap guard and the attacher get the new state.
		setLocked(event.isLock());
	}
}
