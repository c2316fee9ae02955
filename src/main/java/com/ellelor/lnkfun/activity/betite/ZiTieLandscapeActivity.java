/*
 * Shows a title and a copybook image, both passed as intent extras, in a landscape screen that
 * closes itself when the device turns back to portrait. toZiTieLandscapeActivity packs the "title"
 * and "imgUrl" extras that initView reads. initData registers the orientation listener on the
 * ScreenOrientationUtil singleton. Tracking starts in onResume and is stopped in onStop and again
 * in onDestroy.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.ScreenOrientationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 字帖横屏显示
 */

public class ZiTieLandscapeActivity extends BaseMoquActivity {
    private ImageView back;//返回键
    private TextView tvTitle;//标题
    private ImageView ziTieImg;//字帖图片

    @Override
    protected int getContentView() {
        return R.layout.activity_zitie_land;
    }

    @Override
    protected void initView() {

        back = (ImageView) getViewById(R.id.zitie_back);
        tvTitle = (TextView) getViewById(R.id.zitie_title);
        ziTieImg = (ImageView) getViewById(R.id.zitie_img);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // If an extra is missing, its null value is still passed to setText or to the image
        // loader.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String imgUrl = intent.getStringExtra("imgUrl");
            tvTitle.setText(title);
            ImageLoader.getInstance().displayImage(imgUrl, ziTieImg);
        }
    }

    @Override
    protected void initData() {
        // 转回竖屏时关闭页面
        ScreenOrientationUtil.getInstance().setScreenOrientationListener(new ScreenOrientationUtil.ScreenOrientationListener() {
            @Override
            public void isLandscape(boolean isLandscape) {
                // A false report means the device is no longer landscape, so the screen closes.
                if (!isLandscape) {
                    ZiTieLandscapeActivity.this.finish();
                }
            }

            @Override
            public void getRotation(int rotation) {

            }
        });
    }

    /**
     * Start this screen through this helper so the extra keys match the ones initView reads.
     */
    public static void toZiTieLandscapeActivity(Context context, String title, String imgUrl) {
        Intent intent = new Intent(context, ZiTieLandscapeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking restarts on every resume and is stopped in onStop, so it only runs while the
        // screen is visible.
        ScreenOrientationUtil.getInstance().start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenOrientationUtil.getInstance().stop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenOrientationUtil.getInstance().stop(this);
    }
}
