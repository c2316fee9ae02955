/*
 * Lists the user's downloaded beitie entries and lets a swipe action remove one. initView wires
 * the title bar, enables the shared download manager, shows free external storage, and attaches a
 * swipe menu and an adapter over listData. initData then fills listData from the server when a
 * network is available, or else by scanning the download directory on disk. The HTTP call runs on
 * a worker thread, and its result is parsed and applied through the main-thread handler because
 * listData, the adapter and the views belong to the UI thread.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyBeitieAdapter;
import com.ellelor.lnkfun.entity.MyBeitieList;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.umeng.analytics.MobclickAgent;

import download.DownLoadService;
import download.DownloadManager;
import download.util.DownloadPaths;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyBeitie extends BaseMoquActivity implements View.OnClickListener {
	private TextView textView,tv_empty;
	private ProgressBar progressBar;
	private ImageView back;
	private SwipeMenuListView menuListView;
	private DownloadManager manager;
	private RelativeLayout relativeLayout;
	/**
	 * Backs the adapter directly, so every change runs on the main thread and is followed by
	 * notifyDataSetChanged.
	 */
	private List<MyBeitieList.MyBeitie> listData=new ArrayList<>();
	private MyBeitieAdapter adapter;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler=new Handler();
	@Override
	protected int getContentView() {
		return R.layout.activity_my_beitie;
	}

	@Override
	protected void initView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.mycache_titleBar);
		PhoneUtil.setTranslucentStatus(this);
		PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
		manager = DownLoadService.getDownloadManager();
		manager.setEnabled(true);
		back = (ImageView) findViewById(R.id.mycache_back);
		textView = (TextView) findViewById(R.id.mycache_progressText);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		progressBar = (ProgressBar) findViewById(R.id.mycache_progressBar);
		back.setOnClickListener(this);
		//手机内存信息计算
		if(FileUtil.externalMemoryAvailable()) {
			// Free bytes divided by 1024 three times gives GB; for example 5,368,709,120 bytes
			// shows as 5.00GB.
			double sy = (double) FileUtil.getAvailableExternalMemorySize() * 1 / 1024 / 1024 / 1024 ;
			DecimalFormat df = new DecimalFormat("#.00");
	  		// The long division truncates before the cast, so 30 GB free of 64 GB gives 3000/64 =
	  		// 46 and the bar is set to 54, the used percentage.
	  		double sy1 = (double)((FileUtil.getAvailableExternalMemorySize()*100) /FileUtil.getTotalExternalMemorySize());
			textView.setText("手机剩余存储空间"+df.format(sy)+"GB");
			progressBar.setProgress(100-(int)sy1);
	    }
		//监听删除事件
		menuListView = (SwipeMenuListView) findViewById(R.id.mycache_listview);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						ActivityMyBeitie.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color
						.rgb(0xFF, 0x00, 0x00)));
				// set item width
				deleteItem.setWidth(dp2px(60, ActivityMyBeitie.this));
				// set item title
				deleteItem.setTitle("清空");
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		menuListView.setMenuCreator(creator);
		menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Removes the download task keyed by rname-cname and deletes the
				// downloadDir/rname/cname folder for the swiped row; returning false lets the
				// swipe menu close.
				manager.removeTask(listData.get(position).getRname()+"-"+listData.get(position).getCname());
				FileUtil.delFolder(DownloadPaths.getDownloadDir()+"/"+listData.get(position).getRname()+"/"+listData.get(position).getCname());
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		adapter = new MyBeitieAdapter(ActivityMyBeitie.this, listData);
		menuListView.setAdapter(adapter);

	}

	@Override
	protected void initData() {
			// With a network the list comes from the server; without one it is rebuilt from
			// folders already on disk.
			if (NetworkUtil.isNetworkAvailable(ActivityMyBeitie.this)){
				loadData();
			}else {
				getMyBeitieList();
			}

	}
	//网络请求
	private void loadData(){
		// The dialog opened here is closed in every branch of both callbacks, including the
		// parse-failure catch.
		ProcessDialogUtils.showProcessDialog(ActivityMyBeitie.this);
		final JSONObject object=new JSONObject();
		try {
			object.put("uid", PhoneUtil.getUserData(ActivityMyBeitie.this).getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(){
			@Override
			public void run() {
				// The request runs off the main thread; both callbacks hand their work to handler
				// rather than touching views here.
				HttpUtil.getResponseString(HttpUtil.getZitieDownloadNVP(object), "http://api.inkstudio.example/beitieFeeApi/mybeitie", new HttpUtil.HttpListener() {
					@Override
					public void successful(final String result) {
						LogUtil.i("" + result);
						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									MyBeitieList list= new Gson().fromJson(result, MyBeitieList.class);
									// Code "0" with a non-empty data list replaces listData and
									// hides the empty text; "0" with no data, or code "104", shows
									// the empty text; any other code toasts the server's msg.
									if (list.getCode().equals("0")) {
										if (list.getData()!=null && list.getData().size()>0){
											listData.clear();
											listData.addAll(list.getData());
											adapter.notifyDataSetChanged();
											tv_empty.setVisibility(View.GONE);
										}else {
											tv_empty.setVisibility(View.VISIBLE);
										}
									}else if (list.getCode().equals("104")){
										tv_empty.setVisibility(View.VISIBLE);
									}else {
										Toast.makeText(ActivityMyBeitie.this, "请求失败，"+list.getMsg(), Toast.LENGTH_SHORT).show();
									}
								}catch (Exception e){
									e.printStackTrace();
									Toast.makeText(ActivityMyBeitie.this,"请求失败，请重试",Toast.LENGTH_SHORT).show();

								}
								ProcessDialogUtils.closeProgressDilog();
							}
						});
					}
					@Override
					public void failure(final String error) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityMyBeitie.this,"请求失败，"+error,Toast.LENGTH_SHORT).show();
								ProcessDialogUtils.closeProgressDilog();
							}
						});
					}
				});
			}
		}.start();

	}
	//获取本地缓存的碑贴文件
	private void getMyBeitieList(){
		// Walks two levels: each top folder supplies rname, each subfolder supplies cname, and the
		// entries directly inside a subfolder are summed; only subfolders with a positive total
		// become rows.
		File file = new File(DownloadPaths.getDownloadDir());
		if (file!=null){
			File[] tree = file.listFiles();
			for (int i = 0; tree != null && i < tree.length; i++) {
				MyBeitieList list=new MyBeitieList();
				// MyBeitie is an inner class, so a throwaway MyBeitieList instance serves as its
				// enclosing object.
				MyBeitieList.MyBeitie myBeitie=list.new MyBeitie();
				File file1 = tree[i];
				LogUtil.e("tree file=" + file1.getName());
				myBeitie.setRname(file1.getName());
				if (file1.isDirectory()) {
					File[] dir = file1.listFiles();
					for (int j = 0; j < dir.length; j++) {
						File file2 = dir[j];
						// A new object is made for every subfolder, so each row keeps its own
						// title and size.
						myBeitie=list.new MyBeitie();
						myBeitie.setRname(file1.getName());
						myBeitie.setCname(file2.getName());
						LogUtil.e("dir file=" + file2.getName());
						if (file2.isDirectory()) {
							File[] fileCache = file2.listFiles();
							double fileSize=0;
							// Only the immediate entries are summed through listFile; nested
							// folders are not descended into.
							for (int k = 0; k <fileCache.length; k++) {
								File f = fileCache[k];
								fileSize=listFile(f, fileSize);
							}
							if (fileSize>0){
								//有缓存文件,添加数据
								myBeitie.setTitle(file1.getName() + "/" + file2.getName());
								DecimalFormat df = new DecimalFormat("#.00");
								// Bytes divided by 1024 twice gives MB with two decimals;
								// 3,145,728 bytes becomes 3.00MB.
								double fileSizeT = fileSize * 1.0 / 1024 / 1024 ;
								myBeitie.setSize(df.format(fileSizeT) + "MB");
								listData.add(myBeitie);
							}
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(View.GONE);
		}
	}
	//获取文件大小，累加到已有大小上；文件不存在时返回0
	private double listFile(File file, double size) {
		if (file == null || !file.exists()) {
			return 0;
		}
		return file.length() + size;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mycache_back:
				finish();
				break;
		}
	}

	/**
	 * Converts dp to pixels with the screen density and truncates; 60 dp at density 2.0 gives 120.
	 */
	public int dp2px(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp,
				context.getResources().getDisplayMetrics());
	}
	/**
	 * Paired with onPause so the Umeng agent can track time spent on this screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};


}
