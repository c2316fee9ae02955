package com.ellelor.lnkfun.fragment.shequ;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ellelor.lnkfun.callback.ClickTapListener;
import com.ellelor.lnkfun.imageloader.ImageLoader;

/**
 * 图片浏览的一页：显示一张网络图片，点击时通知 ClickTapListener
 */
public class ImageDetailFragment extends Fragment {

    private static final String KEY_URL = "url";

    private ImageView imageView;
    private ClickTapListener clickTapListener;

    /**
     * The URL goes into the argument Bundle, so it survives the system recreating the fragment.
     */
    public static ImageDetailFragment getInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This may be called before or after the view exists. The tap handler reads the field at tap
     * time, and null means taps are ignored.
     */
    public void setClickTapListener(ClickTapListener listener) {
        clickTapListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code rather than inflated. It fills the page and scales the image to fit whole.
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTapListener != null) {
                    clickTapListener.onClickTap();
                }
            }
        });
        // getArguments is non-null only for instances created through getInstance.
        ImageLoader.with(getContext()).load(getArguments().getString(KEY_URL)).into(imageView);
        return imageView;
    }

    /**
     * 当前显示的图片，未加载完成时为 null
     */
    public Bitmap getBitmap() {
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        // Any drawable that is not a BitmapDrawable also yields null.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
