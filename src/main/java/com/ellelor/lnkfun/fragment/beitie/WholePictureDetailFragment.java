/*
 * Shows one full picture in a zoomable image view and, separately, fetches that picture's detail
 * record by id. initView reads the id and image URL from the arguments, attaches a
 * PhotoViewAttacher with three zoom levels and loads the image. Bitmaps wider than 3000 pixels are
 * downscaled before display. initData starts the detail request; its result is cached under the id
 * and broadcast as an event carrying its content. setLocked lets the host turn the zoom gestures
 * off and on again.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class WholePictureDetailFragment extends BaseMoquFragment {
	private ImageView imageView;
	private String id;
	private String imgUrl;
	private PhotoViewAttacher photoViewAttacher;

	/**
	 * The id and URL travel in a Bundle so they survive fragment recreation; initView reads them
	 * back under the same keys.
	 */
	public static WholePictureDetailFragment getInstance(String id, String imgUrl) {
		WholePictureDetailFragment fragment = new WholePictureDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("imgUrl", imgUrl);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Relies on id having been set by initView. A null entity leaves both the cache and event
	 * listeners untouched.
	 */
	private void loadData() {
		
		MoQuApiNew.getInstance().getWholePictureDetail(id, new ResultCallback<ResultEntity>() {
			
			@Override
			public void onSuccess(ResultEntity o) {
				WholePictureEntity WholePictureEntity = o.getEntity(WholePictureEntity.class);
				if (WholePictureEntity != null) {
					TransactionDataManager.getInstance().addWholePictureDetail(id, WholePictureEntity);
					EventBus.getDefault().post(new MQEventBus.WholePictureShiWenEvent(id, WholePictureEntity.content));
				}
			}

			@Override
			public void onFailure(Exception e) {
				
			}
			
		});
	
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_whole_picture_detail, null);
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		id = getArguments().getString("id");
		imgUrl = getArguments().getString("imgUrl");
		imageView = rootView.findViewById(R.id.image);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		// Minimum, medium and maximum zoom are 0.5, 2 and 8 times the fitted size.
		photoViewAttacher.setScaleLevels(0.5f, 2f, 8f);
		photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
			}
		});
		ImageLoader.with(getActivity()).load(imgUrl).placeholder(R.drawable.ic_error)
		.into(new Target() {
			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}

			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// A bitmap 4000 pixels wide goes through resizeLargeBitmap first, while one 3000
				// wide or narrower is shown as loaded.
				if(bitmap.getWidth() > 3000){
					bitmap = BitmapUtil.resizeLargeBitmap(bitmap);
				}
				imageView.setImageBitmap(bitmap);
				// The attacher must recompute its display matrix after the drawable changes so
				// that its zoom bounds match the new bitmap.
				photoViewAttacher.update();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		loadData();
	}
	
	public void setLocked(boolean locked)
	{
		// Does nothing if called before initView has created the view and the attacher.
		if ((photoViewAttacher != null)&&(imageView != null))
			{
			if (locked)
				{
					// With no touch listener the image ignores pinch and drag; setting the
					// attacher back as listener re-enables both.
					imageView.setOnTouchListener(null);
				} else {
					imageView.setOnTouchListener(photoViewAttacher);
				}
			}
		}	

}
