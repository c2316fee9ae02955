/*
 * Full-screen image browser: the static imageBrower launchers pack a URL list, a start index and
 * flags into an Intent, and initView reads them back, builds a pager with one ImageDetailFragment
 * per URL, and wires the back, cover, border-switch and fan-jian buttons. The page-change listener
 * keeps pagerPosition, the position indicator, the title and the fan-jian button in step with the
 * shown page. downloadImg and the fan-jian button both read pagerPosition, so they act on the last
 * selected page. Saving goes through a permission callback, then writes a held bitmap or fetches
 * the URL on a worker thread, and finally asks the media scanner to index the file.
 */
package com.ellelor.lnkfun.activity.shequ;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityFanJianDetail;
import com.ellelor.lnkfun.callback.ClickTapListener;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.fragment.shequ.ImageDetailFragment;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CoverView;
import com.ellelor.lnkfun.wedgit.HackyViewPager;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SpinnerPopWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseMoquActivity implements View.OnClickListener,
        SpinnerPopWindow.IOnItemSelectListener, ClickTapListener {

    /**
     * Bundle key under which onSaveInstanceState stores the pager's current item.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra keys read in initView; the launchers below set only the urls, index, download,
     * border, from and bgColor entries, so the rest take the defaults given in initView unless an
     * Intent carries them.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_TITLES = "image_titles";
    public static final String EXTRA_FAN_JIAN_URLS = "fan_jian_urls";
    public static final String EXTRA_SHOW_DOWNLOAD = "show_download";
    public static final String EXTRA_SHOW_BORDER = "show_border";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_SHOW_BITMAP = "show_bitmap";
    public static final String EXTRA_COLOR_ARR = "color_arr";
    public static final String JZ_SELECT_BORDER_INDEX = "jz_select_border_index";
    public static final String EXTRA_SHOW_COVER_BTN = "show_cover_btn";
    /**
     * When non-empty, every page fragment gets a tap listener that finishes this activity.
     */
    public String mFrom;
    private HackyViewPager mPager;
    /**
     * Index of the shown page: starts from EXTRA_IMAGE_INDEX, is updated in onPageSelected, and is
     * what downloadImg and the fan-jian button use to pick a URL.
     */
    private int pagerPosition;
    private TextView indicator, fontTitle;

    private ImagePagerAdapter mAdapter;
    /**
     * Written both by downloadImg on the UI thread and by downImage on the worker thread, and
     * recycled in onStop.
     */
    private Bitmap bitmap;
    private List<String> titles;
    private ArrayList<String> urls;
    private ArrayList<String> fanJianUrls;
    private ImageView download;
    private View btnSwitch;
    private ImageView ivBack,imgBorder,imgCover,imgBian;
    private CoverView coverView;
    private int borderType = 0;
    private int bgColor;
    private boolean islandscape = false;
    private boolean showDownload;
    private boolean showBorder;
    private boolean showBitmap;
    private boolean showCoverBtn = false;
    private int[] colors;
    /**
     * -2 is the default meaning no border index was passed; any other value picks the initial
     * border in initView.
     */
    private int jzBorderIndex;
    /**
     * 获取一张网图并保存到本地
     * @param path
     * @param savePath
     */
    private void downImage(String path, File savePath) {
        // Runs on the worker thread started by downloadImg; the whole body is buffered in memory,
        // decoded, and re-encoded as PNG into savePath, and any exception is only printed.
        try {
            URL url = new URL(path); //创建URL:不能创建这个对象，抛异常
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Five-second limit on connecting; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            InputStream is = conn.getInputStream();
            // Only a 200 response leads to saving; any other code ends the method without a file
            // or a toast.
            if(conn.getResponseCode() == 200) {
                //从请求直接拿到数据
                int len = 0;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                // read returns -1 at end of stream, otherwise the count just filled; a 2500-byte
                // body arrives as 1024, 1024 and 452 bytes.
                while((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }

                os.close();
                is.close();
                byte[] result = os.toByteArray(); //拿到数据

                // If the bytes are not a decodable image this yields null and the compress call
                // below throws, which the catch absorbs.
                bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                FileOutputStream fos = new FileOutputStream(savePath);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                fos.close();

                // 最后通知图库更新
                sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + savePath.getAbsolutePath())));
                ToastUtil.showShortToast("已经下载到"+savePath.getAbsolutePath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载图片
    private void downloadImg()  {

        // Gets a fragment for the current index from the adapter and, when present, takes its
        // bitmap as the source to save.
        ImageDetailFragment detailFragment = (ImageDetailFragment)(mAdapter.getItem(pagerPosition));

        if ( detailFragment != null) {
            bitmap = detailFragment.getBitmap();
        }

        // The target file name is derived from the current URL by FileUtil.getMD5FileName.
        File file = FileUtil.getMD5FileName( urls.get(pagerPosition));

        LogUtil.i("p="+pagerPosition+";url="+urls.get(pagerPosition)+";file="+file.getAbsolutePath()+
                ";dd"+(bitmap == null));
        // length() is 0 for a missing file, so only a file over 1024 bytes counts as already
        // saved; an 800-byte leftover file would be written again.
        if ( file.length() > 1*1024 ) {
            Toast.makeText(this, "已经下载到"+file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // With no usable bitmap the image is fetched from the network, which has to happen
                // off the main thread on Android.
                if ( bitmap == null || bitmap.getByteCount() <= 0 ) {
                    new Thread() {
                        @Override
                        public void run() {
                            // pagerPosition is read when the thread runs, not when the button was
                            // tapped.
                            downImage( urls.get(pagerPosition),file);
                        }
                    }.start();
                } else {
                    // A usable bitmap is written directly on the UI thread, followed by the same
                    // media-scan broadcast and toast as downImage.
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                    fos.close();
                    sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath())));
                    ToastUtil.showShortToast("已经下载到"+file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list is cast to ArrayList for the Intent, so callers must pass an ArrayList or the cast
     * throws ClassCastException.
     */
    public static void imageBrower(Context context, int position, List<String> urls,
                                   boolean showDownload, boolean showBorder) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, (ArrayList<String>) urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        intent.putExtra(EXTRA_SHOW_DOWNLOAD,showDownload);
        intent.putExtra(EXTRA_SHOW_BORDER,showBorder);
        context.startActivity(intent);
    }

    /**
     * 显示或隐藏顶部导航栏
     * @param visible
     */
    private void showTopBar(boolean visible) {
        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift when the
        // bar is toggled.
        if (visible) {
            ivBack.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns the EXTRA_COLOR_ARR array, or null when the Intent did not carry one.
     */
    public int[] getColors() {
        return colors;
    }

    @Override
    protected int getContentView() {
        return R.layout.image_detail_pager;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Each missing extra falls back to its default: index 0, false flags, colour 0, null lists
        // and -2 for the border index.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        titles = getIntent().getStringArrayListExtra(EXTRA_IMAGE_TITLES);
        fanJianUrls = getIntent().getStringArrayListExtra(EXTRA_FAN_JIAN_URLS);
        showDownload = getIntent().getBooleanExtra(EXTRA_SHOW_DOWNLOAD,false);
        showBorder = getIntent().getBooleanExtra(EXTRA_SHOW_BORDER, false);
        bgColor = getIntent().getIntExtra("bgColor", 0);
        mFrom = getIntent().getStringExtra(EXTRA_FROM);
        islandscape = getIntent().getBooleanExtra("isLandscape", false);
        showBitmap = getIntent().getBooleanExtra(EXTRA_SHOW_BITMAP,false);
        colors = getIntent().getIntArrayExtra(EXTRA_COLOR_ARR);
        jzBorderIndex = getIntent().getIntExtra(JZ_SELECT_BORDER_INDEX,-2);
        showCoverBtn = getIntent().getBooleanExtra(EXTRA_SHOW_COVER_BTN,false);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fontTitle = findViewById(R.id.font_title);
        btnSwitch = findViewById(R.id.show_switch);
        imgBorder = findViewById(R.id.img_border);
        imgCover = findViewById(R.id.img_cover);
        imgBian = findViewById(R.id.img_bian);
        coverView = findViewById(R.id.cover_view);

        // The cover toggle is only shown and wired when requested; each tap fades the cover view
        // in or out and swaps the icon to match.
        if (showCoverBtn) {
            imgCover.setVisibility(View.VISIBLE);
            imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coverView.getVisibility() == View.VISIBLE) {
                        coverView.fadeOut();
                        imgCover.setImageResource(R.drawable.icon_open_cover);
                    } else {
                        coverView.fadeIn();
                        imgCover.setImageResource(R.drawable.icon_close_cover);
                    }
                }
            });
        }

        // Makes the border overlay a square one screen-width wide, e.g. 1080 by 1080 when
        // Constants.screen_w is 1080.
        ViewGroup.LayoutParams params = imgBorder.getLayoutParams();
        params.width = Constants.screen_w;
        params.height = Constants.screen_w;
        imgBorder.setLayoutParams(params);
        // Title text and the border-switch button appear only when titles were passed, starting
        // with the first title.
        if (titles != null && titles.size() > 0) {
            fontTitle.setVisibility(View.VISIBLE);
            btnSwitch.setVisibility(View.VISIBLE);
            fontTitle.setText(titles.get(0));
            btnSwitch.setOnClickListener(this);
        }

        // With showBorder set but no index passed (-2), the overlay keeps the visibility it has in
        // the layout; without showBorder it is removed.
        if (showBorder) {
            if (jzBorderIndex != -2) {
                int borderResId = LineType.getResId(LineType.getLineTypeEnum(jzBorderIndex));
                imgBorder.setVisibility(View.VISIBLE);
                imgBorder.setImageResource(borderResId);
            }
        } else {
            imgBorder.setVisibility(View.GONE);
        }



        imgBian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the index against the fan-jian list size and opens the detail screen with
                // just the current page's URL at index 0.
                if (fanJianUrls != null && pagerPosition < fanJianUrls.size()) {
                    ArrayList<String> tempList = new ArrayList<>();
                    String url = fanJianUrls.get(pagerPosition);
                    tempList.add(url);
                    ActivityFanJianDetail.actionStart(ImagePagerActivity.this,"",tempList,0);
                }
            }
        });

        mPager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter holds the same urls list; a null list gives a pager with zero pages.
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        // 显示当前位置/总数
        indicator = (TextView) findViewById(R.id.indicator);
        // The indicator starts with 1 and the page count filled into the viewpager_indicator
        // format string.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        download = (ImageView)findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.requestSDCardPermission(ImagePagerActivity.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        downloadImg();
                    }
                });

            }
        });

        if ( !showDownload) {
            download.setVisibility(View.INVISIBLE);
        } else {
            download.setVisibility(View.VISIBLE);
        }
        // 隐去
        download.setVisibility(View.INVISIBLE);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Indicator positions are 1-based: page index 2 of 5 shows 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager
                        .getAdapter().getCount());
                indicator.setText(text);
                pagerPosition = position;

                // 这里更新title
                if ( titles != null) {
                    if (titles.size() > position) {
                        fontTitle.setText(titles.get(position));
                    }
                }

                // The fan-jian button shows only when this page has a non-empty fan-jian URL; a
                // shorter or null list hides it.
                if (fanJianUrls != null && fanJianUrls.size() > position) {
                    String url = fanJianUrls.get(position);
                    if (TextUtils.isEmpty(url)) {
                        imgBian.setVisibility(View.GONE);
                    } else {
                        imgBian.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgBian.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Called after the listener is attached so the jump to the start page goes through the
        // same update path.
        mPager.setCurrentItem(pagerPosition);
    }

    // 是否显示位图bitmap
    public  boolean isShowBitmap() {
        return showBitmap;
    }

    /**
     * Only btnSwitch uses this activity as its click listener, so any click here opens the border
     * dialog whose choice arrives in onItemClick.
     */
    @Override
    public void onClick(View v) {
        SelectBorderDialog dialog = new SelectBorderDialog(this);
        dialog.setItemListener(this::onItemClick).show();
    }

    /**
     * Invoked by page fragments, which get this listener only when mFrom is non-empty.
     */
    @Override
    public void onClickTap() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        LineType.saveLineTypePosition(position);
        int borderResId = LineType.getResId(LineType.getLineTypeEnum(position));
        if ( borderResId == -1) {
            imgBorder.setVisibility(View.GONE);
        } else {
            imgBorder.setVisibility(View.VISIBLE);
            imgBorder.setImageResource(borderResId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pager's current item under STATE_POSITION in the saved state.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the pixel memory of the bitmap last stored in the field whenever the activity
        // leaves the screen.
        if ( bitmap != null && !bitmap.isRecycled() ) {
            bitmap.recycle();
        }
    }



    /**
     * FragmentStatePagerAdapter destroys off-screen page fragments and saves their state, creating
     * new ones through getItem when pages come back.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public ArrayList<String> fileList;


        @Override
        public int getCount() {
            // A null list counts as zero pages instead of throwing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            ImageDetailFragment detailFragment = ImageDetailFragment.getInstance(url);
            if (!TextUtils.isEmpty(mFrom)) {
                // Tap-to-close is attached only when a source tag was passed.
                detailFragment.setClickTapListener(ImagePagerActivity.this::onClickTap);
            }
            return detailFragment;
        }

    }

    /**
     * Same as the first launcher, plus the source tag that enables tap-to-close on each page.
     */
    public static void imageBrower(Context context, int position, List<String> urls,
                                   boolean showDownload, boolean showBorder, String from) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, (ArrayList<String>) urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        intent.putExtra(EXTRA_SHOW_DOWNLOAD,showDownload);
        intent.putExtra(EXTRA_SHOW_BORDER,showBorder);
        intent.putExtra(EXTRA_FROM,from);
        context.startActivity(intent);
    }

    /**
     * Same as the first launcher, plus a background colour under the plain "bgColor" key that
     * initView reads.
     */
    public static void imageBrower(Context context, int position, List<String> urls, boolean showDownload, boolean
            showBorder, int bgColor) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, (ArrayList<String>) urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        intent.putExtra(EXTRA_SHOW_DOWNLOAD,showDownload);
        intent.putExtra(EXTRA_SHOW_BORDER,showBorder);
        intent.putExtra("bgColor", bgColor);
        context.startActivity(intent);
    }
}
