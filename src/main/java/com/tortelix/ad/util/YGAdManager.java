/*
 * Fetches ads from a remote endpoint, buffers the parsed entries in a queue, and turns one queued
 * entry per call into a clickable image view reported through an AdInnerListener. Call requestAd
 * first. Its callback parses the response with YGJSONUtils, appends every returned ad to the queue
 * and signals onRequestSuccess. Each later createAdView call takes one ad and starts loading its
 * first image. Only when that image loads with a positive size does it size the view against the
 * container (or a per-type fallback) and hand it to onAdReady. Every failure along the way is
 * reported through onAdFailure instead.
 */
package com.tortelix.ad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortelix.ad.interf.AdInnerListener;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.model.AdResponseEntity;
import com.tortelix.ad.util.assets.ResFactory;
import com.tortelix.ad.util.image.ImageLoader;
import com.tortelix.ad.widget.ADContentView;
import com.tortelix.jhsdk.utils.AdRequestUtil;
import com.tortelix.jhsdk.utils.DeviceUtils;
import com.tortelix.jhsdk.utils.HttpUtils;
import com.tortelix.jhsdk.utils.ScreenUtils;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class YGAdManager {
	
	private final static String TAG = "YGAdManager";
	
	private AdInnerListener innerListener;
	private Context mContext;
	private AD_TYPE adType;
	private View container;
	
	/**
	 * Stores the application context, so the manager does not keep the passed Context (for example
	 * an Activity) alive. It still uses the original context once to derive the user agent that
	 * HttpUtils will send.
	 */
	public YGAdManager(Context mContext,AdInnerListener projectAdListener ,View container,AD_TYPE adType) {
		this.mContext = mContext.getApplicationContext();
		this.innerListener = projectAdListener;
		this.container = container;
		this.adType = adType;
		HttpUtils.setUserAgent(DeviceUtils.getCurrentUserAgent(mContext));
	}

	/**
	 * Shared between the request callback, which appends to it, and createAdView, which removes
	 * from it. A concurrent queue lets those two sides run on different threads.
	 */
	private Queue<ADEntity> adEntityes;
	
	/**
	 * Created lazily on first use, so isAdEmpty, the callback and createAdView all see the same
	 * queue even if no request has completed yet.
	 */
	public Queue<ADEntity> getAdEntityes(){
		if(adEntityes == null){
			adEntityes = new ConcurrentLinkedQueue<ADEntity>();
		}
		return adEntityes;
	}
	
	public boolean isAdEmpty(){
		return getAdEntityes().isEmpty();
	}
	
	/**
	 * Results arrive only through reqeustCallback. Ads from repeated requests are appended to the
	 * queue, which is never cleared here.
	 */
	public void requestAd(String appId,String adunitId){
		AdRequestUtil.requestAd(mContext, "https://api.adplatform.example/ssp",appId, adunitId, reqeustCallback);
	}

	
	/**
	 * Turns the raw response into queued ads. It reports success only when the parsed error_code
	 * is 0; any other code forwards the server message as a failure.
	 */
	private final HttpUtils.CallBack reqeustCallback= new HttpUtils.CallBack() {
		@Override
		public void onRequestComplete(String result) {
			AdResponseEntity entity = null;
			try{
				// Returns null for an empty body, malformed JSON or a missing required field. The
				// null branch below then reports the fixed unknown-error text.
				entity = YGJSONUtils.getAdResponseEntity(result);
				if(entity!=null){
					if(entity.error_code == 0){
						// If the response has no ads array, entity.ads is null and size() throws.
						// That lands in the catch below and is reported as a parse error.
						for(int i = 0;i<entity.ads.size();i++){
							getAdEntityes().offer(entity.ads.get(i));
						}
						if(innerListener!=null){
							innerListener.onRequestSuccess();
						}

					}else{
						if(innerListener!=null){
							innerListener.onAdFailure(entity.message);
						}
					}
				}else{
					if(innerListener!=null){
						innerListener.onAdFailure(entity!=null?entity.message:"未知错误");
					}
				}
			}catch(Exception e){
				LogUtils.e(TAG,e.getMessage(),e);
				if(innerListener!=null){
					innerListener.onAdFailure("解析错误:"+e.getMessage());
				}
			}
		}
	};
	
	/**
	 * Consumes one queued ad per call. The view reaches the listener only through onAdReady after
	 * its image loads, so callers must wait for that callback rather than use a return value.
	 */
	@SuppressLint("NewApi") 
	public void createAdView(){
		if(getAdEntityes().isEmpty()){
			if(innerListener!=null){
				innerListener.onAdFailure("no ad!");
			}
			return;
		}
		// The ad is removed before its image list is checked, so an ad without images is dropped
		// from the queue, not retried.
		final ADEntity adEntity = getAdEntityes().poll();
		final ADContentView adContentView = new ADContentView(mContext);
		// The click handler reads the ad back from this tag, so the tag must stay an ADEntity.
		// Otherwise clicks are ignored.
		adContentView.setTag(adEntity);
		final ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		List<String> imageSrc = adEntity.image_src;
		if (imageSrc==null||imageSrc.size()==0) {
			//请求广告素材失败
			if(innerListener!=null){
				innerListener.onAdFailure("");
			}
			return;
		}
		FrameLayout.LayoutParams imageviewLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		adContentView.addView(imageView,imageviewLp);
		final ImageView adLogo = new ImageView(mContext);
		FrameLayout.LayoutParams adLogoLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Adding the two gravity constants works like OR here because they share no bits, placing
		// the logo in the bottom-end corner.
		adLogoLp.gravity = Gravity.BOTTOM + Gravity.END;
		adContentView.addView(adLogo, adLogoLp);
		adContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getTag()==null||!(v.getTag() instanceof ADEntity)){
					return;
				}
				if(innerListener!=null){
					innerListener.onAdClick();
				}
				ADEntity adEntity = (ADEntity)v.getTag();
				// These static flags are reset before each click is handled, so state from an
				// earlier click does not carry over. The touch coordinates recorded by the content
				// view are passed along with the ad.
				AdClickUtil.deeplinkfail = false;
				AdClickUtil.deeplinksuccess = false;
				AdClickUtil.onAdClick(
						mContext,
						adEntity, 
						adContentView.getDown_x(),
						adContentView.getDown_y(),
						adContentView.getUp_x(),
						adContentView.getUp_y());
			}
		});

		// Only the first image URL is used. A non-positive width or height means the load failed,
		// and onAdReady is then never called for this ad.
		ImageLoader.getInstance().loadImage(imageSrc.get(0), imageView, true, new ImageLoader.OnSuccessCallBack() {
			@Override
			public void onCallBack(int width, int height) {
				if(width<=0||height<=0){
					if(innerListener!=null){
						innerListener.onAdFailure("图片加载失败");
					}
					return;
				}

				int contentWidth = 0;
				int contentHeight = 0;

				// Without a container, or before it has been laid out (size 0), the bounds come
				// from the ad type instead of the container.
				if(container == null || container.getWidth() <= 0 || container.getHeight() <= 0){ //没有容器或者容器没有大小
					switch (adType) {
						case BANNER:
							contentWidth = ScreenUtils.dip2px(mContext,320);
							contentHeight = ScreenUtils.dip2px(mContext,50);
							break;
						case INTERSTITIAL:
							// For a 1080x1920 screen this gives a 720x1280 bounding box.
							contentWidth = ScreenUtils.getScreenWidth(mContext)*2/3;
							contentHeight = ScreenUtils.getScreenHeight(mContext)*2/3;
							break;
						case SPLASH:
							contentWidth = ScreenUtils.getScreenWidth(mContext);
							// Height is left unbounded so only the screen width constrains a
							// splash image.
							contentHeight = Integer.MAX_VALUE;
							break;
						// NATIVE and MEDIA fall through to the same 320x50 dp box as BANNER.
						default:
							contentWidth = ScreenUtils.dip2px(mContext,320);
							contentHeight = ScreenUtils.dip2px(mContext,50);
							break;
					}

				}else{
					contentWidth = container.getWidth();
					contentHeight = container.getHeight();
				}

				// Image size and bounding box go to ScreenUtils.handleADSize. Its two results
				// become the content view's width and height and are also passed to onAdReady.
				int newSize[] = ScreenUtils.handleADSize(width, height, contentWidth, contentHeight);
				FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
						newSize[0],
						newSize[1]);
				contentLp.gravity = Gravity.CENTER;
				adContentView.setLayoutParams(contentLp);
				if(innerListener!=null){
					innerListener.onAdReady(adContentView,adEntity,newSize[0],newSize[1]);
				}
			}
		});
		// An empty or null logo URL uses the bundled asset directly. A remote logo that fails to
		// load falls back to the same asset.
		if(TextUtils.isEmpty(adEntity.mob_adlogo)){
			adLogo.setImageDrawable(ResFactory.getDrawableByAssets("tortelix_ad_flag", mContext));
		}else{
			ImageLoader.getInstance().loadImage(adEntity.mob_adlogo, adLogo, true, new ImageLoader.OnSuccessCallBack() {
				@Override
				public void onCallBack(int width, int height) {
					if(width<=0||height<=0){
						adLogo.setImageDrawable(ResFactory.getDrawableByAssets("tortelix_ad_flag", mContext));
					}
				}
			});
		}
	}
	
	public enum AD_TYPE{
		BANNER,INTERSTITIAL,SPLASH,NATIVE,MEDIA
	}
}
