/*
 * Lets the user pick images from the device gallery, grouped by folder. getImages queries the
 * media store on a background thread, fills mGruopMap keyed by parent directory name and then
 * posts SCAN_OK. The handler turns the map into one ImageBean per folder for the list view.
 * Tapping a folder swaps the list for a grid of that folder's paths. Back returns to the list or
 * closes the screen, and OK returns the selected paths as the "imgs" extra with RESULT_OK.
 */
package com.ellelor.lnkfun.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.PictureChildAdapter;
import com.ellelor.lnkfun.adapter.beitie.PictureGroupAdapter;
import com.ellelor.lnkfun.entity.ImageBean;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySelectPicture extends BaseMoquActivity implements View.OnClickListener {

    private RelativeLayout relativeLayout; //导航栏

    private ImageView back;
    private TextView title;
    private TextView ok;


    private ListView listView;
    private GridView gridView;


    /**
     * Keyed by the directory name alone, so folders with the same name in different locations
     * share one entry. It is filled on the scan thread and read on the main thread after SCAN_OK.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<>(); //图片列表map
    private PictureGroupAdapter groupAdapter;  //文件夹adapter
    private List<String> childList = new ArrayList<>(); //子图片列表
    private PictureChildAdapter childAdapter; // 子图片 adapter
    /**
     * Folder summaries. Positions in the list view index into this list.
     */
    private List<ImageBean> list = new ArrayList<>();  //顶部列表
    /**
     * Records which view is showing, and the back button relies on it.
     */
    private boolean isListView = true;

    public static final int SCAN_OK = 1;
    public static final int MODIFY = 0;
    /**
     * Built on the main thread as a field of the activity, so handleMessage runs on the UI thread
     * and can set adapters.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // 找到图片后的操作
                    list = subGroupOfImage(mGruopMap);
                    groupAdapter = new PictureGroupAdapter(getApplicationContext(),list);
                    listView.setAdapter(groupAdapter);

                    break;
            }
        }
    };


    @Override
    protected int getContentView() {
        return R.layout.activity_selectpicture;
    }

    @Override
    protected void initView() {

        PhoneUtil.setTranslucentStatus(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.selectP_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());

        back = (ImageView) findViewById(R.id.selectP_back);
        title = (TextView) findViewById(R.id.selectP_title);
        ok = ((TextView) findViewById(R.id.selectP_ok));
        ok.setOnClickListener(this);
        back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.selectP_listview);
        gridView = ((GridView) findViewById(R.id.selectP_gridview));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                isListView = false;
                listView.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.VISIBLE);
                ok.setVisibility(View.VISIBLE);
                // childList is replaced on every folder tap. The OK handler reads selected indices
                // from it.
                childList = mGruopMap.get(list.get(position).getFolderName());
                childAdapter = new PictureChildAdapter(getApplicationContext(), childList);
                gridView.setAdapter(childAdapter);

            }
        });
    }

    @Override
    protected void initData() {
        // 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
        getImages();
    }


    // 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
    private void getImages() {
        // Without mounted external storage no scan runs, so the folder list stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImgUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
                if (mCursor.getCount() <= 0) {
                    mCursor.close();
                    return;
                }
                // Walking from the last row backwards adds each folder's paths newest first.
                mCursor.moveToLast();

                do {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File parentFile = new File(path).getParentFile();
                    // Images are grouped by the name of their parent directory.
                    String dirName = parentFile.getName();

                    if (!mGruopMap.containsKey(dirName)) {
                        List<String> childList = new ArrayList<>();
                        childList.add(path);
                        mGruopMap.put(dirName, childList);
                    } else {
                        mGruopMap.get(dirName).add(path);
                    }

                } while (mCursor.moveToPrevious());

                mCursor.close();
                //通知handler文件扫描完成
                mHandler.sendEmptyMessage(SCAN_OK);
            }
        }).start();
    }


    // 对扫描到的图片进行分组
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        if (mGruopMap.size() == 0) {
            // Returns null on an empty map. The handler only calls this after a non-empty scan.
            return null;
        }
        List<ImageBean> list = new ArrayList<ImageBean>();

        // 遍历所有的key
        for (Map.Entry<String, List<String>> entry : mGruopMap.entrySet()) {
            ImageBean mImageBean = new ImageBean();//封装每个文件夹的信息
            String dirName = entry.getKey();
            List<String> value = entry.getValue();
            mImageBean.setFolderName(dirName);
            mImageBean.setImageCounts(value.size());
            // Because of the reverse scan order, index 0 is the most recently modified image in
            // the folder.
            mImageBean.setTopImagePath(value.get(0));// 获取第一张图片设置为顶部图片
            list.add(mImageBean);
        }
        return list;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectP_back:

                // In the grid, back returns to the folder list instead of closing the screen.
                if (isListView) {
                    finish();
                } else {
                    isListView = true;
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    ok.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.selectP_ok:
                // Selected positions index into childList, so paths come from the folder opened
                // last, in the order the adapter reports them.
                List<Integer> selectItems = childAdapter.getSelectItems();
                List<String> urls = new ArrayList<>();

                for(int i=0;i<selectItems.size();i++){
                    urls.add(childList.get(selectItems.get(i)));
                }

                Intent intent = new Intent();
                // The result travels under the "imgs" key with RESULT_OK.
                intent.putStringArrayListExtra("imgs", (ArrayList<String>) urls);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


}
