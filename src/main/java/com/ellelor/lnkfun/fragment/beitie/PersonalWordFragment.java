/*
 * Shows one picture, whose id is taken from after the last "=" in the "url" argument, with a
 * border image over it and pinch-zoom via ImageViewAttacher. onCreateView runs initView, which
 * reads the url, makes both image views an equal square and wires the attacher. onActivityCreated
 * then fetches the detail, converts it to a BeiTie and loads its picture. The zoom scale is saved
 * per BeiTie in BeiTieHistoryManager and broadcast as a ScaleChangedEvent tagged with a timestamp,
 * so the sender skips its own event while other instances apply the saved scale. Further bus
 * events change the border, redraw in black and white, or lock the page.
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
import com.ellelor.lnkfun.activity.personal.ActivityPersonalWordDetail;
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
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ImageViewAttacher;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalWordFragment extends Fragment {


    private View view;
    private ImageViewAttacher mAttacher;
    public static final int TYPE = 10;
    public ImageView ivZiTie;
    private TextView tvReload;
    public ImageView ivBorder;
    private String mUrl;

    public static PersonalWordFragment getInstance(String url) {
        PersonalWordFragment fragment = new PersonalWordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Stays null until the detail request succeeds; most handlers return early while it is null.
     */
    public BeiTie beiTie;
    /**
     * Timestamp of this fragment's last scale broadcast, compared against incoming
     * ScaleChangedEvent ids.
     */
    private long scaleEventId;
    /**
     * When true, taps do not open the image pager; the same value is forwarded to the attacher.
     */
    private boolean locked = false;
    /**
     * Holds 680 until a bitmap loads, then that bitmap's width.
     */
    public int defaultBitmapWidth = 680;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zitie, null);
        PhoneUtil.setTranslucentStatus(getActivity());
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so tvReload and the image views already exist when the
        // callbacks use them.
        getNetData();
    }

    private void getNetData() {
        // try to filter id from url
        if (TextUtils.isEmpty(mUrl) || mUrl.lastIndexOf("=") <= 0) {
            return;
        }
        int startIndex = mUrl.lastIndexOf("=") + 1;
        final String id = mUrl.substring(startIndex);

        MoQuApiNew.getInstance().getPersonalWordDetail(id, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception exception) {
                if (getActivity() == null
                        || getActivity().isFinishing()
                        || !isAdded()) {
                    return;
                }
                // tryCount counts failures. Failures with counts 0, 1 and 2 each retry, so the
                // fourth failed request shows the reload button. Because tryCount is never reset,
                // a request started from that button shows it again on its first failure.
                if (tryCount < 3) {
                    getNetData();
                } else {
                    tvReload.setVisibility(View.VISIBLE);
                }
                tryCount++;
            }

            @Override
            public void onSuccess(ResultEntity rs) {
                if (getActivity() == null
                        || getActivity().isFinishing()
                        || !isAdded()) {
                    return;
                }
                BeiTieDetail entity = rs.getEntity(BeiTieDetail.class);
                // A missing entity only shows a toast and does not reveal the reload button.
                if (entity != null) {
                    beiTie = BeanConvertUtil.beiTieDetail2BeiTie(entity);
                    beiTie.resetTitle();
                    // Passes false, so a failed automatic load shows the reload button without a
                    // toast.
                    loadImage(false);
                } else {
                    ToastUtil.showShortToast("数据为空");
                }
            }
        });
    }

    private int tryCount;

    private void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUrl = arguments.getString("url");
        }

        ivZiTie = (ImageView) view.findViewById(R.id.zitie_zitie_img);
        ivBorder = (ImageView) view.findViewById(R.id.zitie_zitie_border);

        tvReload = (TextView) view.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the detail again if it never arrived; otherwise only reloads the
                // picture, with a toast if that fails.
                tvReload.setVisibility(View.GONE);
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
                if (locked) {
                    return;
                }
                if (beiTie == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                ArrayList<String> imgUrls = new ArrayList<>();
                imgUrls.add(beiTie.getPicture());
                ImagePagerActivity.imageBrower(getActivity(), 0, imgUrls, true, false);
            }
        });

        mAttacher.setScaleFinishListener(new ImageViewAttacher.ScaleFinishListener() {
            @Override
            public void onScaled(float scale) {
                if (beiTie != null) {
                    // Saves the scale for this BeiTie before broadcasting, so receivers read the
                    // new value from BeiTieHistoryManager.
                    BeiTieHistoryManager.getManager().setScaleValue(beiTie, scale);
                }
                // Must be set before post: a MAIN-mode subscriber posted from the main thread can
                // be called during post itself, and this fragment would then treat its own event
                // as foreign.
                scaleEventId = System.currentTimeMillis();
                EventBus.getDefault().post(new MQEventBus.ScaleChangedEvent(scaleEventId));
            }
        });
    }

    /**
     * @param showToast: whether to show a toast when loading fails
     */
    private void loadImage(final boolean showToast) {
        if (beiTie == null || ivZiTie == null) {
            ToastUtil.showShortToast("碑帖内容数据错误");
            return;
        }

        ImageLoader.with(getActivity())
                .load(beiTie.getPicture())
                .placeholder(R.drawable.ic_error)
                .error(R.drawable.ic_error)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap loadedBmp) {
                        if (getContext() instanceof ActivityPersonalWordDetail
                                && ((ActivityPersonalWordDetail) getContext()).getShowBlackWhite()) {
                            loadedBmp = ImageUtil.getChangedBitmapByOpenCV(loadedBmp, Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                        }
                        ivZiTie.setImageBitmap(loadedBmp);
                        defaultBitmapWidth = loadedBmp.getWidth();
                        if (ActivityPersonalWordDetail.showBorderResId != -1) {
                            ivBorder.setImageResource(ActivityPersonalWordDetail.showBorderResId);
                        } else {
                            ivBorder.setImageResource(R.drawable.border_no);
                        }
                        mAttacher.setControlImageView(ivBorder);
                        float scale = BeiTieHistoryManager.getManager().getScaleValue(beiTie);
                        float scale2 = mAttacher.getScale();
                        if (scale > 0) {
                            if (scale != scale2) {
                                float s = scale / scale2;
                                mAttacher.update(s);
                                mAttacher.updateControl(s);
                            } else {
                                mAttacher.update(1f);
                                mAttacher.updateControl(1f);
                            }
                        } else {
                            mAttacher.update();
                            mAttacher.updateControl();
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        tvReload.setVisibility(View.VISIBLE);
                        if (showToast && beiTie != null) {
                            ToastUtil.showShortToast("加载失败 url=" + beiTie.getPicture());
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
    }

    //加载黑白底图的图片
    private void reLoadBlackWhiteImage(final boolean showToast) {
        if (beiTie == null || ivZiTie == null) {
            ToastUtil.showShortToast("碑帖内容数据错误");
            return;
        }

        ImageLoader.with(getActivity())
                .load(beiTie.getPicture())
                .placeholder(R.drawable.ic_error)
                .error(R.drawable.ic_error)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap loadedBmp) {
                        if (getContext() instanceof ActivityPersonalWordDetail
                                && ((ActivityPersonalWordDetail) getContext()).getShowBlackWhite()) {
                            loadedBmp = ImageUtil.getChangedBitmapByOpenCV(loadedBmp, Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                        }
                        ivZiTie.setImageBitmap(loadedBmp);
                        defaultBitmapWidth = loadedBmp.getWidth();
                        if (ActivityPersonalWordDetail.showBorderResId != -1) {
                            ivBorder.setImageResource(ActivityPersonalWordDetail.showBorderResId);
                        } else {
                            ivBorder.setImageResource(R.drawable.border_no);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        tvReload.setVisibility(View.VISIBLE);
                        if (showToast && beiTie != null) {
                            ToastUtil.showShortToast("加载失败 url=" + beiTie.getPicture());
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }

    /**
     * If the stored screen width is above the stored height or below 100, the shorter side of the
     * display metrics is used and written back into Constants.screen_w. The square side is width
     * minus twice the 18dp padding. For example, 1080 with 54px padding gives 972.
     */
    private void resetLayoutParams() {
        int width = Constants.screen_w;
        // Sometime the value should be swap.
        if (width > Constants.screen_h || width < 100) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            width = Math.min(dm.widthPixels, dm.heightPixels);
            Constants.screen_w = width;
        }

        int padding = DpUtil.dp2px(getActivity(), 18f);
        int paddingView = width - (2 * padding);

        // set views' width and height
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBorder.getLayoutParams();
        params.height = paddingView;
        params.width = paddingView;
        ivBorder.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) ivZiTie.getLayoutParams();
        params.height = paddingView;
        params.width = paddingView;
        ivZiTie.setLayoutParams(params);

    }


    @Override
    public void onDestroy() {
        ProcessDialogUtils.closeProgressDilog();
        // Unregisters here, matching the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ChangeBorderEvent event) {
        if (!isAdded() || ivBorder == null) {
            return;
        }
        if (event == null) {
            return;
        }
        // An id of -1 means no border, shown with border_no.
        if (event.getRid() != -1) {
            ivBorder.setImageResource(event.getRid());
        } else {
            ivBorder.setImageResource(R.drawable.border_no);
        }
    }

    /**
     * Null until the detail has loaded.
     */
    public BeiTie getBeiTie() {
        return beiTie;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (mAttacher != null) {
            mAttacher.setLocked(locked);
        }
    }

    //修改黑白底的图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ChangeBlackWhiteEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }
        reLoadBlackWhiteImage(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ScaleChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Skips the event this fragment posted itself.
        if (event.getEventId() == scaleEventId) {
            return;
        }
        if (beiTie == null || mAttacher == null) {
            return;
        }
        float scale = BeiTieHistoryManager.getManager().getScaleValue(beiTie);
        float scale2 = mAttacher.getScale();
        // A differing saved scale is applied as a relative factor to the image, but passed as an
        // absolute value to updateControl2. With no saved scale, a reset happens only when the
        // attacher scale is 0.
        if (scale > 0) {
            if (scale != scale2) {
                float s = scale / scale2;
                LogUtil.e("eeee", " scale=" + scale + " scale2=" + scale2 + " s=" + s);
                mAttacher.update(s);
                mAttacher.updateControl2(scale);
            } else {
                LogUtil.e("eeee", " scale=" + scale + " scale2=" + scale2);
                mAttacher.update(1f);
                mAttacher.updateControl(1f);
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
        // Locks or unlocks both tapping and the attacher, using the event's flag.
        setLocked(event.isLock());
    }
}
